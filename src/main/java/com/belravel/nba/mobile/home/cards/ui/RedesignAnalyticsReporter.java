/*
 * Sends home card impressions and clicks to AnalyticsManager as pipe-separated labels. An
 * impression's label is major and minor, and the A14 variant adds the analytics id and both item
 * ids. A click adds a type minor built by buildAnalyticsTypeMinor.
 */
package com.belravel.nba.mobile.home.cards.ui;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.home.cards.Card;

/** Reports the home cards' impressions and clicks to analytics. */
public class RedesignAnalyticsReporter {

    public String buildAnalyticsTypeMinor(Card.ContentType type, String analyticsId, int position, String itemId) {
        // For example, Media, "top", 3 and "42" give "Media|top|3|42"; null values are written as
        // "null".
        return type + "|" + analyticsId + "|" + position + "|" + itemId;
    }

    public void reportCardImpressionEvent(String major, String minor, String appId) {
        AnalyticsManager.registerEvent("CARD_IMPRESSION", major + "|" + minor, appId);
    }

    public void reportA14CardImpressionEvent(String major, String minor, String firstId, String secondId, String appId, String analyticsId) {
        // The two item ids are joined by a comma: "Home|x|top|11,12".
        AnalyticsManager.registerEvent("CARD_IMPRESSION", major + "|" + minor + "|" + analyticsId + "|" + firstId + "," + secondId, appId);
    }

    public void reportCardClickEvent(String major, String minor, String typeMinor, String appId) {
        AnalyticsManager.registerEvent("CARD_CLICK", major + "|" + minor + "|" + typeMinor, appId);
    }
}
