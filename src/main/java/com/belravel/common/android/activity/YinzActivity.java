/*
 * Builds each screen's frame in code: a vertical LinearLayout with the title bar at a fixed height
 * on top and a FrameLayout below it. The setContentView overrides put a subclass's layout into
 * that FrameLayout instead of replacing the whole frame, so the title bar stays. The analytics
 * names default to the class's simple name and an empty minor part.
 */
package com.belravel.common.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.R;
import com.belravel.common.android.analytics.YinzAnalyticsInterface;
import com.belravel.common.android.ui.menu.YinzToolbar;

/** The app's base screen: a {@link YinzToolbar} title bar above the screen's content. */
public class YinzActivity extends AppCompatActivity implements YinzAnalyticsInterface {

    /** The league whose data the screen shows; none for the app's own. */
    public static final String EXTRA_LEAGUE = "league";

    protected YinzToolbar titlebar;
    protected FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titlebar = new YinzToolbar(this);
        titlebar.setBackgroundResource(R.color.titlebar_background);
        root.addView(titlebar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.titlebar_height)));
        content = new FrameLayout(this);
        // Height 0 with weight 1 makes the content area take whatever height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The super call is needed because this class's own override would try to add root into
        // content, which is root's own child.
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content is only set in onCreate, so a subclass must call setContentView after
        // super.onCreate has run.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titlebar.setCenterTitle(String.valueOf(title));
    }

    public YinzToolbar getTitlebar() {
        return titlebar;
    }

    public String getOverrideLeagueString() {
        return getIntent().getStringExtra(EXTRA_LEAGUE);
    }

    public String getAnalyticsKeyPageLoad() {
        // With the defaults, a subclass named ScoresActivity gives "ScoresActivity|", because the
        // minor string is empty.
        return getAnalyticsMajorString() + "|" + getAnalyticsMinorString();
    }

    @Override
    public String getAnalyticsMajorString() {
        return getClass().getSimpleName();
    }

    @Override
    public String getAnalyticsMinorString() {
        return "";
    }
}
