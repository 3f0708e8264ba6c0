/*
 * Gives typed access to the news_activity layout: its root LinearLayout, two FrameLayout
 * containers and a ScrollView. inflate creates the tree and hands it to bind, which resolves the
 * three children by ID in order and fails on the first missing one. A returned binding therefore
 * never holds a null field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class NewsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout articleFragment;

  @NonNull
  public final FrameLayout newsNavigationFragment;

  @NonNull
  public final ScrollView scrollView;

  private NewsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout articleFragment, @NonNull FrameLayout newsNavigationFragment,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.articleFragment = articleFragment;
    this.newsNavigationFragment = newsNavigationFragment;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself; when attaching is
    // requested, it happens afterwards through addView.
    View root = inflater.inflate(R.layout.news_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run as article_fragment, news_navigation_fragment, scroll_view; breaking on a null
    // skips the constructor and leaves id at the view that was absent.
    missingId: {
      id = R.id.article_fragment;
      FrameLayout articleFragment = ViewBindings.findChildViewById(rootView, id);
      if (articleFragment == null) {
        break missingId;
      }

      id = R.id.news_navigation_fragment;
      FrameLayout newsNavigationFragment = ViewBindings.findChildViewById(rootView, id);
      if (newsNavigationFragment == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new NewsActivityBinding((LinearLayout) rootView, articleFragment,
          newsNavigationFragment, scrollView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing scroll
    // view is reported by its scroll_view resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
