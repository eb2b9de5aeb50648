// Stand-in for the IronSource SDK, which can't be had here: the banner view that IronSource fills. A click on it
// reports a click to its listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout
{
    private LevelPlayBannerListener listener;

    IronSourceBannerLayout(Activity activity)
    {
        super(activity);
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onAdClicked(new AdInfo());
                }
            }
        });
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener)
    {
        this.listener = listener;
    }

    public void removeBannerListener()
    {
        listener = null;
    }

    LevelPlayBannerListener getLevelPlayBannerListener()
    {
        return listener;
    }
}
