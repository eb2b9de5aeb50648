/*
 * Starts the VALVONEX SDK for mediation and reports the result to the network initialization
 * listener from a new background thread. Each init call takes the shared static lock and chooses
 * one of three paths: start the SDK if it has not been tried, report an earlier failure at once,
 * or fall through. Calls that fall through, and calls that start the SDK, then wait outside the
 * lock for the SDK's outcome, bounded by the configured timeout. The listener passed to the SDK
 * only logs, so success, failure and timeout reach mediation through the status read after that
 * wait.
 */
package com.ironsource.adapters.custom.valvonex;

import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.valvonex.sdk.Reason;
import com.valvonex.sdk.ValvonexSdk;
import com.valvonex.sdk.ValvonexSdkListener;
import com.valvonex.sdk.util.Config;
import com.valvonex.sdk.util.Vlog;

/**
 * Mediation entry point that starts the VALVONEX SDK and reports the outcome to the network
 * initialization listener; all SDK work happens off the calling thread.
 */
public class VALVONEXCustomAdapter extends BaseAdapter {

    private static final String LOG_TAG = "VALVONEXCustomAdapter";

    /**
     * Static, so all adapter instances share it; it makes the status check and the SDK start one
     * step, so concurrent init calls check the status and start the SDK one at a time.
     */
    private static final Object lock = new Object();
    private static boolean initAttempted = false;
    private static Boolean initSuccessful = null;
    private static Reason initFailureReason = Reason.UNKNOWN;

    @Override
    public void init(final AdData adData, final Context context, final NetworkInitializationListener networkInitializationListener) {
        Log.v(LOG_TAG, "init() called with data=" + ((adData != null && adData.getConfiguration() != null) ? adData.getConfiguration().toString() : ""));

        // Runs on a new thread because the wait below can block for up to the SDK's init timeout;
        // init itself returns at once, and the listener is called from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (ValvonexSdk.getInitStatus() == ValvonexSdk.InitStatus.NOT_ATTEMPTED) {
                        int appId = 0;
                        try {
                            // A null adData, a missing appid or a non-numeric value such as "12a"
                            // throws here, and the caller gets onInitFailed(1002, "INVALID_PARAM")
                            // without the SDK being started.
                            appId = Integer.parseInt(adData.getString("appid"));
                        } catch (Exception e) {
                            Log.w(LOG_TAG, "Exception parsing appid from adData=" + e);
                            networkInitializationListener.onInitFailed(1002, Reason.INVALID_PARAM.name());
                            return;
                        }

                        Vlog.v(LOG_TAG, "Initializing VALVONEX SDK with app ID " + appId);
                        // The SDK callbacks only log; the outcome is read from the SDK status
                        // after the wait below, which also serves calls that arrive while an
                        // earlier init is still running.
                        ValvonexSdk.init(context, appId, new ValvonexSdkListener() {
                            @Override
                            public void onSdkInitialized() {
                                Vlog.v(LOG_TAG, "VALVONEX SDK successfully initialized");
                            }

                            @Override
                            public void onSdkFailedToInitialize(Reason reason) {
                                Vlog.v(LOG_TAG, "VALVONEX SDK failed to initialize: " + reason);
                            }
                        });
                    } else if (ValvonexSdk.getInitStatus() == ValvonexSdk.InitStatus.FAILED) {
                        // An earlier attempt failed, so its stored reason is reported at once
                        // instead of waiting; any other status, such as one still in progress or
                        // already succeeded, falls through to the wait.
                        Vlog.i(LOG_TAG, "VALVONEX init has already failed: " + ValvonexSdk.getFailureReason().name());
                        networkInitializationListener.onInitFailed(1002, ValvonexSdk.getFailureReason().name());
                        return;
                    }
                }

                 // Waited on outside the lock, so concurrent init calls each wait for the same
                 // outcome in parallel rather than one after another.
                 ValvonexSdk.InitStatus initStatus = ValvonexSdk.waitForInitStatusOutcome(Config.getInitSdkTimeout());

                if (initStatus == ValvonexSdk.InitStatus.SUCCEEDED) {
                    // VALVONEX successfully initialized
                    Vlog.v(LOG_TAG, "Invoking InitializationCompleteCallback.onInitializationSucceeded()");
                    networkInitializationListener.onInitSuccess();
                } else if (initStatus == ValvonexSdk.InitStatus.FAILED) {
                    // VALVONEX could not be initialized
                    Vlog.v(LOG_TAG, "Invoking InitializationCompleteCallback.onInitializationFailed(" + ValvonexSdk.getFailureReason().name() + ")");
                    networkInitializationListener.onInitFailed(1002, ValvonexSdk.getFailureReason().name());
                } else {
                    // Timed out
                    Vlog.i(LOG_TAG, "Timed out initializing VALVONEX SDK");
                    // Any status other than SUCCEEDED or FAILED after the wait is reported as
                    // TIMED_OUT, with the same 1002 code used for every init failure here.
                    networkInitializationListener.onInitFailed(1002, Reason.TIMED_OUT.name());
                }
            }
        }).start();
    }

    @Override
    public String getNetworkSDKVersion() {
        return "2.1.6-6";
    }

    @Override
    public String getAdapterVersion() {
        return "2.1.6-6";
    }

}
