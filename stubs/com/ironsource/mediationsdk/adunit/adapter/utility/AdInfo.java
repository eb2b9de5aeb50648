// Stand-in for the IronSource SDK, which can't be had here: what the SDK tells of a served ad; the custom
// events read nothing of it.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo
{
}
