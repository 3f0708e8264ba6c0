/*
 * Exercises YinzToolbar, the title bar of a freshly set-up YinzActivity, through its setters and
 * checks the child order they produce. The title sits at index 0 when alone. A left icon clears
 * the bar, a later title follows it, and rightFrame holds the right-side buttons. Each click
 * listener appends to the clicks list, so the order of handlers can be compared.
 */
package com.belravel.common.android.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.IconLayoutButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class YinzToolbarTest {

    private final List<String> clicks = new ArrayList<>();
    private YinzToolbar toolbar;

    @Before
    public void setUp() {
        // Each test builds a new activity, so the toolbar starts without the buttons earlier tests
        // added.
        toolbar = Robolectric.buildActivity(YinzActivity.class).setup().get().getTitlebar();
    }

    @Test
    public void titleBarShowsTitleTextButtonAndRightFrame() {
        toolbar.setCenterTitle("Ringtones", Color.YELLOW);
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals("Ringtones", title.getText().toString());
        assertEquals(Color.YELLOW, title.getCurrentTextColor());

        Button edit = toolbar.setRightTextButton("Edit", v -> clicks.add("edit"));
        IconButton search = toolbar.setRightIconButton(android.R.drawable.ic_menu_search, v -> clicks.add("search"));
        // The additional icon comes back as an IconLayoutButton and lands at index 0 of
        // rightFrame, ahead of the search button added before it.
        IconButton share = toolbar.setAdditionalRightIconButton(toolbar.getContext(), android.R.drawable.ic_menu_share,
                v -> clicks.add("share"), 1, false);
        assertTrue(share instanceof IconLayoutButton);
        assertSame(share, toolbar.rightFrame.getChildAt(0));
        assertSame(search, toolbar.rightFrame.getChildAt(1));
        // Each performClick runs its listener once, so the list records handlers in click order.
        edit.performClick();
        search.performClick();
        share.performClick();
        assertEquals(List.of("edit", "search", "share"), clicks);
    }

    @Test
    public void leftIconReplacesEveryChildLaterTitleAndRightViewsShowAndClickThroughPassesTouches() {
        toolbar.setCenterTitle("Scores");
        // Setting the left icon removes every existing child, including the title just set,
        // leaving the button as the only child.
        IconButton back = toolbar.setLeftIconButton(android.R.drawable.ic_menu_revert, v -> clicks.add("back"), 1);
        assertEquals(1, toolbar.getChildCount());
        assertSame(back, toolbar.getChildAt(0));
        // A title set after the left icon goes to index 1, and the right button's frame follows at
        // index 2.
        toolbar.setCenterTitle("Final");
        IconButton search = toolbar.setRightIconButton(android.R.drawable.ic_menu_search, v -> clicks.add("search"));
        assertEquals("Final", ((TextView) toolbar.getChildAt(1)).getText().toString());
        assertSame(search, toolbar.rightFrame.getChildAt(0));
        assertSame(toolbar.rightFrame, toolbar.getChildAt(2));
        // Only children from index 2 onward are hidden, so the title stays visible and the right
        // frame goes GONE.
        toolbar.hideChildrenFromIndex(2);
        assertEquals(View.VISIBLE, toolbar.getChildAt(1).getVisibility());
        assertEquals(View.GONE, toolbar.rightFrame.getVisibility());

        // A down event at (5, 5) is consumed by default. With click-through allowed, onTouchEvent
        // returns false so the touch can reach views below.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertTrue(toolbar.onTouchEvent(down));
        toolbar.setAllowClickThrough(true);
        assertFalse(toolbar.onTouchEvent(down));
    }
}
