package com.valvonex.sdk.customevent;

import android.content.Context;

import java.util.Map;

/**
 * An interstitial from another ad network that the VALVONEX SDK loads, shows and destroys.
 */
public interface CustomEventInterstitial
{
    void loadInterstitialAd(Context context,
                            CustomEventLoadListener listener,
                            String data,
                            Map<String, Object> localExtras,
                            String requestToken);

    /**
     * Shows the ad from the latest load. A second show without a new load fails.
     */
    void showInterstitialAd(CustomEventShowListener listener);

    void destroy();
}
