// Stand-in for the IronSource SDK, which can't be had here: how a custom adapter reports its banner.
package com.ironsource.mediationsdk.adunit.adapter.listener;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

public interface BannerAdListener
{
    void onAdLoadSuccess(View adView, FrameLayout.LayoutParams layoutParams);

    void onAdLoadFailed(AdapterErrorType errorType, int errorCode, String errorMessage);

    void onAdOpened();

    void onAdClicked();

    void onAdLeftApplication();

    void onAdScreenPresented();

    void onAdScreenDismissed();
}
