/*
 * Stand-in for Firebase Crashlytics, the crash-reporting service, whose SDK reports to Google's servers and
 * can't be had here. Only the members the app calls: breadcrumb logs are kept, and a recorded exception is
 * written to logcat with them.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> breadcrumbs = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        breadcrumbs.add(message);
    }

    public synchronized void recordException(Throwable error) {
        Log.e("Crashlytics", "non-fatal report; breadcrumbs: " + breadcrumbs, error);
        breadcrumbs.clear();
    }
}
