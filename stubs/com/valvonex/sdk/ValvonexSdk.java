// Stand-in for the VALVONEX ad SDK, which can't be had here: it keeps the SDK's init status so that
// the adapter's init runs as it would. An app ID above 0 initializes; any other fails with INVALID_PARAM.
package com.valvonex.sdk;

import android.content.Context;

public class ValvonexSdk
{
    public enum InitStatus
    {
        NOT_ATTEMPTED,
        PENDING,
        SUCCEEDED,
        FAILED
    }

    private static final Object lock = new Object();
    private static InitStatus initStatus = InitStatus.NOT_ATTEMPTED;
    private static Reason failureReason = Reason.UNKNOWN;

    public static void init(Context context, final int appId, final ValvonexSdkListener listener)
    {
        synchronized (lock)
        {
            initStatus = InitStatus.PENDING;
        }
        // The outcome is settled on a thread of the SDK's own, so callers see the pending state.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean succeeded = appId > 0;
                synchronized (lock)
                {
                    initStatus = succeeded ? InitStatus.SUCCEEDED : InitStatus.FAILED;
                    if (!succeeded)
                    {
                        failureReason = Reason.INVALID_PARAM;
                    }
                    lock.notifyAll();
                }
                if (succeeded)
                {
                    listener.onSdkInitialized();
                }
                else
                {
                    listener.onSdkFailedToInitialize(Reason.INVALID_PARAM);
                }
            }
        }).start();
    }

    public static InitStatus getInitStatus()
    {
        synchronized (lock)
        {
            return initStatus;
        }
    }

    public static Reason getFailureReason()
    {
        synchronized (lock)
        {
            return failureReason;
        }
    }

    /**
     * Blocks until init has succeeded or failed, or until timeoutMillis have passed, and returns
     * the status then.
     */
    public static InitStatus waitForInitStatusOutcome(long timeoutMillis)
    {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (lock)
        {
            long left = timeoutMillis;
            while ((initStatus == InitStatus.PENDING || initStatus == InitStatus.NOT_ATTEMPTED) && left > 0)
            {
                try
                {
                    lock.wait(left);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    break;
                }
                left = deadline - System.currentTimeMillis();
            }
            return initStatus;
        }
    }
}
