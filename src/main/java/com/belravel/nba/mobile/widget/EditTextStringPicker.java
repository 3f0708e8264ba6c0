/*
 * Turns a non-focusable EditText into a tap target that opens a single-choice AlertDialog over the
 * option names. The names are rebuilt in the map's key order on each tap. The chosen index lives
 * in a one-element array, so the item listener can change it and the OK listener can read it. OK
 * writes the choice to the input and the field map before the pattern check. A disallowed value
 * therefore stays stored while its error shows, and onOkTapped is called after that.
 */
package com.belravel.nba.mobile.widget;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.util.Popup;
import com.belravel.mff.national.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Makes an EditText a single-choice picker over the names of a name-to-value map. OK shows the chosen name,
 * stores its value in the shared field map under the key and tells the listener; a value outside the
 * allowed patterns shows the given error. Cancel only tells the listener.
 */
public class EditTextStringPicker {

    public interface DialogInteractionListener {
        void onOkTapped(String key, Boolean mandatory);

        void onCancelTapped(String key, Boolean mandatory);
    }

    public EditTextStringPicker(final FragmentActivity activity, final EditText input, final HashMap<String, String> fieldMap,
                                final LinkedHashMap<String, String> options, final String key, final Boolean mandatory,
                                final DialogInteractionListener listener, final String errorTitle, final String errorMessage,
                                final List<String> allowed) {
        // Making the input not focusable means a tap reaches the click listener instead of opening
        // the keyboard.
        input.setFocusable(false);
        input.setOnClickListener(v -> {
            final List<String> names = new ArrayList<>(options.keySet());
            // The current text preselects its own name. Text that is not among the names gives -1,
            // so no item is checked.
            final int[] chosen = {names.indexOf(input.getText().toString())};
            new AlertDialog.Builder(activity)
                    .setTitle(input.getHint())
                    .setSingleChoiceItems(names.toArray(new String[0]), chosen[0], (dialog, which) -> chosen[0] = which)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // OK with nothing chosen does nothing at all, not even the listener call.
                        if (chosen[0] < 0) return;
                        String value = options.get(names.get(chosen[0]));
                        input.setText(names.get(chosen[0]));
                        fieldMap.put(key, value);
                        // A null allowed list skips the check. An empty list matches nothing, so
                        // every value shows the error.
                        if (allowed != null && !matchesAny(value, allowed)) {
                            Popup.popup(activity, TextUtils.isEmpty(errorTitle) ? activity.getString(R.string.infogate_location_error_title) : errorTitle,
                                    TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.infogate_location_error_body) : errorMessage);
                        }
                        listener.onOkTapped(key, mandatory);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancelTapped(key, mandatory))
                    .show();
        });
    }

    private static boolean matchesAny(String value, List<String> patterns) {
        for (String pattern : patterns) {
            // matches needs the whole value to fit, so the pattern CA accepts CA but not CAN. A
            // null value fails every pattern.
            if (value != null && value.matches(pattern)) return true;
        }
        return false;
    }
}
