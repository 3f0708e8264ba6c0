/*
 * Binds the sso_linked_seatgeek_account_entry layout, exposing the root FrameLayout through both
 * getRoot and accountButton. It also exposes three children: a FontTextView description, an
 * ImageView icon and a TextView. bind resolves those children in order and throws naming the first
 * one not found, so every field of a returned binding is non-null.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class SsoLinkedSeatgeekAccountEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root rather than by lookup, so changes made
   * through either reference affect one view.
   */
  @NonNull
  public final FrameLayout accountButton;

  @NonNull
  public final FontTextView accountDescription;

  @NonNull
  public final ImageView linkedIcon;

  @NonNull
  public final TextView transButton;

  private SsoLinkedSeatgeekAccountEntryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accountButton, @NonNull FontTextView accountDescription,
      @NonNull ImageView linkedIcon, @NonNull TextView transButton) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.accountDescription = accountDescription;
    this.linkedIcon = linkedIcon;
    this.transButton = transButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsoLinkedSeatgeekAccountEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsoLinkedSeatgeekAccountEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the FrameLayout root, which bind casts; parent only
    // supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.sso_linked_seatgeek_account_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsoLinkedSeatgeekAccountEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The root itself serves as the account button, so this step cannot fail and sets no id; the
      // first id that can be reported is account_description.
      FrameLayout accountButton = (FrameLayout) rootView;
      id = R.id.account_description;
      FontTextView accountDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountDescription == null) {
        break missingId;
      }

      id = R.id.linked_icon;
      ImageView linkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkedIcon == null) {
        break missingId;
      }

      id = R.id.trans_button;
      TextView transButton = ViewBindings.findChildViewById(rootView, id);
      if (transButton == null) {
        break missingId;
      }

      return new SsoLinkedSeatgeekAccountEntryBinding((FrameLayout) rootView, accountButton,
          accountDescription, linkedIcon, transButton);
    }
    // id is the lookup that returned null, for example R.id.linked_icon when the icon is absent,
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
