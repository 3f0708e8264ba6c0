package com.belravel.nba.mobile.c2dm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The device side of push delivery: hands each pushed Intent to [BetterC2DMManager]. */
class PushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        BetterC2DMManager.onPushReceived(intent)
    }
}
