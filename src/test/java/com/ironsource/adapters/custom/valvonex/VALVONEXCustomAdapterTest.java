/*
 * Unit tests of the VALVONEX IronSource adapter's init, banner, interstitial and rewarded video
 * classes. Each is driven with AdData from IronSourceHostExample.adData and listeners from a
 * Callbacks, and the recorded call strings are compared. drain() is used where a call must have
 * made all its callbacks before it returns, so the list holds exactly what that call produced;
 * next() waits for init results. The xxhdpi qualifier fixes the density at 3 for the banner size
 * check.
 */
package com.ironsource.adapters.custom.valvonex;

import static com.valvonex.example.IronSourceHostExample.adData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.valvonex.example.Callbacks;
import com.valvonex.sdk.ValvonexSdk;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class VALVONEXCustomAdapterTest
{
    /**
     * Expected for any load whose zoneid is missing or refused; the error type is printed by its
     * enum name.
     */
    private static final String INVALID_PARAM_LOAD_FAILURE = "onAdLoadFailed(ADAPTER_ERROR_TYPE_INTERNAL, 1002, INVALID_PARAM)";
    /**
     * Expected whenever showAd is called with no ad loaded since the last show.
     */
    private static final String NOT_LOADED_SHOW_FAILURE = "onAdShowFailed(1000, INVALID_STATE)";

    /**
     * JUnit creates one instance per test method, so each test records into a fresh Callbacks and
     * none of the calls leak between tests.
     */
    private final Callbacks callbacks = new Callbacks();
    private Activity activity;

    @Before
    public void setUp()
    {
        // A fresh activity, brought to the resumed state before each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initFailsForBadAppIdWithoutStartingSdkThenSucceeds() throws Exception
    {
        VALVONEXCustomAdapter adapter = new VALVONEXCustomAdapter();
        NetworkInitializationListener listener = callbacks.listener(NetworkInitializationListener.class);

        // A non-numeric id is rejected before the SDK starts, so the status stays NOT_ATTEMPTED
        // and the next init can still succeed.
        adapter.init(adData("appid", "abc"), activity, listener);
        assertEquals("onInitFailed(1002, INVALID_PARAM)", callbacks.next());
        assertEquals(ValvonexSdk.InitStatus.NOT_ATTEMPTED, ValvonexSdk.getInitStatus());

        adapter.init(adData("appid", "1234"), activity, listener);
        assertEquals("onInitSuccess()", callbacks.next());
        assertEquals(ValvonexSdk.InitStatus.SUCCEEDED, ValvonexSdk.getInitStatus());
    }

    @Test
    public void bannerLoadsAtActivityDensityAndReportsClicks()
    {
        VALVONEXCustomBanner banner = new VALVONEXCustomBanner(new NetworkSettings());
        AdData data = adData("zoneid", "5");

        banner.loadAd(data, activity, ISBannerSize.BANNER, callbacks.listener(BannerAdListener.class));
        // 960x150 px is the 320x50 dp banner times the xxhdpi density of 3: 320*3=960 and
        // 50*3=150. onAdOpened follows within the same load call.
        assertEquals(Arrays.asList("onAdLoadSuccess(ValvonexBanner, 960x150 px)", "onAdOpened()"), callbacks.drain());

        // Callbacks keeps the latest onAdLoadSuccess arguments; the first of them is the banner
        // view.
        View bannerView = (View) callbacks.argument("onAdLoadSuccess", 0);
        bannerView.performClick();
        // A click is expected to report onAdClicked and then onAdLeftApplication, in that order.
        assertEquals(Arrays.asList("onAdClicked()", "onAdLeftApplication()"), callbacks.drain());

        banner.destroyAd(data);
        // The same view is clicked after destroyAd; the empty drain shows the listener no longer
        // hears it.
        bannerView.performClick();
        assertEquals(Collections.emptyList(), callbacks.drain());
    }

    @Test
    public void interstitialShowsOncePerLoad()
    {
        VALVONEXCustomInterstitial interstitial = new VALVONEXCustomInterstitial(new NetworkSettings());
        InterstitialAdListener listener = callbacks.listener(InterstitialAdListener.class);
        AdData data = adData("zoneid", "7");

        interstitial.loadAd(data, activity, listener);
        assertEquals(Collections.singletonList("onAdLoadSuccess()"), callbacks.drain());
        assertTrue(interstitial.isAdAvailable(data));

        interstitial.showAd(data, listener);
        // The show runs to its close inside the call: shown, opened, closed.
        assertEquals(Arrays.asList("onAdShowSuccess()", "onAdOpened()", "onAdClosed()"), callbacks.drain());
        // One load allows one show, so the ad is no longer available after it.
        assertFalse(interstitial.isAdAvailable(data));

        interstitial.showAd(data, listener);
        assertEquals(Collections.singletonList(NOT_LOADED_SHOW_FAILURE), callbacks.drain());
    }

    /** A host that loads the next ad when one closes gets that ad shown, not destroyed by the old one. */
    @Test
    public void interstitialLoadedAgainOnCloseCanBeShown()
    {
        final VALVONEXCustomInterstitial interstitial = new VALVONEXCustomInterstitial(new NetworkSettings());
        final InterstitialAdListener listener = callbacks.listener(InterstitialAdListener.class);
        final AdData data = adData("zoneid", "7");
        // Wraps the recording listener so that onAdClosed starts a new load from inside the close
        // callback.
        InterstitialAdListener loadAgainOnClose = (InterstitialAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InterstitialAdListener.class}, (proxy, method, args) -> {
                    // Forwards the call first, so onAdClosed is recorded before the new load's
                    // onAdLoadSuccess.
                    method.invoke(listener, args);
                    if (method.getName().equals("onAdClosed"))
                    {
                        // The reload passes the plain listener, so the next close does not start
                        // yet another load.
                        interstitial.loadAd(data, activity, listener);
                    }
                    return null;
                });

        interstitial.loadAd(data, activity, loadAgainOnClose);
        interstitial.showAd(data, loadAgainOnClose);
        // The trailing onAdLoadSuccess shows the reload happened inside the close; the show below
        // proves the old ad's teardown left the new ad in place.
        assertEquals(Arrays.asList("onAdLoadSuccess()", "onAdShowSuccess()", "onAdOpened()", "onAdClosed()", "onAdLoadSuccess()"),
                callbacks.drain());

        interstitial.showAd(data, listener);
        assertEquals(Arrays.asList("onAdShowSuccess()", "onAdOpened()", "onAdClosed()"), callbacks.drain());
    }

    @Test
    public void rewardedVideoRewardsOnCompletionAndShowsOncePerLoad()
    {
        VALVONEXCustomRewardedVideo rewardedVideo = new VALVONEXCustomRewardedVideo(new NetworkSettings());
        RewardedVideoAdListener listener = callbacks.listener(RewardedVideoAdListener.class);
        AdData data = adData("zoneid", "9");

        rewardedVideo.loadAd(data, activity, listener);
        assertEquals(Collections.singletonList("onAdLoadSuccess()"), callbacks.drain());

        rewardedVideo.showAd(data, listener);
        // Expected order: opened, visible, started, rewarded, ended, closed, so the reward comes
        // before the end.
        assertEquals(Arrays.asList("onAdOpened()", "onAdVisible()", "onAdStarted()", "onAdRewarded()", "onAdEnded()", "onAdClosed()"),
                callbacks.drain());

        rewardedVideo.showAd(data, listener);
        assertEquals(Collections.singletonList(NOT_LOADED_SHOW_FAILURE), callbacks.drain());
        assertFalse(rewardedVideo.isAdAvailable(data));
    }

    /** A missing zoneid fails in the adapter, a zoneid of 0 in the SDK; both are reported alike. */
    @Test
    public void missingOrRefusedZoneIdFailsLoadWith1002()
    {
        // A missing zoneid and a zoneid of "0" each go through all three ad types.
        for (AdData data : Arrays.asList(adData(null, null), adData("zoneid", "0")))
        {
            // Each ad type gets its own listener proxy, but all of them record into the same
            // Callbacks, so the failures arrive in load order.
            new VALVONEXCustomBanner(new NetworkSettings())
                    .loadAd(data, activity, ISBannerSize.BANNER, callbacks.listener(BannerAdListener.class));
            VALVONEXCustomInterstitial interstitial = new VALVONEXCustomInterstitial(new NetworkSettings());
            interstitial.loadAd(data, activity, callbacks.listener(InterstitialAdListener.class));
            VALVONEXCustomRewardedVideo rewardedVideo = new VALVONEXCustomRewardedVideo(new NetworkSettings());
            rewardedVideo.loadAd(data, activity, callbacks.listener(RewardedVideoAdListener.class));

            // Three identical expected strings, one for each ad type.
            List<String> failures = Collections.nCopies(3, INVALID_PARAM_LOAD_FAILURE);
            assertEquals(failures, callbacks.drain());
            // A failed load must leave nothing available to show.
            assertFalse(interstitial.isAdAvailable(data));
            assertFalse(rewardedVideo.isAdAvailable(data));
        }
    }
}
