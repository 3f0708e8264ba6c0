/*
 * Wraps the card_media_a14 layout, whose root is an AnalyticsReportingCardView, and exposes two
 * parallel media slots, suffixed 1 and 2, plus a parent container. Each slot has a card view,
 * container, date, image, label, live indicator, overlay icon, read overlay, share button and
 * title. Both inflate overloads create the view tree and pass it to bind, which alone constructs
 * instances. bind casts the root, looks up the 21 child views in a fixed order, and either returns
 * a binding with every field set or throws naming the first absent id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public final class CardMediaA14Binding implements ViewBinding {
  /**
   * Holds the same object as cardMediaCardview, since bind passes the root for both; getRoot and
   * that field are interchangeable.
   */
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  /**
   * The two CardView fields are per-slot cards found below the root card, which is held separately
   * in cardMediaCardview.
   */
  @NonNull
  public final CardView cardMediaCardview1;

  @NonNull
  public final CardView cardMediaCardview2;

  @NonNull
  public final LinearLayout cardMediaContainer1;

  @NonNull
  public final LinearLayout cardMediaContainer2;

  @NonNull
  public final TextView cardMediaDate1;

  @NonNull
  public final TextView cardMediaDate2;

  @NonNull
  public final ImageView cardMediaImage1;

  @NonNull
  public final ImageView cardMediaImage2;

  @NonNull
  public final TextView cardMediaLabel1;

  @NonNull
  public final TextView cardMediaLabel2;

  @NonNull
  public final ImageView cardMediaLiveIndicator1;

  @NonNull
  public final ImageView cardMediaLiveIndicator2;

  @NonNull
  public final ImageView cardMediaOverlayIcon1;

  @NonNull
  public final ImageView cardMediaOverlayIcon2;

  /**
   * Read overlays are typed as plain View, so any view class in the layout satisfies these fields.
   */
  @NonNull
  public final View cardMediaReadOverlay1;

  @NonNull
  public final View cardMediaReadOverlay2;

  /**
   * Share buttons must be YCShareButtonView in the layout; any other class makes the typed
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final YCShareButtonView cardMediaShareButton1;

  @NonNull
  public final YCShareButtonView cardMediaShareButton2;

  @NonNull
  public final TextView cardMediaTitle1;

  @NonNull
  public final TextView cardMediaTitle2;

  @NonNull
  public final LinearLayout cardParentContainer;

  /**
   * Private, so only bind creates instances. Many adjacent parameters share a type, such as the
   * two dates or the two titles, so swapped arguments in the bind call still compile but bind the
   * wrong views; the order here must match that call.
   */
  private CardMediaA14Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull AnalyticsReportingCardView cardMediaCardview, @NonNull CardView cardMediaCardview1,
      @NonNull CardView cardMediaCardview2, @NonNull LinearLayout cardMediaContainer1,
      @NonNull LinearLayout cardMediaContainer2, @NonNull TextView cardMediaDate1,
      @NonNull TextView cardMediaDate2, @NonNull ImageView cardMediaImage1,
      @NonNull ImageView cardMediaImage2, @NonNull TextView cardMediaLabel1,
      @NonNull TextView cardMediaLabel2, @NonNull ImageView cardMediaLiveIndicator1,
      @NonNull ImageView cardMediaLiveIndicator2, @NonNull ImageView cardMediaOverlayIcon1,
      @NonNull ImageView cardMediaOverlayIcon2, @NonNull View cardMediaReadOverlay1,
      @NonNull View cardMediaReadOverlay2, @NonNull YCShareButtonView cardMediaShareButton1,
      @NonNull YCShareButtonView cardMediaShareButton2, @NonNull TextView cardMediaTitle1,
      @NonNull TextView cardMediaTitle2, @NonNull LinearLayout cardParentContainer) {
    this.rootView = rootView;
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaCardview1 = cardMediaCardview1;
    this.cardMediaCardview2 = cardMediaCardview2;
    this.cardMediaContainer1 = cardMediaContainer1;
    this.cardMediaContainer2 = cardMediaContainer2;
    this.cardMediaDate1 = cardMediaDate1;
    this.cardMediaDate2 = cardMediaDate2;
    this.cardMediaImage1 = cardMediaImage1;
    this.cardMediaImage2 = cardMediaImage2;
    this.cardMediaLabel1 = cardMediaLabel1;
    this.cardMediaLabel2 = cardMediaLabel2;
    this.cardMediaLiveIndicator1 = cardMediaLiveIndicator1;
    this.cardMediaLiveIndicator2 = cardMediaLiveIndicator2;
    this.cardMediaOverlayIcon1 = cardMediaOverlayIcon1;
    this.cardMediaOverlayIcon2 = cardMediaOverlayIcon2;
    this.cardMediaReadOverlay1 = cardMediaReadOverlay1;
    this.cardMediaReadOverlay2 = cardMediaReadOverlay2;
    this.cardMediaShareButton1 = cardMediaShareButton1;
    this.cardMediaShareButton2 = cardMediaShareButton2;
    this.cardMediaTitle1 = cardMediaTitle1;
    this.cardMediaTitle2 = cardMediaTitle2;
    this.cardParentContainer = cardParentContainer;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMediaA14Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved and the card is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMediaA14Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the card root that bind casts, not the
    // parent; attaching happens below.
    View root = inflater.inflate(R.layout.card_media_a14, parent, false);
    if (attachToParent) {
      // Reaching this with attachToParent true and a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMediaA14Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a wrong root class throws ClassCastException at
      // once, ahead of any missing-id check. It has to be taken directly, because
      // findChildViewById searches only views below rootView and would not find the root itself.
      AnalyticsReportingCardView cardMediaCardview = (AnalyticsReportingCardView) rootView;

      // id is updated before each lookup so that, after a break, it names the view that was not
      // found.
      id = R.id.card_media_cardview1;
      CardView cardMediaCardview1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaCardview1 == null) {
        break missingId;
      }

      id = R.id.card_media_cardview2;
      CardView cardMediaCardview2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaCardview2 == null) {
        break missingId;
      }

      id = R.id.card_media_container1;
      LinearLayout cardMediaContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaContainer1 == null) {
        break missingId;
      }

      id = R.id.card_media_container2;
      LinearLayout cardMediaContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaContainer2 == null) {
        break missingId;
      }

      id = R.id.card_media_date1;
      TextView cardMediaDate1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDate1 == null) {
        break missingId;
      }

      id = R.id.card_media_date2;
      TextView cardMediaDate2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaDate2 == null) {
        break missingId;
      }

      id = R.id.card_media_image1;
      ImageView cardMediaImage1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaImage1 == null) {
        break missingId;
      }

      id = R.id.card_media_image2;
      ImageView cardMediaImage2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaImage2 == null) {
        break missingId;
      }

      id = R.id.card_media_label1;
      TextView cardMediaLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLabel1 == null) {
        break missingId;
      }

      id = R.id.card_media_label2;
      TextView cardMediaLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLabel2 == null) {
        break missingId;
      }

      id = R.id.card_media_live_indicator1;
      ImageView cardMediaLiveIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLiveIndicator1 == null) {
        break missingId;
      }

      id = R.id.card_media_live_indicator2;
      ImageView cardMediaLiveIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaLiveIndicator2 == null) {
        break missingId;
      }

      id = R.id.card_media_overlay_icon1;
      ImageView cardMediaOverlayIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaOverlayIcon1 == null) {
        break missingId;
      }

      id = R.id.card_media_overlay_icon2;
      ImageView cardMediaOverlayIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaOverlayIcon2 == null) {
        break missingId;
      }

      id = R.id.card_media_read_overlay1;
      View cardMediaReadOverlay1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaReadOverlay1 == null) {
        break missingId;
      }

      id = R.id.card_media_read_overlay2;
      View cardMediaReadOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaReadOverlay2 == null) {
        break missingId;
      }

      id = R.id.card_media_share_button1;
      YCShareButtonView cardMediaShareButton1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaShareButton1 == null) {
        break missingId;
      }

      id = R.id.card_media_share_button2;
      YCShareButtonView cardMediaShareButton2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaShareButton2 == null) {
        break missingId;
      }

      id = R.id.card_media_title1;
      TextView cardMediaTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaTitle1 == null) {
        break missingId;
      }

      id = R.id.card_media_title2;
      TextView cardMediaTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaTitle2 == null) {
        break missingId;
      }

      // The parent container is checked last; reaching the return means it and all 20 slot views
      // were found.
      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      // No second cast can fail here, since the root was already cast successfully at the start of
      // the block.
      return new CardMediaA14Binding((AnalyticsReportingCardView) rootView, cardMediaCardview,
          cardMediaCardview1, cardMediaCardview2, cardMediaContainer1, cardMediaContainer2,
          cardMediaDate1, cardMediaDate2, cardMediaImage1, cardMediaImage2, cardMediaLabel1,
          cardMediaLabel2, cardMediaLiveIndicator1, cardMediaLiveIndicator2, cardMediaOverlayIcon1,
          cardMediaOverlayIcon2, cardMediaReadOverlay1, cardMediaReadOverlay2, cardMediaShareButton1,
          cardMediaShareButton2, cardMediaTitle1, cardMediaTitle2, cardParentContainer);
    }
    // Example: if card_media_date2 is missing, the five lookups before it succeed, the break
    // leaves id at card_media_date2, and the message ends in a resource name of the form
    // package:id/card_media_date2.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
