/*
 * Plays the VALVONEX SDK's side against the IronSource custom events, printing each load and show
 * callback through one shared Callbacks. A banner load before any init shows the failure path.
 * IronSource is then initialized through the interstitial's initSdk, and the main looper runs so
 * that the posted init finishes before the banner's initSdk and the later loads. After that come
 * the banner show, a click, a pause and resume, destroy and a load with the application context,
 * then an interstitial load and two shows.
 */
package com.valvonex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.valvonex.sdk.customevent.CustomEventLoadListener;
import com.valvonex.sdk.customevent.CustomEventShowListener;
import com.valvonex.sdk.customevent.IronSourceCustomEventBanner;
import com.valvonex.sdk.customevent.IronSourceCustomEventInterstitial;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the VALVONEX SDK's part for the IronSource custom events: calls them with the data strings
 * and local extras they read, hands in load and show listeners that print each callback, and runs
 * the main looper where they post to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ValvonexHostExample
{
    /**
     * Robolectric holds work posted to the main looper until the looper is idled. This runs all of
     * that queued work now, and it is called after each step whose callbacks or view changes come
     * through the main thread.
     */
    public static void runMainLooper()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run()
    {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Callbacks callbacks = new Callbacks();
        CustomEventLoadListener loadListener = callbacks.listener(CustomEventLoadListener.class);
        CustomEventShowListener showListener = callbacks.listener(CustomEventShowListener.class);
        Map<String, Object> extras = new HashMap<>();
        // Width and height go in as doubles, 300.0 by 250.0; the tests expect a load without them
        // to fail.
        extras.put("valvonexAdWidth", 300.0);
        extras.put("valvonexAdHeight", 250.0);
        // A single JSON string that carries the IronSource app id, passed to both initSdk calls.
        List<String> sdkData = Collections.singletonList("{\"appId\":\"85460dcd\"}");

        System.out.println("SDK init");
        IronSourceCustomEventBanner banner = IronSourceCustomEventBanner.getInstance("IronSource");
        System.out.println("    banner load before init");
        // Init has not run yet, so the tests expect onAdFailedToLoad(CUSTOM_EVENT_ERROR) right
        // away.
        banner.loadBannerAd(activity, loadListener, "{\"placement\":\"Home\"}", extras, null);
        IronSourceCustomEventInterstitial.initSdk(activity, sdkData);
        // Lets the posted IronSource init finish; in the tests, loads succeed only after this.
        runMainLooper();
        IronSourceCustomEventBanner.initSdk(activity, sdkData);

        System.out.println("Banner");
        banner.loadBannerAd(activity, loadListener, "{\"placement\":\"Home\"}", extras, null);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The banner view reaches the container only when the looper runs, which is why
        // getChildAt(0) is read after runMainLooper.
        banner.showBannerAd(container, showListener);
        runMainLooper();
        System.out.println("    container holds: " + container.getChildAt(0).getClass().getSimpleName());
        System.out.println("    click on the banner");
        container.getChildAt(0).performClick();
        System.out.println("    activity paused and resumed");
        controller.pause().resume();
        banner.destroy();
        // The view's removal on destroy is posted too, so the child count is read only after the
        // looper runs; the tests expect 0.
        runMainLooper();
        System.out.println("    container children after destroy: " + container.getChildCount());
        System.out.println("    load with the application context");
        // An application context is not an Activity, so the tests expect this load to fail with
        // CUSTOM_EVENT_ERROR.
        banner.loadBannerAd(activity.getApplicationContext(), loadListener, "{\"placement\":\"Home\"}", extras, null);

        System.out.println("Interstitial");
        IronSourceCustomEventInterstitial interstitial = IronSourceCustomEventInterstitial.getInstance("IronSource");
        interstitial.loadInterstitialAd(activity, loadListener, "{\"placement\":\"Level_Complete\"}", extras, null);
        runMainLooper();
        interstitial.showInterstitialAd(showListener);
        runMainLooper();
        System.out.println("    second show");
        // Nothing has been loaded since the first show, so the tests expect
        // onAdFailedToShow(CUSTOM_EVENT_ERROR).
        interstitial.showInterstitialAd(showListener);
        interstitial.destroy();
    }
}
