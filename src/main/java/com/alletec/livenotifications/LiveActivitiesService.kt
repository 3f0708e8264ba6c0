/*
 * Keeps one ongoing, foreground live-activity notification up to date. Start intents carry either
 * an activity id with a JSON content state, which is merged into the activity saved in shared
 * preferences and shown, or a terminate flag that stops the service. On creation the service also
 * fetches the activity list from the configured endpoint, saves it, and shows it if it is not
 * empty. Every display goes through sendNotification, which also feeds updateCountdownClock, so a
 * running play clock re-sends the same shared data model once a second until it stops. All
 * coroutines run in one scope, which onDestroy cancels together with the notification.
 */
package com.alletec.livenotifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.belravel.common.android.network.ConnectionFactory
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveActivitiesService : Service() {

    /**
     * True while the play clock loop should keep ticking. It is set from the latest content state
     * and cleared when the loop ends or the clock is stopped.
     */
    private var playClockRunning: Boolean = false
    /**
     * The data model the clock loop changes and re-sends. It is replaced on every send, so a newer
     * update takes over the running loop instead of starting a second one.
     */
    private var mostRecentData: LiveActivitiesDataModel? = null

    /**
     * The ticking loop, or null when none runs. While it is non-null, no other loop is launched.
     */
    private var playClock: Job? = null

    // The service's loads, sends and clock end with it.
    private val scope = CoroutineScope(SupervisorJob())

    companion object {
        // Keys for extras passed from the companion helpers to onStartCommand.
        private const val EXTRA_LIVEACTIVITY_ID = "activityId"
        private const val EXTRA_CONTENT_STATE = "contentState"
        // Only the presence of this extra is checked, never its boolean value.
        private const val EXTRA_TERMINATE = "TERMINATE"

        // Copies the incoming intent's "LIVE_ACTIVITY" string into a new intent for this service.
        // A missing extra becomes an empty string, which is then parsed in the service.
        fun updateLiveActivities(cts: Context, intent: Intent, liveActivityId: String): ComponentName? {
            val serviceIntent = Intent(cts, LiveActivitiesService::class.java)
            serviceIntent.putExtra(EXTRA_LIVEACTIVITY_ID, liveActivityId)

            val contentState = intent.getStringExtra("LIVE_ACTIVITY") ?: ""
            serviceIntent.putExtra(EXTRA_CONTENT_STATE, contentState)

            return cts.startService(serviceIntent)
        }

        // Runs before every send. Creating a channel whose id already exists doesn't add a second
        // channel.
        private fun createChannel(c: Context) {
            val name = c.getString(R.string.live_activity_notification_channel_name)
            val descriptionText = c.getString(R.string.live_activity_notification_channel_desc)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(c.getString(R.string.live_activity_notification_channel_id), name, importance)
            channel.description = descriptionText
            // Register the channel with the system
            val notificationManager: NotificationManager =
                c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Starts the service with only the terminate flag, so onStartCommand skips the update and
        // calls stopSelf, and onDestroy then removes the notification.
        internal fun dismissLiveActivities(c: Context) {
            val intent = Intent(c, LiveActivitiesService::class.java)
            intent.putExtra(EXTRA_TERMINATE, true)
            c.startService(intent)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing or blank id skips the update. The update runs before the
        // terminate check.
        intent?.getStringExtra(EXTRA_LIVEACTIVITY_ID)?.takeIf { it.isNotBlank() }?.let { liveActivityId ->
            updateLiveActivities(intent, liveActivityId)
        }

        if(intent?.hasExtra(EXTRA_TERMINATE) == true) {
            stopSelf()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun updateLiveActivities(intent: Intent, liveActivityId: String) {
        // Without an activity saved under this id, for example before any load has stored it, the
        // update is dropped.
        val liveActivity = getSavedLiveActivity(this, liveActivityId) ?: return
        val contentState = intent.getStringExtra(EXTRA_CONTENT_STATE) ?: ""
        try {
            // The parsed state replaces the activity's state only in memory; nothing here writes
            // it back to preferences.
            liveActivity.contentState = Gson().fromJson(contentState, ContentState::class.java)

            // The notification shows only this one activity, even if more are saved.
            sendNotification(
                this,
                LiveActivitiesManager.NOTIFICATION_ID,
                LiveActivitiesDataModel().apply {
                    liveActivities = listOf(liveActivity)
                }
            )

        } catch (e: Exception){
            // Only failures while parsing or starting the send reach this catch. sendNotification
            // launches a coroutine, and failures inside it don't return to this try.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("liveActivity: ${Gson().toJson(liveActivity)}")
            crashlytics.log("contentState:${contentState}")
            crashlytics.log("notification:${intent}")
            crashlytics.log("extras:${intent.extras}")
            crashlytics.recordException(e)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // show the saved live activities, if there are any
        scope.launch(Dispatchers.Main) {
            // The load runs on IO and is awaited on the main thread. A null result, from disabled
            // push or a failed request, shows nothing.
            loadLiveActivities(this@LiveActivitiesService).await()?.let { data ->
                if ((data.liveActivities?.size ?: 0) > 0) {
                    sendNotification(this@LiveActivitiesService, LiveActivitiesManager.NOTIFICATION_ID, data)
                }
            }
        }
    }

    /**
     * Reads only the first activity's content state. Example counting down from 3: check 3, wait,
     * send 2; then send 1; then send 0; the next check sees 0 and ends the loop, so the last
     * notification shows 0. A clock counting up from a positive value keeps ticking until a
     * non-running update arrives or the service ends.
     */
    private fun updateCountdownClock(data: LiveActivitiesDataModel) {
        mostRecentData = data

        if(data.liveActivities!![0].contentState?.playClockRunning==true) {
            playClockRunning = true

            // Each tick calls sendNotification, which calls back into this method with the same
            // data. This null check keeps that from launching a second loop.
            if(playClock == null) {
                playClock = scope.launch(Dispatchers.Main) {
                    while(true) {
                        // The loop clears playClock itself when it ends, so the next running
                        // update can start a new loop.
                        if (!playClockRunning || mostRecentData!!.liveActivities!![0].contentState!!.playPeriodTimeRemaining <= 0) {
                            playClockRunning = false
                            playClock = null
                            break
                        }
                        delay(1000L)

                        mostRecentData!!.let { mostRecentData ->
                            sendNotification(
                                this@LiveActivitiesService,
                                LiveActivitiesManager.NOTIFICATION_ID,
                                mostRecentData.apply {
                                    // apply runs before the send is launched, so the value changes
                                    // in place on the shared object, and the next check sees it.
                                    liveActivities!![0].contentState!!.playPeriodTimeRemaining += (if(liveActivities!![0].playClockCountsUp) 1 else -1)
                                }
                            )
                        }
                    }
                }
            }
        }
        else {
            // The running loop is cancelled, so a later running update starts the only loop.
            playClockRunning = false
            playClock?.cancel()
            playClock = null
        }
    }

    /**
     * Returns the launched Job at once. The coroutine refreshes the channel, clock and dismiss
     * schedule from the first activity, and builds both layouts in parallel on IO. It then posts
     * the notification and promotes the service to foreground under the same id, so each send
     * replaces the one notification.
     */
    internal fun sendNotification(ctx: Service, notificationID: Int, data: LiveActivitiesDataModel) = scope.launch(Dispatchers.Main) {

        createChannel(ctx)
        updateCountdownClock(data)
        // Each send reschedules the dismiss worker with the first activity's stale date.
        updateStaleDate(data.liveActivities!![0].staleDateDate)
        val builder = LiveNotificationViewBuilder(ctx, LiveActivitiesManager.helper!!)

        val collapsedLayout = async(Dispatchers.IO) {
            return@async builder.buildCollapsedView(data.liveActivities!![0])
        }

        val expandedLayout = async(Dispatchers.IO) {
            return@async builder.buildExpandedView(data.liveActivities!![0])
        }

        val notificationBuilder = NotificationCompat.Builder(ctx, ctx.getString(R.string.live_activity_notification_channel_id)).apply {
            setSmallIcon(R.drawable.app_push)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())

            setCustomContentView(collapsedLayout.await())

            setCustomBigContentView(expandedLayout.await())

            setSilent(true)
            setColor(Color.WHITE)
            setColorized(true)
            setOngoing(true)
            setPriority(NotificationCompat.PRIORITY_MAX)
        }


        val notification: Notification = notificationBuilder.build()
        with(ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
            notify(notificationID, notification)
        }

        ctx.startForeground(notificationID, notification)
    }

    /**
     * Schedules a worker that dismisses the notification at the stale date
     */
    private fun updateStaleDate(staleDate: Date) {
        LiveActivitiesDismissWorker.scheduleDismissLiveActivity(LiveActivitiesManager.helper!!.context, staleDate)
    }

    /**
     * Returns a Deferred that yields null when push notifications stay disabled or the response
     * isn't successful.
     */
    internal fun loadLiveActivities(context: Context) = scope.async(Dispatchers.IO) {
        ConnectionFactory.getConnection("${context.stringNotNull(R.string.config_base_url)}/Config/LiveActivities",
            ConnectionFactory.RequestMethod.GET, null, null, null, false, true).let {

            // give the push notification status up to five seconds to become enabled
            repeat(5) {
                if(!LiveActivitiesManager.helper!!.pushNotificationsEnabled) {
                    delay(1000L)
                }
                else {
                    // This ends only the current iteration. Once push is enabled, the remaining
                    // iterations pass without delay.
                    return@repeat
                }
            }

            // check if push notifications are disabled
            if(!LiveActivitiesManager.helper!!.pushNotificationsEnabled) {
                return@async null
            }

            if(it.successfulResponse()) {
                // Load most recent data
                return@async Gson().fromJson(String(it.data, Charsets.UTF_8), LiveActivitiesDataModel::class.java).also {
                    // Saving, registering and updating tags all finish before the caller gets the
                    // result.
                    saveLiveActivities(context, it)
                    // The tags become the set of activity ids, so duplicate ids collapse. A null
                    // list leaves the previous tags in place.
                    RegisterForLiveActivitiesTask.registerForAll(context, it)
                    // update notification tags
                    it.liveActivities?.map { it.id }?.toHashSet()?.let { tags ->
                        LiveActivitiesManager.notificationTags = tags
                    }
                }
            }
            else {
                return@async null
            }
        }

    }

    /**
     * Each activity is stored as JSON under its id. Ids missing from the new list keep their old
     * entries, and apply writes asynchronously.
     */
    private fun saveLiveActivities(c: Context, activities: LiveActivitiesDataModel) {
        // save the last known data in shared preferences
        c.getSharedPreferences(
            "LIVE_ACTIVITIES",
            Context.MODE_PRIVATE
        ).edit().let { editor ->
            activities.liveActivities?.forEach {
                editor.putString(it.id, Gson().toJson(it))
            }
            editor.apply()
        }
    }

    /**
     * Returns null when nothing, or an empty string, is stored under the id.
     */
    internal fun getSavedLiveActivity(c: Context, id: String): LiveActivity? {
        c.getSharedPreferences(
            "LIVE_ACTIVITIES",
            Context.MODE_PRIVATE
        ).let {
            it.getString(id, null)?.takeIf { str -> str.isNotEmpty() }?.let { strLiveActivity ->
                return Gson().fromJson(strLiveActivity, LiveActivity::class.java)
            }
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops the clock loop and any pending load or send before the
        // notification is removed.
        scope.cancel()
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(LiveActivitiesManager.NOTIFICATION_ID)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Binding isn't supported, so the service is driven only through start intents.
        return null
    }
}
