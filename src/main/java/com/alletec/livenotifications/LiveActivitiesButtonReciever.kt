/*
 * Turns an OPEN_YCURL broadcast into an app screen. The broadcast's data URI is wrapped in a YCUrl
 * and handed to the manager's helper for an Intent, which is then started.
 */
package com.alletec.livenotifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.belravel.common.android.util.YCUrl

class LiveActivitiesButtonReciever : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null context, is ignored; a null helper or a null Intent from the
        // helper also ends the chain silently.
        if (intent?.action == OPEN_YCURL_ACTION && context != null) {
            LiveActivitiesManager.helper?.getIntentForYCURl(YCUrl(intent.data.toString()))?.apply {
                // A receiver's context is not an Activity, so the launch needs NEW_TASK to start
                // an activity from here.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }?.let { context.startActivity(it) }
        }
    }

    companion object {
        internal val OPEN_YCURL_ACTION = "OPEN_YCURL"

    }
}
