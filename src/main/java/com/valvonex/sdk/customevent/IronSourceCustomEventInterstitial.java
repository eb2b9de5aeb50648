/*
 * Adapts IronSource LevelPlay interstitials to the CustomEventInterstitial interface through one
 * shared instance. setEventListener installs a single global LevelPlay listener that forwards
 * readiness, load failure, open, show failure, click and close to whichever load and show
 * listeners the instance holds at that moment. loadInterstitialAd runs only after
 * IronSourceCustomEvent reports initialization complete; it stores the Activity and load listener,
 * hooks pause/resume forwarding, reads an optional placement and starts the load.
 * showInterstitialAd then stores the show listener and shows with that placement. A lock guards
 * the shared fields, and destroy clears the listeners and lifecycle hooks.
 */
package com.valvonex.sdk.customevent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.valvonex.sdk.Reason;
import com.valvonex.sdk.util.DefaultActivityLifecycleCallbacks;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class IronSourceCustomEventInterstitial implements CustomEventInterstitial {
    private final static String LOG_TAG = "IronSourceCustomEvent";

    // The only instance; every caller shares it, so a second load replaces the listener, activity
    // and placement stored by the first.
    private static final IronSourceCustomEventInterstitial instance = new IronSourceCustomEventInterstitial();

    public static String getVersion() {
        return IronSourceCustomEvent.getVersion();
    }

    // The name argument is not used; every name yields the same shared instance.
    public static IronSourceCustomEventInterstitial getInstance(String name) {
        return instance;
    }

    public static void initSdk(Context context, List<String> providerList) {
        IronSourceCustomEvent.initSdk(context, providerList);
    }

    // Needs to be called before loads so that IronSource results reach the stored listeners;
    // calling it again replaces the global listener. The callbacks read the instance fields
    // without taking the lock, and their null checks drop events that arrive after destroy.
    public static void setEventListener() {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo info) {
                Log.v(LOG_TAG, "IronSource onAdReady() called");

                if (instance.customEventLoadListener != null) {
                    instance.customEventLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                Log.v(LOG_TAG, "IronSource onAdLoadFailed() called with error: " + ironSourceError.getErrorMessage());

                if (instance.customEventLoadListener != null) {
                    instance.customEventLoadListener.onAdFailedToLoad(Reason.CUSTOM_EVENT_ERROR);
                }
            }

            @Override
            public void onAdOpened(AdInfo info) {
                Log.v(LOG_TAG, "IronSource onAdOpened() called");

                if (instance.customEventShowListener != null) {
                    instance.customEventShowListener.onAdShown();
                }
            }

            // Not forwarded, because onAdOpened already reports the ad as shown to the show
            // listener.
            @Override
            public void onAdShowSucceeded(AdInfo info) {
                Log.v(LOG_TAG, "IronSource onAdShowSucceeded() called");
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo info) {
                Log.v(LOG_TAG, "IronSource onAdShowFailed() called with error: " + ironSourceError.getErrorMessage());

                if (instance.customEventShowListener != null)
                    instance.customEventShowListener.onAdFailedToShow(Reason.CUSTOM_EVENT_ERROR);
            }

            @Override
            public void onAdClicked(AdInfo info) {
                Log.v(LOG_TAG, "IronSource onAdClicked() called");

                if (instance.customEventShowListener != null) {
                    instance.customEventShowListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed(AdInfo info) {
                Log.v(LOG_TAG, "IronSource onAdClosed() called");

                if (instance.customEventShowListener != null) {
                    instance.customEventShowListener.onAdDismissed();
                }
            }
        });
    }

    private IronSourceCustomEventInterstitial() {
    }

    private Activity activity = null;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = null;
    private CustomEventLoadListener customEventLoadListener = null;
    private CustomEventShowListener customEventShowListener = null;
    private String placement = null;

    // Guards activity, the lifecycle callbacks, both listeners and placement across load, show and
    // destroy.
    private final Object lock = new Object();

    @Override
    public void loadInterstitialAd(Context context, @NonNull CustomEventLoadListener listener, String data, Map<String, Object> localExtras, String requestToken) {
        Log.v(LOG_TAG, "loadInterstitialAd() called with data=" + data);

        // Checked before taking the lock; a load attempted during initialization fails at once
        // instead of waiting.
        if (!IronSourceCustomEvent.getSdkInitCompleted()) {
            Log.i(LOG_TAG, "Cannot load IronSource interstitial because it is still initializing");

            listener.onAdFailedToLoad(Reason.CUSTOM_EVENT_ERROR);

            return;
        }

        synchronized (lock) {
            // A null context also fails this test; an Activity is required to reach the
            // Application for lifecycle registration.
            if (!(context instanceof Activity)) {
                Log.i(LOG_TAG, "Cannot load IronSource interstitial because context is not of type Activity");

                if (listener != null)
                    listener.onAdFailedToLoad(Reason.CUSTOM_EVENT_ERROR);

                return;
            }

            activity = (Activity) context;

            customEventLoadListener = listener;

            // Forward pause/resume of the hosting activity to IronSource; the callbacks of an
            // earlier load on this shared instance are replaced, not added to.
            if (activityLifecycleCallbacks != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
            activityLifecycleCallbacks = new DefaultActivityLifecycleCallbacks() {
                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    super.onActivityPaused(activity);

                    // Only the activity from the latest load is forwarded, matched by identity, so
                    // other activities of the app do not pause or resume IronSource.
                    if (IronSourceCustomEventInterstitial.this.activity == activity) {
                        IronSource.onPause(activity);
                    }
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    super.onActivityResumed(activity);

                    if (IronSourceCustomEventInterstitial.this.activity == activity) {
                        IronSource.onResume(activity);
                    }
                }
            };
            activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

            try {
                // data must be a JSON object string; null or malformed text throws and is reported
                // as a load failure. For "{}", optString falls back to null and the default
                // placement is used later.
                JSONObject jsonObject = new JSONObject(data);

                placement = jsonObject.optString("placement", null);

                // Returns before the ad is ready; the outcome arrives later through onAdReady or
                // onAdLoadFailed of the global listener.
                IronSource.loadInterstitial();
            } catch (Exception ex) {
                Log.w(LOG_TAG, "Exception loading IronSource interstitial: " + ex);

                listener.onAdFailedToLoad(Reason.CUSTOM_EVENT_ERROR);
            }
        }
    }

    @Override
    public void showInterstitialAd(@NonNull CustomEventShowListener listener) {
        synchronized (lock) {
            // Stored before showing so the open, click, close and show-failure callbacks can reach
            // this listener.
            customEventShowListener = listener;

            try {
                if (IronSource.isInterstitialReady()) {
                    // A null or empty placement from the load data selects IronSource's default
                    // placement.
                    if (TextUtils.isEmpty(placement)) {
                        IronSource.showInterstitial();
                    } else {
                        IronSource.showInterstitial(placement);
                    }
                }
                else if (listener != null) {
                    // Not ready covers both a load that has not finished and one that failed; the
                    // caller gets a synchronous show failure.
                    listener.onAdFailedToShow(Reason.CUSTOM_EVENT_ERROR);
                }
            } catch (Exception ex) {
                Log.w(LOG_TAG, "Exception showing IronSource interstitial: " + ex);

                listener.onAdFailedToShow(Reason.CUSTOM_EVENT_ERROR);
            }
        }
    }

    @Override
    public void destroy() {
        Log.v(LOG_TAG, "destroy() called");

        // Clearing the listeners under the lock makes the global callbacks ignore any later
        // IronSource events.
        synchronized (lock) {
            customEventLoadListener = null;
            customEventShowListener = null;

            if (activity != null) {
                // Unregisters from the Application of the stored activity, the same one the
                // callbacks were registered on during load.
                activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                activity = null;
            }

            // Cleared even when no activity was stored, so the next load does not try to
            // unregister stale callbacks.
            activityLifecycleCallbacks = null;
        }
    }
}
