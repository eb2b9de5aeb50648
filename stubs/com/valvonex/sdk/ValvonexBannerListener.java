// Stand-in for the VALVONEX ad SDK, which can't be had here: the banner listener.
package com.valvonex.sdk;

public interface ValvonexBannerListener
{
    void onAdLoaded(ValvonexBanner banner);

    void onAdFailed(ValvonexBanner banner, Reason reason);

    void onAdClicked(ValvonexBanner banner);

    void onAdExpanded(ValvonexBanner banner);

    void onAdCollapsed(ValvonexBanner banner);

    void onAdVideoStarted(ValvonexBanner banner);

    void onAdVideoCompleted(ValvonexBanner banner);
}
