/*
 * Keeps the signed-in account in the private "belravel_account" preferences and runs each sign-in
 * server call on a new thread. loadSSOConfig fills a volatile config that the workflow and
 * account-type lookups read. authenticateUser, linkAccount and registerUser all go through run,
 * which executes the method and, for login and register, stores the returned ticket and profile
 * through signIn. run then reports the outcome to the listener on the main looper. A stored ticket
 * is all that marks the user as signed in.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.accounts.api.LinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.LoginMethod;
import com.belravel.nba.mobile.accounts.api.RegisterUserMethod;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.facebook.AccessToken;
import com.google.gson.Gson;

import java.util.function.Consumer;

/**
 * The signed-in user's account, kept on this device, and the calls to the sign-in server (the
 * yc_auth_base_url setting) that change it. The sign-in config comes from the config server.
 */
public class BelravelAccountManager {

    /**
     * This is read when the class first loads, so BaseConfig.init must already have run, or
     * getContext() returns null and the load fails.
     */
    public static final String YC_AUTH_BASE_URL = BaseConfig.getContext().getString(R.string.yc_auth_base_url);

    /** Hears, on the UI thread, how a request to the sign-in server ended. */
    public interface AccountRequestListener {
        void onRequestSucceeded();

        void onRequestFailed(String message);
    }

    /**
     * It is written by the loader thread and read from others, so it is volatile to make a
     * finished load visible everywhere at once.
     */
    private static volatile SSOConfigData ssoConfig;

    private static SharedPreferences store() {
        return BaseConfig.getContext().getSharedPreferences("belravel_account", Context.MODE_PRIVATE);
    }

    /** Loads the sign-in config off the UI thread. */
    public static void loadSSOConfig(Context context) {
        final String url = context.getString(R.string.config_base_url) + "/Config/SSO";
        new Thread(() -> {
            Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true);
            // A failed or empty answer leaves the config as it was, which is null on first launch.
            if (connection.successfulResponse() && connection.data != null) {
                ssoConfig = new Gson().fromJson(new String(connection.data), SSOConfigData.class);
            }
        }).start();
    }

    /** The sign-in config, or null until it has loaded. */
    public static SSOConfigData getSSOConfig() {
        return ssoConfig;
    }

    public static SSOConfigData.Workflow getWorkflow(SSOConfigData.WorkflowType type) {
        // Returns null both before the config loads and when it lists no workflow of this type.
        if (ssoConfig == null || ssoConfig.workflows == null) return null;
        for (SSOConfigData.Workflow workflow : ssoConfig.workflows) {
            if (workflow.type == type) return workflow;
        }
        return null;
    }

    /** The config of the account type; one with no permissions when the config names none. */
    public static SSOConfigData.AuthAccountConfig getAuthAccountConfig(AuthenticationType type) {
        if (ssoConfig != null && ssoConfig.authAccounts != null) {
            for (SSOConfigData.AuthAccountConfig account : ssoConfig.authAccounts) {
                if (AuthenticationType.fromString(account.type) == type) return account;
            }
        }
        // A new empty config is returned on each miss, so callers never receive null.
        return new SSOConfigData.AuthAccountConfig();
    }

    public static boolean isUserAuthenticated() {
        return getTicket() != null;
    }

    public static String getTicket() {
        return store().getString("ticket", null);
    }

    /** The user's name when the profile has one, else the email, else "". */
    public static String getBestDisplayName() {
        // With only a first name stored, "Name " trims to "Name". With neither name stored, " "
        // trims to "" and the email is used instead.
        String name = (store().getString("first_name", "") + " " + store().getString("last_name", "")).trim();
        return TextUtils.isEmpty(name) ? getUserEmail() : name;
    }

    public static String getUserEmail() {
        return store().getString("email", "");
    }

    /** Signs in with the credentials; with none, a token-based type uses its current session's token. */
    public static void authenticateUser(AuthenticationType type, AccountRequestListener listener, AccountCredentials credentials) {
        // Only Facebook fills in missing credentials, from the SDK's current access token; other
        // types with null credentials fail below.
        if (credentials == null && type == AuthenticationType.FACEBOOK && AccessToken.getCurrentAccessToken() != null) {
            credentials = new AccountCredentials(type, AccessToken.getCurrentAccessToken().getToken());
        }
        if (credentials == null) {
            // The failure still reaches the listener through the main looper, like a server
            // failure would.
            answer(listener, "No credentials to sign in with");
            return;
        }
        // The account id is stored as the email, because the login answer carries only a ticket
        // and its valid span.
        final String email = credentials.accountId;
        run(new LoginMethod(credentials), listener, ticket -> signIn((AuthTicketInfo) ticket, email, null, null));
    }

    public static void linkAccount(AccountRequestListener listener, AccountCredentials credentials) {
        // Linking stores nothing locally; the listener hears only success or failure.
        run(new LinkAccountMethod(credentials), listener, result -> { });
    }

    public static void registerUser(AuthenticationType type, RegistrationData data, AccountRequestListener listener) {
        run(new RegisterUserMethod(type, data), listener,
                ticket -> signIn((AuthTicketInfo) ticket, data.getEmail(), data.getFirst(), data.getLast()));
    }

    /**
     * Login passes null names, and putString with null removes a key, so a login clears any names
     * kept from an earlier registration. apply() writes asynchronously.
     */
    private static void signIn(AuthTicketInfo ticket, String email, String first, String last) {
        store().edit().putString("ticket", ticket.ticket).putString("valid_span", ticket.validSpan)
                .putString("email", email).putString("first_name", first).putString("last_name", last).apply();
    }

    /**
     * onSuccess runs before answer, so the ticket is already in the preferences when the listener
     * hears success. An exception from either execute or onSuccess becomes a failure carrying its
     * message.
     */
    private static void run(AbstractSSORestMethod<?> method, AccountRequestListener listener, Consumer<Object> onSuccess) {
        new Thread(() -> {
            try {
                onSuccess.accept(method.execute());
                answer(listener, null);
            } catch (Exception e) {
                answer(listener, e.getMessage());
            }
        }).start();
    }

    private static void answer(AccountRequestListener listener, String failure) {
        // With no listener, the result is dropped, but any ticket has already been stored.
        if (listener == null) return;
        // The result is posted to the main looper so listeners, which are screens, can touch their
        // views.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure == null) listener.onRequestSucceeded(); else listener.onRequestFailed(failure);
        });
    }
}
