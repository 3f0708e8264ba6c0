/*
 * Runs once at process start and wires the shared library layer to this app before any screen
 * appears. It hands the application context to BaseConfig, points YinzToolbar's static resource
 * slots at this app's title-bar layouts, ids, tint and background, and starts the background
 * sign-in config load. It then subscribes analytics to SSO login events, and finally starts live
 * activities and push registration.
 */
package com.belravel.nba.mobile;

import android.app.Application;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

import obreVia.LiveActivitiesHelper_impl;

/** The app's Application: sets up the shared library layer for this app, sign-in, then live activities and push. */
public class MobileApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because BelravelAccountManager reads the context through
        // BaseConfig when its class loads, and that happens on the next calls.
        BaseConfig.init(this);
        // YinzToolbar has no layouts of its own, so these static fields must be set before any
        // toolbar is inflated.
        YinzToolbar.RESOURCE_ID_VIEW_RIGHT = R.layout.titlebar_right_frame;
        YinzToolbar.RESOURCE_LAYOUT_TEXT_BUTTON = R.layout.titlebar_text_button;
        YinzToolbar.RESOURCE_LAYOUT_BUTTON_ICON = R.layout.titlebar_icon_button;
        YinzToolbar.RESOURCE_ID_BUTTON_ICON = R.id.titlebar_button_icon;
        YinzToolbar.RESOURCE_LAYOUT_UNTINTED_BUTTON_ICON = R.layout.titlebar_untinted_icon_button;
        YinzToolbar.RESOURCE_ID_BUTTON_UNTINTED_ICON = R.id.titlebar_button_untinted_icon;
        YinzToolbar.RESOURCE_ID_TITLEBAR_ICON_TINT = R.color.titlebar_icon_tint;
        YinzToolbar.RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = R.drawable.titlebar_button_background;

        // The config arrives later on another thread; until then the account manager's lookups
        // return null or an empty config.
        BelravelAccountManager.loadSSOConfig(this);
        // The returned subscription is not kept, so the listener stays registered for the life of
        // the process and logs each SSO login with its account type as the label.
        RxBus.getInstance().register(AnalyticsEventSSOLogin.class,
                event -> AnalyticsManager.registerEvent("SSO", "LOGIN", AuthenticationType.toString(event.type)));

        // Live activities start once push registration is known.
        new LiveActivitiesHelper_impl(this);
        BetterC2DMManager.register(this);
    }
}
