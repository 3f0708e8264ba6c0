/*
 * Wraps the card_leaders_f25 layout, whose root is an AnalyticsReportingCardView, and holds its
 * eight required child views in final fields typed to their view classes. Both inflate overloads
 * build the view tree and pass it to bind, the only place instances are made. bind looks up each
 * id in turn and either returns a binding with every field set or fails by naming the first absent
 * view, so a caller never sees a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.AutoResizeFontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardLeadersF25Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final ImageView cardLeadersAwayTeamLogo;

  /**
   * The away name is declared as AutoResizeFontTextView while the home name is a plain TextView;
   * the layout's view classes must match these field types, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AutoResizeFontTextView cardLeadersAwayTeamName;

  @NonNull
  public final LinearLayout cardLeadersContainer;

  @NonNull
  public final ImageView cardLeadersHomeTeamLogo;

  @NonNull
  public final TextView cardLeadersHomeTeamName;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final ImageView cardStatsSponsorLogo;

  @NonNull
  public final TextView cardStatsTitle;

  private CardLeadersF25Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull ImageView cardLeadersAwayTeamLogo,
      @NonNull AutoResizeFontTextView cardLeadersAwayTeamName,
      @NonNull LinearLayout cardLeadersContainer, @NonNull ImageView cardLeadersHomeTeamLogo,
      @NonNull TextView cardLeadersHomeTeamName, @NonNull LinearLayout cardParentContainer,
      @NonNull ImageView cardStatsSponsorLogo, @NonNull TextView cardStatsTitle) {
    this.rootView = rootView;
    this.cardLeadersAwayTeamLogo = cardLeadersAwayTeamLogo;
    this.cardLeadersAwayTeamName = cardLeadersAwayTeamName;
    this.cardLeadersContainer = cardLeadersContainer;
    this.cardLeadersHomeTeamLogo = cardLeadersHomeTeamLogo;
    this.cardLeadersHomeTeamName = cardLeadersHomeTeamName;
    this.cardParentContainer = cardParentContainer;
    this.cardStatsSponsorLogo = cardStatsSponsorLogo;
    this.cardStatsTitle = cardStatsTitle;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLeadersF25Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLeadersF25Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because true would make inflate return the parent instead
    // of the card root that bind casts; attaching is done by hand below.
    View root = inflater.inflate(R.layout.card_leaders_f25, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLeadersF25Binding bind(@NonNull View rootView) {
    // id is set before every lookup so that, after a break out of missingId, it names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.card_leaders_away_team_logo;
      ImageView cardLeadersAwayTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLeadersAwayTeamLogo == null) {
        break missingId;
      }

      id = R.id.card_leaders_away_team_name;
      AutoResizeFontTextView cardLeadersAwayTeamName = ViewBindings.findChildViewById(rootView, id);
      if (cardLeadersAwayTeamName == null) {
        break missingId;
      }

      id = R.id.card_leaders_container;
      LinearLayout cardLeadersContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardLeadersContainer == null) {
        break missingId;
      }

      id = R.id.card_leaders_home_team_logo;
      ImageView cardLeadersHomeTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLeadersHomeTeamLogo == null) {
        break missingId;
      }

      id = R.id.card_leaders_home_team_name;
      TextView cardLeadersHomeTeamName = ViewBindings.findChildViewById(rootView, id);
      if (cardLeadersHomeTeamName == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.card_stats_sponsor_logo;
      ImageView cardStatsSponsorLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardStatsSponsorLogo == null) {
        break missingId;
      }

      id = R.id.card_stats_title;
      TextView cardStatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardStatsTitle == null) {
        break missingId;
      }

      // The root cast comes only after all eight lookups succeed, so a wrong root class shows up
      // as ClassCastException, not as the missing-id error.
      return new CardLeadersF25Binding((AnalyticsReportingCardView) rootView,
          cardLeadersAwayTeamLogo, cardLeadersAwayTeamName, cardLeadersContainer,
          cardLeadersHomeTeamLogo, cardLeadersHomeTeamName, cardParentContainer,
          cardStatsSponsorLogo, cardStatsTitle);
    }
    // Example: if card_leaders_container is absent, the two away lookups pass, the break leaves id
    // at that view's id, and the message ends in a resource name of the form
    // package:id/card_leaders_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
