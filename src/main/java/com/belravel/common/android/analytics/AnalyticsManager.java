/*
 * Turns each public call into one four-field event of type, key, action and value. The send method
 * posts that event as query parameters to the analytics_url string on a single background thread,
 * so events go out one at a time in call order. The answers are ignored.
 */
package com.belravel.common.android.analytics;

import com.belravel.common.android.R;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends the app's analytics events to the analytics server (the analytics_url setting). */
public final class AnalyticsManager {

    /**
     * When this is false, send returns before building anything, so events raised in the meantime
     * are dropped, not queued.
     */
    public static boolean ANALYTICS_ENABLED = true;

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private AnalyticsManager() {
    }

    public static void registerEvent(String category, String action, String label) {
        send("event", category, action, label);
    }

    public static void registerMediaItemClickEvent(String major, String minor, String itemId, String label) {
        // Major and minor are joined with a pipe, so "Home" and "Top" become "Home|Top".
        send("mediaClick", major + "|" + minor, itemId, label);
    }

    public static void loadedPageLoad(String pageKey, boolean inVenue) {
        send("pageLoad", pageKey, "loaded", String.valueOf(inVenue));
    }

    public static void errorPageLoad(String pageKey, String errorCode) {
        send("pageLoad", pageKey, "error", errorCode);
    }

    private static void send(String type, String key, String action, String value) {
        if (!ANALYTICS_ENABLED) return;
        final HashMap<String, String> event = new HashMap<>();
        event.put("type", type);
        event.put("key", key);
        event.put("action", action);
        event.put("value", value);
        final String url = BaseConfig.getContext().getString(R.string.analytics_url);
        // With allowCanned false, events go to the server even in canned mode, and the empty post
        // body becomes an empty request body.
        SENDER.execute(() -> ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, null, null,
                event, true, false));
    }
}
