/*
 * Keeps two SharedPreferences files behind one shared instance. saved_media maps each item id to
 * that item as Gson JSON, and read_media holds a true flag for each id that has been read. For
 * both checks, the presence of the key is the whole answer.
 */
package com.belravel.nba.mobile.media.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.model.MediaItem;
import com.google.gson.Gson;

/** The media items the user saved, kept on the device by id; and the ids of the items the user has read. */
public class SavedMediaCache {

    private static SavedMediaCache instance;
    private final SharedPreferences saved;
    private final SharedPreferences read;

    private SavedMediaCache(Context context) {
        saved = context.getSharedPreferences("saved_media", Context.MODE_PRIVATE);
        read = context.getSharedPreferences("read_media", Context.MODE_PRIVATE);
    }

    public static synchronized SavedMediaCache getInstance(Context context) {
        // Holding the application context means the static instance never keeps the first caller's
        // activity alive.
        if (instance == null) instance = new SavedMediaCache(context.getApplicationContext());
        return instance;
    }

    public boolean isMediaItemSaved(String id) {
        return id != null && saved.contains(id);
    }

    public void storeSelectedMedia(MediaItem item, Context context) {
        // Storing under an id that is already present replaces the earlier JSON; apply writes the
        // change in the background.
        saved.edit().putString(item.id, new Gson().toJson(item)).apply();
    }

    public void removeMediaItem(String id, Context context) {
        saved.edit().remove(id).apply();
    }

    public boolean isMediaItemRead(String id) {
        return read.contains(id);
    }

    public void markMediaItemRead(String id) {
        if (id != null) read.edit().putBoolean(id, true).apply();
    }
}
