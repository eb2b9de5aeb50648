package com.valvonex.sdk.util;

import android.content.Context;

public class Util
{
    /**
     * Converts density-independent pixels to pixels on the context's display.
     */
    public static int dipToPx(Context context, int dip)
    {
        // Rounds to the nearest pixel: 50 dp at density 3 is 150 px, and 5 dp at density 1.5 is
        // 7.5, rounded to 8.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
