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

    /** The colour the hex text names, or the fallback colour resource when it names none. */
    public static int colorFromHex(Context context, String hex, int fallbackColorRes) {
        try {
            return android.graphics.Color.parseColor(hex);
        } catch (IllegalArgumentException | NullPointerException e) {
            return context.getColor(fallbackColorRes);
        }
    }

    /** A size in density-independent pixels in whole pixels of this device's screen. */
    public static int dpToPixels(int dips) {
        return Math.round(dips * Resources.getSystem().getDisplayMetrics().density);
    }
}
