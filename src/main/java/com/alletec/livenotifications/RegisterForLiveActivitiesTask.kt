package com.alletec.livenotifications

import android.content.Context
import com.belravel.common.android.network.ConnectionFactory
import com.google.gson.Gson

/** Registers this device's push id with the config server for the live activities' updates. */
internal object RegisterForLiveActivitiesTask {

    /** Runs on the caller's thread, which must not be the UI thread. */
    fun registerForAll(context: Context, data: LiveActivitiesDataModel) {
        val ids = data.liveActivities?.map { it.id } ?: return
        val body = Gson().toJson(mapOf("DeviceId" to LiveActivitiesManager.helper!!.REGISTRATION_DEVICE_ID, "LiveActivityIds" to ids))
        ConnectionFactory.getConnection("${context.stringNotNull(R.string.config_base_url)}/Config/LiveActivities/Register",
            ConnectionFactory.RequestMethod.POST, body, null, null, false, false)
    }
}
