/*
 * Runs as a WorkManager job that dismisses live activities through LiveActivitiesService. The
 * companion enqueues one such job, delayed until a target time, gated on network access and tagged
 * "LiveActivities".
 */
package com.alletec.livenotifications

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import java.util.Date
import java.util.concurrent.TimeUnit

class LiveActivitiesDismissWorker(val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): ListenableWorker.Result {
        LiveActivitiesService.dismissLiveActivities(context)
        return ListenableWorker.Result.success()
    }

    companion object {
        fun scheduleDismissLiveActivity(c: Context, whenToDismiss: Date) {
            // Past or less than an hour away: dismiss after one hour
            val minutesUntilDismissal = if (whenToDismiss.time < Date().time || whenToDismiss.time - Date().time < 60*60*1000) 60L else (whenToDismiss.time - Date().time) / (60*1000)
            WorkManager.getInstance(c).enqueue(
                OneTimeWorkRequest.Builder(LiveActivitiesDismissWorker::class.java)
                    .setInitialDelay(
                        minutesUntilDismissal,
                        TimeUnit.MINUTES
                    )
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .addTag("LiveActivities")
                    .build()
            )
        }
    }
}
