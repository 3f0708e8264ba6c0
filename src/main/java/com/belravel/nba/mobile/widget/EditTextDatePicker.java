/*
 * Attaches one shared TextWatcher to all three inputs, so an edit to any of them rebuilds the date
 * from all three and rewrites the entry in the field map. dateOf parses the inputs into a strict
 * Calendar at midnight. The watcher formats that date as ISO 8601 and then compares it with a
 * cutoff set a minimum number of years before now. An empty errorTitle or errorMessage falls back
 * to the app's own strings.
 */
package com.belravel.nba.mobile.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.mff.national.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Joins day, month and year inputs into one ISO 8601 date stored in the shared field map under the key, and
 * says so at once when that date is younger than the minimum age. An incomplete or impossible date removes
 * the key.
 */
public class EditTextDatePicker {

    public EditTextDatePicker(final FragmentActivity activity, final EditText day, final EditText month, final EditText year,
                              final HashMap<String, String> fieldMap, final String key, final int minAge,
                              final String errorTitle, final String errorMessage, final Boolean mandatory) {
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                Calendar date = dateOf(day, month, year);
                if (date == null) {
                    fieldMap.remove(key);
                    return;
                }
                // The date is stored before the age check, so a date that is too young still stays
                // in the map while its popup shows.
                fieldMap.put(key, DateFormatter.DATE_FORMATTER_ISO_8601.format(date.getTime()));
                Calendar cutoff = Calendar.getInstance();
                // With minAge 18, the cutoff is now minus 18 years. A birth date after it is too
                // young. The same day 18 years ago at midnight is earlier than the cutoff's time
                // of day, so it passes.
                cutoff.add(Calendar.YEAR, -minAge);
                if (date.after(cutoff)) {
                    Popup.popup(activity, TextUtils.isEmpty(errorTitle) ? activity.getString(R.string.infogate_generic_error_header) : errorTitle,
                            TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.infogate_too_young_error_body, String.valueOf(minAge)) : errorMessage);
                }
            }
        };
        day.addTextChangedListener(watcher);
        month.addTextChangedListener(watcher);
        year.addTextChangedListener(watcher);
    }

    private static Calendar dateOf(EditText day, EditText month, EditText year) {
        try {
            // Requiring four year digits stops a partly typed year such as 19 from being read as
            // the year 19.
            if (year.getText().length() != 4) return null;
            Calendar date = Calendar.getInstance();
            date.clear();
            // In strict mode an impossible date, such as day 31 with month 4, throws instead of
            // rolling over into May.
            date.setLenient(false);
            date.set(Integer.parseInt(year.getText().toString()), Integer.parseInt(month.getText().toString()) - 1,
                    Integer.parseInt(day.getText().toString()));
            // Forces the fields to be computed here, where a strict Calendar throws on a bad date,
            // so the catch below can turn that into null.
            date.getTimeInMillis();
            return date;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
