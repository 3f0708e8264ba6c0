/*
 * Stand-in for Firebase Remote Config, whose SDK fetches from Google's servers and can't be had here. Only
 * the members the app calls: fetchAndActivate reads the JSON object of values at the app's
 * remote_config_url setting (the stub server) and makes them active; the task's result says whether
 * that changed the active values.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Executor FETCHER = Executors.newSingleThreadExecutor();
    private volatile Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(FETCHER, () -> {
            Map<String, String> fetched = fetch();
            boolean changed = !fetched.equals(active);
            active = fetched;
            return changed;
        });
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(active.get(key));
    }

    private static Map<String, String> fetch() throws Exception {
        Context context = FirebaseInitProvider.getApplicationContext();
        int setting = context.getResources().getIdentifier("remote_config_url", "string", context.getPackageName());
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(setting)).openConnection();
        if (connection.getResponseCode() != 200) throw new IOException("remote config answered " + connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        }
    }
}
