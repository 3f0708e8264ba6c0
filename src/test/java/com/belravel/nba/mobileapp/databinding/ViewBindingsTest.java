/*
 * Inflates each listed view binding class by reflection through its static
 * inflate(LayoutInflater), using the layout inflater of a set-up YinzActivity. For every public
 * final instance field it checks that the field is set and that it holds the very view that the
 * binding's root finds under that view's id; a field holding a nested binding is checked through
 * that binding's root.
 */
package com.belravel.nba.mobileapp.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.belravel.common.android.activity.YinzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(HostRunner.class)
public class ViewBindingsTest {

    @Test
    public void everyBindingInflatesItsLayoutAndHoldsItsViews() throws Exception {
        LayoutInflater inflater = Robolectric.buildActivity(YinzActivity.class).setup().get().getLayoutInflater();
        Class<?>[] bindings = {CardLeadersF25Binding.class, CardMediaA11Binding.class, CardMediaA14Binding.class,
                CardMediaC5Binding.class, CardPlayerF71Binding.class, ColorButtonFullBinding.class,
                HomeScreenTextPreviewBinding.class, NewsActivityBinding.class, SeatgeekAuthButtonBinding.class,
                SsoLinkedSeatgeekAccountEntryBinding.class, SsoLoaderFragmentBinding.class, StandingsHeaderBinding.class,
                TeamStandingsBinding.class, TitlebarScheduleBinding.class, YcRegisterEmailFragmentBinding.class};
        for (Class<?> type : bindings) {
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            View root = binding.getRoot();
            for (Field field : type.getFields()) {
                // Only public final instance fields count as held views; static and non-final
                // fields are skipped.
                if (!Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) continue;
                Object value = field.get(binding);
                assertNotNull(type.getSimpleName() + "." + field.getName(), value);
                View view = value instanceof ViewBinding ? ((ViewBinding) value).getRoot() : (View) value;
                // The root itself is matched directly; any other view needs an id, since
                // findViewById returns the first view with that id, so a view with no id, or one
                // sharing its id with an earlier view, fails here.
                assertSame(type.getSimpleName() + "." + field.getName(), view, view == root ? root : root.findViewById(view.getId()));
            }
        }
        // The inflate call's result has the Impl class as its runtime type.
        assertTrue(CardMediaA11Binding.inflate(inflater) instanceof CardMediaA11BindingImpl);
    }
}
