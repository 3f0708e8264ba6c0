package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * One call to the sign-in server: the subclass builds the request and reads a successful answer; anything
 * else fails with the server's message.
 */
public abstract class AbstractSSORestMethod<T> {

    public enum AccountRequestType { LOGIN, REGISTER, LINK_ACCOUNT }

    protected AccountRequestType mRequestType;

    protected abstract Request buildRequest();

    protected abstract T handleSuccessfulResponse(SSOResponse response);

    /** XML in and out, with the signed-in user's ticket when there is one. */
    protected HashMap<String, String> getDefaultHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/xml");
        String ticket = BelravelAccountManager.getTicket();
        if (ticket != null) headers.put("X-Auth-Ticket", ticket);
        return headers;
    }

    /** Runs on the caller's thread, which must not be the UI thread. */
    public T execute() throws IOException {
        Request request = buildRequest();
        SSOResponse response = new SSOResponse(ConnectionFactory.getConnection(request.url, request.method, request.body,
                request.headers, request.parameters, false, false));
        if (!response.isSuccessful()) throw new IOException(response.getErrorMessage());
        return handleSuccessfulResponse(response);
    }
}
