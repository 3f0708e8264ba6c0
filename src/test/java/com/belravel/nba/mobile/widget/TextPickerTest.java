/*
 * Checks that TextPicker's dialog puts the given options on a NumberPicker wheel and reports the
 * option under the wheel to its listener, for both OK and cancel. show() builds a fresh plain
 * Activity, opens the picker on it and returns the newest alert dialog; every callback appends to
 * heard, so the order of its entries is the order of the reports.
 */
package com.belravel.nba.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;

import com.belravel.mff.national.R;
import com.belravel.nba.mobile.util.TextPickerDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(HostRunner.class)
public class TextPickerTest {

    private final List<String> heard = new ArrayList<>();

    private AlertDialog show(List<String> options) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new TextPicker(activity, options, new TextPickerDialogListener() {
            @Override public void onSelection(String selection) { heard.add("ok:" + selection); }
            @Override public void onCancellation(String selection) { heard.add("cancel:" + selection); }
        }).showTextPicker();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void okAndCancelReportTheOptionUnderTheWheel() {
        AlertDialog dialog = show(Arrays.asList("Home", "Away", "Neutral"));
        NumberPicker picker = dialog.findViewById(R.id.text_string_picker);
        // Wheel values run from 0 to size minus one: three options give a maximum of 2, with value
        // 1 showing Away.
        assertEquals(2, picker.getMaxValue());
        assertEquals("Away", picker.getDisplayedValues()[1]);

        picker.setValue(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = show(Arrays.asList("Home", "Away", "Neutral"));
        // A fresh picker is still on value 0, so cancel reports Home.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs main-looper work posted by the button clicks before heard is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("ok:Away", "cancel:Home"), heard);
    }
}
