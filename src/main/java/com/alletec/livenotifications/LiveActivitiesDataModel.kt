package com.alletec.livenotifications

class LiveActivitiesDataModel {
    /**
     * Starts empty but may be set to null, so readers must handle both.
     */
    var LiveActivities: List<LiveActivity>? = emptyList()
}
