/*
 * Tests the IronSource banner and interstitial custom events: banner placement, click reporting
 * and removal, one show per interstitial load, load failures for bad input, and silence after
 * destroy. Both come from getInstance("IronSource"), and the field-initialized load and show
 * listeners record into one Callbacks. setUp runs initSdk and then the main looper before each
 * test. tearDown destroys both and runs the looper, so each test's posted work is finished before
 * the next test begins.
 */
package com.valvonex.sdk.customevent;

import static com.valvonex.example.ValvonexHostExample.runMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.valvonex.example.Callbacks;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each test starts with IronSource initialized, which the first one does, and ends destroyed. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceCustomEventTest
{
    private static final String LOAD_FAILURE = "onAdFailedToLoad(CUSTOM_EVENT_ERROR)";

    /**
     * JUnit builds a new instance for each test, so each test gets its own Callbacks and
     * listeners.
     */
    private final Callbacks callbacks = new Callbacks();
    private final CustomEventLoadListener loadListener = callbacks.listener(CustomEventLoadListener.class);
    private final CustomEventShowListener showListener = callbacks.listener(CustomEventShowListener.class);
    private final IronSourceCustomEventBanner banner = IronSourceCustomEventBanner.getInstance("IronSource");
    private final IronSourceCustomEventInterstitial interstitial = IronSourceCustomEventInterstitial.getInstance("IronSource");
    private final Map<String, Object> extras = new HashMap<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // 300 by 250 as doubles; a load with an empty map is expected to fail.
        extras.put("valvonexAdWidth", 300.0);
        extras.put("valvonexAdHeight", 250.0);
        IronSourceCustomEventInterstitial.initSdk(activity, Collections.singletonList("{\"appId\":\"85460dcd\"}"));
        // Lets the posted init finish before any load in the test.
        runMainLooper();
    }

    @After
    public void tearDown()
    {
        // Destroying both and then running the looper flushes posted removals and callbacks, so
        // none of them run during the next test.
        banner.destroy();
        interstitial.destroy();
        runMainLooper();
    }

    @Test
    public void bannerIsPutIntoContainerAndRemovedOnDestroy()
    {
        banner.loadBannerAd(activity, loadListener, "{\"placement\":\"Home\"}", extras, null);
        banner.showBannerAd(container, showListener);
        // onAdLoaded arrives during the calls, while onAdShown and the view insertion wait for the
        // looper.
        assertEquals(Collections.singletonList("onAdLoaded()"), callbacks.drain());

        runMainLooper();
        assertEquals(Collections.singletonList("onAdShown()"), callbacks.drain());
        // The child is IronSource's own banner layout, placed directly into the container.
        assertTrue(container.getChildAt(0) instanceof IronSourceBannerLayout);

        container.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("onAdClicked()"), callbacks.drain());

        banner.destroy();
        runMainLooper();
        // Removal is posted, so the looper runs before the children are counted.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerLoadedAndShownRightAfterDestroyIsKept()
    {
        banner.loadBannerAd(activity, loadListener, "{}", extras, null);
        banner.showBannerAd(container, showListener);
        runMainLooper();

        // Destroy is followed at once by a new load and show, with no looper run in between. Once
        // the looper runs, the new banner must be shown and still in the container rather than
        // removed by the earlier destroy.
        banner.destroy();
        banner.loadBannerAd(activity, loadListener, "{}", extras, null);
        banner.showBannerAd(container, showListener);
        // Discards onAdLoaded so that only the show result is checked.
        callbacks.drain();
        runMainLooper();
        assertEquals(Collections.singletonList("onAdShown()"), callbacks.drain());
        assertTrue(container.getChildAt(0) instanceof IronSourceBannerLayout);
    }

    @Test
    public void interstitialShowsOnceThenFailsWithNothingReady()
    {
        interstitial.loadInterstitialAd(activity, loadListener, "{\"placement\":\"Level_Complete\"}", extras, null);
        runMainLooper();
        assertEquals(Collections.singletonList("onAdLoaded()"), callbacks.drain());

        interstitial.showInterstitialAd(showListener);
        runMainLooper();
        // Shown and then dismissed within one looper run.
        assertEquals(Arrays.asList("onAdShown()", "onAdDismissed()"), callbacks.drain());

        interstitial.showInterstitialAd(showListener);
        runMainLooper();
        // Nothing was reloaded after the first show, so the second one fails.
        assertEquals(Collections.singletonList("onAdFailedToShow(CUSTOM_EVENT_ERROR)"), callbacks.drain());
    }

    @Test
    public void loadFailsForNonActivityContext()
    {
        Context application = activity.getApplicationContext();
        // Both loads get an application context instead of an Activity, and each is expected to
        // fail.
        banner.loadBannerAd(application, loadListener, "{}", extras, null);
        interstitial.loadInterstitialAd(application, loadListener, "{}", extras, null);
        runMainLooper();
        assertEquals(Collections.nCopies(2, LOAD_FAILURE), callbacks.drain());
    }

    @Test
    public void loadFailsForBadDataOrMissingExtras()
    {
        // Three separate faults: data that is not JSON, extras without a size, and bad data for
        // the interstitial. Each one yields a single failure.
        banner.loadBannerAd(activity, loadListener, "not json", extras, null);
        banner.loadBannerAd(activity, loadListener, "{}", new HashMap<String, Object>(), null);
        interstitial.loadInterstitialAd(activity, loadListener, "not json", extras, null);
        runMainLooper();
        assertEquals(Collections.nCopies(3, LOAD_FAILURE), callbacks.drain());
    }

    @Test
    public void lateCallbacksAfterDestroyReachNoListener()
    {
        banner.loadBannerAd(activity, loadListener, "{}", extras, null);
        banner.showBannerAd(container, showListener);
        interstitial.loadInterstitialAd(activity, loadListener, "{}", extras, null);
        // Drops the callbacks already delivered, so only late ones could remain.
        callbacks.drain();

        banner.destroy();
        interstitial.destroy();
        // Anything posted before destroy runs here, and none of it may reach the listeners.
        runMainLooper();
        assertEquals(Collections.emptyList(), callbacks.drain());
        assertEquals(0, container.getChildCount());
    }
}
