/*
 * Carries one sign-in call's method, URL, headers, query parameters and body from a method's
 * buildRequest to execute.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.ConnectionFactory;

import java.util.HashMap;

/** One request to the sign-in server. */
public class Request {

    public final ConnectionFactory.RequestMethod method;
    public final String url;
    public final HashMap<String, String> headers;
    /**
     * This can be null, as LoginMethod builds its query into the URL.
     */
    public final HashMap<String, String> parameters;
    /**
     * The raw request text, such as LoginMethod's XML, or null for a call without a body.
     */
    public final String body;

    public Request(ConnectionFactory.RequestMethod method, String url, HashMap<String, String> headers,
                   HashMap<String, String> parameters, String body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.parameters = parameters;
        this.body = body;
    }
}
