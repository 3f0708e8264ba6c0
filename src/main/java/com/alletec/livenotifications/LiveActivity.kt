package com.alletec.livenotifications

import java.util.Date

class LiveActivity {
    /**
     * Default used when no Id is assigned, so such activities share one Id.
     */
    var Id: String = "106_LiveActivity"
    var LiveActivityType: String = ""
    var HomeTeamName: String = ""
    var AwayTeamTricode: String = ""
    var HomeTeamTricode: String = ""
    var AwayTeamName: String = ""
    var HomeTeamImageURL: String = ""
    var HomeTeamOnLeft: Boolean = false
    var AwayTeamImageURL: String = ""
    var HomeTeamRecord: String = ""
    var AwayTeamRecord: String = ""
    var SponsorImageURL: String? = null
    var SponsorDeeplink: String? = null
    var TvChannel: String = ""
    var RadioStation: String? = null
    var Deeplink: String? = null
    var WeekName: String = ""
    var HomeGame: Boolean = false
    var VenueName: String? = null
    var PostGameButtons: List<PostGameButton> = emptyList()
    var ContentState: ContentState? = null
    var StaleDate: Double = 0.0
    /**
     * StaleDate is seconds since the epoch, scaled to milliseconds and truncated. 1.5 becomes 1500
     * ms.
     */
    val StaleDateDate get() = Date((StaleDate * 1000).toLong())

    // Overwritable LiveActivity Properties
    var PlayClockCountsUp = true

    /**
     * Values LiveActivityType is expected to hold to pick a scoreboard style.
     */
    companion object {
        const val TYPE_NFLSTYLE = "NFLStyleScoreBoard"
        const val TYPE_MLS_STYLE = "MLSStyleScoreBoard"
        const val TYPE_MFF_STYLE = "FMFStyleScoreBoard"
        const val TYPE_NBAStyle = "NBAStyleScoreBoard"
    }
}
