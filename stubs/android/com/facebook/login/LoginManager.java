/*
 * Stand-in for the Facebook SDK's login manager (Facebook sign-in, a service that can't be had here). It
 * asks the device for Facebook's login screen with the requested read permissions; where none is installed,
 * nothing starts.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.sdk.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE_LOGIN = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } catch (ActivityNotFoundException e) {
            // No Facebook login on this device.
        }
    }
}
