package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;

/** An {@link IconButton} whose look comes from a layout holding the icon's ImageView. */
public class IconLayoutButton extends IconButton {

    public IconLayoutButton(Context context) {
        super(context);
    }

    public void setLayout(int layoutRes, int iconId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        icon = findViewById(iconId);
    }
}
