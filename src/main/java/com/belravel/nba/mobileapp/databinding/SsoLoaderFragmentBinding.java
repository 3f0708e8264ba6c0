/*
 * Binds the sso_loader_fragment layout, whose root is a FragmentContainerView; no children are
 * looked up. bind hands that same view to the constructor twice, so getRoot and
 * SSOLoaderFragmentContainer return one object.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

/**
 * View binding for the SSO loader fragment container layout.
 */
public final class SsoLoaderFragmentBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Refers to the same instance as rootView, set from the single view passed to bind.
   */
  @NonNull
  public final FragmentContainerView SSOLoaderFragmentContainer;

  private SsoLoaderFragmentBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView SSOLoaderFragmentContainer) {
    this.rootView = rootView;
    this.SSOLoaderFragmentContainer = SSOLoaderFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SsoLoaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsoLoaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sso_loader_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsoLoaderFragmentBinding bind(@NonNull View rootView) {
    // This is the only check before the casts; a root that is not a FragmentContainerView fails
    // with ClassCastException at the constructor call.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SsoLoaderFragmentBinding((FragmentContainerView) rootView, (FragmentContainerView) rootView);
  }
}
