package com.belravel.nba.mobileapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean ENABLE_TEST_NOTIFICATION = false;

  public static final boolean ENABLE_TEST_ENVIRONMENT = false;

  public static final boolean ENABLE_CRASHLYTICS = false;

  public static final String APPLICATION_ID = "com.belravel.mff.national";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "mff_national";

  public static final int VERSION_CODE = 2128117;

  public static final String VERSION_NAME = "1.1.7";
}
