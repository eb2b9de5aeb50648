// Stand-in for the IronSource SDK, which can't be had here: the interstitial ad unit of a custom adapter.
package com.ironsource.mediationsdk.adunit.adapter;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class BaseInterstitial<Adapter extends BaseAdapter>
{
    public BaseInterstitial(NetworkSettings networkSettings)
    {
    }

    public abstract boolean isAdAvailable(AdData adData);

    public abstract void loadAd(AdData adData, Activity activity, InterstitialAdListener listener);

    public abstract void showAd(AdData adData, InterstitialAdListener listener);
}
