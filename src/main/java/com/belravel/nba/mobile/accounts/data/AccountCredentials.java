package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.thirdparty.AuthenticationType;

import java.io.Serializable;

/** What signs in to an account of one type: a token, or an account id with its password. */
public class AccountCredentials implements Serializable {

    public AuthenticationType accountType;
    public String token;
    public String accountId;
    public String accountPass;

    public AccountCredentials(AuthenticationType accountType, String token) {
        this.accountType = accountType;
        this.token = token;
    }

    public AccountCredentials(AuthenticationType accountType, String accountId, String accountPass) {
        this.accountType = accountType;
        this.accountId = accountId;
        this.accountPass = accountPass;
    }
}
