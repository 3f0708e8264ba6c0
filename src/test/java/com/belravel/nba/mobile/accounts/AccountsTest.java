/*
 * Drives the account flows under Robolectric against the stub server. setUp starts the stub,
 * installs the host providers and loads the SSO config, then waits until it is loaded, because
 * getWorkflow and the workflow launches read it. One test checks the intent that each named SSO
 * workflow starts. Another walks the registration form step by step. A third recreates the signup
 * screen and attaches the signup fragment in edge cases. The last runs third-party sign-in and
 * linking, with outcomes gathered through one listener.
 */
package com.belravel.nba.mobile.accounts;

import static com.belravel.mff.national.StubServerProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.mff.national.HostServices;
import com.belravel.mff.national.R;
import com.belravel.mff.national.StubServerProcess;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.EmailFragment;
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity;
import com.belravel.nba.mobile.accounts.register.emailFragment.InfoGateSignupFragment;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.media.audio.AudioDownloadActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(HostRunner.class)
public class AccountsTest {

    /**
     * Each listener callback appends "ok" or "failed: " plus the message, in arrival order; tests
     * wait on its size to know a callback has arrived.
     */
    private final List<String> heard = new ArrayList<>();
    private final BelravelAccountManager.AccountRequestListener listener = new BelravelAccountManager.AccountRequestListener() {
        @Override public void onRequestSucceeded() { heard.add("ok"); }
        @Override public void onRequestFailed(String message) { heard.add("failed: " + message); }
    };

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        HostServices.installProviders();
        BelravelAccountManager.loadSSOConfig(RuntimeEnvironment.getApplication());
        // Loading finishes through work posted to the main looper, so the test pumps it rather
        // than reading the config at once.
        idleUntil(() -> BelravelAccountManager.getSSOConfig() != null);
    }

    private String popupTitle() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog was shown or the latest one is no longer showing, so a
        // dismissed popup is not mistaken for a new one.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }

    /** Next, then the UI thread's queue, where the button is enabled again for the next tap. */
    private static void next(Activity activity) {
        activity.findViewById(R.id.next_button).performClick();
        // An always-true condition makes idleUntil drain the main looper once.
        idleUntil(() -> true);
    }

    @Test
    public void workflowsStartTheirScreens() {
        Activity host = Robolectric.buildActivity(YinzActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(host);
        // The manager is built on a bare host activity with a null second argument.
        SSOManager sso = new SSOManager(host, null);

        sso.launchSSOWorkflow("BELRAVEL_LOGIN", null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(YCLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code is checked as a plain number: 12 for login here and 10 for registration
        // below.
        assertEquals(12, login.requestCode);
        // Pops the same launch from the plain started-activity queue, so the next read sees the
        // next workflow's launch.
        shadow.getNextStartedActivity();

        sso.launchSSOWorkflow("BELRAVEL_REGISTER", null);
        ShadowActivity.IntentForResult register = shadow.getNextStartedActivityForResult();
        assertEquals(YCRegisterAccountActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(10, register.requestCode);
        shadow.getNextStartedActivity();

        sso.launchSSOWorkflow("FACEBOOK", null);
        Intent facebook = shadow.getNextStartedActivity();
        assertEquals(LoginManager.ACTION_LOGIN, facebook.getAction());
        // Facebook login is checked through the login intent and the two permissions it asks for.
        assertEquals(List.of("email", "public_profile"), facebook.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));

        sso.launchSSOWorkflow("YC_URL", "yc://ringtones?title=Chants");
        Intent chants = shadow.getNextStartedActivity();
        assertEquals("Chants", chants.getStringExtra(AudioDownloadActivity.EXTRA_TITLE));
        assertEquals(null, shadow.getNextStartedActivity());

        sso.launchSSOWorkflow("FF_REGISTER", null);
        ShadowActivity.IntentForResult fanId = shadow.getNextStartedActivityForResult();
        assertEquals(YCRegisterAccountActivity.class.getName(), fanId.intent.getComponent().getClassName());
        // FF_REGISTER opens the same registration screen, but the workflow it passes carries the
        // FMFFANID account type.
        assertEquals("FMFFANID", ((SSOConfigData.Workflow) fanId.intent.getSerializableExtra(YCRegisterAccountActivity.EXTRA_WORKFLOW)).accountType);
    }

    @Test
    public void registrationCreatesTheAccountAndSignsIn() {
        // nanoTime makes the address different on each run.
        String email = "fan" + System.nanoTime() + "@example.com";
        YCRegisterAccountActivity activity = Robolectric.buildActivity(YCRegisterAccountActivity.class, new Intent()
                .putExtra(YCRegisterAccountActivity.EXTRA_WORKFLOW, BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_REGISTER)))
                .setup().get();
        // The email step builds its extra fields after the page loads, so the test waits for them
        // before typing.
        idleUntil(() -> activity.findViewById(R.id.info_gate_fields) != null);
        EmailFragment emailStep = (EmailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((EditText) activity.findViewById(R.id.input_misc)).setText("Pumas del Norte");

        ((EditText) activity.findViewById(R.id.register_input_email)).setText("not an email");
        // An invalid address stops Next with "Missing information"; a valid address with a
        // different confirmation then stops it with "Emails do not match".
        next(activity);
        assertEquals("Missing information", popupTitle());
        ((EditText) activity.findViewById(R.id.register_input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.register_input_confirm_email)).setText("other@example.com");
        next(activity);
        assertEquals("Emails do not match", popupTitle());

        ((EditText) activity.findViewById(R.id.register_input_confirm_email)).setText(email);
        ((EditText) activity.findViewById(R.id.register_input_fName)).setText("Ana");
        ((EditText) activity.findViewById(R.id.register_input_LName)).setText("Lopez");
        // With matching emails and both names set, Next moves to the password step, whose fields
        // the test waits for.
        next(activity);
        idleUntil(() -> activity.findViewById(R.id.register_input_password) != null);
        ((EditText) activity.findViewById(R.id.register_input_password)).setText("golazo26");
        ((EditText) activity.findViewById(R.id.register_input_confirm_password)).setText("golazo26");
        next(activity);
        idleUntil(() -> activity.findViewById(R.id.button_segmented_left) != null);
        // The right segment of the last step's control is what ends up as the posted gender value
        // female.
        activity.findViewById(R.id.button_segmented_right).performClick();
        next(activity);

        // Success finishes the screen with RESULT_OK and leaves the user signed in, named from the
        // first and last names typed.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        assertEquals("Ana Lopez", BelravelAccountManager.getBestDisplayName());
        // The stub's record log holds the XML body of the registration request, so the identity
        // and the profile key can be found as text in it.
        String posted = StubServerProcess.recorded();
        assertTrue(posted.contains("<Identity>" + email + "</Identity>"));
        assertTrue(posted.contains("<Key>gender</Key><Value>female</Value>"));
    }

    @Test
    public void signupFormSurvivesRecreationAndAttachesNothingWithoutConfigOrParent() throws Exception {
        ActivityController<YCRegisterAccountActivity> controller = Robolectric.buildActivity(YCRegisterAccountActivity.class, new Intent()
                .putExtra(YCRegisterAccountActivity.EXTRA_WORKFLOW, BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_REGISTER)))
                .setup();
        idleUntil(() -> controller.get().findViewById(R.id.info_gate_fields) != null);
        // Recreating the activity must rebuild the signup fields, which the second wait checks.
        controller.recreate();
        idleUntil(() -> controller.get().findViewById(R.id.info_gate_fields) != null);

        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads by attach are gathered here rather than lost;
        // the previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        try {
            YinzActivity host = Robolectric.buildActivity(YinzActivity.class).setup().get();
            Fragment parent = new Fragment();
            host.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
            // A form id absent from the config must attach nothing to the parent.
            InfoGateSignupFragment.Companion.attach("missing", parent, R.id.info_gate_fragment_stuff, valid -> null);
            Fragment gone = new Fragment();
            // This parent was never added to any fragment manager, and attaching to it must throw
            // nothing on any thread.
            InfoGateSignupFragment.Companion.attach("fan-form", gone, R.id.info_gate_fragment_stuff, valid -> null);
            // The half-second sleep lets background loading finish before the final drain and
            // checks.
            Thread.sleep(500);
            idleUntil(() -> true);
            assertEquals(List.of(), uncaught);
            assertFalse(Config.CANNED);
            assertTrue(parent.getChildFragmentManager().getFragments().isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void thirdPartySignInPostsTheLoginEventAndLinking() {
        Activity host = Robolectric.buildActivity(YinzActivity.class).setup().get();
        SSOManager sso = new SSOManager(host, null);
        // With no current access token, Facebook sign-in fails with "No credentials to sign in
        // with".
        AccessToken.setCurrentAccessToken(null);
        sso.authenticateUser(AuthenticationType.FACEBOOK, listener);
        idleUntil(() -> heard.size() == 1);
        assertEquals("failed: No credentials to sign in with", heard.get(0));

        // A fresh token per run; with it sign-in succeeds, and a LOGIN event then reaches the
        // stub.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-" + System.nanoTime()));
        sso.authenticateUser(AuthenticationType.FACEBOOK, listener);
        idleUntil(() -> heard.size() == 2);
        assertEquals("ok", heard.get(1));
        idleUntil(() -> StubServerProcess.recorded().contains("LOGIN"));

        // Linking succeeds while the token is set and fails with "No account to link" once it is
        // cleared.
        sso.linkFBAccount(listener);
        idleUntil(() -> heard.size() == 3);
        assertEquals("ok", heard.get(2));
        AccessToken.setCurrentAccessToken(null);
        sso.linkFBAccount(listener);
        idleUntil(() -> heard.size() == 4);
        assertEquals("failed: No account to link", heard.get(3));
    }
}
