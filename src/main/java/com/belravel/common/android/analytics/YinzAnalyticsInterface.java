package com.belravel.common.android.analytics;

/** A screen that names itself to analytics. */
public interface YinzAnalyticsInterface {

    String getAnalyticsMajorString();

    String getAnalyticsMinorString();
}
