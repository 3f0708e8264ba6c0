package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.belravel.nba.mobile.util.config.Config;

/** A home card's root: reports its impression once it is first shown, and names itself to analytics. */
public class AnalyticsReportingCardView extends CardView {

    public String major = "Home";
    public String minor = "";
    private final RedesignAnalyticsReporter redesignAnalyticsReporter = new RedesignAnalyticsReporter();
    private Runnable impressionAction;
    private boolean impressionReported;

    public AnalyticsReportingCardView(Context context) {
        super(context);
    }

    public AnalyticsReportingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedesignAnalyticsReporter getRedesignAnalyticsReporter() {
        return redesignAnalyticsReporter;
    }

    /** Reports the impression with this action instead of the plain card impression. */
    public void setCardImpCustomAction(Runnable action) {
        impressionAction = action;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionReported) return;
        impressionReported = true;
        if (impressionAction != null) impressionAction.run();
        else redesignAnalyticsReporter.reportCardImpressionEvent(major, minor, Config.APP_ID);
    }
}
