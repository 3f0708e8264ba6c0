package com.belravel.nba.mobile.home.recycler;

import java.util.Map;

/** Holds view holders' state across rebinding, by adapter position. */
public interface ViewHolderCacheProvider {
    Map<Integer, Boolean> getD9GameScoreExpandedCache();
}
