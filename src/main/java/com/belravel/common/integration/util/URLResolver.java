package com.belravel.common.integration.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;

/** Turns a link into the Intent for its screen and, unless told not to, starts that screen. */
public abstract class URLResolver {

    public enum LaunchType {
        /** Start the screen on top of the current one. */
        PUSH,
        /** Start the screen in place of the current one, which finishes. */
        REPLACE_TOP,
        /** Only build the Intent. */
        DO_NOT_LAUNCH
    }

    /** The Intent for the link's screen, or null when the app has none for it. */
    protected abstract Intent intentFor(YCUrl url, Context context);

    public Intent resolveUrl(String url, Context context) {
        return resolveUrl(new YCUrl(url), context, LaunchType.PUSH);
    }

    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        Intent intent = intentFor(url, context);
        if (intent == null || launchType == LaunchType.DO_NOT_LAUNCH) return intent;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (launchType == LaunchType.REPLACE_TOP && context instanceof Activity) ((Activity) context).finish();
        return intent;
    }
}
