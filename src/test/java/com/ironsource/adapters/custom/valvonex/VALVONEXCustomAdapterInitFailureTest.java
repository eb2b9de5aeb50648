/*
 * Checks that a failed SDK init is final. An app id of "0" makes the adapter report
 * onInitFailed(1002, INVALID_PARAM) and leaves the SDK FAILED. A later init with a valid numeric
 * id then reports the same failure and leaves the status unchanged.
 */
package com.ironsource.adapters.custom.valvonex;

import static com.valvonex.example.IronSourceHostExample.adData;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.valvonex.example.Callbacks;
import com.valvonex.sdk.ValvonexSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own (see the pom), since a failed SDK init lasts for the process. */
@RunWith(RobolectricTestRunner.class)
public class VALVONEXCustomAdapterInitFailureTest
{
    @Test
    public void failedSdkInitIsNotRetriedAndItsReasonIsReportedAgain() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Callbacks callbacks = new Callbacks();
        NetworkInitializationListener listener = callbacks.listener(NetworkInitializationListener.class);
        VALVONEXCustomAdapter adapter = new VALVONEXCustomAdapter();

        // Unlike "abc" in the other adapter test, this id leaves the status FAILED rather than
        // NOT_ATTEMPTED, so the SDK init was attempted and failed.
        adapter.init(adData("appid", "0"), activity, listener);
        assertEquals("onInitFailed(1002, INVALID_PARAM)", callbacks.next());
        assertEquals(ValvonexSdk.InitStatus.FAILED, ValvonexSdk.getInitStatus());

        // A valid id that still gets the identical failure string shows the stored reason is
        // reported again rather than init being retried.
        adapter.init(adData("appid", "1234"), activity, listener);
        assertEquals("onInitFailed(1002, INVALID_PARAM)", callbacks.next());
        assertEquals(ValvonexSdk.InitStatus.FAILED, ValvonexSdk.getInitStatus());
    }
}
