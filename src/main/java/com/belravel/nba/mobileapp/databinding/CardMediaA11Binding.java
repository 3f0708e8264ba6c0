/*
 * Abstract data-binding base for the card_media_a11 layout that exposes its background image and
 * parent container as final fields. The overloads that take no component fetch DataBindingUtil's
 * default one and delegate to the deprecated overloads. Those ask ViewDataBinding to inflate or
 * bind by this layout's id, and the library picks which subclass is built.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public abstract class CardMediaA11Binding extends ViewDataBinding {
  @NonNull
  public final ImageView cardBackgroundImage;

  @NonNull
  public final LinearLayout cardParentContainer;

  protected CardMediaA11Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cardBackgroundImage, LinearLayout cardParentContainer) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBackgroundImage = cardBackgroundImage;
    this.cardParentContainer = cardParentContainer;
  }

  @NonNull
  public static CardMediaA11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaA11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardMediaA11Binding>inflateInternal(inflater, R.layout.card_media_a11, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaA11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaA11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the inflated root comes back detached.
    return ViewDataBinding.<CardMediaA11Binding>inflateInternal(inflater, R.layout.card_media_a11, null, false, component);
  }

  public static CardMediaA11Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardMediaA11Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id ties the view to this layout's binding; the result is cast to this type.
    return (CardMediaA11Binding)bind(component, view, R.layout.card_media_a11);
  }
}
