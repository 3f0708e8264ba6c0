package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belravel.common.android.R;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.IconLayoutButton;

import java.util.ArrayList;

/**
 * Several setters below call removeAllViews. That drops every child added earlier, including the
 * title view, rightFrame and text buttons.
 */
public class YinzToolbar extends Toolbar {

    public static int RESOURCE_ID_VIEW_CENTER;
    public static int RESOURCE_ID_VIEW_LEFT;
    public static int RESOURCE_ID_VIEW_RIGHT;

    public static int ATTRS;

    // Resource ids are not set here; integrating apps assign them.
    public static int RESOURCE_LAYOUT_BUTTON_ICON;
    public static int RESOURCE_LAYOUT_UNTINTED_BUTTON_ICON;
    public static int RESOURCE_LAYOUT_TEXT_BUTTON;
    public static int RESOURCE_LAYOUT_BUTTON_TEXT;
    public static int RESOURCE_ID_BUTTON_ICON;
    public static int RESOURCE_ID_BUTTON_UNTINTED_ICON;
    public static int RESOURCE_ID_TITLEBAR_ICON_TINT;
    public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND;

    private TextView titleView;
    public LinearLayout rightFrame;

    private boolean allowClickThrough;

    public YinzToolbar(@NonNull Context context) {
        super(context);
    }

    public YinzToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YinzToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Set the titlebar center title
     * @param resourceID resource id of title text
     */
    public void setCenterTitle(int resourceID) {
        this.setCenterTitle(getContext().getResources().getString(resourceID));
    }


    /**
     * Set the titlebar center title
     * @param title title text
     */
    public void setCenterTitle(String title) {
        this.setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The centered title view is created and added on the first call only; later calls just
        // change its text. super is not called, so the Toolbar's own title stays unset.
        if(titleView == null){
            titleView = new TextView(getContext());
            titleView.setTextColor(getContext().getColor(R.color.text_white));
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            titleView.setTextSize(18);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);
            titleView.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(lp);
            addView(titleView);
        }
        titleView.setText(title);
    }

    public void setCenterTitle(String title, @ColorInt int color) {
        this.setCenterTitle(title);
        titleView.setTextColor(color);
    }


    /**
     * Add a text button with the given text and click listener to the toolbar.
     *
     * @param label    Title for text button.
     * @param listener Listener invoked on click.
     */
    public Button setRightTextButton(String label, View.OnClickListener listener) {
        // The layout root must be a Button, or the cast throws ClassCastException. The button goes
        // straight into the toolbar, not rightFrame, and each call adds another one.
        Button button = (Button) inflate(getContext(), RESOURCE_LAYOUT_TEXT_BUTTON, null);
        button.setText(label);
        button.setOnClickListener(listener);
        addView(button);

        return button;
    }


    /**
     * Add a text button with the given text and click listener to the toolbar.
     *
     * @param label    Title for text button.
     * @param listener Listener invoked on click.
     * @param layoutId specified layout id to inflate as a new button. This can be used to override the default button style.
     */
    public Button setRightTextButton(String label, int layoutId, View.OnClickListener listener) {
        // Same as above, but with a caller-supplied layout whose root must also be a Button.
        Button button = (Button) inflate(getContext(), layoutId, null);
        button.setText(label);
        button.setOnClickListener(listener);
        addView(button);

        return button;
    }


    /**
     * Add a text button with the given text, click listener and background to the toolbar.
     *
     * @param label    Title for text button.
     * @param listener Listener invoked on click.
     * @param resourceId Resource Id for the background of the button.
     */
    public Button setRightTextButton(String label, View.OnClickListener listener, int resourceId) {
        Button button = setRightTextButton(label, listener);
        // Replaces whatever background the inflated layout set.
        button.setBackgroundResource(resourceId);

        return button;
    }


    /**
     * Add a text button with the given text, click listener and background to the toolbar.
     *
     * @param label    Title for text button.
     * @param listener Listener invoked on click.
     * @param layoutId specified layout id to inflate as a new button. This can be used to override the default button style.
     * @param resourceId Resource Id for the background of the button.
     */
    public Button setRightTextButton(String label, View.OnClickListener listener, int layoutId, int resourceId) {
        Button button = setRightTextButton(label, layoutId, listener);
        button.setBackgroundResource(resourceId);

        return button;
    }


    /**
     * Add an untinted right icon button to the right frame.
     * @param context Context used for inflation
     * @param iconResource Resource Id of the button resource.
     * @param listener Listener invoked on click.
     * @param buttonStyle unused; an IconLayoutButton is always created.
     * @return Button
     */
    public IconButton setAdditionalRightUntintedIconButton(Context context, @DrawableRes int iconResource, View.OnClickListener listener, int buttonStyle) {
        return setAdditionalRightUntintedIconButton(context, iconResource, listener, buttonStyle, true);
    }



    /**
     * Add an untinted right icon button to the right frame.
     * @param context Context used for inflation
     * @param iconResource Resource Id of the button resource.
     * @param listener Listener invoked on click.
     * @param buttonStyle unused; an IconLayoutButton is always created.
     * @param atEnd if true adds child to end.
     * @return Button
     */
    public IconButton setAdditionalRightUntintedIconButton(Context context, @DrawableRes int iconResource, View.OnClickListener listener, int buttonStyle, boolean atEnd) {
        IconLayoutButton button = getUntintedIconLayoutButton(iconResource, listener);
        // Padding is in pixels. The 10 px on the left separates the button from its neighbour in
        // the frame.
        button.setPadding(10, 0, 0, 0);
        setAdditionalRightView(context, button, atEnd);
        return button;
    }


    /**
     * Add a right icon button to the right frame.
     * @param context Context used for inflation
     * @param iconResource Resource Id of the button resource.
     * @param listener Listener invoked on click.
     * @param buttonStyle IconButton(0), any other value IconLayoutButton.
     * @return Button
     */
    public IconButton setAdditionalRightIconButton(Context context, @DrawableRes int iconResource, View.OnClickListener listener, int buttonStyle) {
        return setAdditionalRightIconButton(context, iconResource, listener, buttonStyle, true);
    }



    /**
     * Add a right icon button to the right frame.
     * @param context Context used for inflation
     * @param iconResource Resource Id of the button resource.
     * @param listener Listener invoked on click.
     * @param buttonStyle IconButton(0), any other value IconLayoutButton.
     * @param atEnd if true adds child to end.
     * @return Button
     */
    public IconButton setAdditionalRightIconButton(Context context, @DrawableRes int iconResource, View.OnClickListener listener, int buttonStyle, boolean atEnd) {

        // 0 selects a plain IconButton; every other value yields an IconLayoutButton.
        if (buttonStyle == 0) {
            IconButton button = getIconButton(iconResource, listener);
            button.setPadding(10, 0, 0, 0);
            setAdditionalRightView(context, button, atEnd);
            return button;
        } else {
            IconLayoutButton button = getIconLayoutButton(iconResource, listener);
            button.setPadding(10, 0, 0, 0);
            setAdditionalRightView(context, button, atEnd);
            return button;
        }
    }


    /**
     * The background is always RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND, and the icon gets
     * RESOURCE_ID_TITLEBAR_ICON_TINT.
     */
    private IconButton getIconButton(@DrawableRes int iconResource, View.OnClickListener listener) {
        IconButton iconButton = new IconButton(getContext());
        iconButton.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
        iconButton.setImageResource(iconResource);
        iconButton.setColorFilter(RESOURCE_ID_TITLEBAR_ICON_TINT);
        iconButton.setOnClickListener(listener);
        return iconButton;
    }


    private IconLayoutButton getIconLayoutButton(@DrawableRes int iconResource, View.OnClickListener listener) {
        IconLayoutButton button = new IconLayoutButton(getContext());
        button.setLayout(RESOURCE_LAYOUT_BUTTON_ICON, RESOURCE_ID_BUTTON_ICON);
        button.setImageResource(iconResource);
        button.setColorFilter(RESOURCE_ID_TITLEBAR_ICON_TINT);
        button.setOnClickListener(listener);
        return button;
    }


    private IconLayoutButton getUntintedIconLayoutButton(@DrawableRes int iconResource, View.OnClickListener listener) {
        IconLayoutButton button = new IconLayoutButton(getContext());
        button.setLayout(RESOURCE_LAYOUT_UNTINTED_BUTTON_ICON, RESOURCE_ID_BUTTON_UNTINTED_ICON);
        button.setImageResource(iconResource);
        // No color filter is set, so the drawable keeps its own colors.
        button.setOnClickListener(listener);
        return button;
    }


    private ImageButton getImageButton(@DrawableRes int iconResource, View.OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
        button.setImageResource(iconResource);
        button.setOnClickListener(listener);
        // Zero padding lets the image fill the background area.
        button.setPadding(0,0,0,0);
        return button;
    }




    /**
     * Set a custom left view.
     * @param view View assigned to the left frame.
     */
    public void setLeftView(View view) {
        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(width, height);
        // Every child is removed before the single view is added; the title and right frame are
        // made anew when next set.
        this.removeAllViews();
        titleView = null;
        rightFrame = null;
        this.addView(view, leftParams);
    }


    /**
     * add a custom left view.
     * @param view View assigned to the left frame.
     * @param atEnd if true adds child to end.
     */
    public void setAdditionalLeftView(View view, boolean atEnd) {
        ArrayList<View> views = new ArrayList<>();

        if (!atEnd) {
            views.add(view);
        }

        // Children are taken from index 0 and re-added in the same order. addView without params
        // reuses each child's existing layout params. view must not already have a parent, or
        // addView throws IllegalStateException.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeView(child);
            views.add(child);
        }

        if (atEnd) {
            views.add(view);
        }

        for (View child : views) {
            addView(child);
        }
    }



    /**
     * Acts on every toolbar child, not only left ones. GONE also frees the space they took.
     */
    public void hideAllLeftViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.GONE);
        }
    }


    public void hideChildrenFromIndex(int index) {
        // Children before index keep their visibility and every later child is hidden.
        for (int i = index; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.GONE);
        }
    }


    /**
     * Makes every toolbar child visible, including ones hidden by the two methods above.
     */
    public void showAllLeftViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Set a custom right view.
     * @param view View assigned to the right frame.
     */
    public void setRightView(View view) {
        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(width, height);

        if (rightFrame == null) {
            // The layout root must be a LinearLayout. rightFrame is created only once; later calls
            // replace its contents, and rightParams is then not used.
            rightFrame = (LinearLayout) inflate(getContext(), RESOURCE_ID_VIEW_RIGHT, null);
            rightFrame.addView(view);
            addView(rightFrame, rightParams);
            // Read back after addView, because the toolbar converts the FrameLayout params into
            // its own LayoutParams. Only then does the cast hold; the gravity applies at the next
            // layout.
            LayoutParams lp = (LayoutParams)rightFrame.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
        } else {
            rightFrame.removeAllViews();
            rightFrame.addView(view);
        }
    }

    public void setAdditionalRightView(Context context, View view) {
        setAdditionalRightView(context, view, true);
    }

    public void setAdditionalRightView(Context context, View view, boolean atEnd) {
        // Without a frame, the view becomes its only child and atEnd has no effect.
        if (rightFrame == null) {
            setRightView(view);
        } else {

            ArrayList<View> views = new ArrayList<View>();

            if (!atEnd) {
                views.add(view);
            }

            // Existing children are detached in order, then rebuilt with the new view first or
            // last.
            while (rightFrame.getChildCount() > 0) {
                View child = rightFrame.getChildAt(0);
                rightFrame.removeView(child);
                views.add(child);
            }

            if (atEnd) {
                views.add(view);
            }

            for (View child : views) {
                rightFrame.addView(child);
                // Every child, old or new, gets fresh WRAP_CONTENT params centred vertically. This
                // replaces any margins or weights it had before.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                child.setLayoutParams(params);
            }

        }
    }


    public void removeRightView(View view) {
        // Searches rightFrame once it exists, otherwise the direct toolbar children. Removing a
        // view that is not a child does nothing.
        if (rightFrame != null) {
            rightFrame.removeView(view);
        } else {
            removeView(view);
        }
    }



    /**
     * Set the view and text for the right TextView title button in the right frame.
     *
     * @param title         Button title used to set the TextView.
     * @param layoutId Layout to inflate as a new button.
     * @param titleTextId   Resource id of the TextView that will have its text set.
     * @return Newly inflated view
     */
    public View setRightTextButton(String title, int layoutId, int titleTextId, View.OnClickListener onClickListener, int rightButtonWidth) {
        // The layout must contain a TextView with titleTextId,
        // or setText throws NullPointerException. The listener goes on the layout root, which
        // replaces everything in rightFrame.
        View button = inflate(getContext(), layoutId, null);
        TextView textView = button.findViewById(titleTextId);
        textView.setText(title);
        button.setOnClickListener(onClickListener);
        setRightView(button);
        return button;
    }


    /**
     * Set the view and icon for the right ImageView Icon title button in the right frame.
     *
     * @param iconResourceId         Resource assigned to the ImageView.
     * @param layoutId Layout to inflate as a new button.
     * @param iconViewId   Resource id of the ImageView that will have its resource set.
     * @return Newly inflated view
     */
    public View setRightIconButton(int iconResourceId, int layoutId, int iconViewId, View.OnClickListener onClickListener, int rightButtonWidth) {
        // The layout must contain an ImageView with iconViewId, or setImageResource throws
        // NullPointerException. The root replaces everything in rightFrame.
        View button = inflate(getContext(), layoutId, null);
        ImageView iconView = button.findViewById(iconViewId);
        iconView.setImageResource(iconResourceId);
        button.setOnClickListener(onClickListener);
        setRightView(button);

        return button;
    }


    /**
     * Set the view and icon for the right ImageView Icon title button in the right frame.
     *
     * @param iconResourceId         Resource assigned to the ImageView.
     * @param onClickListener   OnClickListener to respond to View Clicks
     * @param buttonStyle 0: IconButton, otherwise IconLayoutButton
     */
    public IconButton setRightIconButton(int iconResourceId, View.OnClickListener onClickListener, int buttonStyle) {
        // 0 delegates to the two-argument form; any other value uses an IconLayoutButton. Either
        // way the rightFrame contents are replaced.
        if (buttonStyle == 0) {
            return setRightIconButton(iconResourceId, onClickListener);
        } else {
            IconLayoutButton iconButton = getIconLayoutButton(iconResourceId, onClickListener);
            setRightView(iconButton);
            return iconButton;
        }
    }


    /**
     * Set the view and icon for the right ImageView Icon title button in the right frame.
     *
     * @param iconResourceId         Resource assigned to the ImageView.
     * @param onClickListener   OnClickListener to respond to View Clicks
     */
    public IconButton setRightIconButton(int iconResourceId, View.OnClickListener onClickListener) {
        IconButton iconButton = getIconButton(iconResourceId, onClickListener);
        setRightView(iconButton);
        return iconButton;
    }



    /**
     * Replace all toolbar children with a left ImageView Icon title button.
     *
     * @param iconResourceId         Resource assigned to the ImageView.
     * @param onClickListener   OnClickListener to respond to View Clicks
     * @param buttonStyle 0: IconButton, otherwise IconLayoutButton
     */
    public IconButton setLeftIconButton(int iconResourceId, View.OnClickListener onClickListener, int buttonStyle) {
        // Same style choice as setRightIconButton, but the result replaces every toolbar child
        // through setLeftView.
        if (buttonStyle == 0) {
            return setLeftIconButton(iconResourceId, onClickListener);
        } else {
            IconLayoutButton iconButton = getIconLayoutButton(iconResourceId, onClickListener);
            setLeftView(iconButton);
            return iconButton;
        }
    }


    /**
     * Replace all toolbar children with a left ImageView Icon title button.
     *
     * @param iconResourceId         Resource assigned to the ImageView.
     * @param onClickListener   OnClickListener to respond to View Clicks
     */
    public IconButton setLeftIconButton(int iconResourceId, View.OnClickListener onClickListener) {
        IconButton iconButton = getIconButton(iconResourceId, onClickListener);
        setLeftView(iconButton);
        return iconButton;
    }


    /**
     * Set a custom center view.
     * @param view View assigned to the center frame.
     */
    public void setCenterView(View view) {
        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(width, height);
        // Same effect as setLeftView: all children are removed first.
        this.removeAllViews();
        titleView = null;
        rightFrame = null;
        this.addView(view, centerParams);
    }

    public void setCenterView(View view, ViewGroup.LayoutParams params) {
        // Clears every child, then uses the caller's params as given.
        this.removeAllViews();
        titleView = null;
        rightFrame = null;

        this.addView(view, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super consumes every touch. Returning false leaves the touch unconsumed so it reaches
        // views behind the toolbar, while children still get it first through normal dispatch.
        if (allowClickThrough) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public boolean isAllowClickThrough() {
        return allowClickThrough;
    }

    public void setAllowClickThrough(boolean allowClickThrough) {
        this.allowClickThrough = allowClickThrough;
    }
}
