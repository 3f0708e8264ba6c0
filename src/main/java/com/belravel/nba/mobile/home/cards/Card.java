package com.belravel.nba.mobile.home.cards;

/** A card of the home feed. */
public class Card {

    /** What a card or a source holds. */
    public enum ContentType {
        SSOForm
    }
}
