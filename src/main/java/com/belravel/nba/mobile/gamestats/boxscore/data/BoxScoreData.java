/*
 * A game's box score as the home feed's GameStats cards read it. The home and away teams start as
 * empty Team objects, so their fields can be read before any data is set. The state starts at
 * PREVIEW.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import java.util.Date;

/** A game's box score: both teams, the state, the broadcast and the clock. */
public class BoxScoreData {

    public enum BoxState { PREVIEW, CURRENT, FINAL }

    public String gameId;
    public Team homeTeam = new Team();
    public Team awayTeam = new Team();
    /**
     * New box scores count as previews until a state is set.
     */
    public BoxState box_state = BoxState.PREVIEW;
    public String tv;
    public String radio;
    public Date mGameDateTime;
    public String date_time_formatted_dow;
    public String quarterShortHand;
    public String clock;

    public static class Team {
        public String logoId;
        public String triCode;
        public String full_name;
        public String record;
        public String rankDescription;
        public String score;
    }
}
