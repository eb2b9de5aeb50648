/*
 * Loads VALVONEX banners for mediation and forwards each SDK banner event to the mediation banner
 * listener. loadAd parses the zone ID, then under the instance lock destroys any earlier banner
 * and starts a new one. The SDK callbacks report load success with a centered layout sized from
 * the requested banner size, map load failures to mediation error types and codes, and translate
 * click, expand and collapse events. destroyAd and a failed load both release the kept banner
 * under the same lock.
 */
package com.ironsource.adapters.custom.valvonex;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.BaseBanner;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.valvonex.sdk.Reason;
import com.valvonex.sdk.ValvonexBanner;
import com.valvonex.sdk.ValvonexBannerListener;
import com.valvonex.sdk.util.Util;

/**
 * Banner adapter that keeps at most one ValvonexBanner; lock guards creation and destruction, which
 * may run on different threads.
 */
public class VALVONEXCustomBanner extends BaseBanner<VALVONEXCustomAdapter> {

    private static final String LOG_TAG = "VALVONEXCustomBanner";

    /**
     * The only banner this adapter owns; it is replaced in loadAd and set to null by destroyAd,
     * always while holding lock.
     */
    private ValvonexBanner banner = null;
    private final Object lock = new Object();

    public VALVONEXCustomBanner(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    @Override
    public void loadAd(final AdData adData, final Activity activity, final ISBannerSize isBannerSize, final BannerAdListener bannerAdListener) {
        Log.v(LOG_TAG, "loadAd() called with data=" + adData.getConfiguration().toString());

        int zoneId = 0;
        try {
            // A missing or non-numeric zoneid fails the load with (INTERNAL, 1002,
            // "INVALID_PARAM") before any banner is created, and an earlier banner is left in
            // place.
            zoneId = Integer.parseInt(adData.getString("zoneid"));
        } catch (Exception e) {
            Log.w(LOG_TAG, "Exception parsing zoneid from adData=" + e);
            bannerAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1002, Reason.INVALID_PARAM.name());
            return;
        }

        ValvonexBannerListener valvonexBannerListener = new ValvonexBannerListener() {
            @Override
            public void onAdLoaded(ValvonexBanner valvonexBanner) {
                Log.v(LOG_TAG, "VALVONEX banner loaded");

                try {
                    // Width and height of the requested size are given in dp and converted to
                    // pixels for this activity; the banner is centered by gravity within its
                    // parent FrameLayout.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            Util.dipToPx(activity, isBannerSize.getWidth()), Util.dipToPx(activity, isBannerSize.getHeight()));
                    layoutParams.gravity = Gravity.CENTER;
                    bannerAdListener.onAdLoadSuccess(valvonexBanner, layoutParams);
                    // Reported right after load success, because no separate SDK event triggers
                    // onAdOpened for a banner.
                    bannerAdListener.onAdOpened();
                } catch (Exception e) {
                    // Listener exceptions are caught and logged so they do not propagate back into
                    // the VALVONEX SDK callback.
                    Log.w(LOG_TAG, "Exception calling onAdLoadSuccess() or onAdOpened() on IronSource listener: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailed(ValvonexBanner valvonexBanner, Reason reason) {
                Log.v(LOG_TAG, "VALVONEX banner failed to load: " + reason);

                // Example: NO_FILL gives (NO_FILL, 1000), INVALID_PARAM gives (INTERNAL, 1002),
                // and any other reason gives (INTERNAL, 1000).
                AdapterErrorType adapterErrorType = (reason == Reason.NO_FILL ? AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL : AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL);
                int errorCode = (reason == Reason.INVALID_PARAM) ?
                        1002 :
                        1000;
                try {
                    bannerAdListener.onAdLoadFailed(adapterErrorType, errorCode, reason.toString());
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Exception calling onAdLoadFailed() on IronSource listener: " + e.getMessage());
                    e.printStackTrace();
                }

                // The failed banner is destroyed after the listener is told, so the next loadAd
                // starts from a null banner; a newer banner, loaded since, is kept.
                synchronized (lock) {
                    if (banner == valvonexBanner) {
                        // destroyAd takes the same lock again; Java monitors are reentrant, so
                        // calling it while holding lock does not deadlock. The adData passed is
                        // the one captured from this loadAd call.
                        destroyAd(adData);
                    }
                }
            }

            @Override
            public void onAdClicked(ValvonexBanner valvonexBanner) {
                Log.v(LOG_TAG, "VALVONEX banner clicked");

                try {
                    // An SDK click is reported to mediation as both a click and leaving the
                    // application.
                    bannerAdListener.onAdClicked();
                    bannerAdListener.onAdLeftApplication();
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Exception calling onAdClicked() on IronSource listener: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdExpanded(ValvonexBanner valvonexBanner) {
                Log.v(LOG_TAG, "VALVONEX banner expanded");

                try {
                    // Expansion maps to a presented screen and the collapse callback below maps to
                    // its dismissal, so mediation sees one open and close pair per expansion.
                    bannerAdListener.onAdScreenPresented();
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Exception calling onAdScreenPresented() on IronSource listener: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdCollapsed(ValvonexBanner valvonexBanner) {
                Log.v(LOG_TAG, "VALVONEX banner collapsed");

                try {
                    bannerAdListener.onAdScreenDismissed();
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Exception calling onAdScreenDismissed() on IronSource listener: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdVideoStarted(ValvonexBanner valvonexBanner) {
            }

            @Override
            public void onAdVideoCompleted(ValvonexBanner valvonexBanner) {
            }
        };

        // A new banner replaces the field; an earlier one is destroyed first, so at most one is
        // kept.
        synchronized (lock)
        {
            if (banner != null) {
                banner.destroy();
            }
            // The listener is attached before loadAd so that no SDK callback is missed. The field
            // is assigned under the lock before loading, so a failure callback that takes the lock
            // compares against this banner.
            banner = new ValvonexBanner(activity);
            banner.setAdListener(valvonexBannerListener);
            banner.updateRefreshIntervalFromServer(0L);
            banner.loadAd(zoneId);
        }
    }

    @Override
    public void destroyAd(AdData adData) {
        Log.v(LOG_TAG, "destroyAd() called with data=" + adData.getConfiguration().toString());

        synchronized (lock) {
            // A second destroyAd, or one after a failed load already released the banner, finds
            // null and does nothing.
            if (banner != null) {
                banner.destroy();
                banner = null;
            }
        }
    }

}
