package com.valvonex.sdk.util;

/**
 * Settings of the VALVONEX SDK.
 */
public class Config
{
    /**
     * 10000 ms means a caller waits 10 s for init.
     */
    private static final long INIT_SDK_TIMEOUT_MILLIS = 10000L;

    /**
     * How long, in milliseconds, a caller waits for the SDK init to succeed or fail.
     */
    public static long getInitSdkTimeout()
    {
        return INIT_SDK_TIMEOUT_MILLIS;
    }
}
