/*
 * Drives the live-game notification end to end on the host. setUp starts StubServerProcess and
 * installs the host services. Each test then waits for the notification by its id while started
 * services run, and reads the rendered views back as plain text. Pushes arrive as C2DM broadcasts
 * tagged with the game id and carrying a state JSON. The tests cover the pre-game post, the
 * ticking clock, the final state's buttons and the two paths that cancel the notification.
 */
package com.alletec.livenotifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.belravel.mff.national.HostServices
import com.belravel.mff.national.StubServerProcess
import com.belravel.mff.national.StubServerProcess.idleUntil
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.media.audio.AudioDownloadActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.belravel.mff.national.HostRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(HostRunner::class)
class LiveActivitiesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)
    /**
     * Pushes must carry this tag to reach the game; a push with another tag starts nothing.
     */
    private val id = "mex-usa-20261223"

    @Before
    fun setUp() {
        StubServerProcess.start()
        HostServices.installProviders()
    }

    private fun awaitNotification(check: (Notification?) -> Boolean = { it != null }): Notification? {
        // Each round runs the services started so far and only then checks, so work that a push
        // starts gets its turn. The default check waits until any notification exists.
        idleUntil { HostServices.runStartedServices(); check(shadowOf(notifications).getNotification(657)) }
        return shadowOf(notifications).getNotification(657)
    }

    /**
     * Applies the expanded RemoteViews into a throwaway FrameLayout parent, which gives real views
     * whose text can be read.
     */
    private fun expanded(n: Notification?): View = n!!.bigContentView.apply(app, FrameLayout(app))

    /**
     * Walks depth first in child order and drops hidden subtrees and empty texts. An expected list
     * therefore follows layout order and holds only what is visible.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A value of 754 seconds remaining shows as 12:34, the text the tests wait for.
     */
    private fun clock(running: Boolean) = """{"GameStarted":true,"HomeTeamScore":"2","AwayTeamScore":"1","PlayPeriod":"2T","PlayPeriodTimeRemaining":754,
            "PlayClockRunning":$running,"Description":"Second half","HomeAggregateScore":"3","AwayAggregateScore":"3","HomePenaltyShots":"","AwayPenaltyShots":""}"""

    private fun push(tag: String, state: String) =
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("ycTags", tag).putExtra("LIVE_ACTIVITY", state))

    /** Lets work on other threads end and what it posts to the main thread run. */
    private fun settle() = repeat(5) {
        // Five rounds of 100 ms add up to about half a second in all.
        Thread.sleep(100)
        idleUntil { true }
    }

    private fun putRemoteConfig(json: String) = (URL("http://127.0.0.1:8765/Config/RemoteConfig").openConnection() as HttpURLConnection).run {
        // Reading responseCode is what sends the request and waits for the answer from
        // StubServerProcess.
        requestMethod = "PUT"; doOutput = true; outputStream.use { it.write(json.toByteArray()) }; responseCode
    }

    @Test
    fun startPostsThePreGameNotificationAndSchedulesItsDismissal() {
        // No push is sent first, so the notification has to appear from the start alone.
        val n = awaitNotification()
        assertTrue(n!!.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("live_activities", n.channelId)
        assertEquals(listOf("Thursday, Dec 24, 2026", "12:00 AM", "Estadio Azteca", "TUDN", "W Radio 96.9"), texts(expanded(n)))
        val collapsed = n.contentView.apply(app, FrameLayout(app))
        assertEquals(View.GONE, collapsed.findViewById<View>(R.id.additonal_buttons_frame).visibility)
        // The last work tagged LiveActivities being ENQUEUED shows that the dismissal is scheduled
        // but has not yet run.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosByTag("LiveActivities").get().last().state)
        assertTrue(StubServerProcess.recorded().contains(BetterC2DMManager.REGISTRATION_DEVICE_ID))
    }

    @Test
    fun pushRendersTheLiveStateAndTheClockTicks() {
        awaitNotification()
        push(id, clock(true))
        var n = awaitNotification { it != null && texts(expanded(it)).contains("12:34 • 2T") }
        // The order is home score, aggregate, clock with period, description, away score.
        assertEquals(listOf("2", "Agg. 3 - 3", "12:34 • 2T", "Second half", "1"), texts(expanded(n)).take(5))

        // Moving the main looper on by one second takes the clock from 12:34 to 12:35.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        n = awaitNotification { it != null && texts(expanded(it)).contains("12:35 • 2T") }

        // A clock stopped and restarted within a second runs one loop, one second a tick.
        push(id, clock(false))
        awaitNotification { it != null && texts(expanded(it)).contains("12:34 • 2T") }
        push(id, clock(true))
        idleUntil { true }
        awaitNotification()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Waiting for the clock to leave 12:34 and then finding 12:35 shows a single tick; two
        // loops would reach 12:36 in the same second.
        n = awaitNotification { it != null && !texts(expanded(it)).contains("12:34 • 2T") }
        assertEquals("12:35 • 2T", texts(expanded(n))[2])

        push("another-game", "{}")
        idleUntil { true }
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun finalStateShowsThePostGameButtonsAndTheirLinksOpenTheScreen() {
        awaitNotification()
        push(id, """{"GameStarted":true,"GameEnded":true,"HomeTeamScore":"3","AwayTeamScore":"1","Description":"Full time"}""")
        val n = awaitNotification { it != null && texts(expanded(it)).contains("Highlights") }
        val view = expanded(n)
        // The live-only texts are hidden or empty at full time, so only the final scores, the
        // description and the two buttons remain.
        assertEquals(listOf("3", "Full time", "1", "Highlights", "Standings"), texts(view))
        assertEquals(Color.BLACK, view.findViewById<TextView>(R.id.left_team_score).currentTextColor)

        // The click fires the PendingIntent set on the view. The activity it starts has to be the
        // ringtone list with its title extra.
        view.findViewById<View>(R.id.live_activities_notification_small).performClick()
        idleUntil { true }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AudioDownloadActivity::class.java.name, started.component!!.className)
        assertEquals("Match ringtones", started.getStringExtra(AudioDownloadActivity.EXTRA_TITLE))
    }

    @Test
    fun dismissWorkerAndRemoteConfigCancelTheNotification() {
        awaitNotification()
        push(id, clock(true))
        awaitNotification { it != null && texts(expanded(it)).contains("12:34 • 2T") }
        // Runs the dismiss worker directly instead of waiting for its schedule.
        runBlocking { TestListenableWorkerBuilder.from(app, LiveActivitiesDismissWorker::class.java).build().doWork() }
        awaitNotification { it == null }
        // Neither the running clock nor, below, a load still pending when the service ends posts it again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        settle()
        assertNull(shadowOf(notifications).getNotification(657))

        try {
            putRemoteConfig("""{"live_activities_disabled": "true"}""")
            // The second fetch activates nothing new, and the flag already active still holds.
            repeat(2) {
                // Each registration has to lead to a started service carrying TERMINATE. Running
                // that service lets the next round start clean.
                BetterC2DMManager.register(app)
                idleUntil { shadowOf(app).peekNextStartedService() != null }
                assertTrue(shadowOf(app).peekNextStartedService().hasExtra("TERMINATE"))
                HostServices.runStartedServices()
            }
            settle()
            idleUntil { HostServices.runStartedServices(); shadowOf(app).nextStartedService == null && shadowOf(notifications).size() == 0 }
        } finally {
            // The flag is put back even when an assertion fails, so the disabled state does not
            // carry into later tests.
            putRemoteConfig("""{"live_activities_disabled": "false"}""")
        }
    }
}
