package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.TextViewCompat;

/** A text view in the app's fonts whose text shrinks to fit its width. */
public class AutoResizeFontTextView extends FontTextView {

    public AutoResizeFontTextView(Context context) {
        this(context, null);
    }

    public AutoResizeFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
