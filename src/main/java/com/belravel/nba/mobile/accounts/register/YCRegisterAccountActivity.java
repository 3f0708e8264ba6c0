/*
 * Runs account registration as a sequence of steps taken from the workflow passed in the Intent,
 * or email, password and demographics when there is none. Every step reports back through
 * onStepCompleted, which merges its data into one RegistrationData and shows the next step. After
 * the last step it asks BelravelAccountManager to register the user. That manager calls back
 * onRequestSucceeded or onRequestFailed, and a success may start a second request to link
 * third-party credentials before the screen finishes with RESULT_OK.
 */
package com.belravel.nba.mobile.accounts.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.util.Popup;
import com.belravel.mff.national.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * The registration screen: runs the workflow's steps (email, password, demographics) in order, gathering
 * each step's data, then creates the account on the sign-in server. With third-party credentials, that
 * account is linked once created. The result is OK once the user is signed in.
 */
public class YCRegisterAccountActivity extends YinzActivity implements RegistrationWorkflowListener, BelravelAccountManager.AccountRequestListener {

    /**
     * These Intent extra keys are what a caller must use to pass the Workflow and the
     * AccountCredentials.
     */
    public static final String EXTRA_WORKFLOW = "belravel registration workflow";
    public static final String EXTRA_CREDENTIALS = "belravel registration workflow third party credentials";

    /**
     * Accumulates every step's data; the last step sends it to registerUser.
     */
    private final RegistrationData data = new RegistrationData();
    private List<SSOConfigData.WorkflowStepConfig> steps;
    private AuthenticationType accountType;
    /**
     * Index into steps of the step on screen; onStepCompleted uses it to pick the next one.
     */
    private int step;
    private FrameLayout container;
    /**
     * Set once the link request starts, so the success that follows it finishes the screen instead
     * of linking again.
     */
    private boolean linking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.register_title));
        container = new FrameLayout(this);
        // A generated id is needed because fragment transactions replace content by container id.
        container.setId(View.generateViewId());
        setContentView(container);
        SSOConfigData.Workflow workflow = (SSOConfigData.Workflow) getIntent().getSerializableExtra(EXTRA_WORKFLOW);
        accountType = AuthenticationType.fromString(workflow == null ? null : workflow.accountType);
        // An account type that resolves to NONE falls back to BELRAVEL.
        if (accountType == AuthenticationType.NONE) accountType = AuthenticationType.BELRAVEL;
        // A missing workflow or one with no steps uses defaultSteps.
        steps = workflow == null || workflow.steps.isEmpty() ? defaultSteps() : workflow.steps;
        showStep(0);
    }

    private static List<SSOConfigData.WorkflowStepConfig> defaultSteps() {
        List<SSOConfigData.WorkflowStepConfig> steps = new ArrayList<>();
        // Steps follow the enum's order, so the defaults are EMAIL, then PASSWORD, then
        // DEMOGRAPHICS.
        for (RegistrationState state : RegistrationState.values()) {
            SSOConfigData.WorkflowStepConfig config = new SSOConfigData.WorkflowStepConfig();
            config.type = state.name();
            steps.add(config);
        }
        return steps;
    }

    private void showStep(int number) {
        step = number;
        SSOConfigData.WorkflowStepConfig config = steps.get(number);
        // A step type that is not a RegistrationState name makes valueOf throw, and a null type
        // throws as well.
        switch (RegistrationState.valueOf(config.type)) {
            case EMAIL:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), EmailFragment.newInstance(data, config)).commit();
                break;
            case DEMOGRAPHICS:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new DemographicsFragment()).commit();
                break;
            case PASSWORD:
                showPasswordStep();
                break;
        }
    }

    /** The password the account needs: twice the same, six characters at least. */
    private void showPasswordStep() {
        // The password step is a plain layout rather than a fragment, so fragments are removed
        // with commitNow before inflating; their views leave the container before the layout goes
        // in.
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        container.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.yc_register_password, container, true);
        ((TextView) view.findViewById(R.id.next_button).findViewById(R.id.button_text)).setText(R.string.next);
        view.findViewById(R.id.next_button).setOnClickListener(v -> {
            String password = ((EditText) view.findViewById(R.id.register_input_password)).getText().toString();
            String confirm = ((EditText) view.findViewById(R.id.register_input_confirm_password)).getText().toString();
            // The step is refused, and the screen stays on it, when the password is shorter than
            // six characters or differs from the confirmation: "abc12" fails at five characters,
            // and "abc123" with "abc124" fails the match.
            if (password.length() < 6 || !password.equals(confirm)) {
                Popup.popup(this, getString(R.string.register_password_error_header), getString(R.string.register_password_error_body));
                return;
            }
            // A fresh RegistrationData holding only the password, so merge touches no profile key.
            RegistrationData passwordStep = new RegistrationData();
            passwordStep.setPassword(password);
            onStepCompleted(RegistrationState.PASSWORD, passwordStep);
        });
    }

    @Override
    public void onStepCompleted(RegistrationState state, RegistrationData stepData) {
        data.merge(stepData);
        // With three steps, finishing step 1 shows step 2, and finishing step 2 (2 + 1 = 3, not
        // under 3) registers the user.
        if (step + 1 < steps.size()) {
            // This clears the inflated password layout, which the fragment transactions do not
            // remove.
            container.removeAllViews();
            showStep(step + 1);
        } else {
            BelravelAccountManager.registerUser(accountType, data, this);
        }
    }

    @Override
    public void onRequestSucceeded() {
        // The same callback serves both the register and the link request: with credentials, the
        // first success starts linking and the second finishes.
        AccountCredentials credentials = (AccountCredentials) getIntent().getSerializableExtra(EXTRA_CREDENTIALS);
        if (credentials != null && !linking) {
            linking = true;
            BelravelAccountManager.linkAccount(this, credentials);
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestFailed(String message) {
        // On failure the screen stays on its current step so the user can try again.
        Popup.popup(this, getString(R.string.sign_in_failed), message == null ? "" : message);
    }
}
