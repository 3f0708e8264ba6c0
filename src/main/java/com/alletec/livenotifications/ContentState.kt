package com.alletec.livenotifications

import java.util.Date

class ContentState {
    // General Properties
    var GameStarted: Boolean = false
    var GameEnded: Boolean = false
    /**
     * Converted to a Date through toDate on each read of StartTimeDate, so no Date is cached.
     */
    var StartTime: Double = 0.0
    val StartTimeDate: Date get() = toDate(StartTime)

    /**
     * GameEnded is checked first, so both flags true reads as POST. Neither flag set reads as PRE.
     */
    val gameState: GameState get() = if (GameEnded) GameState.POST else if (GameStarted) GameState.LIVE else GameState.PRE

    var HomeTeamScore: String = ""
    var AwayTeamScore: String = ""
    var HomePenaltyShots: String = ""
    var AwayPenaltyShots: String = ""
    var HomeAggregateScore: String = ""
    var AwayAggregateScore: String? = ""
    var HomeTeamWon: Boolean = false
    var Tie: Boolean = false

    // Quick Update
    var LastPlayDescription: String = ""
    var LastPlayEventTimeStamp: Double = 0.0
    val LastPlayEventTime: Date get() = toDate(LastPlayEventTimeStamp)

    // Onwards to Sports
    var PlayPeriod: String = ""
    var PlayPeriodTimeRemaining: Double = 0.0
    var PlayClockRunning: Boolean = false

    var Description: String = ""

    // NFL Stuff
    var Overtime: Boolean = false
    var HomeHasPossession: Boolean = false
    var HomeNumberTimeOutsLeft: Int = 0
    var AwayNumberTimeOutsLeft: Int = 0
    var LastPlayEventWasHome: Boolean = false
}
