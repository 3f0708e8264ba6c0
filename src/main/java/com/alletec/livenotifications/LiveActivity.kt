/*
 * Describes one live activity as Gson maps it from JSON: teams, tricodes, images, broadcast
 * channels, deeplinks, post-game buttons, a nested ContentState and a stale date. The companion
 * names four scoreboard type strings.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

import java.util.Date

class LiveActivity {
    /**
     * Keeps this fixed default when the payload has no "Id".
     */
    @SerializedName("Id") var id: String = "106_LiveActivity"
    @SerializedName("LiveActivityType") var liveActivityType: String = ""
    @SerializedName("HomeTeamName") var homeTeamName: String = ""
    @SerializedName("AwayTeamTricode") var awayTeamTricode: String = ""
    @SerializedName("HomeTeamTricode") var homeTeamTricode: String = ""
    @SerializedName("AwayTeamName") var awayTeamName: String = ""
    @SerializedName("HomeTeamImageURL") var homeTeamImageURL: String = ""
    @SerializedName("HomeTeamOnLeft") var homeTeamOnLeft: Boolean = false
    @SerializedName("AwayTeamImageURL") var awayTeamImageURL: String = ""
    @SerializedName("HomeTeamRecord") var homeTeamRecord: String = ""
    @SerializedName("AwayTeamRecord") var awayTeamRecord: String = ""
    @SerializedName("SponsorImageURL") var sponsorImageURL: String? = null
    @SerializedName("SponsorDeeplink") var sponsorDeeplink: String? = null
    @SerializedName("TvChannel") var tvChannel: String = ""
    @SerializedName("RadioStation") var radioStation: String? = null
    @SerializedName("Deeplink") var deeplink: String? = null
    @SerializedName("WeekName") var weekName: String = ""
    @SerializedName("HomeGame") var homeGame: Boolean = false
    @SerializedName("VenueName") var venueName: String? = null
    @SerializedName("PostGameButtons") var postGameButtons: List<PostGameButton> = emptyList()
    /**
     * Null when the payload carries no ContentState, so readers must allow for its absence.
     */
    @SerializedName("ContentState") var contentState: ContentState? = null
    @SerializedName("StaleDate") var staleDate: Double = 0.0
    /**
     * staleDate is in seconds, so it is scaled to milliseconds, and toLong truncates any fraction:
     * 1.5 gives 1500 ms. The default 0.0 gives the epoch.
     */
    val staleDateDate get() = Date((staleDate * 1000).toLong())

    // Overwritable LiveActivity Properties
    @SerializedName("PlayClockCountsUp") var playClockCountsUp = true

    companion object {
        const val TYPE_NFLSTYLE = "NFLStyleScoreBoard"
        const val TYPE_MLS_STYLE = "MLSStyleScoreBoard"
        const val TYPE_MFF_STYLE = "FMFStyleScoreBoard"
        const val TYPE_NBAStyle = "NBAStyleScoreBoard"
    }
}
