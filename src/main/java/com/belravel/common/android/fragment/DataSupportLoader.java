/*
 * Builds a GET URL for a fragment, activity or application owner, fetches it on a new background
 * thread and hands the result back through a LoadFunctionWrapper, either as a parsed XML node or
 * as a raw JSON string. The constructor chosen sets the owner fields and the isFragmentParent /
 * isActivityParent flags, and those flags then steer URL building, callback delivery, analytics
 * and error routing. dispatchLoad and refresh build the URL, set loading and call load, which runs
 * loadSync off the main thread; loadSync clears loading and posts the populate step or serverError
 * to the UI thread. Subclasses supply the path, URL, canned id and refresh style by overriding the
 * protected hooks, and cancel() makes later callbacks no-ops.
 */
package com.belravel.common.android.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.YinzAnalyticsInterface;
import com.belravel.common.android.loading.YinzNodeHandler;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper Object for fragments and activities
 * Use to request loaded data
 * Enables simple loading and refreshing in fragments, eliminates need for boilerplate code
 */
public class DataSupportLoader {

    /**
     * Appended to the string resource path in buildLoadingPath; set by the id-taking dispatchLoad
     * overloads and kept for every later load and refresh.
     */
    protected String loadingId = null;
    /**
     * When true, loadSync passes the YinzNode child of each XML response to
     * YinzNodeHandler.updateNode before the load callback runs; JSON responses skip this.
     */
    public boolean nodeUpdater = true;
    /**
     * Forwarded as the last argument of ConnectionFactory.getConnection for every request.
     */
    private boolean reportGeo;
    /**
     * Passed as the usesAnalytics flag by the dispatchLoad overloads; refresh passes false
     * instead.
     */
    private boolean pageLoadMode;
    /**
     * Handed to every connection; on failure only its keys are logged to Crashlytics, never its
     * values.
     */
    private HashMap<String, String> headers;
    /**
     * Written on the caller thread and on the loader thread, hence volatile; refresh reads it to
     * skip overlapping refreshes, while dispatchLoad does not check it.
     */
    private volatile boolean loading;
    /**
     * Fallback league used by getOverrideLeague when neither the parent fragment nor the parent
     * activity supplies one.
     */
    private String overrideLeague = null;
    /**
     * When true, the response bytes go to loadJSONCallback as a String, and XML parsing, node
     * updating and listener notification are skipped.
     */
    private boolean jsonResponse;

    /**
     * Passed back to the fragment's populate and loadWith methods so one fragment can tell several
     * loaders apart.
     */
    private int loader_type;
    /**
     * Used only as a source of resources in buildLoadingPath.
     */
    private Application application;
    private YinzActivity activity;
    /**
     * True routes callbacks and errors through activity or analyticsInterface and makes
     * dispatchLoad(boolean) and refresh(boolean) return at once.
     */
    private boolean isActivityParent;
    /**
     * Treated as an Activity in several places (cast to Activity), so it must be an Activity
     * instance.
     */
    private YinzAnalyticsInterface analyticsInterface;
    private LoadingSupportFragment parent_fragment;
    /**
     * True makes URL building require parent_fragment to be added, and routes callbacks through
     * its postOnUiThread.
     */
    private boolean isFragmentParent;

    /**
     * Only loadSync's entry check and the wrappers' own checks read this; a request already past
     * that check still finishes.
     */
    private boolean canceled; // set once cancel() is called


    /**
     * Sets neither parent flag, so the path resource comes from the application and failures reach
     * serverError through a main-looper Handler; on success no owner branch matches, so
     * populateRunnable is not posted.
     */
    public DataSupportLoader(int loader_type, Application application){
        this.loader_type = loader_type;
        this.application = application;
    }

    //Fragment extends LoadingSupportFragment

    public DataSupportLoader(int loader_type, LoadingSupportFragment parent_fragment) {
        // Fragment owner with XML responses; jsonResponse stays false.
        this.loader_type = loader_type;
        this.parent_fragment= parent_fragment;
        isFragmentParent = true;
    }

    public DataSupportLoader(int loader_type, LoadingSupportFragment parent_fragment, boolean jsonResponse) {
        // Same as the fragment constructor, but the response is delivered as a JSON string.
        this.loader_type = loader_type;
        this.parent_fragment= parent_fragment;
        this.jsonResponse = jsonResponse;
        this.isFragmentParent = true;
    }


    //Activity extends YinzActivity

    public DataSupportLoader(int loader_type, YinzActivity activity) {
        // Activity owner; the plain dispatchLoad and refresh overloads ignore it, so loads go
        // through the wrapper-taking overloads.
        this.loader_type = loader_type;
        this.activity = activity;
        this.isActivityParent = true;
    }

    /*Activity DOES NOT EXTEND YINZACTIVITY- Try not to use this*/

    public DataSupportLoader(int loader_type, YinzAnalyticsInterface analyticsInterface, boolean isActivityParent) {
        // analyticsInterface is cast to Activity for resources, UI-thread posting and error
        // popups, so passing a non-Activity fails with ClassCastException on those paths.
        this.loader_type = loader_type;
        this.analyticsInterface = analyticsInterface;
        this.isActivityParent = isActivityParent;
    }


    public DataSupportLoader(int loader_type, YinzAnalyticsInterface analyticsInterface, boolean isActivityParent,
                             boolean jsonResponse) {
        // Same as the previous constructor, with JSON delivery selectable.
        this.loader_type = loader_type;
        this.analyticsInterface = analyticsInterface;
        this.isActivityParent = isActivityParent;
        this.jsonResponse = jsonResponse;
    }



    /**
     * Lowest-priority league: a league from the parent fragment or a YinzMenuActivity parent
     * replaces it.
     */
    public void setLeagueParam(String overrideLeague){
        this.overrideLeague = overrideLeague;
    }

    /**
     * Takes effect on the next request built by loadSync.
     */
    public void reportLocationParameters(boolean reportGeo){
        this.reportGeo = reportGeo;
    }

    /**
     * Loads for a fragment owner are skipped until the fragment is attached and after it is
     * removed.
     */
    public boolean parentFragmentAvailable(Fragment frag) {
        return frag != null && frag.isAdded();
    }

    /**
     * The default getCannedLoadingId returns 0, so canned mode stays off unless a subclass
     * overrides it.
     */
    protected boolean cannedEnabled() {
        return getCannedLoadingId() != 0;
    }

    protected String getLoadingId() {
        return loadingId;
    }

    /**
     * Precedence is canned id, then getLoadingUrl, then base URL plus path; a canned id of 42
     * yields "42", and with no canned id and no override the result is getBaseUrl(league) + path.
     * buildLoadingPath runs twice here, so its resource lookup and any log line happen twice; a
     * null result makes every caller abort.
     */
    private String buildLoadingUrl(){
        String overURL = getLoadingUrl();

        if(BaseConfig.CANNED && cannedEnabled()) {
            return String.valueOf(getCannedLoadingId());
        }
        else if(overURL != null){
            return overURL;
        }

        else if((buildLoadingPath() != null)){

            String root = BaseConfig.getBaseUrl(getOverrideLeague());
            return root + buildLoadingPath();
        }


        return null;
    }

    private String getOverrideLeague(){
        /**
         * Use the league from the parent fragment or parent activity, if available,
         * otherwise use the locally assigned custom league
         */

        String over = overrideLeague;

        // The fragment's own leagueParam beats its activity's league, and both beat
        // overrideLeague; an unattached fragment falls through to overrideLeague.
        if(isFragmentParent && parentFragmentAvailable(parent_fragment)){

            if(parent_fragment.leagueParam != null){
                over = parent_fragment.leagueParam;
            }else if(parent_fragment.getActivity() instanceof YinzActivity){
                YinzActivity activity = (YinzActivity) parent_fragment.getActivity();
                over = activity.getOverrideLeagueString();
            }
        }else if (isActivityParent) {
            // Activity owners only replace the league when the owner is a YinzMenuActivity; other
            // activities keep overrideLeague, which may be null.
            if (activity != null && activity instanceof YinzMenuActivity) {
                over = activity.getOverrideLeagueString();
            } else if (analyticsInterface != null && analyticsInterface instanceof YinzMenuActivity) {
                over = ((YinzActivity) analyticsInterface).getOverrideLeagueString();
            }
        }

        return over;
    }

    private String buildLoadingPath(){

        // Null means the load is abandoned; for activity owners it needs either activity or
        // analyticsInterface.
        if (isFragmentParent && !parentFragmentAvailable(parent_fragment)) {
            DLog.v("DATA LOADER CANNOT LOAD - PARNET FRAGMENT WAS NULL OR WAS NOT YET ADDED TO ACTIVITY");
            return null;
        } else if (isActivityParent) {
            if (activity == null && analyticsInterface == null) {
                DLog.v("DATA LOADER CANNOT LOAD - ACTIVITY IS NULL");
                return null;
            }
        }

        // Resource holders are tried in order fragment, application, activity, analyticsInterface;
        // if none is set, env stays empty and only the id is returned. For example, a path
        // resource "feeds/team/" with loadingId "17" gives "feeds/team/17".
        String env = "";
        if (parent_fragment != null){
            env = parent_fragment.getResources().getString(getLoadingPath());
        }else if(application != null){
            env = application.getResources().getString(getLoadingPath());
        }
        else if(activity != null){
            env = activity.getResources().getString(getLoadingPath());
        }
        else if (analyticsInterface != null && isActivityParent) {
            //The analytics interface is expected to be the activity itself
            Activity ctx = (Activity) analyticsInterface;
            env = ctx.getResources().getString(getLoadingPath());
        }

        String id = getLoadingId();

        if(id != null)
            env += id;

        return env;
    }
    /**
     * Returning false makes dispatchLoad skip the network and only post the populate step.
     */
    protected boolean loadRequired(){return true;}

    /**
     * 0 means no canned data; any other value is returned as the URL in canned mode.
     */
    protected int getCannedLoadingId(){return 0;}
    /** The returned value is the string resource ID in xml
     */
    protected int getLoadingPath(){return 0;}

    /** Full URL to load from; used instead of the loading path when not null
     */

    protected String getLoadingUrl(){return null;}

    /**
     * Picks, for refresh(boolean), between the plain populate and loadWith methods (true) and
     * their Refresh variants (false).
     */
    protected boolean usesSimpleRefresh() {
        return true;
    }

    /**
     * Fragment-only convenience: callbacks go to parent_fragment with loader_type, analytics
     * follow pageLoadMode, and activity owners return immediately.
     */
    public void dispatchLoad(boolean popupError){
        if (isActivityParent) {
            return;
        }
        if(!loadRequired()){

            // With no network load, only populate runs, posted to the fragment's UI thread; it is
            // skipped when the fragment is not attached.
            if(parentFragmentAvailable(parent_fragment)
                    ) {
                parent_fragment.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parent_fragment.populate(loader_type);
                    }
                });
            }
            return;
        }

        loading = true;
        String ref = buildLoadingUrl();

        if (ref == null) {
            return;
        }
        // Each callback forwards to the fragment unless cancel() was called; loadCallback runs on
        // the loader thread, populate on the UI thread.
        load(ref, getAdditionalHeaders(),new LoadFunctionWrapper(){
            @Override
            public void populateCallback() {
                if(!canceled){
                    parent_fragment.populate(loader_type);
                }
            }

            @Override
            public void loadCallback(Node n) {
                if(!canceled){
                    parent_fragment.loadWithNode(loader_type, n);
                }
            }

            @Override
            public void loadJSONCallback(String json) {
                if(!canceled){
                    parent_fragment.loadWithJSON(loader_type, json);
                }
            }
        }, pageLoadMode, popupError, true);
    }

    /**
     * Works for fragment and activity owners; when loadRequired is false only populateCallback is
     * posted, and an application owner gets nothing.
     */
    public void dispatchLoad(LoadFunctionWrapper loadFunctions, boolean popupError) {
        if(!loadRequired()){
            if(isFragmentParent){
                if(parentFragmentAvailable(parent_fragment)) {
                    parent_fragment.postOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            if(!canceled){
                                loadFunctions.populateCallback();
                            }
                        }
                    });
                }
            } else if (isActivityParent) {
                (activity != null ? activity : (Activity) analyticsInterface).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!canceled){
                            loadFunctions.populateCallback();
                        }
                    }
                });
            }
            return;
        }
        // Set before the URL is built and cleared only by loadSync.
        loading = true;
        String ref = buildLoadingUrl();
        if (ref == null) {
            return;
        }
        load(ref, getAdditionalHeaders(), loadFunctions, pageLoadMode, popupError, true);
    }

    /**
     * The id is stored in the field before delegating, so it also applies to later refreshes.
     */
    public void dispatchLoad(String loadingId, LoadFunctionWrapper loadFunctions, boolean popupError) {
        this.loadingId = loadingId;
        dispatchLoad(loadFunctions, popupError);
    }

    /**
     * Activity owners are rejected before the id is stored, leaving loadingId unchanged.
     */
    public void dispatchLoad(String id, boolean popupError){

        if(isActivityParent)
            return;

        loadingId = id;
        dispatchLoad(popupError);

    }

    public boolean isLoading() {
        return loading;
    }



    /**
     * Each call starts its own Thread; showSpinner is handed on to loadSync.
     */
    protected void load(final String url, final HashMap<String, String> header, final LoadFunctionWrapper functionWrapper, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner){
        new Thread(){
            @Override
            public void run() {
                loadSync(url, header, functionWrapper, usesAnalytics, popupError, showSpinner);
            }
        }.start();
    }

    /**
     * Runs on the loader thread; only status 200 with a non-null body counts as success, and
     * everything else goes to the error branch.
     */
    protected void loadSync(final String url, final HashMap<String, String> header,
                            final LoadFunctionWrapper functionWrapper, final boolean usesAnalytics,
                            final boolean popupError,
                            final boolean showSpinner){

        if(canceled)
            return;

        // GET with no body, carrying the additional headers and the reportGeo flag.
        Connection loadingConnection = ConnectionFactory.getConnection(url,
                ConnectionFactory.RequestMethod.GET, //GET or POST
                null, //Data for POST
                header, //headers
                null,
                true,
                true,
                reportGeo);

        if(loadingConnection.code == 200 && loadingConnection.data != null){

            if(jsonResponse){
                // new String(byte[]) decodes with the platform default charset; loading is cleared
                // only after the callback returns.
                functionWrapper.loadJSONCallback(new String(loadingConnection.data));
                loading = false;
            }else {
                // The whole root goes to loadCallback, while only its YinzNode child goes to the
                // node updater.
                Node root = NodeFactory.nodeFromBytes(loadingConnection.data);
                Node yinzNode = root.getChildWithName("YinzNode");

                //create a list of objects to receive node updates
                ArrayList<YinzNodeListener> listenersArray = new ArrayList<YinzNodeListener>();
                // Listeners are gathered in this order: the fragment, the fragment's activity,
                // then the loader's own activity or analyticsInterface; the local activity here
                // shadows the field.
                if(parent_fragment != null && parent_fragment instanceof YinzNodeListener) {
                    listenersArray.add(parent_fragment);

                    FragmentActivity activity = parent_fragment.getActivity();
                    if (activity != null && activity instanceof YinzNodeListener) {
                        listenersArray.add((YinzNodeListener) activity);
                    }
                }

                if (activity != null) {
                    if (activity instanceof YinzNodeListener) {
                        listenersArray.add((YinzNodeListener) activity);
                    }
                } else if (analyticsInterface != null && isActivityParent) {
                    Activity ctx = (Activity) analyticsInterface;

                    if (ctx instanceof YinzNodeListener) {
                        listenersArray.add((YinzNodeListener) ctx);
                    }
                }
                // update node template vars and notify listeners
                if(nodeUpdater){
                    YinzNodeHandler.updateNode(yinzNode, listenersArray);
                }


                //Call back: Do local processing here
                functionWrapper.loadCallback(root);

                //After all processing is done...
                loading = false;
            }

            // Page-load analytics fire only when usesAnalytics is true; refreshes pass false. An
            // analyticsInterface-only owner reports nothing.
            if (AnalyticsManager.ANALYTICS_ENABLED && usesAnalytics) {
                if (isFragmentParent && parent_fragment != null) {
                    AnalyticsManager.loadedPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), GeoFencedVenueActivity.userIsInVenue());
                } else if(isActivityParent && activity != null) {
                    AnalyticsManager.loadedPageLoad(activity.getAnalyticsKeyPageLoad(), GeoFencedVenueActivity.userIsInVenue());
                }
            }

            // Posted after loadCallback returns, so populate sees whatever the callback stored;
            // the owner's type selects the posting route.
            if (isFragmentParent && parent_fragment != null) {
                parent_fragment.postOnUiThread(functionWrapper.populateRunnable);

            } else if (isActivityParent && activity != null) {
                activity.runOnUiThread(functionWrapper.populateRunnable);

            }
            else if (isActivityParent && analyticsInterface != null) {

                Activity ctx = (Activity) analyticsInterface;
                ctx.runOnUiThread(functionWrapper.populateRunnable);

            }


        }else{
            // Logs the URL and the header names, then records a generic exception before the error
            // UI runs.
            DLog.v("Error connecting to (" + url + ") ["+loadingConnection.code+"]");
            FirebaseCrashlytics.getInstance().log("Data loader. url:"+url);
            if (header != null && header.entrySet().size() > 0) {
                for(Map.Entry<String, String> entry :header.entrySet()) {
                    FirebaseCrashlytics.getInstance().log("Data loader. header:"+entry.getKey());
                }
            }
            FirebaseCrashlytics.getInstance().recordException(new Exception("failed to load data for url"));
            if (isFragmentParent && parent_fragment != null) {
                parent_fragment.postOnUiThread(() -> serverError(loadingConnection, usesAnalytics, popupError));
            } else if (isActivityParent && activity != null) {
                activity.runOnUiThread(() -> serverError(loadingConnection, usesAnalytics, popupError));

            } else if (isActivityParent && analyticsInterface != null) {

                Activity ctx = (Activity) analyticsInterface;
                ctx.runOnUiThread(() -> serverError(loadingConnection, usesAnalytics, popupError));
            }
            else{
                // Application owners have no UI-thread helper, so the main looper is used
                // directly.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> serverError(loadingConnection, usesAnalytics, popupError));

            }
            // Cleared right away on the loader thread, before the posted serverError runs.
            loading = false;
        }
    }

    /**
     * This is ignored for activity parents, while a load is in flight, and when no URL can be
     * built. Refreshes show no spinner and never report page-load analytics.
     */
    public void refresh(final boolean popupError){

        // The plain refresh targets only fragment owners.
        if(isActivityParent)
            return;

        if(loading){
            //already loading
            return;
        }

        String ref = buildLoadingUrl();
        if (ref == null) {
            return;
        }
        // Unlike dispatchLoad, loading is set only after a URL was built.
        loading = true;
        // Callbacks also ignore null nodes and null or empty JSON; the final false, false means no
        // analytics and no spinner.
        load(ref, getAdditionalHeaders(),new LoadFunctionWrapper() {
            @Override
            public void populateCallback() {
                if (parent_fragment != null && !canceled) {
                    if (usesSimpleRefresh()) {
                        parent_fragment.populate(loader_type);
                    } else {
                        parent_fragment.populateRefresh(loader_type);
                    }
                }
            }

            @Override
            public void loadCallback(Node n) {
                if (parent_fragment != null && n != null && !canceled) {
                    if (usesSimpleRefresh()) {
                        parent_fragment.loadWithNode(loader_type, n);
                    } else {
                        parent_fragment.loadRefreshWithNode(loader_type, n);
                    }
                }
            }

            @Override
            public void loadJSONCallback(String json) {
                if (parent_fragment != null && json != null && !json.isEmpty() && !canceled) {
                    if (usesSimpleRefresh()) {
                        parent_fragment.loadWithJSON(loader_type, json);
                    } else {
                        parent_fragment.loadRefreshWithJSON(loader_type, json);
                    }
                }
            }
        }, false, popupError, false);

    }

    /**
     * Usable by any owner type; it skips when a load is already flagged as loading.
     */
    public void refresh(LoadFunctionWrapper functionWrapper, boolean popupError){

        if(loading){
            //already loading
            return;
        }

        String ref = buildLoadingUrl();
        if (ref == null) {
            return;
        }
        loading = true;
        load(ref, getAdditionalHeaders(), functionWrapper, false, popupError, false);

    }

    /**
     * The map reference is kept, so changes to it show up in later requests.
     */
    public void setAdditionalHeader(HashMap<String,String> header){
        headers = header;
    }

    private HashMap<String, String> getAdditionalHeaders(){
        return headers;
    }

    //Stops further loads and suppresses pending callbacks
    public void cancel() {
        // Nothing in this class clears the flag, so a canceled loader stays inert, and loading is
        // not reset by cancel.
        canceled = true;
    }

    //Override for any data loader specific error handling
    protected void serverError(final Connection c, final boolean usesAnalytics, final boolean popupError){

        try {
            Activity act = null;
            if (isFragmentParent && parent_fragment != null) {
                act = parent_fragment.getActivity();
            } else if (isActivityParent && activity != null) {
                act = activity;
            } else if (isActivityParent && analyticsInterface != null) {
                act = (Activity) analyticsInterface;
            }

            if (popupError) {
                if (act != null && c.code != 800) {
                    Popup.popup(act, Connection.errorPopupTitle(c), Connection.errorPopupMessage(c));
                }
            }

            // Checked even when no popup is shown, so listeners learn the load ended.
            if (act != null && act instanceof LoadingFragment.LoadListener) {

                ((LoadingFragment.LoadListener) act).onLoadComplete();
            }

            if (AnalyticsManager.ANALYTICS_ENABLED && usesAnalytics) {
                // Only the first matching owner reports, hence the early returns.
                if (isFragmentParent && parent_fragment != null) {
                    AnalyticsManager.errorPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), String.valueOf(c.code));
                    return;
                }
                if (isActivityParent && activity != null) {
                    AnalyticsManager.errorPageLoad(activity.getAnalyticsKeyPageLoad(), String.valueOf(c.code));
                    return;
                }

                if (isActivityParent && analyticsInterface != null) {
                    // The key is major and minor joined by "|", so "Scores" and "Live" give
                    // "Scores|Live".
                    AnalyticsManager.errorPageLoad(analyticsInterface.getAnalyticsMajorString() + "|" + analyticsInterface.getAnalyticsMinorString(), String.valueOf(c.code));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //Load response callbacks, typically used in fragments

    public static abstract class LoadFunctionWrapper {
        /**
         * For each successful response, loadSync calls either loadCallback or loadJSONCallback on
         * the loader thread, then posts populateRunnable.
         */
        public abstract void populateCallback();
        public abstract void loadCallback(Node n);
        public abstract void loadJSONCallback(String json);

        /**
         * Created once per wrapper so loadSync can post populateCallback to a UI thread without
         * building a Runnable.
         */
        public final Runnable populateRunnable = new Runnable(){
            @Override
            public void run(){
                populateCallback();
            }
        };

    }
}
