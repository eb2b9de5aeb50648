/*
 * Loads and shows VALVONEX interstitials for mediation, keeping one current ad in a field and
 * whether it can be shown in an atomic flag. loadAd clears the flag, parses the zone ID and, under
 * the instance lock, creates a new ad with a listener and starts loading it; the load callback
 * sets the flag only if that ad is still the current one. showAd consumes the flag and shows the
 * ad. The load-failure, show-failure and dismissal callbacks clear the flag, destroy their own ad
 * and drop it from the field if it is still there. SDK show events go to the listener given to
 * loadAd; only showAd's own "not loaded" failure uses the listener passed to showAd.
 */
package com.ironsource.adapters.custom.valvonex;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.valvonex.sdk.Reason;
import com.valvonex.sdk.ValvonexInterstitial;
import com.valvonex.sdk.ValvonexInterstitialListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class VALVONEXCustomInterstitial extends BaseInterstitial<VALVONEXCustomAdapter> {

    private static final String LOG_TAG = "VALVONEXCustInterstitial";

    private ValvonexInterstitial interstitial = null;
    /**
     * Read without the lock by isAdAvailable; it is true only between a load of the current ad and
     * the next show, dismissal, failure or new load.
     */
    private AtomicBoolean isAdAvailable = new AtomicBoolean(false);
    private final Object lock = new Object();

    public VALVONEXCustomInterstitial(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    /**
     * Return whether an ad is available for this particular AdData configuration.
     * @param adData set of parameters required to identify an ad
     * @return True if the ad is available. False if it isn't.
     */
    @Override
    public boolean isAdAvailable(AdData adData) {
        // Ignores adData: the flag describes the single current ad, whatever configuration is
        // asked about.
        return isAdAvailable.get();
    }

    @Override
    public void loadAd(final AdData adData, final Activity activity, final InterstitialAdListener listener) {
        Log.v(LOG_TAG, "loadAd() called with data=" + adData.getConfiguration().toString());
        // Cleared first so isAdAvailable reports false for the whole reload, including when the
        // zone ID below fails to parse.
        isAdAvailable.set(false);

        int zoneId = 0;
        try {
            // A missing or non-numeric zoneid fails with (INTERNAL, 1002, "INVALID_PARAM") and no
            // ad is created; the previous ad stays in the field with the flag already cleared.
            zoneId = Integer.parseInt(adData.getString("zoneid"));
        } catch (Exception e) {
            Log.w(LOG_TAG, "Exception parsing zoneid from adData=" + e);
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1002, Reason.INVALID_PARAM.name());
            return;
        }

        synchronized (lock) {
            // Replaces the current ad. Callbacks from a replaced ad cannot mark it available or
            // remove the newer ad from the field, because of the identity checks below.
            interstitial = new ValvonexInterstitial(activity);
            interstitial.setAdListener(new ValvonexInterstitialListener() {
                @Override
                public void onAdLoaded(ValvonexInterstitial valvonexInterstitial) {
                    Log.v(LOG_TAG, "VALVONEX interstitial loaded");

                    try {
                        // Set before notifying the listener so a show triggered from
                        // onAdLoadSuccess sees the ad as available; an ad that a newer load
                        // replaced is not the one showAd would show.
                        synchronized (lock) {
                            if (interstitial == valvonexInterstitial) {
                                isAdAvailable.set(true);
                            }
                        }
                        listener.onAdLoadSuccess();
                    } catch (Exception e) {
                        Log.w(LOG_TAG, "Exception calling onAdLoadSuccess() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(ValvonexInterstitial valvonexInterstitial, Reason reason) {
                    Log.v(LOG_TAG, "VALVONEX interstitial failed to load: " + reason);

                    AdapterErrorType adapterErrorType = (reason == Reason.NO_FILL ? AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL : AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL);
                    // INVALID_PARAM yields code 1002 and every other reason 1000, as for show
                    // failures below; for example, NO_FILL is reported as (NO_FILL, 1000).
                    int errorCode = (reason == Reason.INVALID_PARAM) ?
                            1002 :
                            1000;
                    try {
                        isAdAvailable.set(false);
                        listener.onAdLoadFailed(adapterErrorType, errorCode, reason.toString());
                    } catch (Exception e) {
                        Log.w(LOG_TAG, "Exception calling onAdLoadFailed() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }

                    // These callbacks release their own ad and clear the field under lock only
                    // while it still holds that ad, so a newer load or a show keeps its own.
                    synchronized (lock) {
                        valvonexInterstitial.destroy();
                        if (interstitial == valvonexInterstitial) {
                            interstitial = null;
                        }
                    }
                }

                @Override
                public void onAdShown(ValvonexInterstitial valvonexInterstitial) {
                    Log.v(LOG_TAG, "VALVONEX interstitial shown");

                    try {
                        // The SDK's shown event is reported as both a show success and an opened
                        // ad.
                        listener.onAdShowSuccess();
                        listener.onAdOpened();
                    } catch (Exception e) {
                        Log.w(LOG_TAG, "Exception calling onAdShown() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToShow(ValvonexInterstitial valvonexInterstitial, Reason reason) {
                    Log.v(LOG_TAG, "VALVONEX interstitial failed to show");

                    // Cleared before reporting, so a retry made from onAdShowFailed finds no
                    // available ad until a new load completes.
                    isAdAvailable.set(false);
                    int errorCode = (reason == Reason.INVALID_PARAM) ?
                            1002 :
                            1000;
                    try {
                        listener.onAdShowFailed(errorCode, reason.toString());
                    } catch (Exception e) {
                        Log.w(LOG_TAG, "Exception calling onAdFailed() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }

                    synchronized (lock) {
                        valvonexInterstitial.destroy();
                        if (interstitial == valvonexInterstitial) {
                            interstitial = null;
                        }
                    }
                }

                @Override
                public void onAdClicked(ValvonexInterstitial valvonexInterstitial) {
                    Log.v(LOG_TAG, "VALVONEX interstitial clicked");

                    try {
                        listener.onAdClicked();
                    } catch (Exception e) {
                        Log.w(LOG_TAG, "Exception calling onAdClicked() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdDismissed(ValvonexInterstitial valvonexInterstitial) {
                    Log.v(LOG_TAG, "VALVONEX interstitial dismissed");

                    // Closing ends this ad's use: the flag is cleared and the ad is destroyed
                    // below, so a further show needs a new loadAd.
                    isAdAvailable.set(false);
                    try {
                        listener.onAdClosed();
                    } catch (Exception e) {
                        Log.w(LOG_TAG, "Exception calling onAdDismissed() on IronSource listener: " + e.getMessage());
                        e.printStackTrace();
                    }

                    synchronized (lock) {
                        valvonexInterstitial.destroy();
                        if (interstitial == valvonexInterstitial) {
                            interstitial = null;
                        }
                    }
                }
            });

            if (interstitial != null) {
                // Loading starts inside the lock, so a callback that checks the field under the
                // same lock sees this ad as current.
                interstitial.loadAd(zoneId);
            } else {
                listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_AD_EXPIRED, 1001, "Unable to load VALVONEX interstitial because ad object is null");
            }
        }
    }

    @Override
    public void showAd(AdData adData, InterstitialAdListener listener) {
        Log.v(LOG_TAG, "Attempting to show VALVONEX interstitial");

        synchronized (lock) {
            // Short-circuit: when the field is null the flag is left unchanged; otherwise
            // getAndSet consumes it, so after one load a second showAd fails with (1000,
            // "INVALID_STATE") until another load succeeds.
            if (interstitial != null && isAdAvailable.getAndSet(false)) {
                interstitial.showAd();
            } else {
                // A show failure is reported when nothing is loaded, so mediation does not wait
                // for an outcome.
                Log.i(LOG_TAG, "Unable to show VALVONEX interstitial because it has not been loaded");
                listener.onAdShowFailed(1000, Reason.INVALID_STATE.name());
            }
        }
    }

}
