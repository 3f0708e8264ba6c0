package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.scores.data.Game;

import java.util.List;

/** A card of the home feed: its layout type, what it holds, its style and its analytics id. */
public class Card {

    /** What a card or a source holds. */
    public enum ContentType {
        SSOForm, Feed, GameScores, Media, GameStats
    }

    /** The layout: D9 game score, A14 media pair, D11 schedule. */
    public String type;
    public ContentType contentType;
    public String analyticsId;
    public Style style = new Style();
    public Game game;
    public List<MediaItem> media;
    /** The game whose box score a GameStats card loads. */
    public String gameId;

    public static Game getGameScoresItem(ShadowCard card) {
        return card.data instanceof Game ? (Game) card.data : null;
    }

    @SuppressWarnings("unchecked")
    public static List<MediaItem> getMediaItems(ShadowCard card) {
        return card.data instanceof List ? (List<MediaItem>) card.data : null;
    }

    public static BoxScoreData getGameStatsItem(ShadowCard card) {
        return card.data instanceof BoxScoreData ? (BoxScoreData) card.data : null;
    }
}
