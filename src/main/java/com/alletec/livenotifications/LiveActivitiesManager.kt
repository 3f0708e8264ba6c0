/*
 * Wires live activities into the app. Creating a LiveActivitiesHelper subscribes to
 * push-registration events, and each event calls initialize. initialize installs a push
 * interceptor, stores the helper and fetches Remote Config, then either dismisses live activities
 * or starts LiveActivitiesService. Intercepted pushes whose ycTags value is in notificationTags go
 * to the service's update and are reported as handled.
 */
package com.alletec.livenotifications

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl

object LiveActivitiesManager {
    /**
     * Null until initialize runs. Both the button receiver and interceptPush read it.
     */
    internal var helper: LiveActivitiesHelper? = null
    internal val NOTIFICATION_ID = 657
    /**
     * Starts empty, and while it is empty interceptPush declines every push.
     */
    internal var notificationTags: Set<String> = HashSet()

    fun initialize(context: Context, helper: LiveActivitiesHelper) {
        // The lambda's Boolean reports whether the push was taken here; false leaves it to the
        // host's normal handling.
        helper.registerPushInterceptor { intent -> interceptPush(intent) }
        this.helper = helper
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            // Dismisses whenever the active flag is true: the one just fetched, or after a failed
            // fetch or one activating nothing new, the one active before.
            if (remoteConfig.getBoolean("live_activities_disabled")) {
                LiveActivitiesService.dismissLiveActivities(context)
            } else {
                launchLiveActivities(context)
            }
        }
    }

    private fun launchLiveActivities(ctx: Context): ComponentName? {
        return ctx.startService(Intent(ctx, LiveActivitiesService::class.java))
    }

    private fun interceptPush(intent: Intent): Boolean {
        // A push without a ycTags extra is declined before anything is logged.
        if (!intent.hasExtra("ycTags")) return false
        val tag = intent.getStringExtra("ycTags")
        val str = intent.extras?.keySet()?.map { key -> "$key = ${intent.extras!!.get(key)}" }?.joinToString(
            ", ")
        Log.e("LIVEACTIVITIES", "new_notification:$str")
        // A blank tag, or one not in notificationTags, is declined even though it was logged
        // above.
        if (tag.isNullOrBlank() || !notificationTags.contains(tag)) return false
        LiveActivitiesService.updateLiveActivities(helper!!.context, intent, tag)
        return true
    }


    /**
     * The init block subscribes each new helper. Every PushNotificationRegistrationEvent re-runs
     * initialize, so the interceptor registration and the config fetch repeat for each event.
     */
    abstract class LiveActivitiesHelper(internal val context: Context) {
        init {
            RxBus.getInstance()
                .register(PushNotificationRegistrationEvent::class.java) { event: PushNotificationRegistrationEvent? ->
                    initialize(context, this)
                }
        }

        abstract fun registerPushInterceptor(intercept: (intent: Intent) -> Boolean)
        abstract val pushNotificationsEnabled: Boolean
        abstract val REGISTRATION_DEVICE_ID: String
        abstract fun getIntentForYCURl(url: YCUrl): Intent?
        abstract fun getPrimaryColorForTricode(tricode: String): Int
    }
}
