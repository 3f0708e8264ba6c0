/*
 * Shows alert dialogs from any thread. Every public method ends in show, which hops to the
 * activity's UI thread before building the dialog. The plain popup has a do-nothing OK button, and
 * the action forms run the caller's runnables when a button is pressed.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;

/** Alert dialogs shown on the UI thread from any thread. */
public final class Popup {

    private Popup() {
    }

    public static void popup(final Activity activity, final String title, final String message) {
        // The positive action is an empty runnable, so tapping OK only dismisses the dialog; the
        // label is the platform's own OK string.
        show(activity, title, message, () -> { }, activity.getString(android.R.string.ok), null, null);
    }

    public static void actionPopup(final Activity activity, final String title, final String message,
                                   final Runnable positive, final String positiveLabel) {
        show(activity, title, message, positive, positiveLabel, null, null);
    }

    public static void actionPopup(final Activity activity, final String title, final String message,
                                   final Runnable positive, final String positiveLabel,
                                   final Runnable negative, final String negativeLabel) {
        show(activity, title, message, positive, positiveLabel, negative, negativeLabel);
    }

    /** The negative button shows only with a label. */
    private static void show(final Activity activity, final String title, final String message,
                             final Runnable positive, final String positiveLabel,
                             final Runnable negative, final String negativeLabel) {
        activity.runOnUiThread(() -> {
            // The check runs on the UI thread at display time, so no dialog is attached to a
            // screen that began closing after the call was queued.
            if (activity.isFinishing()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(positiveLabel, (dialog, which) -> positive.run());
            // The negative runnable is wired only together with its label, so the five-argument
            // actionPopup, which passes null for both, never runs a null action.
            if (negativeLabel != null) builder.setNegativeButton(negativeLabel, (dialog, which) -> negative.run());
            builder.show();
        });
    }
}
