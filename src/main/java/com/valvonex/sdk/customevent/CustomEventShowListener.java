package com.valvonex.sdk.customevent;

import com.valvonex.sdk.Reason;

/**
 * Tells the VALVONEX SDK what happens to a custom event ad while it is shown.
 */
public interface CustomEventShowListener
{
    void onAdShown();

    void onAdFailedToShow(Reason reason);

    void onAdClicked();

    /**
     * Interstitials report this after onAdShown, when the ad closes.
     */
    void onAdDismissed();

    void onAdExpanded();

    void onAdCollapsed();
}
