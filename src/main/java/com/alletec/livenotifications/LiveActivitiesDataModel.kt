/*
 * Top-level Gson object whose "LiveActivities" key holds the activity list.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

class LiveActivitiesDataModel {
    @SerializedName("LiveActivities") var liveActivities: List<LiveActivity>? = emptyList()
}
