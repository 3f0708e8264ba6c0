package com.belravel.common.android.network;

import com.belravel.common.android.util.config.BaseConfig;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The one HTTP client the app shares, with a response cache in the app's cache folder. */
public final class OkConnectionFactory {

    private static OkHttpClient client;

    private OkConnectionFactory() {
    }

    public static synchronized OkHttpClient getCachedClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cache(new Cache(new File(BaseConfig.getContext().getCacheDir(), "http"), 10L * 1024 * 1024))
                    .build();
        }
        return client;
    }
}
