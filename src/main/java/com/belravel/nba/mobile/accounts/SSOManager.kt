/*
 * Starts sign-in, registration and account-linking flows from a host activity, choosing the flow
 * from a workflow type name. Most flows start a login or registration activity for a result: code
 * 12 for login and 10 for registration, so the host's onActivityResult can tell them apart. Other
 * flows hand off to the Facebook LoginManager or to the URL resolver. Linking and direct
 * authentication are passed on to BelravelAccountManager. Every launch method first needs a
 * non-null activity and silently does nothing without one.
 */
package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.content.Intent

import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.belravel.common.android.thirdparty.AuthenticationType
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.accounts.data.AccountCredentials
import com.belravel.nba.mobile.accounts.data.SSOConfigData
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 * This class manages launching SSO workflows from the given activity.
 * The activity is stored, and the relevant workflow is called from a convenience method
 * */
class SSOManager(private val activity: Activity?, private val featureUrl: String?) {
    /**
     * Read once when the manager is built, so later config changes are not seen by this instance.
     */
    private val configData: SSOConfigData? = BelravelAccountManager.getSSOConfig()

    /**
     * Dispatches a workflow type name to its launcher. SSOConfigData.WorkflowType.valueOf throws
     * IllegalArgumentException when the name matches no constant, for example a lowercase
     * "facebook".
     */
    fun launchSSOWorkflow(workflowType: String?, url: String?) {
        // Returns without doing anything when no type is given or the SSO config has no workflows.
        if (workflowType.isNullOrEmpty() || configData?.workflows.isNullOrEmpty()) {
            return
        }
        val ssoWorkflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.valueOf(workflowType))

        when (SSOConfigData.WorkflowType.valueOf(workflowType)) {
            SSOConfigData.WorkflowType.BELRAVEL_LOGIN -> launchYCLogin(ssoWorkflow)
            SSOConfigData.WorkflowType.BELRAVEL_REGISTER -> launchYCRegistration(ssoWorkflow)
            SSOConfigData.WorkflowType.FACEBOOK -> launchFBFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.TICKETMASTER -> launchThirdPartyLoginFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.TICKETMASTER_PRESENCE -> startTMArcticsLogin(ssoWorkflow, url)
            SSOConfigData.WorkflowType.ONESPORT -> launchThirdPartyLoginFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.CLEENG -> launchThirdPartyLoginFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.FF_LOGIN -> launchThirdPartyLoginFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.FF_REGISTER -> launchThirdPartyRegFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.VERITIX -> launchThirdPartyLoginFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.VERITIX2 -> launchThirdPartyLoginFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.INVISION -> launchThirdPartyLoginFlow(ssoWorkflow)
            SSOConfigData.WorkflowType.RAYADOS -> launchThirdPartyLoginFlow(ssoWorkflow)
            // Only this branch and the presence branch use the url argument; YC_URL ignores the
            // looked-up workflow.
            SSOConfigData.WorkflowType.YC_URL -> launchYCUrlWorkflow(url)
            else -> Unit
        }
    }

    fun launchYCUrlWorkflow(url: String?) {
        val localActivity = activity ?: return
        if (url.isNullOrEmpty()) return

        // DO_NOT_LAUNCH makes the resolver return the intent instead of starting it, so it is
        // started here from the stored activity.
        val intent = YCUrlResolver.get().resolveUrl(YCUrl(url), localActivity, URLResolver.LaunchType.DO_NOT_LAUNCH)
        localActivity.startActivity(intent)
    }

    /**
     * Same as launchYCLogin, plus an extra telling the login screen whether a user is already
     * signed in, meaning the result links an account.
     */
    fun launchThirdPartyLoginFlow(ssoWorkflow: SSOConfigData.Workflow?) {
        val localActivity = activity ?: return

        val intent = Intent(localActivity, YCLoginActivity::class.java)
        intent.putExtra("LoginActivity workflow config", ssoWorkflow)
        intent.putExtra("Login Activity is link account", BelravelAccountManager.isUserAuthenticated())
        localActivity.startActivityForResult(intent, 12)
    }

    fun launchThirdPartyRegFlow(ssoWorkflow: SSOConfigData.Workflow?) {
        val localActivity = activity ?: return

        val intent = Intent(localActivity, YCRegisterAccountActivity::class.java)
        intent.putExtra("belravel registration workflow", ssoWorkflow)
        localActivity.startActivityForResult(intent, 10)
    }

    fun launchFBFlow(ssoWorkflow: SSOConfigData.Workflow?) {
        val localActivity = activity ?: return

        // With an empty permission list from the config, only the "email" read permission is
        // requested. The ssoWorkflow argument is not read here.
        val fbConfigData = BelravelAccountManager.getAuthAccountConfig(AuthenticationType.FACEBOOK)
        if (fbConfigData.permissions.size > 0) {
            fbConfigData.permissions.forEach { DLog.v("SSO|Facebook", "Facebook LoginButton Permission: $it") }
            LoginManager.getInstance().logInWithReadPermissions(localActivity, fbConfigData.permissions)
        } else {
            LoginManager.getInstance().logInWithReadPermissions(localActivity, listOf("email"))
        }
    }

    fun linkFBAccount(accountListener: BelravelAccountManager.AccountRequestListener?) {
        val token = AccessToken.getCurrentAccessToken()
        // With no current Facebook session the token is null, and the credentials are still built
        // and sent with a null token.
        linkAccount(AccountCredentials(AuthenticationType.FACEBOOK, token?.token), accountListener)
    }

    fun launchYCLogin(ssoWorkflow: SSOConfigData.Workflow?) {
        val localActivity = this.activity ?: return

        val intent = Intent(localActivity, YCLoginActivity::class.java)
        intent.putExtra("LoginActivity workflow config", ssoWorkflow)
        localActivity.startActivityForResult(intent, 12)
    }

    /**
     * Third-party credentials are passed only by callers that give them; launchSSOWorkflow never
     * does.
     */
    fun launchYCRegistration(ssoWorkflow: SSOConfigData.Workflow?, accountCredentials: AccountCredentials? = null) {
        val localActivity = activity ?: return

        val url = ssoWorkflow?.flowYcUrl
        //I think the logic here is that if there was a ycUrl defined for the YC_REGISTRATION workflow key we should use that.
        //otherwise fallback to the default yc registration mechanism
        if (url.isNullOrEmpty()) {
            val intent = Intent(localActivity, YCRegisterAccountActivity::class.java)
            intent.putExtra("belravel registration workflow", ssoWorkflow)
            // Third-party credentials are attached only when given, so a plain BelraVel
            // registration carries no credentials extra.
            accountCredentials?.let { intent.putExtra("belravel registration workflow third party credentials", it) }
            localActivity.startActivityForResult(intent, 10)
        } else {
            // The feature URL is appended as a ycUrl query parameter: flow URL "reg?a=1" with
            // feature "news" becomes "reg?a=1&ycUrl=news". An empty feature URL leaves the flow
            // URL unchanged.
            val ycUrl = if (!featureUrl.isNullOrEmpty()) {
                YCUrl("$url&ycUrl=$featureUrl")
            } else {
                YCUrl(url)
            }
            // REPLACE_TOP lets the resolver launch the target itself; the returned value is not
            // used here.
            YCUrlResolver.get().resolveUrl(ycUrl, localActivity, URLResolver.LaunchType.REPLACE_TOP)
        }

    }

    /**
     * This method links a third party account to the user's BelraVel account
     */
    fun linkAccount(
            accountCredentials: AccountCredentials?,
            accountListener: BelravelAccountManager.AccountRequestListener?
    ) {
        BelravelAccountManager.linkAccount(accountListener, accountCredentials)
    }

    /**
     * This method logs in using a third party account
     */
    fun authenticateUser(authType: AuthenticationType, accountListener: BelravelAccountManager.AccountRequestListener?) {
        BelravelAccountManager.authenticateUser(authType, accountListener, null)
        // The analytics event is posted right after the request, independently of what the
        // listener later reports.
        RxBus.getInstance().post(AnalyticsEventSSOLogin(authType))
    }

    fun startTMArcticsLogin(ssoWorkflow: SSOConfigData.Workflow?, url: String?) {
    }

    /**
     * Starts an auth workflow by its type name, without checking the SSO config first
     * */
    fun launchThirdPartySSOWorkflow(ssoWorkflowType: String?, hostKey: String?, displayName: String?, isAutoLogin: Boolean?) {
        if (ssoWorkflowType.isNullOrEmpty()) return

        val ssoWorkflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.valueOf(ssoWorkflowType))
        when (SSOConfigData.WorkflowType.valueOf(ssoWorkflowType)) {
            SSOConfigData.WorkflowType.FACEBOOK -> launchFBFlow(ssoWorkflow)
            // Calls the three-argument overload, so the looked-up workflow is not used for this
            // type.
            SSOConfigData.WorkflowType.TICKETMASTER_PRESENCE -> startTMArcticsLogin(hostKey, displayName, isAutoLogin)
            else -> return@launchThirdPartySSOWorkflow
        }
    }

    fun startTMArcticsLogin(androidHostKey: String?, displayName: String?, isAutoLogin: Boolean?) {
    }
}
