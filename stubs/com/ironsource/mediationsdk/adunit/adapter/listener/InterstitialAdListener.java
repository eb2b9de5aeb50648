// Stand-in for the IronSource SDK, which can't be had here: how a custom adapter reports its interstitial.
package com.ironsource.mediationsdk.adunit.adapter.listener;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

public interface InterstitialAdListener
{
    void onAdLoadSuccess();

    void onAdLoadFailed(AdapterErrorType errorType, int errorCode, String errorMessage);

    void onAdShowSuccess();

    void onAdShowFailed(int errorCode, String errorMessage);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
