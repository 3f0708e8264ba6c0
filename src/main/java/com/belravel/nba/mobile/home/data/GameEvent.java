package com.belravel.nba.mobile.home.data;

import com.belravel.mff.national.R;

/** One event of a game's timeline: a goal or a card, its minute and its player. */
public class GameEvent {

    public String time;
    public boolean isHome;
    public String playerName;
    public String type;

    /** The icon of the event type; goals for any type not known. */
    public static int getDrawableIdFromType(String type) {
        if ("yellow_card".equals(type)) return R.drawable.event_yellow_card;
        if ("red_card".equals(type)) return R.drawable.event_red_card;
        if ("substitution".equals(type)) return R.drawable.event_substitution;
        return R.drawable.event_goal;
    }
}
