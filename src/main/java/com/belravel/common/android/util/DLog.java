/*
 * Writes verbose and error lines to logcat, under the shared "Yinz" tag unless the caller names
 * its own tag.
 */
package com.belravel.common.android.util;

import android.util.Log;

/** The app's logging to logcat. */
public final class DLog {

    private static final String TAG = "Yinz";

    private DLog() {
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    /**
     * The caller's tag replaces "Yinz" for this one line.
     */
    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
