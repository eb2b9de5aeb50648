/*
 * Drives the VALVONEX IronSource adapter the way a host would, printing every listener call
 * through one shared Callbacks, so the printed order follows the order of the calls. Network init
 * runs first with a non-numeric app id and then a numeric one, and next() waits for each init
 * result. A banner is then loaded, clicked, destroyed and loaded without a zoneid. An interstitial
 * is loaded and shown twice, and a rewarded video is loaded and shown once.
 */
package com.valvonex.example;

import android.app.Activity;
import android.view.View;

import com.ironsource.adapters.custom.valvonex.VALVONEXCustomAdapter;
import com.ironsource.adapters.custom.valvonex.VALVONEXCustomBanner;
import com.ironsource.adapters.custom.valvonex.VALVONEXCustomInterstitial;
import com.ironsource.adapters.custom.valvonex.VALVONEXCustomRewardedVideo;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.valvonex.sdk.ValvonexSdk;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Does IronSource mediation's part for the VALVONEX custom adapter: builds the ad data, hands in
 * listeners that print each callback, and calls the adapter's classes on an activity at density 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class IronSourceHostExample
{
    /**
     * Builds the configuration IronSource hands an adapter. A null key gives an empty
     * configuration, which stands for a load with no zoneid. The value is always stored as a
     * String, e.g. "1234" rather than an integer.
     */
    public static AdData adData(String key, String value)
    {
        Map<String, Object> configuration = new HashMap<>();
        if (key != null)
        {
            configuration.put(key, value);
        }
        return new AdData(configuration);
    }

    @Test
    public void run() throws Exception
    {
        // setup() takes the activity through create, start and resume, so the adapter gets a live
        // activity. The xxhdpi qualifier gives it density 3.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Callbacks callbacks = new Callbacks();

        System.out.println("Network init");
        VALVONEXCustomAdapter adapter = new VALVONEXCustomAdapter();
        NetworkInitializationListener initListener = callbacks.listener(NetworkInitializationListener.class);
        // "abc" is not a number, and the tests expect onInitFailed(1002, INVALID_PARAM) before the
        // SDK starts, so the status printed next stays NOT_ATTEMPTED.
        adapter.init(adData("appid", "abc"), activity, initListener);
        // Returns once the init listener has been called, or after 15 s. Its value is ignored
        // because the proxy has already printed the call.
        callbacks.next();
        System.out.println("    VALVONEX SDK init status: " + ValvonexSdk.getInitStatus());
        // The same adapter and listener with a numeric id; the tests expect onInitSuccess() here.
        adapter.init(adData("appid", "1234"), activity, initListener);
        callbacks.next();
        System.out.println("    getNetworkSDKVersion() = " + adapter.getNetworkSDKVersion()
                + ", getAdapterVersion() = " + adapter.getAdapterVersion());

        System.out.println("Banner");
        VALVONEXCustomBanner banner = new VALVONEXCustomBanner(new NetworkSettings());
        BannerAdListener bannerListener = callbacks.listener(BannerAdListener.class);
        AdData bannerData = adData("zoneid", "5");
        // The banner view comes back as the first argument of onAdLoadSuccess, which Callbacks
        // keeps so the click below can reach it. destroyAd then gets the same bannerData that was
        // loaded.
        banner.loadAd(bannerData, activity, ISBannerSize.BANNER, bannerListener);
        System.out.println("    click on the banner view");
        ((View) callbacks.argument("onAdLoadSuccess", 0)).performClick();
        banner.destroyAd(bannerData);
        System.out.println("    load with no zoneid");
        // The empty configuration has no zoneid, so the tests expect the load to fail with 1002,
        // INVALID_PARAM.
        banner.loadAd(adData(null, null), activity, ISBannerSize.BANNER, bannerListener);

        System.out.println("Interstitial");
        VALVONEXCustomInterstitial interstitial = new VALVONEXCustomInterstitial(new NetworkSettings());
        InterstitialAdListener interstitialListener = callbacks.listener(InterstitialAdListener.class);
        AdData interstitialData = adData("zoneid", "7");
        interstitial.loadAd(interstitialData, activity, interstitialListener);
        // Printed before and after showAd; the tests expect true, then false, since one load
        // allows one show.
        System.out.println("    isAdAvailable() = " + interstitial.isAdAvailable(interstitialData));
        interstitial.showAd(interstitialData, interstitialListener);
        System.out.println("    isAdAvailable() = " + interstitial.isAdAvailable(interstitialData));
        System.out.println("    second showAd");
        // With no new load since the first show, this show is expected to report
        // onAdShowFailed(1000, INVALID_STATE).
        interstitial.showAd(interstitialData, interstitialListener);

        System.out.println("Rewarded video");
        VALVONEXCustomRewardedVideo rewardedVideo = new VALVONEXCustomRewardedVideo(new NetworkSettings());
        RewardedVideoAdListener rewardedListener = callbacks.listener(RewardedVideoAdListener.class);
        AdData rewardedData = adData("zoneid", "9");
        rewardedVideo.loadAd(rewardedData, activity, rewardedListener);
        // The tests expect this show to run the whole video sequence, with onAdRewarded before
        // onAdEnded and onAdClosed.
        rewardedVideo.showAd(rewardedData, rewardedListener);
    }
}
