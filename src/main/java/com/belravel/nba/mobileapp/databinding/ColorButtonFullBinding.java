/*
 * Gives typed access to the color_button_full layout. inflate builds the layout and passes its
 * root to bind. bind looks up the label by id and wraps the root and the label in a new binding.
 * The root has to be a FrameLayout that contains button_text, or bind fails at once.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/** The view binding of color_button_full: a full-width coloured button with its label. */
public final class ColorButtonFullBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView buttonText;

  private ColorButtonFullBinding(@NonNull FrameLayout rootView, @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorButtonFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorButtonFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so bind works on the new root itself. Attaching,
    // when asked for, is a separate addView and needs a parent that is not null.
    View root = inflater.inflate(R.layout.color_button_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorButtonFullBinding bind(@NonNull View rootView) {
    TextView buttonText = ViewBindings.findChildViewById(rootView, R.id.button_text);
    // Failing here names the missing id, instead of letting a null label cause an error later.
    if (buttonText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.button_text));
    }
    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new ColorButtonFullBinding((FrameLayout) rootView, buttonText);
  }
}
