/*
 * Refreshes one down-devices widget in the background through WorkManager. Callers schedule it per
 * app widget id, once or every 15 minutes, and each run reads that id back from its input data. A
 * run checks a stored login flag: when logged in it asks DownDevicesRepository to fetch data,
 * otherwise it marks every DownDeviceWidget's stored state as logged out, and then it re-renders
 * the widget. Unique work names built from the id keep one request of each kind per widget, and
 * any exception ends the run with a retry.
 */
package com.calvodex.opm.android.widgets.downDevicesWidget

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import androidx.glance.GlanceId
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.calvodex.opm.android.widgets.model.State

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The context is kept as a property because doWork needs it for preferences, the widget manager
 * and the update call.
 */
class FetchDataWorkerDownDevices(
    val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {


    companion object {
        private const val GLANCE_ID_KEY = "GLANCE_ID"

        /**
         * Only an AppWidgetId can be scheduled, since its integer id is what goes into the input
         * data; any other GlanceId is ignored without notice. REPLACE cancels an unfinished
         * request of the same name, so repeated triggers for one widget leave a single fetch
         * queued, and the network constraint holds the run until a connection exists.
         */
        fun enqueueWork(
            context: Context,
            glanceId: GlanceId
        ) {
            if (glanceId !is AppWidgetId) return
            val id = glanceId.appWidgetId

            val workRequest = OneTimeWorkRequestBuilder<FetchDataWorkerDownDevices>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(workDataOf(GLANCE_ID_KEY to id)) // storing app widget id for reference of to which widget should the work request be queued.
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                "Widget_Update_$id",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }

        /**
         * Fifteen minutes is WorkManager's minimum periodic interval. The name prefix differs from
         * the one-time name, so periodic and one-time requests for the same widget never replace
         * each other.
         */
        fun enqueuePeriodicWork(
            context: Context,
            glanceId: GlanceId
        ) {
            if (glanceId !is AppWidgetId) return
            val id = glanceId.appWidgetId

            val periodicWorkRequest = PeriodicWorkRequestBuilder<FetchDataWorkerDownDevices>(15, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(workDataOf(GLANCE_ID_KEY to id)) // storing app widget id for reference of to which widget should the work request be queued.
                .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "Periodic_Widget_Update_$id",
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest
            )
        }
    }

    override suspend fun doWork(): Result {
        return try {
            // A missing key yields -1, which still becomes an AppWidgetId instead of failing, so
            // the run goes on with that id.
            val glanceId = inputData.getInt(GLANCE_ID_KEY, -1).let { id ->
                AppWidgetId(id)
            }

            val repository = DownDevicesRepository.INSTANCE
            //check if user logged out or logged in.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // The flag defaults to false, so a device that never stored it is treated as logged
            // out.
            val isLoggedIn = prefs.getBoolean("loginvalue",false)
            if (isLoggedIn) {
                repository.fetchDestinations(context, glanceId)
            } else {
                // This coroutine runs in its own scope and is not awaited. It sets LOGGED_OUT for
                // every id the manager reports for DownDeviceWidget, not only the widget this run
                // was scheduled for.
                CoroutineScope(Dispatchers.IO).launch {
                    val manager = GlanceAppWidgetManager(context)
                    val ids = manager.getGlanceIds(DownDeviceWidget::class.java)
                    ids.forEach {
                        DownDevicesRepository.INSTANCE.getWidgetDataFor(it)?.state?.value = State.LOGGED_OUT
                    }
                }
            }

            // updating widget
            try {
                // An update failure is logged and answered with a retry so WorkManager runs the
                // work again later. The outer catch does the same for any other exception,
                // including one from the fetch.
                DownDeviceWidget().update(context, glanceId)
            } catch (e: Exception) {
                Log.e("DownDevicesWidget", "Failed to update widget", e)
                return Result.retry()
            }

            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
