/*
 * Turns a link into the Intent that opens it, through one shared instance. A link outside the app
 * becomes ACTION_VIEW only for http and https. An app link to the ringtones screen becomes an
 * AudioDownloadActivity intent. Anything else gives null.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.media.audio.AudioDownloadActivity;

/**
 * This app's links: yc://ringtones?path=...&amp;title=... opens the ringtone list, and web addresses open
 * in the browser.
 */
public class YCUrlResolver extends URLResolver {

    private static final YCUrlResolver INSTANCE = new YCUrlResolver();

    public static YCUrlResolver get() {
        return INSTANCE;
    }

    @Override
    protected Intent intentFor(YCUrl url, Context context) {
        if (!url.isAppLink()) {
            String scheme = url.toUri().getScheme();
            // Any other scheme, such as mailto, gives null instead of an intent.
            return "http".equals(scheme) || "https".equals(scheme) ? new Intent(Intent.ACTION_VIEW, url.toUri()) : null;
        }
        if ("ringtones".equals(url.getScreen())) {
            Intent intent = new Intent(context, AudioDownloadActivity.class);
            // A parameter that is absent adds no extra, so the activity finds that extra missing
            // rather than set to null.
            if (url.getParameter("path") != null) intent.putExtra(AudioDownloadActivity.EXTRA_PATH, url.getParameter("path"));
            if (url.getParameter("title") != null) intent.putExtra(AudioDownloadActivity.EXTRA_TITLE, url.getParameter("title"));
            return intent;
        }
        return null;
    }
}
