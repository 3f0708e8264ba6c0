package com.belravel.nba.mobile.scores.data;

import com.belravel.nba.mobile.home.data.GameEvent;

import java.util.ArrayList;

/** One game of the scores feed. */
public class Game {

    public enum GameState { PREVIEW, CURRENT, FINAL }

    public Team home_team = new Team();
    public Team away_team = new Team();
    public GameState state = GameState.PREVIEW;
    /** The state as the feed words it, such as "FT". */
    public String gameState;
    public String clock;
    public String date_formatted;
    public boolean isTBA;
    public String tBAText;
    public String penaltyText;
    public ArrayList<GameEvent> gameEvents = new ArrayList<>();
    public boolean isExpanded;

    public static class Team {
        public String name;
        public String score;
    }
}
