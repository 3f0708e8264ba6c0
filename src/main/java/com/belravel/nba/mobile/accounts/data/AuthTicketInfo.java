package com.belravel.nba.mobile.accounts.data;

/** The sign-in server's ticket for the signed-in user and how long it stays valid, in seconds. */
public class AuthTicketInfo {

    public final String ticket;
    public final String validSpan;
    public final boolean authenticated;
    public final boolean registered;
    public final boolean profileComplete;

    public AuthTicketInfo(String ticket, String validSpan, boolean authenticated, boolean registered, boolean profileComplete) {
        this.ticket = ticket;
        this.validSpan = validSpan;
        this.authenticated = authenticated;
        this.registered = registered;
        this.profileComplete = profileComplete;
    }
}
