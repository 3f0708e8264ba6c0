/*
 * Binds home card view holders directly onto inflated card layouts inside a running HomeActivity
 * and checks the resulting view states. Scores cards are checked for bolding only the winner, for
 * TBA text before the game, and for a preview that does not expand. Media cards are checked for
 * the per-item live indicator and read overlay, and for hiding the second slot when the list
 * shrinks.
 */
package com.belravel.nba.mobile.home;

import static com.belravel.mff.national.StubServerProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.mff.national.HostServices;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA14ViewHolder;
import com.belravel.nba.mobile.home.recycler.scoresviewholders.GameScoresD9ViewHolder;
import com.belravel.nba.mobile.media.cache.SavedMediaCache;
import com.belravel.nba.mobile.scores.data.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardHolderRulesTest {

    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        HostServices.installProviders();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Binds a new holder on the view given, as a recycled one, or on a new view. */
    private View scores(View recycled, Game.GameState state, String home, String away) {
        Card card = new Card();
        card.analyticsId = "scores";
        card.game = new Game();
        card.game.state = state;
        card.game.home_team.name = "Home";
        card.game.home_team.score = home;
        card.game.away_team.name = "Away";
        card.game.away_team.score = away;
        card.game.isTBA = true;
        card.game.tBAText = "Time to be announced";
        // Passing a recycled view rebinds over its earlier state, which checks that a bind clears
        // what the previous one set.
        View view = recycled != null ? recycled : LayoutInflater.from(activity).inflate(R.layout.card_game_scores_d9, null);
        new GameScoresD9ViewHolder(view, activity).bind(new ShadowCard(card, 0));
        return view;
    }

    private static boolean bold(View view, int id) {
        Typeface face = ((TextView) view.findViewById(id)).getTypeface();
        // A TextView without a typeface counts as not bold.
        return face != null && face.isBold();
    }

    @Test
    public void scoresBoldTheWinnerOnlyAndShowTbaBeforeTheGame() {
        // Home 3 and away 1 bolds only the home name; a 1-1 final bolds neither.
        View won = scores(null, Game.GameState.FINAL, "3", "1");
        assertTrue(bold(won, R.id.home_team_name) && !bold(won, R.id.away_team_name));
        View tie = scores(null, Game.GameState.FINAL, "1", "1");
        assertTrue(!bold(tie, R.id.home_team_name) && !bold(tie, R.id.away_team_name));

        // A live 1-0 binding is rebound as a preview: the time shows the TBA text, the clock and
        // caret are gone, and a click leaves the score events hidden.
        View preview = scores(scores(null, Game.GameState.CURRENT, "1", "0"), Game.GameState.PREVIEW, null, null);
        assertEquals("Time to be announced", ((TextView) preview.findViewById(R.id.game_time)).getText().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.game_clock).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.game_caret).getVisibility());
        preview.performClick();
        assertEquals(View.GONE, preview.findViewById(R.id.score_events_container).getVisibility());
    }

    @Test
    public void mediaShowsTheLiveIndicatorAndTheReadOverlayByItemAndNoOldSecondItem() {
        MediaItem live = new MediaItem();
        live.id = "live-1";
        live.live_now = true;
        MediaItem read = new MediaItem();
        read.id = "read-1";
        // Marking the second item read in the saved media cache before binding is what shows its
        // overlay.
        SavedMediaCache.getInstance(activity).markMediaItemRead("read-1");
        Card card = new Card();
        card.analyticsId = "media";
        card.media = List.of(live, read);
        View view = LayoutInflater.from(activity).inflate(R.layout.card_media_a14, null);
        new MediaA14ViewHolder(view, activity).bind(new ShadowCard(card, 0));

        assertEquals(View.VISIBLE, view.findViewById(R.id.card_media_live_indicator1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.card_media_live_indicator2).getVisibility());
        // The read overlay appears after posted work, so the test waits; the first item, never
        // marked read, keeps its overlay gone.
        idleUntil(() -> view.findViewById(R.id.card_media_read_overlay2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.card_media_read_overlay1).getVisibility());

        // Rebinding the same view with one item must hide the second card left over from the
        // two-item bind.
        card.media = List.of(read);
        new MediaA14ViewHolder(view, activity).bind(new ShadowCard(card, 0));
        assertEquals(View.GONE, view.findViewById(R.id.card_media_cardview2).getVisibility());
    }
}
