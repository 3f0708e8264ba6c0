package com.belravel.nba.mobile.home.recycler;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.home.cards.Style;

/** The screen's part in the media cards: the actions offered for an item. */
public interface MiscDataProvider {
    void showCardMediaActionSheet(MediaItem item, Style style);
}
