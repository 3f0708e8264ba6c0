package com.belravel.nba.mobile.util.config;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobileapp.BuildConfig;

import java.util.Locale;

/** This app's settings, on top of the shared ones. */
public class Config extends BaseConfig {

    /** This app's id with the sign-in and content servers: its flavour, upper case. */
    public static final String APP_ID = BuildConfig.FLAVOR.toUpperCase(Locale.US);
}
