/*
 * Runs a paged info gate form and returns what the user entered. The form comes as a serialized
 * extra, or is fetched on a background thread from the league's base URL plus the path extra.
 * showPage records an empty value and a required flag for each key on the page, then swaps in a
 * fragment for it. The fragment calls back on continue, skip or a link, and continue merges the
 * page's values before moving on or finishing with the full map.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.infogate.data.InfoGateData;
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Shows an info gate form a page at a time. The form comes in the intent, or is loaded from the path extra
 * under the base URL. Continue on the last page returns the collected values as the result; Skip ends
 * without them.
 */
public class InfoGateActivity extends YinzActivity {

    public static final String EXTRA_PATH = "info gate path";
    public static final String EXTRA_VALUES = "info gate values";

    private InfoGateData form;
    /**
     * The index of the page shown, which the continue callback uses to pick the next page.
     */
    private int page;
    /**
     * Grows across pages and is never cleared, so the final result holds every key from every page
     * shown.
     */
    private final HashMap<String, String> values = new HashMap<>();
    private final HashMap<String, Boolean> mandatory = new HashMap<>();
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // The view is built in code, so it gets a generated id for the fragment transaction to
        // target.
        container.setId(View.generateViewId());
        setContentView(container);
        form = (InfoGateData) getIntent().getSerializableExtra(InfoGateFragment.EXTRA_INFO_GATE_DATA);
        if (form != null) {
            showPage(0);
            return;
        }
        final String url = BaseConfig.getBaseUrl(getOverrideLeagueString()) + getIntent().getStringExtra(EXTRA_PATH);
        new Thread(() -> {
            Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true);
            runOnUiThread(() -> {
                // Any status other than 200, or an empty body, shows the error popup and leaves
                // the form null with no page shown.
                if (connection.code != 200 || connection.data == null) {
                    Popup.popup(this, Connection.errorPopupTitle(connection), Connection.errorPopupMessage(connection));
                    return;
                }
                form = new Gson().fromJson(new String(connection.data), InfoGateData.class);
                showPage(0);
            });
        }).start();
    }

    /**
     * Shows the page with the values so far and an empty value for each of its own keys. A field's keys share
     * its mandatory flag, except the second street line, which is never required.
     */
    private void showPage(int number) {
        page = number;
        for (InfoGateFieldData field : form.getPages().get(number).getFields()) {
            for (String key : keysOf(field)) {
                // Keys already filled on an earlier page keep their values.
                if (!values.containsKey(key)) values.put(key, "");
                boolean street2 = field.getKeys() != null && key.equals(field.getKeys().getStreet2());
                // A mandatory field with street1, street2 and city keys marks street1 and city
                // required and street2 optional. A field whose flag is null or false marks none of
                // them required.
                mandatory.put(key, Boolean.TRUE.equals(field.getMandatory()) && !street2);
            }
        }
        // Each page replaces the one before it. The fragment gets a copy of the values, so its
        // edits reach the activity only through the continue callback.
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), InfoGateFragment.newInstance(form, number, new HashMap<>(values), mandatory))
                .commit();
    }

    private static String[] keysOf(InfoGateFieldData field) {
        InfoGateFieldData.Key k = field.getKeys();
        // A field with no key set contributes a single key, or none when that is null too.
        if (k == null) return field.getKey() == null ? new String[0] : new String[]{field.getKey()};
        // Address and seat parts are kept in this fixed order with the unset ones dropped, so a
        // field with only street1 and zip yields those two keys.
        return java.util.Arrays.stream(new String[]{k.getStreet1(), k.getStreet2(), k.getCity(), k.getState(), k.getZip(),
                k.getCountry(), k.getSection(), k.getRow(), k.getSeat()}).filter(key -> key != null).toArray(String[]::new);
    }

    public void onContinueClickListener(HashMap<String, String> pageValues) {
        values.putAll(pageValues);
        // With three pages, continue on index 1 shows index 2, and continue on index 2 fails this
        // test and returns the result.
        if (page + 1 < form.getPages().size()) {
            showPage(page + 1);
        } else {
            // The full map from every page is returned, including keys left as "".
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_VALUES, values));
            finish();
        }
    }

    public void onSkipClickListener() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onClickThroughListener(String url, String title) {
        YCUrlResolver.get().resolveUrl(url, this);
    }
}
