/*
 * Stand-in for the Facebook SDK's access token (Facebook sign-in, a service that can't be had here). Only
 * the members the app calls, and the setter the sign-in result would use.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
