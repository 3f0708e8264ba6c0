/*
 * Binds the titlebar_schedule layout, giving typed access to its root LinearLayout and one
 * ImageButton. inflate creates the tree and passes its root to bind, which finds the button by ID.
 * bind then either returns the binding or throws, naming the missing view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class TitlebarScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton titlebarDownloadButton;

  private TitlebarScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton titlebarDownloadButton) {
    this.rootView = rootView;
    this.titlebarDownloadButton = titlebarDownloadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitlebarScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitlebarScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of parent; attaching happens only through
    // the addView below.
    View root = inflater.inflate(R.layout.titlebar_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitlebarScheduleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With a single lookup the block has one break exit; when the button is not found, id is
    // R.id.titlebar_download_button and the constructor is skipped.
    missingId: {
      id = R.id.titlebar_download_button;
      ImageButton titlebarDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (titlebarDownloadButton == null) {
        break missingId;
      }

      return new TitlebarScheduleBinding((LinearLayout) rootView, titlebarDownloadButton);
    }
    // Converts that id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
