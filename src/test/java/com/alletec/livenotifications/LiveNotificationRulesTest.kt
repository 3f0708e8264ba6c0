/*
 * Checks the rules the live notification code follows for the expanded layout built from a
 * LiveActivity and its ContentState, for the delay given to dismissal work, and for posting
 * nothing when notifications are off. render builds an activity of the given type and side and
 * lets each test fill its content state through a receiver lambda. It then inflates the builder's
 * expanded RemoteViews into a throwaway FrameLayout, so each assertion reads real views by id.
 */
package com.alletec.livenotifications

import android.app.NotificationManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.work.WorkManager
import com.belravel.mff.national.HostServices
import com.belravel.mff.national.StubServerProcess
import com.belravel.mff.national.StubServerProcess.idleUntil
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import obreVia.LiveActivitiesHelper_impl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.belravel.mff.national.HostRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Date

@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveNotificationRulesTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The lambda runs with a new ContentState as its receiver, so a test sets only the fields it
     * needs and leaves the rest as ContentState() creates them.
     */
    private fun render(type: String, homeOnLeft: Boolean, state: ContentState.() -> Unit): View {
        val activity = LiveActivity().apply {
            liveActivityType = type
            homeTeamOnLeft = homeOnLeft
            contentState = ContentState().apply(state)
        }
        // Applying the RemoteViews to a FrameLayout gives a real view tree whose text, visibility
        // and drawables the asserts can read.
        return LiveNotificationViewBuilder(app, LiveActivitiesHelper_impl(app)).buildExpandedView(activity).apply(app, FrameLayout(app))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun americanFootballMirrorsHomeAndShowsPossessionAndTimeouts() {
        // With homeOnLeft false the away team takes the left slots, so away's 7 shows left and
        // home's 14 shows right, and the possession mark follows home to the right.
        val view = render(LiveActivity.TYPE_NFLSTYLE, homeOnLeft = false) {
            gameStarted = true; homeTeamScore = "14"; awayTeamScore = "7"; homeHasPossession = true
            homeNumberTimeOutsLeft = 3; awayNumberTimeOutsLeft = 1
        }
        assertEquals("7", view.text(R.id.left_team_score).text)
        assertEquals("14", view.text(R.id.right_team_score).text)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.left_team_possesion_indicator).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.right_team_possesion_indicator).visibility)

        // Each timeouts bitmap is sampled at x 5, 15 and 25 on row 1, one pixel per mark. The left
        // side is away, with 1 timeout left, so only its x 25 mark is active. Home, with 3
        // timeouts left, lights all three marks.
        val active = app.getColor(R.color.live_activity_timeout_active)
        val inactive = app.getColor(R.color.live_activity_timeout_inactive)
        val left = (view.findViewById<ImageView>(R.id.left_team_timeouts).drawable as BitmapDrawable).bitmap
        assertEquals(listOf(inactive, inactive, active), listOf(5, 15, 25).map { left.getPixel(it, 1) })
        val right = (view.findViewById<ImageView>(R.id.right_team_timeouts).drawable as BitmapDrawable).bitmap
        assertEquals(listOf(active, active, active), listOf(5, 15, 25).map { right.getPixel(it, 1) })
    }

    @Test
    fun soccerShowsPenaltiesAndATieBlackensTheAwayScore() {
        // Home is on the left here, so home's 4 penalty shots show left and away's 3 show right.
        // Timeouts are hidden entirely for this type.
        val live = render(LiveActivity.TYPE_MFF_STYLE, homeOnLeft = true) {
            gameStarted = true; homePenaltyShots = "4"; awayPenaltyShots = "3"; description = "Penalties"
        }
        assertEquals("4", live.text(R.id.left_team_penalty).text)
        assertEquals("3", live.text(R.id.right_team_penalty).text)
        assertEquals(View.GONE, live.findViewById<View>(R.id.left_team_timeouts).visibility)

        // The game has ended level at 1 to 1. The away score, on the right, is drawn black while
        // the home score keeps a different colour.
        val tie = render(LiveActivity.TYPE_MFF_STYLE, homeOnLeft = true) {
            gameEnded = true; homeTeamScore = "1"; awayTeamScore = "1"
        }
        assertEquals(Color.BLACK, tie.text(R.id.right_team_score).currentTextColor)
        assertNotEquals(Color.BLACK, tie.text(R.id.left_team_score).currentTextColor)
    }

    @Test
    fun dismissalWaitsAtLeastAnHourAndUntilTheStaleDate() {
        HostServices.installProviders()
        val workManager = WorkManager.getInstance(app)
        // get() blocks until the cancel completes, so work left by earlier tests can't show up in
        // the tag query below.
        workManager.cancelAllWork().result.get()
        // A stale date a second in the past still gets a 60-minute delay. One 3 h 30 s ahead gives
        // 180 minutes once integer division drops the 30 s.
        LiveActivitiesDismissWorker.scheduleDismissLiveActivity(app, Date(System.currentTimeMillis() - 1000))
        LiveActivitiesDismissWorker.scheduleDismissLiveActivity(app, Date(System.currentTimeMillis() + 3 * 3600 * 1000 + 30000))
        // Delays are turned into whole minutes and sorted, so the order the two requests were
        // scheduled in does not matter.
        val delays = workManager.getWorkInfosByTag("LiveActivities").get().map { it.initialDelayMillis / 60000 }.sorted()
        assertEquals(listOf(60L, 180L), delays)
    }

    @Test
    fun nothingIsShownWhenPushIsNotOptedIn() {
        StubServerProcess.start()
        HostServices.installProviders()
        // Notifications are turned off on the shadow manager before registration starts.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        BetterC2DMManager.register(app)
        // The wait condition runs any started services on each pass and turns true only after
        // about 7 s, giving registration time to post something if it would.
        val end = System.currentTimeMillis() + 7000
        idleUntil { HostServices.runStartedServices(); System.currentTimeMillis() > end }
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(657))
    }
}
