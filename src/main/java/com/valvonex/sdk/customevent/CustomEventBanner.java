package com.valvonex.sdk.customevent;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A banner from another ad network that the VALVONEX SDK loads, shows and destroys.
 */
public interface CustomEventBanner
{
    void loadBannerAd(Context context,
                      CustomEventLoadListener customEventLoadListener,
                      String data,
                      Map<String, Object> localExtras,
                      String requestToken);

    /**
     * The IronSource banner is added to eventBannerView on the main looper, and then onAdShown is
     * reported.
     */
    void showBannerAd(ViewGroup eventBannerView, CustomEventShowListener callback);

    /**
     * Takes the shown view out of its container and stops later callbacks.
     */
    void destroy();
}
