/*
 * Wraps the inflated home_screen_text_preview layout so callers get typed references to its six
 * TextViews. Both inflate overloads end in bind, which looks up each required child by ID in a
 * fixed order. It either builds the binding with all of them or throws, naming the first one that
 * is absent. The fields are fixed at construction, so a binding always reflects the one view tree
 * it was bound to.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * View binding for the text-only home screen preview layout.
 */
public final class HomeScreenTextPreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headlineText0;

  @NonNull
  public final TextView homeScreenHeadlineLine2;

  @NonNull
  public final TextView homeScreenHeadlineLine3;

  @NonNull
  public final TextView homeScreenHeadlineLine4;

  @NonNull
  public final TextView homeScreenPreviewDate;

  @NonNull
  public final TextView homeScreenPreviewTime;

  /**
   * Private, so instances come only from bind, which has found every argument before this runs.
   */
  private HomeScreenTextPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headlineText0, @NonNull TextView homeScreenHeadlineLine2,
      @NonNull TextView homeScreenHeadlineLine3, @NonNull TextView homeScreenHeadlineLine4,
      @NonNull TextView homeScreenPreviewDate, @NonNull TextView homeScreenPreviewTime) {
    this.rootView = rootView;
    this.headlineText0 = headlineText0;
    this.homeScreenHeadlineLine2 = homeScreenHeadlineLine2;
    this.homeScreenHeadlineLine3 = homeScreenHeadlineLine3;
    this.homeScreenHeadlineLine4 = homeScreenHeadlineLine4;
    this.homeScreenPreviewDate = homeScreenPreviewDate;
    this.homeScreenPreviewTime = homeScreenPreviewTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenTextPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenTextPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot makes inflate return the layout's own root rather than parent,
    // which is the view bind needs; parent still supplies layout params. With a null parent and
    // attachToParent true, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.home_screen_text_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenTextPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block to the throw below and skips the constructor, so
    // the return runs only when all six views are found.
    missingId: {
      id = R.id.headline_text_0;
      TextView headlineText0 = ViewBindings.findChildViewById(rootView, id);
      if (headlineText0 == null) {
        break missingId;
      }

      id = R.id.home_screen_headline_line_2;
      TextView homeScreenHeadlineLine2 = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenHeadlineLine2 == null) {
        break missingId;
      }

      id = R.id.home_screen_headline_line_3;
      TextView homeScreenHeadlineLine3 = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenHeadlineLine3 == null) {
        break missingId;
      }

      id = R.id.home_screen_headline_line_4;
      TextView homeScreenHeadlineLine4 = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenHeadlineLine4 == null) {
        break missingId;
      }

      id = R.id.home_screen_preview_date;
      TextView homeScreenPreviewDate = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenPreviewDate == null) {
        break missingId;
      }

      id = R.id.home_screen_preview_time;
      TextView homeScreenPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenPreviewTime == null) {
        break missingId;
      }

      return new HomeScreenTextPreviewBinding((LinearLayout) rootView, headlineText0,
          homeScreenHeadlineLine2, homeScreenHeadlineLine3, homeScreenHeadlineLine4,
          homeScreenPreviewDate, homeScreenPreviewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
