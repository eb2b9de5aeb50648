// Stand-in for the VALVONEX ad SDK, which can't be had here: a banner view. A zone ID above 0 loads;
// any other fails with INVALID_PARAM. A click on the view reports a click.
package com.valvonex.sdk;

import android.content.Context;
import android.view.View;

public class ValvonexBanner extends View
{
    private ValvonexBannerListener listener;

    public ValvonexBanner(Context context)
    {
        super(context);
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onAdClicked(ValvonexBanner.this);
                }
            }
        });
    }

    public void setAdListener(ValvonexBannerListener listener)
    {
        this.listener = listener;
    }

    public void updateRefreshIntervalFromServer(long refreshInterval)
    {
    }

    public void loadAd(int zoneId)
    {
        if (zoneId > 0)
        {
            listener.onAdLoaded(this);
        }
        else
        {
            listener.onAdFailed(this, Reason.INVALID_PARAM);
        }
    }

    public void destroy()
    {
        listener = null;
    }
}
