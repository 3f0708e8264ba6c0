/*
 * Shows a themed dialog with a number wheel whose positions 0 to size-1 stand for the entries of a
 * string list, and hands the entry under the wheel to a listener when either button is tapped. The
 * constructor only stores the activity, list and listener; each showTextPicker call builds a new
 * dialog from the list as it is at that moment.
 */
package com.belravel.nba.mobile.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

import com.belravel.mff.national.R;
import com.belravel.nba.mobile.util.TextPickerDialogListener;

import java.util.ArrayList;
import java.util.List;

public class TextPicker {

    private Activity activity;
    private TextPickerDialogListener listener;
    private List<String> options = new ArrayList<>();

    public TextPicker(final Activity activity, List<String> options, final TextPickerDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The list is kept by reference, so edits made after construction appear in the next
        // showTextPicker call.
        this.options = options;
    }

    public void showTextPicker() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.TextPicker);
        View root = activity.getLayoutInflater().inflate(R.layout.text_picker, null);
        alertDialog.setView(root);

        NumberPicker picker = root.findViewById(R.id.text_string_picker);
        int minValue = 0;
        // With options [A, B, C] the range is 0 to 2; an empty list gives a max of -1, so the list
        // needs at least one entry.
        int maxValue = options.size() - 1;
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);

        // update displayed values
        picker.setWrapSelectorWheel(false);
        // Set after the range so the array, one entry per index, matches it; with wrapping off,
        // scrolling past C stops instead of returning to A.
        picker.setDisplayedValues(options.toArray(new String[0]));

        alertDialog.setPositiveButton("OK", (dialog, which) -> {
            Log.d("TextPicker", "onClick: " + options.get(picker.getValue()));
            if (listener != null) {
                listener.onSelection(options.get(picker.getValue()));
            }
        });
        alertDialog.setNegativeButton("CANCEL", (dialog, which) -> {
            Log.d("TextPicker", "onCancellation");
            if (listener != null) {
                // Cancel still reports the entry under the wheel, not null.
                listener.onCancellation(options.get(picker.getValue()));
            }
        });
        alertDialog.create().show();
    }
}
