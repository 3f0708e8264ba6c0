/*
 * Binds the seatgeek_auth_button layout, whose only referenced view is its root LinearLayout, so
 * no child lookups are made. inflate builds the tree, and bind simply casts and wraps the root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

public final class SeatgeekAuthButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SeatgeekAuthButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatgeekAuthButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeatgeekAuthButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.seatgeek_auth_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeatgeekAuthButtonBinding bind(@NonNull View rootView) {
    // With no children to resolve, this check is the only guard against a null view; the cast
    // below fails with ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SeatgeekAuthButtonBinding((LinearLayout) rootView);
  }
}
