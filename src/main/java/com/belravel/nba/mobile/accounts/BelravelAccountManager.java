package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belravel.common.android.util.config.BaseConfig;

/** The signed-in user's account, kept on this device. */
public class BelravelAccountManager {

    private static SharedPreferences store() {
        return BaseConfig.getContext().getSharedPreferences("belravel_account", Context.MODE_PRIVATE);
    }

    /** The user's name when the profile has one, else the email, else "". */
    public static String getBestDisplayName() {
        String name = (store().getString("first_name", "") + " " + store().getString("last_name", "")).trim();
        return TextUtils.isEmpty(name) ? getUserEmail() : name;
    }

    public static String getUserEmail() {
        return store().getString("email", "");
    }
}
