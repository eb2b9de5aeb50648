package com.valvonex.sdk.customevent;

import com.valvonex.sdk.Reason;

/**
 * Tells the VALVONEX SDK how a custom event load ended.
 */
public interface CustomEventLoadListener
{
    void onAdLoaded();

    /**
     * Called instead of onAdLoaded, once for each failed load.
     */
    void onAdFailedToLoad(Reason reason);
}
