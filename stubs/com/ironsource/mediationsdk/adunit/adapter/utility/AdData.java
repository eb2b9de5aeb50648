// Stand-in for the IronSource SDK, which can't be had here: the configuration that the mediation hands to a
// custom adapter with each call.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.Map;

public class AdData
{
    private final Map<String, Object> configuration;

    public AdData(Map<String, Object> configuration)
    {
        this.configuration = configuration;
    }

    public Map<String, Object> getConfiguration()
    {
        return configuration;
    }

    public String getString(String key)
    {
        return (String) configuration.get(key);
    }
}
