// Stand-in for the IronSource SDK, which can't be had here: how a custom adapter reports its rewarded video.
package com.ironsource.mediationsdk.adunit.adapter.listener;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

public interface RewardedVideoAdListener
{
    void onAdLoadSuccess();

    void onAdLoadFailed(AdapterErrorType errorType, int errorCode, String errorMessage);

    void onAdShowFailed(int errorCode, String errorMessage);

    void onAdOpened();

    void onAdVisible();

    void onAdStarted();

    void onAdClicked();

    void onAdRewarded();

    void onAdEnded();

    void onAdClosed();
}
