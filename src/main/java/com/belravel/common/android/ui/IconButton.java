package com.belravel.common.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/** A title-bar button that shows one icon, tinted with a colour resource. */
public class IconButton extends FrameLayout {

    protected ImageView icon;

    public IconButton(Context context) {
        super(context);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public void setImageResource(int drawableRes) {
        icon.setImageResource(drawableRes);
    }

    /** Tints the icon with the colour resource; 0 leaves it untinted. */
    public void setColorFilter(int colorRes) {
        if (colorRes != 0) icon.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }
}
