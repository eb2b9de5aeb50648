// Stand-in for the VALVONEX ad SDK, which can't be had here: an interstitial. A zone ID above 0
// loads; any other fails with INVALID_PARAM. A loaded ad shows once: shown, video started, video
// completed, dismissed; showing without a loaded ad fails with INVALID_STATE.
package com.valvonex.sdk;

import android.content.Context;

public class ValvonexInterstitial
{
    private ValvonexInterstitialListener listener;
    private boolean loaded = false;

    public ValvonexInterstitial(Context context)
    {
    }

    public void setAdListener(ValvonexInterstitialListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(int zoneId)
    {
        loaded = zoneId > 0;
        if (loaded)
        {
            listener.onAdLoaded(this);
        }
        else
        {
            listener.onAdFailedToLoad(this, Reason.INVALID_PARAM);
        }
    }

    public void showAd()
    {
        // Kept, since dismissal lets the caller destroy this ad and clear the listener.
        ValvonexInterstitialListener shownTo = listener;
        if (!loaded)
        {
            shownTo.onAdFailedToShow(this, Reason.INVALID_STATE);
            return;
        }
        loaded = false;
        shownTo.onAdShown(this);
        shownTo.onAdVideoStarted(this);
        shownTo.onAdVideoCompleted(this);
        shownTo.onAdDismissed(this);
    }

    public void destroy()
    {
        listener = null;
        loaded = false;
    }
}
