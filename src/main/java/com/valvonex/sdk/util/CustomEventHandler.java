/*
 * Static helpers that each forward one show event to a listener that may be null, so callers can
 * pass a field that may have been cleared without checking it themselves. Each helper only tests
 * for null and then calls the matching listener method on the calling thread. The reason is passed
 * through unchanged.
 */
package com.valvonex.sdk.util;

import com.valvonex.sdk.Reason;
import com.valvonex.sdk.customevent.CustomEventShowListener;

/**
 * Forwards custom event show callbacks; a null listener, as destroy() leaves it, is skipped.
 */
public class CustomEventHandler
{
    public static void onAdShown(CustomEventShowListener listener)
    {
        if (listener != null)
        {
            listener.onAdShown();
        }
    }

    public static void onAdFailedToShow(CustomEventShowListener listener, Reason reason)
    {
        if (listener != null)
        {
            listener.onAdFailedToShow(reason);
        }
    }

    public static void onAdClicked(CustomEventShowListener listener)
    {
        if (listener != null)
        {
            listener.onAdClicked();
        }
    }

    public static void onAdExpanded(CustomEventShowListener listener)
    {
        if (listener != null)
        {
            listener.onAdExpanded();
        }
    }

    public static void onAdCollapsed(CustomEventShowListener listener)
    {
        if (listener != null)
        {
            listener.onAdCollapsed();
        }
    }
}
