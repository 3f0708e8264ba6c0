package com.belravel.nba.mobile.home.cards;

/** Loads the data a card shows only once loaded, then shows it at the card's position. */
public interface RecyclerViewDataLoader {
    void loadDataFor(ShadowCard card, int position);
}
