package com.belravel.nba.mobile.home.cards;

/** A card as the feed list shows it: the card's data (loaded later for some types), style and place. */
public class ShadowCard {

    public final Card card;
    /** The game, the media items or the box score; null until loaded. */
    public Object data;
    public final int carouselPosition;

    public ShadowCard(Card card, int carouselPosition) {
        this.card = card;
        this.carouselPosition = carouselPosition;
        this.data = card.game != null ? card.game : card.media;
    }

    public Style getStyle() {
        return card.style;
    }

    public String getAnalyticsId() {
        return card.analyticsId;
    }

    public int getCarouselPosition() {
        return carouselPosition;
    }

    public Card.ContentType getContentType() {
        return card.contentType;
    }
}
