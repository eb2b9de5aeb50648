// Stand-in for the VALVONEX ad SDK, which can't be had here: the interstitial listener. The video
// callbacks do nothing unless overridden.
package com.valvonex.sdk;

public interface ValvonexInterstitialListener
{
    void onAdLoaded(ValvonexInterstitial interstitial);

    void onAdFailedToLoad(ValvonexInterstitial interstitial, Reason reason);

    void onAdShown(ValvonexInterstitial interstitial);

    void onAdFailedToShow(ValvonexInterstitial interstitial, Reason reason);

    void onAdClicked(ValvonexInterstitial interstitial);

    void onAdDismissed(ValvonexInterstitial interstitial);

    default void onAdVideoStarted(ValvonexInterstitial interstitial)
    {
    }

    default void onAdVideoCompleted(ValvonexInterstitial interstitial)
    {
    }
}
