package com.belravel.common.android.util.config;

import android.content.Context;

import com.belravel.common.android.R;

/** App-wide settings: the application context they are read from, and the canned-data switch. */
public class BaseConfig {

    /** When on, loads are answered from the app's bundled data instead of the network. */
    public static boolean CANNED = false;

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The content server's base URL (the base_url setting), with the league's path when one is given. */
    public static String getBaseUrl(String league) {
        String base = context.getString(R.string.base_url);
        return league == null || league.isEmpty() ? base : base + "/" + league;
    }
}
