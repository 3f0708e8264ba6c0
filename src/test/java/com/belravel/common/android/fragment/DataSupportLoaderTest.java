/*
 * Drives DataSupportLoader against the stub server and checks which parent callbacks it makes and
 * in what order. ParentFragment records each callback as a short string. The loader helper builds
 * a loader with type 7 over that fragment, reading XML or JSON from the path named by a string
 * resource. Each test calls dispatchLoad, waits with idleUntil on the recorded calls, the stub
 * server's request log or a dialog, then compares.
 */
package com.belravel.common.android.fragment;

import static com.belravel.mff.national.StubServerProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.YinzAnalyticsInterface;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.mff.national.R;
import com.belravel.mff.national.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.List;
import java.util.ArrayList;

@RunWith(HostRunner.class)
public class DataSupportLoaderTest {

    /** A parent fragment that notes each callback the loader makes. */
    public static class ParentFragment extends LoadingSupportFragment {
        /**
         * Entries look like yinz:Title, node7:name, json7:true and populate7, where 7 is the type
         * the loader passes back. The JSON entry records only whether the body contains season
         * 2026.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        @Override public void onYinzNodeUpdated(Node yinzNode) { calls.add("yinz:" + yinzNode.getTextForChild("Title")); }
        @Override public void loadWithNode(int type, Node node) { calls.add("node" + type + ":" + node.name); }
        @Override public void loadWithJSON(int type, String json) { calls.add("json" + type + ":" + json.contains("\"season\": \"2026\"")); }
        @Override public void populate(int type) { calls.add("populate" + type); }
    }

    private ParentFragment fragment;
    private YinzActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        activity = Robolectric.buildActivity(YinzActivity.class).setup().get();
        fragment = new ParentFragment();
        // commitNow attaches the fragment before any load starts; the detached test below relies
        // on the contrast with a fragment that is never added.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "parent").commitNow();
    }

    private DataSupportLoader loader(int pathRes, boolean json) {
        // Only getLoadingPath is overridden, so URL building, parsing and callbacks all come from
        // DataSupportLoader itself.
        return new DataSupportLoader(7, fragment, json) {
            @Override protected int getLoadingPath() { return pathRes; }
        };
    }

    @Test
    public void xmlLoadHandsOnTheYinzNodeThenTheDataThenPopulates() throws Exception {
        DataSupportLoader loader = loader(R.string.LOADING_PATH_AUDIO_DOWNLOAD, false);
        loader.dispatchLoad(false);
        idleUntil(() -> fragment.calls.contains("populate7"));
        // For XML the Yinz node comes first, then the data node, then populate.
        assertEquals(List.of("yinz:Ringtones", "node7:Ringtones", "populate7"), fragment.calls);

        // A refresh repeats the same three calls, so the list grows to 6 and ends with populate7.
        loader.refresh(false);
        idleUntil(() -> fragment.calls.size() == 6);
        assertEquals("populate7", fragment.calls.get(5));
    }

    @Test
    public void jsonLoadHandsOnTheText() throws Exception {
        loader(R.string.LOADING_PATH_TEAM_TRANSACTIONS, true).dispatchLoad(false);
        idleUntil(() -> fragment.calls.contains("populate7"));
        // A JSON load skips the Yinz node callback and hands over the text as it is.
        assertEquals(List.of("json7:true", "populate7"), fragment.calls);
    }

    @Test
    public void urlPrecedenceLeagueAndLoadingId() throws Exception {
        // getLoadingUrl is overridden alongside an XML path. The transactions JSON arriving shows
        // the URL override wins over the path.
        DataSupportLoader override = new DataSupportLoader(7, fragment, true) {
            @Override protected int getLoadingPath() { return R.string.LOADING_PATH_AUDIO_DOWNLOAD; }
            @Override protected String getLoadingUrl() { return BaseConfig.getBaseUrl(null) + "/Transactions/Team"; }
        };
        override.dispatchLoad(false);
        idleUntil(() -> fragment.calls.contains("populate7"));
        assertEquals("json7:true", fragment.calls.get(0));

        // leagueParam becomes the first path segment and the "/5" suffix follows the loading path,
        // just before the query string.
        fragment.leagueParam = "liga";
        loader(R.string.LOADING_PATH_AUDIO_DOWNLOAD, false).dispatchLoad("/5", false);
        idleUntil(() -> StubServerProcess.recorded().contains("GET /liga/Media/Ringtones/5?"));
    }

    @Test
    public void failedLoadShowsThePopupAndLogsNoHeaderValue() throws Exception {
        DataSupportLoader loader = loader(R.string.LOADING_PATH_TEAM_TRANSACTIONS, false);
        // The header map is a HashMap copy rather than the immutable Map.of, so the loader
        // receives a mutable map.
        loader.setAdditionalHeader(new HashMap<>(Map.of("Authorization", "Bearer s3cret")));
        // The missing path gets a 404, which must reach the dialog's message and make no parent
        // calls.
        loader.dispatchLoad("/missing", true);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("404"));
        assertTrue(fragment.calls.isEmpty());
        // The Crashlytics log may name the header but must not contain its value.
        String crashLog = ShadowLog.getLogsForTag("Crashlytics").stream().map(log -> log.msg).collect(Collectors.joining());
        assertTrue(crashLog.contains("header:Authorization") && !crashLog.contains("s3cret"));
    }

    @Test
    public void activityParentThatNeedsNoLoadPopulates() {
        List<String> calls = new ArrayList<>();
        // The activity is the parent here, and loadRequired returns false, so no request is made
        // and only the wrapper's populateCallback should fire.
        new DataSupportLoader(7, (YinzAnalyticsInterface) activity, true) {
            @Override protected boolean loadRequired() { return false; }
        }.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
            @Override public void populateCallback() { calls.add("populate"); }
            @Override public void loadCallback(Node n) { }
            @Override public void loadJSONCallback(String json) { }
        }, false);
        idleUntil(() -> true);
        assertEquals(List.of("populate"), calls);
    }

    @Test
    public void cancelledOrDetachedLoaderMakesNoCalls() throws Exception {
        DataSupportLoader cancelled = loader(R.string.LOADING_PATH_AUDIO_DOWNLOAD, false);
        // Cancelled before dispatch, this loader must make neither a request nor a callback.
        cancelled.cancel();
        cancelled.dispatchLoad("/cancelled", false);

        // This ParentFragment is never added to the activity, so its loader must stay silent.
        DataSupportLoader detached = new DataSupportLoader(7, new ParentFragment(), false) {
            @Override protected int getLoadingPath() { return R.string.LOADING_PATH_AUDIO_DOWNLOAD; }
        };
        detached.dispatchLoad("/detached", false);
        // The sleep gives any background request time to reach the stub server before the recorded
        // log is checked.
        Thread.sleep(300);
        idleUntil(() -> true);
        assertTrue(fragment.calls.isEmpty());
        String recorded = StubServerProcess.recorded();
        assertTrue(!recorded.contains("/cancelled") && !recorded.contains("/detached"));
    }
}
