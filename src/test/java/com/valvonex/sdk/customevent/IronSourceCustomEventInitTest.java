package com.valvonex.sdk.customevent;

import static com.valvonex.example.ValvonexHostExample.runMainLooper;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valvonex.example.Callbacks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own (see the pom), since IronSource is started once per process. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceCustomEventInitTest
{
    /**
     * The whole sequence is in one test, because IronSource init happens once per process and
     * cannot be undone.
     */
    @Test
    public void loadsFailUntilIronSourceInitCompletes()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Callbacks callbacks = new Callbacks();
        CustomEventLoadListener loadListener = callbacks.listener(CustomEventLoadListener.class);
        Map<String, Object> extras = new HashMap<>();
        extras.put("valvonexAdWidth", 320.0);
        extras.put("valvonexAdHeight", 50.0);
        IronSourceCustomEventBanner banner = IronSourceCustomEventBanner.getInstance("IronSource");
        IronSourceCustomEventInterstitial interstitial = IronSourceCustomEventInterstitial.getInstance("IronSource");

        // No initSdk has been called yet, so this fails at once.
        banner.loadBannerAd(activity, loadListener, "{}", extras, null);
        IronSourceCustomEventInterstitial.initSdk(activity, Collections.singletonList("{\"appId\":\"85460dcd\"}"));
        // Init has started but not completed until the looper runs, so this load also fails at
        // once.
        interstitial.loadInterstitialAd(activity, loadListener, "{}", extras, null);
        assertEquals(Collections.nCopies(2, "onAdFailedToLoad(CUSTOM_EVENT_ERROR)"), callbacks.drain());

        // Running the looper completes the IronSource init.
        runMainLooper();
        banner.loadBannerAd(activity, loadListener, "{}", extras, null);
        interstitial.loadInterstitialAd(activity, loadListener, "{}", extras, null);
        // Successful loads are reported through the main looper, so they appear only after this
        // runs.
        runMainLooper();
        assertEquals(Collections.nCopies(2, "onAdLoaded()"), callbacks.drain());
    }
}
