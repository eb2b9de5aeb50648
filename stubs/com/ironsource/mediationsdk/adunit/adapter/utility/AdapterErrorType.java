// Stand-in for the IronSource SDK, which can't be had here: the kinds of a custom adapter's load failure.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public enum AdapterErrorType
{
    ADAPTER_ERROR_TYPE_INTERNAL,
    ADAPTER_ERROR_TYPE_NO_FILL,
    ADAPTER_ERROR_TYPE_AD_EXPIRED
}
