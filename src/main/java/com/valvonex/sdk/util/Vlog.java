package com.valvonex.sdk.util;

import android.util.Log;

/**
 * The VALVONEX SDK's log, written to android.util.Log.
 */
public class Vlog
{
    /**
     * The tag and message go to Log unchanged, with no prefix added.
     */
    public static void v(String tag, String message)
    {
        Log.v(tag, message);
    }

    public static void i(String tag, String message)
    {
        Log.i(tag, message);
    }
}
