package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;

/** Alert dialogs shown on the UI thread from any thread. */
public final class Popup {

    private Popup() {
    }

    public static void popup(final Activity activity, final String title, final String message) {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    public static void actionPopup(final Activity activity, final String title, final String message,
                                   final Runnable positive, final String positiveLabel) {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(positiveLabel, (dialog, which) -> positive.run()).show();
            }
        });
    }

    public static void actionPopup(final Activity activity, final String title, final String message,
                                   final Runnable positive, final String positiveLabel,
                                   final Runnable negative, final String negativeLabel) {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(positiveLabel, (dialog, which) -> positive.run())
                        .setNegativeButton(negativeLabel, (dialog, which) -> negative.run())
                        .show();
            }
        });
    }
}
