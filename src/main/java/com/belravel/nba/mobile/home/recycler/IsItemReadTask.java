package com.belravel.nba.mobile.home.recycler;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.belravel.nba.mobile.media.cache.SavedMediaCache;

/** Looks up off the UI thread whether the item was read, and shows the read overlay only if it was. */
public class IsItemReadTask extends AsyncTask<String, Void, Boolean> {

    private final View overlay;
    private final Context context;

    public IsItemReadTask(View overlay, Context context) {
        this.overlay = overlay;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... ids) {
        return SavedMediaCache.getInstance(context).isMediaItemRead(ids[0]);
    }

    @Override
    protected void onPostExecute(Boolean read) {
        overlay.setVisibility(read ? View.VISIBLE : View.GONE);
    }
}
