/*
 * Drives the home feed end to end under the host test runner: setUp starts the stub server
 * process, builds and resumes HomeActivity, finds its RecyclerView and waits for five cards. The
 * test reads card text through text(), which relies on relayout() laying every card out so that
 * child index matches feed order. Card clicks are checked through visibility changes, the
 * activities they start and the saved-media cache, and the schedule card is read last, after a
 * second wait.
 */
package com.belravel.nba.mobile.home;

import static com.belravel.mff.national.StubServerProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.mff.national.HostServices;
import com.belravel.mff.national.R;
import com.belravel.mff.national.StubServerProcess;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.audio.AudioDownloadActivity;
import com.belravel.nba.mobile.media.cache.SavedMediaCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;

@RunWith(HostRunner.class)
public class HomeActivityTest {

    private HomeActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        HostServices.installProviders();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = findList(activity.getWindow().getDecorView());
        // Each check measures and lays the list out again, so cards that arrived since the last
        // check get views; the feed is expected to settle at five cards: score, clock, versus,
        // media and schedule.
        idleUntil(() -> relayout() == 5);
    }

    /** Lays the whole feed out at once, as a tall screen would show it; gives the cards shown. */
    private int relayout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildCount();
    }

    /**
     * Depth-first search in child order; it returns the first RecyclerView met, or null when a
     * branch holds none, so setUp gets null if the layout has no list.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Child index equals feed position only because relayout() lays the whole feed out from the
     * top with no scrolling; a view id missing from the card ends in a NullPointerException rather
     * than a failed assertion.
     */
    private String text(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsScoresMediaAndScheduleCards() {
        assertEquals("México", text(0, R.id.home_team_name));
        assertEquals("2", text(0, R.id.home_team_score));
        assertEquals("67'", text(1, R.id.game_clock));
        assertEquals("vs", text(2, R.id.score_separator));
        assertEquals("Highlights: México 2-1 Canada", text(3, R.id.card_media_title1));

        View events = list.getChildAt(0).findViewById(R.id.score_events_container);
        assertEquals(View.GONE, events.getVisibility());
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, events.getVisibility());
        assertEquals(3, ((ViewGroup) events).getChildCount());
        // Rebinding card 0 and laying out again checks that the expanded state survives a rebind;
        // the container is looked up afresh because the rebound child may be a different view.
        list.getAdapter().notifyItemChanged(0);
        relayout();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.score_events_container).getVisibility());
        list.getChildAt(0).performClick();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.score_events_container).getVisibility());

        // getNextStartedActivity hands back started intents one at a time in order, so each
        // click's intent is read before the next click.
        list.getChildAt(3).findViewById(R.id.card_media_container2).performClick();
        Intent squad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioDownloadActivity.class.getName(), squad.getComponent().getClassName());
        list.getChildAt(3).findViewById(R.id.card_media_container1).performClick();
        assertEquals(MediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SavedMediaCache.getInstance(activity).isMediaItemRead("video-1"));
        list.getChildAt(3).findViewById(R.id.card_media_share_button2).performClick();
        assertTrue(SavedMediaCache.getInstance(activity).isMediaItemSaved("news-1"));

        // A second wait, so that the fifth card's header carries the date before its team fields
        // are read; startsWith allows text after the date.
        idleUntil(() -> relayout() == 5 && text(4, R.id.card_schedule_header_text).startsWith("November 20, 2026"));
        assertEquals("México", text(4, R.id.card_schedule_pre_final_state_away_team_name));
        assertEquals("(8-1-1)", text(4, R.id.card_schedule_pre_final_state_away_team_record));
        assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.card_schedule_new_live_state_container).getVisibility());
    }
}
