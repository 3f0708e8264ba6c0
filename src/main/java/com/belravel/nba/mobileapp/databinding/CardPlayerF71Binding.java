/*
 * Binds the card_player_f71 layout to typed fields for the player card: a ConstraintLayout
 * container, background and player images, name, number and info texts, a stat container and a
 * Guideline. inflate builds the view tree and hands its root to bind, while bind on its own can
 * wrap a tree that already exists. bind succeeds only when all eight children are found, so every
 * public field is non-null. It also casts the root to AnalyticsReportingCardView, which getRoot
 * returns.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

/**
 * A binding instance is immutable: every reference is fixed at construction and points into the
 * one tree bind was given.
 */
public final class CardPlayerF71Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final ImageView cardPlayerBg;

  @NonNull
  public final ImageView cardPlayerImage;

  @NonNull
  public final TextView cardPlayerInfo;

  @NonNull
  public final TextView cardPlayerName;

  @NonNull
  public final TextView cardPlayerNumber;

  @NonNull
  public final LinearLayout cardPlayerStatContainer;

  @NonNull
  public final Guideline vguideline;

  /**
   * Reached only from bind once every lookup has returned a view; the argument order matches the
   * field order and the lookup order.
   */
  private CardPlayerF71Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ConstraintLayout cardParentContainer, @NonNull ImageView cardPlayerBg,
      @NonNull ImageView cardPlayerImage, @NonNull TextView cardPlayerInfo,
      @NonNull TextView cardPlayerName, @NonNull TextView cardPlayerNumber,
      @NonNull LinearLayout cardPlayerStatContainer, @NonNull Guideline vguideline) {
    this.rootView = rootView;
    this.cardParentContainer = cardParentContainer;
    this.cardPlayerBg = cardPlayerBg;
    this.cardPlayerImage = cardPlayerImage;
    this.cardPlayerInfo = cardPlayerInfo;
    this.cardPlayerName = cardPlayerName;
    this.cardPlayerNumber = cardPlayerNumber;
    this.cardPlayerStatContainer = cardPlayerStatContainer;
    this.vguideline = vguideline;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the layout's root layout params are not resolved against
   * any container.
   */
  @NonNull
  public static CardPlayerF71Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPlayerF71Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; when attachToParent is true it is added
    // afterwards, and a null parent would then throw on addView.
    View root = inflater.inflate(R.layout.card_player_f71, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPlayerF71Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Lookups run in the order listed, so when several views are missing, only the first one is
    // reported; for example, with both card_player_bg and card_player_name absent, the message
    // names card_player_bg.
    missingId: {
      id = R.id.card_parent_container;
      ConstraintLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_player_bg;
      ImageView cardPlayerBg = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayerBg == null) {
        break missingId;
      }

      id = R.id.card_player_image;
      ImageView cardPlayerImage = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayerImage == null) {
        break missingId;
      }

      id = R.id.card_player_info;
      TextView cardPlayerInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayerInfo == null) {
        break missingId;
      }

      id = R.id.card_player_name;
      TextView cardPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayerName == null) {
        break missingId;
      }

      id = R.id.card_player_number;
      TextView cardPlayerNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayerNumber == null) {
        break missingId;
      }

      id = R.id.card_player_stat_container;
      LinearLayout cardPlayerStatContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardPlayerStatContainer == null) {
        break missingId;
      }

      // Guideline is a View subclass, so it is looked up and required like the others; taking it
      // out of the layout makes bind throw.
      id = R.id.vguideline;
      Guideline vguideline = ViewBindings.findChildViewById(rootView, id);
      if (vguideline == null) {
        break missingId;
      }

      // The root is cast only at this point, after all the children have been found; a root that
      // is not an AnalyticsReportingCardView raises ClassCastException instead of the missing-view
      // message.
      return new CardPlayerF71Binding((AnalyticsReportingCardView) rootView, cardParentContainer,
          cardPlayerBg, cardPlayerImage, cardPlayerInfo, cardPlayerName, cardPlayerNumber,
          cardPlayerStatContainer, vguideline);
    }
    // Converts the failing numeric id into its package:type/entry name, giving a message such as
    // ...:id/card_player_number that points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
