package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.fragment.LoadingFragment;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.xml.Node;

/**
 * A screen filled from one XML load: onCreate → populateTitlebar → populateViews → the load of
 * getLoadingUrl(), or else the base URL and the getLoadingPath() string, off the UI thread → loadWithNode
 * → populate() on the UI thread. A spinner shows while it loads.
 */
public abstract class LoadingActivity extends YinzActivity implements View.OnClickListener, LoadingFragment.LoadListener {

    protected final ViewFormatter format = new ViewFormatter();
    private ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateTitlebar();
        populateViews();
        spinner = new ProgressBar(this);
        content.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        new DataSupportLoader(0, this) {
            @Override
            protected String getLoadingUrl() {
                return LoadingActivity.this.getLoadingUrl();
            }

            @Override
            protected int getLoadingPath() {
                return LoadingActivity.this.getLoadingPath();
            }
        }.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
            @Override
            public void populateCallback() {
                onLoadComplete();
                populate();
            }

            @Override
            public void loadCallback(Node n) {
                loadWithNode(n);
            }

            @Override
            public void loadJSONCallback(String json) {
            }
        }, true);
    }

    protected void populateTitlebar() {
    }

    protected abstract void populateViews();

    /** The full URL to load; null to load the base URL and the loading path. */
    protected String getLoadingUrl() {
        return null;
    }

    /** The string resource holding the path to load under the base URL. */
    protected int getLoadingPath() {
        return 0;
    }

    /** Reads the loaded XML; runs off the UI thread. */
    protected abstract void loadWithNode(Node resultNode);

    /** Shows what loadWithNode read; runs on the UI thread. */
    protected abstract void populate();

    @Override
    public void onLoadComplete() {
        postHideSpinner();
    }

    @Override
    public void onClick(View v) {
    }

    protected void postShowSpinner() {
        runOnUiThread(() -> spinner.setVisibility(View.VISIBLE));
    }

    protected void postHideSpinner() {
        runOnUiThread(() -> spinner.setVisibility(View.GONE));
    }
}
