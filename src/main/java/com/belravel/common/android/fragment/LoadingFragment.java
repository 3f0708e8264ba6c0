package com.belravel.common.android.fragment;

/** Loading screens' shared callback types. */
public final class LoadingFragment {

    private LoadingFragment() {
    }

    /** Told when a load has ended, whether it succeeded or not. */
    public interface LoadListener {
        void onLoadComplete();
    }
}
