/*
 * Adapts the app's URL resolver, team color lookup and push manager to the LiveActivitiesHelper
 * base class, each override delegating to a shared call and keeping no state beyond the
 * Application.
 */
package obreVia

import android.app.Application
import android.content.Intent

import com.alletec.livenotifications.LiveActivitiesManager
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

class LiveActivitiesHelper_impl(val c: Application): LiveActivitiesManager.LiveActivitiesHelper(c) {
    override fun getIntentForYCURl(url: YCUrl): Intent {
        // Uses the stored Application as context and DO_NOT_LAUNCH, returning the resolved Intent.
        return YCUrlResolver.get().resolveUrl(url, c, URLResolver.LaunchType.DO_NOT_LAUNCH)
    }

    override fun getPrimaryColorForTricode(tricode: String): Int {
        return LogoFactory.primaryColorIntForTriCode_liveActivities(tricode, 0)
    }

    /**
     * A getter, so each read sees BetterC2DMManager's current value.
     */
    override val REGISTRATION_DEVICE_ID: String get() {
        return BetterC2DMManager.REGISTRATION_DEVICE_ID
    }

    override fun registerPushInterceptor(intercept: (Intent) -> Boolean) {
        // Wraps the lambda in a PushInterceptor, passing its Boolean result through unchanged.
        BetterC2DMManager.registerPushInterceptor(BetterC2DMManager.PushInterceptor { intent -> intercept(intent) })
    }

    /**
     * Read on each access, so opt-in changes show immediately.
     */
    override val pushNotificationsEnabled: Boolean get() {
        return BetterC2DMManager.HAS_OPTED_IN
    }
}
