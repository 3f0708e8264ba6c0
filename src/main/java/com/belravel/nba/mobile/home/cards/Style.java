/*
 * Describes a card's look with flags for optional parts and colours as hex strings. These defaults
 * apply wherever the feed sets nothing else. Each colour getter turns its hex string into a colour
 * int through UiUtils.colorFromHex, passing a platform colour resource as the fallback.
 */
package com.belravel.nba.mobile.home.cards;

import android.content.Context;

import com.belravel.common.android.ui.UiUtils;

/** How a card looks: which parts it shows and its colours, as hex text. */
public class Style {

    public boolean showMediaTypeLabel;
    /**
     * These three flags start on and showMediaTypeLabel starts off.
     */
    public boolean showDate = true;
    public boolean liveIndicatorEnabled = true;
    public boolean showShareButton = true;
    public String cardPrimaryTextColor = "#212121";
    public String cardSecondaryTextColor = "#757575";
    public String cardPrimaryTintColor = "#0B3D2E";
    public String cardBackgroundColor = "#FFFFFF";
    public String cardBorderColor = "#E0E0E0";
    /**
     * Border corner radius, passed on with the colours to BaseViewHolder's background drawable.
     */
    public int borderRadius = 8;

    public int getCardPrimaryTextColor(Context context) {
        // The fallback here is black; the secondary and border fallbacks are dark gray, and the
        // background's is white.
        return UiUtils.colorFromHex(context, cardPrimaryTextColor, android.R.color.black);
    }

    public int getCardSecondaryTextColor(Context context) {
        return UiUtils.colorFromHex(context, cardSecondaryTextColor, android.R.color.darker_gray);
    }

    public int getCardPrimaryTintColor(Context context) {
        return UiUtils.colorFromHex(context, cardPrimaryTintColor, android.R.color.black);
    }

    public int getCardBackgroundColor(Context context) {
        return UiUtils.colorFromHex(context, cardBackgroundColor, android.R.color.white);
    }

    public int getCardBorderColor(Context context) {
        return UiUtils.colorFromHex(context, cardBorderColor, android.R.color.darker_gray);
    }
}
