/*
 * Finds a TextView by id in an activity or in a row's view, sets its text and returns the view for
 * further styling.
 */
package com.belravel.common.android.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** Fills a screen's or a row's text views. */
public class ViewFormatter {

    public TextView formatTextView(Activity activity, int id, String text) {
        return formatTextView(activity.findViewById(id), text);
    }

    public TextView formatTextView(View parent, int id, String text) {
        return formatTextView(parent.findViewById(id), text);
    }

    private static TextView formatTextView(View view, String text) {
        // An id that names something other than a TextView fails on this cast, and an id missing
        // from the tree throws at setText.
        TextView textView = (TextView) view;
        textView.setText(text);
        return textView;
    }
}
