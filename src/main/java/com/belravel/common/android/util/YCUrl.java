package com.belravel.common.android.util;

import android.net.Uri;

/**
 * A link inside the app, yc://screen?name=value..., or a web address. The screen is the link's host.
 */
public class YCUrl {

    public static final String SCHEME = "yc";

    private final Uri uri;

    public YCUrl(String url) {
        uri = Uri.parse(url == null ? "" : url.trim());
    }

    public boolean isAppLink() {
        return SCHEME.equals(uri.getScheme());
    }

    public String getScreen() {
        return uri.getHost();
    }

    public String getParameter(String name) {
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }

    public Uri toUri() {
        return uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
