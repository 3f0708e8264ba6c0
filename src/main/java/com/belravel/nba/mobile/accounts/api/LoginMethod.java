/*
 * Builds a login request body once, in the constructor, from the credentials. buildRequest posts
 * it to the sign-in server's /login URL with the default query parameters and headers. A
 * successful answer is read into a ticket and its valid span.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;

/** Signs in to the auth /login endpoint: with a token for token-based accounts, else an id and password. */
public class LoginMethod extends AbstractSSORestMethod<AuthTicketInfo> {

    private static final String PATH_LOGIN = "/login";
    private final String mBody;

    public LoginMethod(AccountCredentials credentials) {
        // Marks this call as a login for AbstractSSORestMethod.
        mRequestType = AccountRequestType.LOGIN;
        Node login = new Node("LoginRequest");
        Node account = new Node(AuthenticationType.toString(credentials.accountType));
        // A token takes precedence, so credentials carrying both a token and a password send only
        // the token.
        if (credentials.token != null) {
            account.addChild(new Node("AccessToken", credentials.token));
        } else {
            account.addChild(new Node("Identity", credentials.accountId));
            account.addChild(new Node("Passphrase", credentials.accountPass));
        }
        login.addChild(account);
        // A token login yields <?xml
        // version="1.0"?><LoginRequest><TYPE><AccessToken>tok</AccessToken></TYPE></LoginRequest>,
        // where TYPE is the account type's string, with text escaped by Node.
        mBody = "<?xml version=\"1.0\"?>" + login.toNetworkString();
    }

    @Override
    protected Request buildRequest() {
        // Request parameters are null here; the query parameters are already in the URL.
        return new Request(ConnectionFactory.RequestMethod.POST, ConnectionFactory.addQueryParameters(
                BelravelAccountManager.YC_AUTH_BASE_URL + PATH_LOGIN, ConnectionFactory.DEFAULT_PARAMETERS), getDefaultHeaders(), null, mBody);
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
        Node ticketInfo = response.getResponseNode();
        // The ticket and span are read from children of the response's root element, and either is
        // null when its element is missing.
        return new AuthTicketInfo(ticketInfo.getTextForChild("Ticket"), ticketInfo.getTextForChild("ValidSpan"), true, false, true);
    }
}
