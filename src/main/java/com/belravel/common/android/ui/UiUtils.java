package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class UiUtils {

    private UiUtils() {
    }

    /** Converts a size in density-independent pixels to whole screen pixels. */
    public static int pixelsFromDips(float dips, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                context.getResources().getDisplayMetrics()));
    }

    /** A size in density-independent pixels in whole pixels of this device's screen. */
    public static int dpToPixels(int dips) {
        return Math.round(dips * Resources.getSystem().getDisplayMetrics().density);
    }
}
