package com.belravel.nba.mobile.util;

/** Hears which option a {@link com.belravel.nba.mobile.widget.TextPicker} dialog ended on. */
public interface TextPickerDialogListener {

    void onSelection(String selection);

    void onCancellation(String selection);
}
