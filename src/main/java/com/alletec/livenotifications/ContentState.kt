/*
 * Holds the live game state that Gson maps from JSON: started and ended flags, scores, last play,
 * period clock and possession data. Timestamps arrive as Double values and are exposed as Date
 * through toDate. gameState folds the two flags into a single phase.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName

import java.util.Date

class ContentState {
    // General Properties
    @SerializedName("GameStarted") var gameStarted: Boolean = false
    @SerializedName("GameEnded") var gameEnded: Boolean = false
    /**
     * Because every field has an initializer and the class has a no-arg constructor, a key missing
     * from the JSON leaves the default here, which is 0.0.
     */
    @SerializedName("StartTime") var startTime: Double = 0.0
    val startTimeDate: Date get() = toDate(startTime)

    /**
     * gameEnded is checked first, so a payload with GameEnded true gives POST even when
     * GameStarted is false; both flags false gives PRE.
     */
    val gameState: GameState get() = if (gameEnded) GameState.POST else if (gameStarted) GameState.LIVE else GameState.PRE

    /**
     * Scores are kept as text rather than numbers and stay empty until the payload supplies them.
     */
    @SerializedName("HomeTeamScore") var homeTeamScore: String = ""
    @SerializedName("AwayTeamScore") var awayTeamScore: String = ""
    @SerializedName("HomePenaltyShots") var homePenaltyShots: String = ""
    @SerializedName("AwayPenaltyShots") var awayPenaltyShots: String = ""
    @SerializedName("HomeAggregateScore") var homeAggregateScore: String = ""
    /**
     * Unlike its home counterpart, this one is nullable, so a JSON null can be stored here and
     * readers must allow for it.
     */
    @SerializedName("AwayAggregateScore") var awayAggregateScore: String? = ""
    @SerializedName("HomeTeamWon") var homeTeamWon: Boolean = false
    @SerializedName("Tie") var tie: Boolean = false

    // Quick Update
    @SerializedName("LastPlayDescription") var lastPlayDescription: String = ""
    @SerializedName("LastPlayEventTimeStamp") var lastPlayEventTimeStamp: Double = 0.0
    val lastPlayEventTime: Date get() = toDate(lastPlayEventTimeStamp)

    // Onwards to Sports
    @SerializedName("PlayPeriod") var playPeriod: String = ""
    @SerializedName("PlayPeriodTimeRemaining") var playPeriodTimeRemaining: Double = 0.0
    @SerializedName("PlayClockRunning") var playClockRunning: Boolean = false

    @SerializedName("Description") var description: String = ""

    // NFL Stuff
    @SerializedName("Overtime") var overtime: Boolean = false
    @SerializedName("HomeHasPossession") var homeHasPossession: Boolean = false
    @SerializedName("HomeNumberTimeOutsLeft") var homeNumberTimeOutsLeft: Int = 0
    @SerializedName("AwayNumberTimeOutsLeft") var awayNumberTimeOutsLeft: Int = 0
    @SerializedName("LastPlayEventWasHome") var lastPlayEventWasHome: Boolean = false
}
