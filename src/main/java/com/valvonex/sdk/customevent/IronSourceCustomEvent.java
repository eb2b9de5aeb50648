/*
 * Runs the IronSource SDK initialization once for the VALVONEX custom events and records when it
 * has finished. initSdk marks its attempt first, then checks its input, installs the interstitial
 * event listener and calls IronSource.init with the appId from the JSON data. Only the SDK's
 * completion callback sets the completed flag, which getSdkInitCompleted exposes to the banner
 * loader.
 */
package com.valvonex.sdk.customevent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.valvonex.sdk.util.Vlog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class IronSourceCustomEvent
{
    private static final String LOG_TAG = "IronSourceCustomEvent";
    
    /**
     * Set by the first initSdk call and never reset. A first call that returns early or throws is
     * therefore never retried.
     */
    private static AtomicBoolean sdkInitAttempted = new AtomicBoolean(false);
    private static AtomicBoolean sdkInitCompleted = new AtomicBoolean(false);

    public static String getVersion()
    {
        return "7.3.0";
    }

    protected static void initSdk(Context context, List<String> data)
    {
        Log.v(LOG_TAG, "initSdk() called with dataList=" + data.toString());

        try
        {
            // getAndSet checks and marks in one atomic step, so two concurrent first calls cannot
            // both initialize.
            if (sdkInitAttempted.getAndSet(true))
            {
                Log.d(LOG_TAG, "IronSource SDK initialization attempted.  Will not init again.");
                return;
            }

            Log.v(LOG_TAG, "Initializing IronSource SDK");

            // Only the first item of the data list is used; it is a JSON block where
            // the appId should be present
            if (data.size() < 1)
            {
                Log.i(LOG_TAG, "No IronSource custom event data found.  Skipping IronSource init.");
                return;
            }

            if (!(context instanceof Activity))
            {
                Log.i(LOG_TAG, "Cannot init IronSource SDK because context is not of type Activity");
                return;
            }

            IronSourceCustomEventInterstitial.setEventListener();

            // Malformed JSON throws here. The outer catch only logs it, and the attempt flag is
            // already set.
            JSONObject dataJson = new JSONObject(data.get(0));

            // The device advertiser id is registered as the IronSource user id before init.
            String userId = IronSource.getAdvertiserId(context);
            String appId = dataJson.optString("appId");

            IronSource.setUserId(userId);
            IronSource.init((Activity)context, appId, new InitializationListener()
            {
                @Override
                public void onInitializationComplete()
                {
                    Vlog.v(LOG_TAG, "IronSource onInitializationComplete() called");
                    // Until this runs, getSdkInitCompleted returns false and banner loads are
                    // refused.
                    sdkInitCompleted.set(true);
                }
            });
        }
        catch (Exception e)
        {
            Log.w(LOG_TAG, "Exception initializing IronSource SDK: " + e.toString());
        }
    }

    protected static boolean getSdkInitCompleted()
    {
        return sdkInitCompleted.get();
    }
}
