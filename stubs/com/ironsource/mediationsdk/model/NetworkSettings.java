// Stand-in for the IronSource SDK, which can't be had here: the settings of one mediated network, which the
// mediation hands to each ad unit of a custom adapter.
package com.ironsource.mediationsdk.model;

public class NetworkSettings
{
}
