/*
 * Wraps a VALVONEX interstitial so it can serve as an IronSource rewarded video, with a completed
 * video counting as the reward. loadAd reads an integer zoneid, creates a new interstitial under
 * the lock and starts its load. An anonymous listener then turns each VALVONEX event into the
 * matching IronSource listener call. The availability flag becomes true only when the interstitial
 * held in the field finishes loading, and showAd uses it up. A load failure, a show failure or a
 * dismissal destroys the interstitial that raised it. showAd only reaches the ad after a
 * successful load; otherwise it reports a show failure.
 */
package com.ironsource.adapters.custom.valvonex;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.valvonex.sdk.Reason;
import com.valvonex.sdk.ValvonexInterstitial;
import com.valvonex.sdk.ValvonexInterstitialListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rewarded-video adapter that serves a VALVONEX interstitial through the IronSource custom-adapter
 * API; video completion is reported as the reward.
 */
public class VALVONEXCustomRewardedVideo extends BaseRewardedVideo<VALVONEXCustomAdapter>
{
    private static final String LOG_TAG = "VRTCustomRewardedVideo";

    /**
     * The current interstitial, replaced on every loadAd. A listener callback sets it to null only
     * while it still holds that callback's own object. It is read and written only inside the
     * lock.
     */
    private ValvonexInterstitial interstitial = null;
    /**
     * True from a successful load of the current interstitial until the next show attempt,
     * failure, dismissal or loadAd. Several callbacks set it outside the lock, so it is an
     * AtomicBoolean rather than a plain field.
     */
    private AtomicBoolean isAdAvailable = new AtomicBoolean(false);
    
    /**
     * Guards the interstitial field across loadAd, showAd and the listener callbacks.
     */
    private final Object lock = new Object();

    public VALVONEXCustomRewardedVideo(NetworkSettings networkSettings)
    {
        super(networkSettings);
    }

    /**
     * Returns only the flag and ignores adData, so availability belongs to the adapter instance,
     * not to a zone.
     */
    public boolean isAdAvailable(AdData adData)
    {
        return isAdAvailable.get();
    }

    @Override
    public void loadAd(final AdData adData, Activity activity,
            final RewardedVideoAdListener rewardedVideoAdListener)
    {
        Log.v(LOG_TAG, "loadAd() called with data=" + adData.getConfiguration().toString());

        // Cleared before the new object exists, so a showAd made while this load is pending fails
        // instead of showing the previous ad.
        isAdAvailable.set(false);

        int zoneid = 0;
        try
        {
            // A zoneid that is missing or not numeric, for example "abc", throws here. The catch
            // reports an internal load failure with code 1002 and returns before any interstitial
            // is created.
            zoneid = Integer.parseInt(adData.getString("zoneid"));
        }
        catch (Exception e)
        {
            Log.w(LOG_TAG, "Exception parsing zoneid from adData=" + e);
            rewardedVideoAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                                                   1002,
                                                   Reason.INVALID_PARAM.name());
            return;
        }

        synchronized (lock)
        {
            // Any previous object is simply replaced. Its later callbacks still arrive, but the
            // identity checks stop them from marking this one available or clearing the field.
            interstitial = new ValvonexInterstitial(activity);
            interstitial.setAdListener(new ValvonexInterstitialListener()
            {
                @Override
                public void onAdLoaded(ValvonexInterstitial valvonexInterstitial)
                {
                    Log.v(LOG_TAG, "VALVONEX interstitial loaded");
                    try
                    {
                        // Only the ad that the field holds is the one showAd would show.
                        synchronized (lock)
                        {
                            if (interstitial == valvonexInterstitial)
                            {
                                isAdAvailable.set(true);
                            }
                        }
                        // Success is reported even when a newer load has replaced this ad, so the
                        // listener passed to each loadAd still gets an outcome.
                        rewardedVideoAdListener.onAdLoadSuccess();
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception calling onAdLoaded() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(ValvonexInterstitial valvonexInterstitial, Reason error)
                {
                    Log.v(LOG_TAG, "VALVONEX interstitial failed to load: " + error);

                    // Example: NO_FILL maps to type NO_FILL with code 1000, INVALID_PARAM maps to
                    // INTERNAL with 1002, and any other reason maps to INTERNAL with 1000.
                    AdapterErrorType errorType = (error == Reason.NO_FILL) ? AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL :
                                                     AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL;
                    int errorCode = (error == Reason.INVALID_PARAM) ? 1002 : 1000;

                    try
                    {
                        isAdAvailable.set(false);
                        rewardedVideoAdListener.onAdLoadFailed(errorType, errorCode, error.toString());
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception calling onAdLoadFailed() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }

                    // Released after the listener is told, so the failed ad cannot be shown and a
                    // new loadAd creates a fresh object; the field is cleared only while it still
                    // holds this ad, so a newer load keeps its own.
                    synchronized (lock)
                    {
                        valvonexInterstitial.destroy();
                        if (interstitial == valvonexInterstitial)
                        {
                            interstitial = null;
                        }
                    }
                }

                @Override
                public void onAdShown(ValvonexInterstitial valvonexInterstitial)
                {
                    Log.v(LOG_TAG, "VALVONEX interstitial shown");
                    try
                    {
                        // VALVONEX has one "shown" event, so it is reported to IronSource as both
                        // opened and visible.
                        rewardedVideoAdListener.onAdOpened();
                        rewardedVideoAdListener.onAdVisible();
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception calling onAdShown() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToShow(ValvonexInterstitial valvonexInterstitial, Reason error)
                {
                    Log.v(LOG_TAG, "VALVONEX interstitial failed to show");

                    isAdAvailable.set(false);

                    // Uses the same code rule as the load path; the failed ad is then destroyed,
                    // so a new loadAd is needed before another show.
                    int errorCode = (error == Reason.INVALID_PARAM) ? 1002 : 1000;
                    try
                    {
                        rewardedVideoAdListener.onAdShowFailed(errorCode, error.toString());
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception calling onAdFailed() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }

                    synchronized (lock)
                    {
                        valvonexInterstitial.destroy();
                        if (interstitial == valvonexInterstitial)
                        {
                            interstitial = null;
                        }
                    }
                }

                @Override
                public void onAdClicked(ValvonexInterstitial valvonexInterstitial)
                {
                    Log.v(LOG_TAG, "VALVONEX interstitial clicked");
                    try
                    {
                        rewardedVideoAdListener.onAdClicked();
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception calling onAdClicked() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdVideoStarted(ValvonexInterstitial valvonexInterstitial)
                {
                    Log.v(LOG_TAG, "VALVONEX interstitial ad video started");
                    try
                    {
                        rewardedVideoAdListener.onAdStarted();
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception calling onAdStarted() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdVideoCompleted(ValvonexInterstitial valvonexInterstitial)
                {
                    Log.v(LOG_TAG, "VALVONEX interstitial ad video completed");
                    try
                    {
                        // Completion is the only reward trigger. An ad dismissed before its video
                        // completes gets onAdClosed but never onAdRewarded. Rewarded is sent
                        // before ended.
                        rewardedVideoAdListener.onAdRewarded();
                        rewardedVideoAdListener.onAdEnded();
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception calling onAdRewarded() or onAdEnded() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdDismissed(ValvonexInterstitial valvonexInterstitial)
                {
                    Log.v(LOG_TAG, "VALVONEX interstitial dismissed");

                    // Dismissal ends this ad for good: the flag is reset and the object is
                    // destroyed below, so each show needs a fresh loadAd.
                    isAdAvailable.set(false);

                    try
                    {
                        rewardedVideoAdListener.onAdClosed();
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception calling onAdDismissed() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }

                    synchronized (lock)
                    {
                        valvonexInterstitial.destroy();
                        if (interstitial == valvonexInterstitial)
                        {
                            interstitial = null;
                        }
                    }
                }
            });

            if (interstitial != null)
            {
                interstitial.loadAd(zoneid);
            }
            else
            {
                rewardedVideoAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_AD_EXPIRED,
                                                       1001,
                                                       "Unable to load VALVONEX interstitial because ad object is null");
            }
        }
    }

    @Override
    public void showAd(AdData adData, RewardedVideoAdListener rewardedVideoAdListener)
    {
        Log.v(LOG_TAG, "Attempting to show VALVONEX interstitial");
        synchronized (lock)
        {
            // getAndSet checks and clears the flag in one step. Two showAd calls after one load
            // start only one show, and the second reports a failure.
            if (interstitial != null && isAdAvailable.getAndSet(false))
            {
                interstitial.showAd();
            }
            else
            {
                // A show failure is reported on this path, so mediation does not wait for an
                // outcome.
                Log.i(LOG_TAG, "Unable to show VALVONEX interstitial because it has not been loaded");
                // Uses code 1000 with the INVALID_STATE name whether the field is null or the flag
                // was already used up.
                rewardedVideoAdListener.onAdShowFailed(1000, Reason.INVALID_STATE.name());
            }
        }
    }
}
