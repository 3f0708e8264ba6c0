package com.belravel.nba.mobile.util.config;

import com.belravel.common.android.util.config.BaseConfig;

/** This app's settings, on top of the shared ones. */
public class Config extends BaseConfig {
}
