/*
 * Answers data-binding lookups for the one layout this module binds. getDataBinder checks the
 * layout id and the root view's tag before it creates CardMediaA11BindingImpl. getLayoutId maps
 * that tag back to the layout, and convertBrIdToString names binding variables by their index.
 */
package com.belravel.nba.mobileapp;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.databinding.CardMediaA11BindingImpl;

/**
 * The app module's data-binding mapper, as the data-binding compiler would generate it: card_media_a11,
 * whose root is tagged layout/card_media_a11_0, binds through CardMediaA11BindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String TAG_CARD_MEDIA_A11 = "layout/card_media_a11_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Other layouts get null, and no binding is made for them here.
        if (layoutId != R.layout.card_media_a11) return null;
        // A root with any other tag throws, so a view from a different layout never reaches the
        // binding.
        if (!TAG_CARD_MEDIA_A11.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for card_media_a11 is invalid. Received: " + view.getTag());
        }
        return new CardMediaA11BindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown tag gives 0, which is not a valid resource id.
        return TAG_CARD_MEDIA_A11.equals(tag) ? R.layout.card_media_a11 : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BR_NAMES.get(id);
    }

    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        String[] names = {"_all", "customTab", "item", "offer", "page", "player", "playerData", "slide", "style", "tab"};
        // Each name's index is its id, so id 2 gives item and id 9 gives tab; an id outside 0 to 9
        // gives null from the SparseArray.
        for (int i = 0; i < names.length; i++) BR_NAMES.put(i, names[i]);
    }
}
