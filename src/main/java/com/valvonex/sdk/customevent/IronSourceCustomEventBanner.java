/*
 * Connects VALVONEX custom banner events to an IronSource banner through one shared instance. The
 * work is split into two calls. loadBannerAd checks SDK state, maps the requested size, creates
 * the banner layout and reports success at once. showBannerAd stores the container and show
 * listener, forwards pause and resume, and then asks IronSource to load. When that load arrives,
 * levelPlayBannerListener puts the banner into the container. Fields shared by these paths are
 * guarded by lock, and destroy clears them. loadBannerAd must run before showBannerAd, because
 * showBannerAd uses the activity it saved.
 */
package com.valvonex.sdk.customevent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.valvonex.sdk.Reason;
import com.valvonex.sdk.util.CustomEventHandler;
import com.valvonex.sdk.util.DefaultActivityLifecycleCallbacks;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IronSourceCustomEventBanner implements CustomEventBanner
{
    private static final String LOG_TAG = "IronSourceCustomEvent";
    
    /**
     * getInstance ignores its argument and always returns this object. Every caller shares one
     * banner, container and listener, and a new load replaces the previous state.
     */
    private static final IronSourceCustomEventBanner instance = new IronSourceCustomEventBanner();
    
    /**
     * The activity from the last loadBannerAd. Lifecycle callbacks are registered on its
     * Application and compare against it.
     */
    private Activity activity = null;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = null;

    private IronSourceBannerLayout banner;
    private ViewGroup valvonexBannerView = null;
    /**
     * The optional placement name from the data JSON; null or empty loads the default placement.
     */
    private String placement = null;
    
    private final Object lock = new Object();
    
    /**
     * Set by showBannerAd and cleared by destroy; every levelPlayBannerListener event is reported
     * to it.
     */
    private CustomEventShowListener customEventShowListener = null;

    public static String getVersion()
    {
        return IronSourceCustomEvent.getVersion();
    }

    public static IronSourceCustomEventBanner getInstance(String data)
    {
        return instance;
    }
    
    private IronSourceCustomEventBanner()
    {
    }

    public static void initSdk(Context context, List<String> data)
    {
        IronSourceCustomEvent.initSdk(context, data);
    }

    @Override
    public void loadBannerAd(Context context,
                             CustomEventLoadListener customEventLoadListener,
                             String data,
                             Map<String, Object> localExtras,
                             String requestToken)
    {
        Log.v(LOG_TAG, "loadBannerAd() called with data=" + data);

        // Requests are refused until the SDK's asynchronous initialization callback has fired, so
        // early calls fail with CUSTOM_EVENT_ERROR instead of waiting.
        if (!IronSourceCustomEvent.getSdkInitCompleted())
        {
            Log.i(LOG_TAG, "Cannot load IronSource banner because it is still initializing");
            customEventLoadListener.onAdFailedToLoad(Reason.CUSTOM_EVENT_ERROR);
            return;
        }
        
        if (!(context instanceof Activity))
        {
            Log.i(LOG_TAG, "Cannot load IronSource banner because context is not of type Activity");
            customEventLoadListener.onAdFailedToLoad(Reason.CUSTOM_EVENT_ERROR);
            return;
        }
        activity = (Activity)context;

        try
        {
            JSONObject dataJson = new JSONObject(data);

            // The extras must hold Double values. A missing key or another boxed type throws and
            // lands in the catch. Example: 320.0 by 50.0 rounds to 320 and 50 and selects BANNER,
            // while 728 by 90 matches no case and stays SMART.
            long width = Math.round((double)localExtras.get("valvonexAdWidth"));
            long height = Math.round((double)localExtras.get("valvonexAdHeight"));
            ISBannerSize size = ISBannerSize.SMART;
            if (width == 320 && height == 50) size = ISBannerSize.BANNER;
            else if (width == 300 && height == 250) size = ISBannerSize.RECTANGLE;
            else if (width == 320 && height == 90) size = ISBannerSize.LARGE;

            // The null fallback lets the TextUtils.isEmpty check in showBannerAd choose the
            // default placement.
            placement = dataJson.optString("placement", null);

            synchronized (lock)
            {
                // A banner of an earlier load on this shared instance is released before it is
                // replaced.
                if (banner != null)
                {
                    banner.removeBannerListener();
                    IronSource.destroyBanner(banner);
                }
                banner = IronSource.createBanner(activity, size);
            }

            // Success is reported as soon as the layout exists. The network request happens only
            // in showBannerAd, so a fill failure reaches the show listener, not this load
            // listener.
            customEventLoadListener.onAdLoaded();
        }
        catch (Exception e)
        {
            Log.w(LOG_TAG, "Exception IronSource data and creating IronSource banner: " + e.toString());
            customEventLoadListener.onAdFailedToLoad(Reason.CUSTOM_EVENT_ERROR);
        }
    }

    private final LevelPlayBannerListener levelPlayBannerListener = new LevelPlayBannerListener()
    {
        @Override
        public void onAdLoaded(AdInfo adInfo)
        {
            Log.v(LOG_TAG, "IronSource onAdLoaded() called");

            // Android views must be changed on the main thread, so the work is posted to the main
            // looper. The container is read under lock when the task runs, so a destroy in between
            // leaves it null and takes the INVALID_STATE path.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (lock)
                    {
                        // Add banner view to the VALVONEX banner view container
                        if (valvonexBannerView != null)
                        {
                            // The container is emptied first so a reloaded banner is not added
                            // next to an earlier child.
                            valvonexBannerView.removeAllViews();
                            valvonexBannerView.addView(banner);
                            banner.setVisibility(View.VISIBLE);

                            CustomEventHandler.onAdShown(customEventShowListener);
                        }
                        else
                        {
                            Log.w(LOG_TAG, "Cannot show IronSource banner because banner view is null");
                            CustomEventHandler.onAdFailedToShow(customEventShowListener, Reason.INVALID_STATE);
                        }
                    }
                }
            });
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError)
        {
            Log.v(LOG_TAG, "IronSource onAdLoadFailed() called with error: " + ironSourceError.getErrorMessage());
            // The IronSource load starts only in showBannerAd, after VALVONEX already saw
            // loadBannerAd succeed. Its failure is therefore reported as a show failure.
            CustomEventHandler.onAdFailedToShow(customEventShowListener, Reason.CUSTOM_EVENT_ERROR);
        }

        @Override
        public void onAdClicked(AdInfo adInfo)
        {
            Log.v(LOG_TAG, "IronSource onAdClicked() called");
            CustomEventHandler.onAdClicked(customEventShowListener);
        }

        @Override
        public void onAdLeftApplication(AdInfo adInfo)
        {
            // Only logged; no VALVONEX event is raised.
            Log.v(LOG_TAG, "IronSource onAdLeftApplication() called");
        }

        @Override
        public void onAdScreenPresented(AdInfo adInfo)
        {
            Log.v(LOG_TAG, "IronSource onAdScreenPresented() called");
            // A full-screen ad screen opening maps to expanded, and its dismissal below maps to
            // collapsed.
            CustomEventHandler.onAdExpanded(customEventShowListener);
        }

        @Override
        public void onAdScreenDismissed(AdInfo adInfo)
        {
            Log.v(LOG_TAG, "IronSource onAdScreenDismissed() called");
            CustomEventHandler.onAdCollapsed(customEventShowListener);
        }
    };

    public void showBannerAd(ViewGroup eventBannerView, CustomEventShowListener callback)
    {
        synchronized (lock)
        {
            this.customEventShowListener = callback;
            valvonexBannerView = eventBannerView;

            // Called before loadBanner to setup listener for onResume and onPause; the callbacks of
            // an earlier show are replaced, not added to.
            if (activityLifecycleCallbacks != null)
            {
                activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
            activityLifecycleCallbacks = new DefaultActivityLifecycleCallbacks()
            {
                @Override
                public void onActivityPaused(@NonNull Activity activity)
                {
                    super.onActivityPaused(activity);

                    // Pause and resume are forwarded to IronSource only for the activity saved at
                    // load time; other activities in the application are ignored.
                    if (IronSourceCustomEventBanner.this.activity == activity)
                    {
                        IronSource.onPause(activity);
                    }
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity)
                {
                    super.onActivityResumed(activity);

                    if (IronSourceCustomEventBanner.this.activity == activity)
                    {
                        IronSource.onResume(activity);
                    }
                }
            };
            activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

            // Null before the first successful loadBannerAd or after destroy.
            if (banner == null)
            {
                Log.w(LOG_TAG, "Cannot show IronSource banner because banner is null");
                CustomEventHandler.onAdFailedToShow(callback, Reason.INVALID_STATE);
                return;
            }

            // Setup banner listener
            banner.setLevelPlayBannerListener(levelPlayBannerListener);

            // Load banner
            try
            {
                // TextUtils.isEmpty treats null and "" alike, so both load without a placement
                // name.
                if (TextUtils.isEmpty(placement))
                {
                    IronSource.loadBanner(banner);
                }
                else
                {
                    IronSource.loadBanner(banner, placement);
                }
            }
            catch (Exception e)
            {
                Log.w(LOG_TAG, "Exception showing IronSource banner: " + e);
                CustomEventHandler.onAdFailedToShow(callback, Reason.CUSTOM_EVENT_ERROR);
            }
        }
    }

    @Override
    public void destroy()
    {
        Log.v(LOG_TAG, "destroy() called");

        // The fields are cleared at once, so a banner loaded and shown right after this call keeps
        // its own; what they held is released on the main thread, after any pending onAdLoaded
        // view update already queued.
        final Activity activity;
        final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
        final ViewGroup valvonexBannerView;
        final IronSourceBannerLayout banner;
        synchronized (lock)
        {
            customEventShowListener = null;
            activity = this.activity;
            this.activity = null;
            activityLifecycleCallbacks = this.activityLifecycleCallbacks;
            this.activityLifecycleCallbacks = null;
            valvonexBannerView = this.valvonexBannerView;
            this.valvonexBannerView = null;
            banner = this.banner;
            this.banner = null;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // A null activity means loadBannerAd never stored one, so no callbacks were
                // registered against its Application.
                if (activity != null)
                {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                }

                if (valvonexBannerView != null)
                {
                    valvonexBannerView.removeAllViews();
                }

                if (banner != null)
                {
                    try
                    {
                        // The listener is removed before the banner is destroyed, so the released
                        // banner can no longer call into the shared listener.
                        banner.removeBannerListener();
                        IronSource.destroyBanner(banner);
                    }
                    catch (Exception e)
                    {
                        Log.w(LOG_TAG, "Exception destroying IronSource banner: " + e);
                    }
                }
            }
        });
    }
}
