package com.belravel.common.android.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.xml.Node;

/**
 * A fragment that loads its data through {@link DataSupportLoader}s: each loader calls back with its loader
 * type, first with the data (off the UI thread), then to populate (on it).
 */
public abstract class LoadingSupportFragment extends Fragment implements YinzNodeListener {

    /** The league whose data this fragment loads; null for the app's own. */
    public String leagueParam;

    public String getAnalyticsKeyFragLoad() {
        return getClass().getSimpleName();
    }

    public void loadWithNode(int loaderType, Node node) {
    }

    public void loadWithJSON(int loaderType, String json) {
    }

    public void loadRefreshWithNode(int loaderType, Node node) {
        loadWithNode(loaderType, node);
    }

    public void loadRefreshWithJSON(int loaderType, String json) {
        loadWithJSON(loaderType, json);
    }

    public abstract void populate(int loaderType);

    public void populateRefresh(int loaderType) {
        populate(loaderType);
    }

    @Override
    public void onYinzNodeUpdated(Node yinzNode) {
    }

    /** Runs r on the UI thread while this fragment is still attached. */
    public void postOnUiThread(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAdded()) r.run();
        });
    }
}
