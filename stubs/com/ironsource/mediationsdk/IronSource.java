// Stand-in for the IronSource SDK, which can't be had here: the ad side that the custom events call. Its
// callbacks arrive later on the main thread, as the SDK's do. Init completes for a non-empty app
// key; an interstitial load makes one ad ready, and a show of it reports opened, show succeeded and
// closed and leaves nothing ready; a banner load reports the banner loaded.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IronSource
{
    private static final String LOG_TAG = "IronSource";

    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady = false;

    public static String getAdvertiserId(Context context)
    {
        // This stub returns the device's Android ID, whereas the IronSource SDK returns the Google
        // advertising ID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setUserId(String userId)
    {
        Log.v(LOG_TAG, "user ID: " + userId);
    }

    public static void init(Activity activity, String appKey, final InitializationListener listener)
    {
        if (TextUtils.isEmpty(appKey))
        {
            Log.e(LOG_TAG, "init: no app key");
            return;
        }
        post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onInitializationComplete();
            }
        });
    }

    public static void onPause(Activity activity)
    {
        Log.v(LOG_TAG, "paused");
    }

    public static void onResume(Activity activity)
    {
        Log.v(LOG_TAG, "resumed");
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener)
    {
        interstitialListener = listener;
    }

    public static void loadInterstitial()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // In this stub every load succeeds and onAdLoadFailed is never called, unlike the
                // SDK, whose loads can fail.
                interstitialReady = true;
                if (interstitialListener != null)
                {
                    interstitialListener.onAdReady(new AdInfo());
                }
            }
        });
    }

    public static boolean isInterstitialReady()
    {
        return interstitialReady;
    }

    public static void showInterstitial()
    {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName)
    {
        Log.v(LOG_TAG, "showInterstitial(" + placementName + ")");
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (interstitialListener == null)
                {
                    return;
                }
                AdInfo adInfo = new AdInfo();
                if (!ready)
                {
                    interstitialListener.onAdShowFailed(new IronSourceError(509, "No interstitial to show"), adInfo);
                    return;
                }
                interstitialListener.onAdOpened(adInfo);
                interstitialListener.onAdShowSucceeded(adInfo);
                interstitialListener.onAdClosed(adInfo);
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size)
    {
        // This stub ignores the size, while the SDK creates the banner layout at the size given.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner)
    {
        loadBanner(banner, null);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName)
    {
        Log.v(LOG_TAG, "loadBanner(" + placementName + ")");
        post(new Runnable()
        {
            @Override
            public void run()
            {
                LevelPlayBannerListener listener = banner.getLevelPlayBannerListener();
                if (listener != null)
                {
                    listener.onAdLoaded(new AdInfo());
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner)
    {
        // This stub only drops the listener, while the SDK also destroys the banner view.
        banner.removeBannerListener();
    }

    private static void post(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
