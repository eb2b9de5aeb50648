// Stand-in for the IronSource SDK, which can't be had here: the banner ad unit of a custom adapter.
package com.ironsource.mediationsdk.adunit.adapter;

import android.app.Activity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class BaseBanner<Adapter extends BaseAdapter>
{
    public BaseBanner(NetworkSettings networkSettings)
    {
    }

    public abstract void loadAd(AdData adData, Activity activity, ISBannerSize size, BannerAdListener listener);

    public abstract void destroyAd(AdData adData);
}
