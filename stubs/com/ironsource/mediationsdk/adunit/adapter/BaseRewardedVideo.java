// Stand-in for the IronSource SDK, which can't be had here: the rewarded video ad unit of a custom adapter.
package com.ironsource.mediationsdk.adunit.adapter;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class BaseRewardedVideo<Adapter extends BaseAdapter>
{
    public BaseRewardedVideo(NetworkSettings networkSettings)
    {
    }

    public abstract boolean isAdAvailable(AdData adData);

    public abstract void loadAd(AdData adData, Activity activity, RewardedVideoAdListener listener);

    public abstract void showAd(AdData adData, RewardedVideoAdListener listener);
}
