/*
 * Collects an email and password and hands them to the account manager, either to sign in or to
 * link the account. The account type comes from the workflow extra and is read when the button is
 * tapped. This screen is the request's listener, so success finishes with RESULT_OK and failure
 * shows a popup and leaves the screen open for another try.
 */
package com.belravel.nba.mobile.accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.util.Popup;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

/**
 * The login screen: signs in to the workflow's account type with the email and password given, or links
 * that account to the signed-in user. The result is OK once the sign-in server accepts them.
 */
public class YCLoginActivity extends YinzActivity implements BelravelAccountManager.AccountRequestListener {

    public static final String EXTRA_WORKFLOW = "LoginActivity workflow config";
    public static final String EXTRA_LINK_ACCOUNT = "Login Activity is link account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yc_login_activity);
        setTitle(getString(R.string.login_title));
        ((TextView) findViewById(R.id.login_button).findViewById(R.id.button_text)).setText(R.string.login);
        findViewById(R.id.login_button).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        SSOConfigData.Workflow workflow = (SSOConfigData.Workflow) getIntent().getSerializableExtra(EXTRA_WORKFLOW);
        AuthenticationType type = AuthenticationType.fromString(workflow == null ? null : workflow.accountType);
        // A workflow that names no usable type, or no workflow at all if fromString reads null as
        // NONE, signs in as BELRAVEL.
        if (type == AuthenticationType.NONE) type = AuthenticationType.BELRAVEL;
        AccountCredentials credentials = new AccountCredentials(type,
                ((EditText) findViewById(R.id.login_input_email)).getText().toString().trim(),
                ((EditText) findViewById(R.id.login_input_password)).getText().toString());
        // When linking, the account type is not used here; only the credentials built above go to
        // linkAccount.
        if (getIntent().getBooleanExtra(EXTRA_LINK_ACCOUNT, false)) {
            BelravelAccountManager.linkAccount(this, credentials);
        } else {
            BelravelAccountManager.authenticateUser(type, this, credentials);
        }
    }

    @Override
    public void onRequestSucceeded() {
        // Account manager callbacks arrive on the main looper, so the result can be set and the
        // screen finished directly.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestFailed(String message) {
        // A null message becomes "" so the dialog always receives a string.
        Popup.popup(this, getString(R.string.sign_in_failed), TextUtils.isEmpty(message) ? "" : message);
    }
}
