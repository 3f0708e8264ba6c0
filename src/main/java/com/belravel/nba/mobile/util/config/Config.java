package com.belravel.nba.mobile.util.config;

import android.graphics.Typeface;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobileapp.BuildConfig;

import java.util.Locale;

/** This app's settings, on top of the shared ones. */
public class Config extends BaseConfig {

    /** This app's id with the sign-in and content servers: its flavour, upper case. */
    public static final String APP_ID = BuildConfig.FLAVOR.toUpperCase(Locale.US);

    /** Media cards show the live indicator on items that are live now. */
    public static boolean USE_LIVE_ASSET_MEDIA_CARDS = true;
    /** Media cards offer an options sheet, or a bookmark where an item can't be shared. */
    public static boolean USE_CARDS_MEDIA_OPTIONS = true;
    public static boolean readMediaOverlayDisable = false;
    /** Scores put the home team on the left, as this league lists its games. */
    public static boolean useHomeTeamOnLeft = true;

    public static Typeface getRegularFont() {
        return Typeface.DEFAULT;
    }

    public static Typeface getBoldFont() {
        return Typeface.DEFAULT_BOLD;
    }
}
