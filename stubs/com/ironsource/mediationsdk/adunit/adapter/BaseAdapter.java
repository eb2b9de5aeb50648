// Stand-in for the IronSource SDK, which can't be had here: the network adapter that the mediation creates
// and starts.
package com.ironsource.mediationsdk.adunit.adapter;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

public abstract class BaseAdapter
{
    public abstract void init(AdData adData, Context context, NetworkInitializationListener listener);

    public abstract String getNetworkSDKVersion();

    public abstract String getAdapterVersion();
}
