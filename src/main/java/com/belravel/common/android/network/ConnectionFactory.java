/*
 * Sends requests through getConnection, which runs synchronously on the caller's thread and must
 * therefore be called off the UI thread. When the global CANNED flag and the caller's allowCanned
 * are both set, it reads the answer from the app's bundled resources. Otherwise it merges the
 * query parameters, adds the headers and runs an OkHttp call on the shared cached client. Either
 * way the result is a Connection: a network IOException becomes code 0 with no body, and canned
 * data that cannot be found becomes 404. Failures therefore reach callers as codes, not as
 * exceptions.
 */
package com.belravel.common.android.network;

import android.content.Context;
import android.net.Uri;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobileapp.BuildConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Makes requests to the app's servers, or, in canned mode, answers them from the app's bundled data. */
public final class ConnectionFactory {

    public enum RequestMethod { GET, POST, PUT, DELETE }

    /** Sent with every request that asks for the default parameters. */
    public static final HashMap<String, String> DEFAULT_PARAMETERS = new HashMap<>();

    static {
        DEFAULT_PARAMETERS.put("platform", "android");
        // These values are read once, when the class loads. A caller that asks for defaults gets
        // them unless its own parameters use the same keys.
        DEFAULT_PARAMETERS.put("version", BuildConfig.VERSION_NAME);
    }

    private ConnectionFactory() {
    }

    public static String addQueryParameters(String url, Map<String, String> parameters) {
        // Null or empty parameters return the url unchanged, so no empty query is added.
        if (parameters == null || parameters.isEmpty()) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // Entries with a null value are left out of the query.
            if (entry.getValue() != null) builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static Connection getConnection(String url, RequestMethod method, String postData,
                                           HashMap<String, String> headers, HashMap<String, String> parameters,
                                           boolean defaultParameters, boolean allowCanned) {
        // This shorter form never adds the inVenue parameter.
        return getConnection(url, method, postData, headers, parameters, defaultParameters, allowCanned, false);
    }

    /**
     * In canned mode a numeric url is the id of a raw resource, and any other url is read from the assets at
     * its path. Otherwise the request goes to the server with the asked-for query parameters.
     */
    public static Connection getConnection(String url, RequestMethod method, String postData,
                                           HashMap<String, String> headers, HashMap<String, String> parameters,
                                           boolean defaultParameters, boolean allowCanned, boolean geoParameters) {
        if (BaseConfig.CANNED && allowCanned) {
            return cannedConnection(url);
        }
        HashMap<String, String> query = new HashMap<>();
        // The order sets priority: defaults first, then inVenue, then the caller's own. A caller's
        // "version" therefore replaces the default one.
        if (defaultParameters) query.putAll(DEFAULT_PARAMETERS);
        // userIsInVenue always returns false here, so this adds inVenue=false.
        if (geoParameters) query.put("inVenue", String.valueOf(GeoFencedVenueActivity.userIsInVenue()));
        if (parameters != null) query.putAll(parameters);

        Request.Builder request = new Request.Builder().url(addQueryParameters(url, query));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) request.header(header.getKey(), header.getValue());
        }
        RequestBody body = postData == null ? null : RequestBody.create(postData, MediaType.parse("text/xml; charset=utf-8"));
        if (method != RequestMethod.GET) {
            // OkHttp rejects a null body for POST and PUT, so any method other than GET with no
            // post data gets an empty body. A GET ignores postData entirely.
            request.method(method.name(), body == null ? RequestBody.create(new byte[0]) : body);
        }
        // execute blocks until the answer arrives, which may come from the client's disk cache.
        // Try-with-resources closes the response after its body has been read.
        try (Response response = OkConnectionFactory.getCachedClient().newCall(request.build()).execute()) {
            return new Connection(response.code(), response.body() == null ? null : response.body().bytes());
        } catch (IOException e) {
            DLog.e("Request failed: " + url, e);
            // Code 0 is the "no answer" case that errorPopupMessage reports with its own text.
            return new Connection(0, null);
        }
    }

    private static Connection cannedConnection(String url) {
        Context context = BaseConfig.getContext();
        // A url made only of digits, such as "12345", is parsed as a raw resource id. Any other
        // url is used as an asset path: "/data/scores.xml" opens the asset "data/scores.xml" once
        // the leading slash is removed.
        try (InputStream in = url.matches("\\d+")
                ? context.getResources().openRawResource(Integer.parseInt(url))
                : context.getAssets().open(Uri.parse(url).getPath().replaceFirst("^/", ""))) {
            return new Connection(200, readAll(in));
        } catch (IOException | RuntimeException e) {
            DLog.e("No canned data for " + url, e);
            return new Connection(404, null);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream in 8 KB chunks until read reports no more bytes.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
