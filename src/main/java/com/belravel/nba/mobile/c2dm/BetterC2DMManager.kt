package com.belravel.nba.mobile.c2dm

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import java.util.UUID

/**
 * This device's push registration, and the pushes it receives: each pushed Intent is offered to the
 * registered interceptors in turn until one consumes it.
 */
object BetterC2DMManager {

    fun interface PushInterceptor {
        fun intercept(intent: Intent): Boolean
    }

    @JvmStatic var REGISTRATION_DEVICE_ID: String = ""
        private set

    @JvmStatic var HAS_OPTED_IN: Boolean = false
        private set

    private val interceptors = ArrayList<PushInterceptor>()

    @JvmStatic
    fun registerPushInterceptor(interceptor: PushInterceptor) {
        synchronized(interceptors) { interceptors.add(interceptor) }
    }

    /** Registers this installation for pushes under its own id, then tells the app through the bus. */
    @JvmStatic
    fun register(context: Context) {
        val prefs = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE)
        REGISTRATION_DEVICE_ID = prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
        HAS_OPTED_IN = NotificationManagerCompat.from(context).areNotificationsEnabled()
        RxBus.getInstance().post(PushNotificationRegistrationEvent())
    }

    /** Offers a received push to the interceptors; true when one consumed it. */
    @JvmStatic
    fun onPushReceived(intent: Intent): Boolean {
        val current = synchronized(interceptors) { ArrayList(interceptors) }
        return current.any { it.intercept(intent) }.also { if (!it) DLog.v("Push not consumed: ${intent.extras}") }
    }
}
