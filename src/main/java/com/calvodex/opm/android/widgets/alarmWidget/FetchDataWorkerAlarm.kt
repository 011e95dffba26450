/*
 * Refreshes the data behind one alarm widget in the background through WorkManager. The
 * companion's enqueueWork and enqueuePeriodicWork pack a widget's app widget id and its nine
 * filter strings into input data under fixed keys, and doWork reads them back under the same keys,
 * so a key renamed on one side must be renamed on the other. doWork checks the stored login flag:
 * when it is false it clears cached data and sets the logged-out state for every alarm widget,
 * otherwise it passes the filters to AlarmRepository.INSTANCE.fetchDestinationsGroup. In both
 * cases it then redraws the widget, and failures end in a retry rather than a failure result.
 */
package com.calvodex.opm.android.widgets.alarmWidget

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.calvodex.opm.android.widgets.model.StateGroup
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FetchDataWorkerAlarm(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    /**
     * Any exception, including cancellation, yields Result.retry, so this work never reports
     * failure and WorkManager reschedules it under its backoff policy.
     */
    override suspend fun doWork(): Result {
        return try {
            // A missing glanceID key yields -1, which is still wrapped in AppWidgetId below; both
            // enqueue methods in the companion supply this key.
            val glanceId = inputData.getInt("glanceID", -1)
            val selectedTime = inputData.getString("selectedTime")
            val selectedEventType = inputData.getString("selectedEventType")
            val selectedAcknowledgement = inputData.getString("selectedAcknowledgement")
            val selectedCategory = inputData.getString("selectedCategory")
            val selectedProbeID = inputData.getString("selectedProbeID")
            val selectedProbeName = inputData.getString("selectedProbeName")
            val selectedGroupName = inputData.getString("selectedGroupName")
            val selectedGroupID = inputData.getString("selectedGroupID")
            val selectedSeverity = inputData.getString("selectedSeverity")
            val id = AppWidgetId(glanceId)
            val repo = AlarmRepository.INSTANCE

            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The flag defaults to false, so a device that never stored it is handled as logged
            // out.
            val loginvalue: Boolean = preferences.getBoolean("loginvalue", false)

            if (!loginvalue) {
                // Logged out: clear the cached data and mark every alarm widget as logged out
                CoroutineScope(Dispatchers.IO).launch {
                    // This coroutine runs in a fresh IO scope and is not awaited, so doWork goes
                    // on to the widget update and can return before the loop finishes.
                    val glanceAppWidgetManager = GlanceAppWidgetManager(context)
                    val glanceIds = glanceAppWidgetManager.getGlanceIds(
                        AlarmWidget::class.java
                    )
                    // The lambda parameter shadows the Int glanceId read from input data, and the
                    // loop covers all AlarmWidget instances, not only the one this work was
                    // enqueued for.
                    glanceIds.forEach { glanceId ->
                        val alarmGroup =
                            AlarmRepository.INSTANCE.getWidgetDataFor(glanceId)
                        // The null-safe calls skip widgets that have no repository entry.
                        alarmGroup?.alarmWidgetDataFinal = null
                        val glanceData = AlarmRepository.INSTANCE.getWidgetDataFor(glanceId)
                        glanceData?.state?.value = StateGroup.LOGGED_OUT
                    }
                }
            } else {
                // The filters are passed by position after the named glanceId, so their order must
                // match the repository method's parameter order.
                repo.fetchDestinationsGroup(
                    glanceId = id,
                    selectedTime, selectedEventType, selectedAcknowledgement, selectedCategory, selectedProbeID, selectedProbeName, selectedGroupName, selectedGroupID, selectedSeverity,
                    context
                )
            }
                // Update the Glance app widget
                try {
                    // The redraw runs in both branches, and its own failure returns retry straight
                    // from doWork.
                    val widget = AlarmWidget()
                    widget.update(context, id)
                } catch (e: Exception) {
                    Log.e("AlarmWidget", "Failed to update widget", e)
                    return Result.retry()
                }
            Result.success()
        } catch (e: CancellationException) {
            Result.retry()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {
        /**
         * Schedules a single refresh for one widget with the given filters.
         */
        fun enqueueWork(
            context: Context,
            glanceId: GlanceId,
            selectedTime: String?,
            selectedEventType: String?,
            selectedAcknowledgement: String?,
            selectedCategory: String?,
            selectedProbeID: String?,
            selectedProbeName: String?,
            selectedGroupName: String?,
            selectedGroupID: String?,
            selectedSeverity: String?
        ) {
            // Only an AppWidgetId carries the Int stored in input data; any other GlanceId makes
            // the method return without enqueuing anything.
            val appWidgetId = (glanceId as? AppWidgetId)?.appWidgetId ?: return
            val workRequest = OneTimeWorkRequestBuilder<FetchDataWorkerAlarm>()
                .setInputData(
                    workDataOf(
                        "glanceID" to appWidgetId,
                        "selectedTime" to selectedTime,
                        "selectedEventType" to selectedEventType,
                        "selectedAcknowledgement" to selectedAcknowledgement,
                        "selectedCategory" to selectedCategory,
                        "selectedProbeID" to selectedProbeID,
                        "selectedProbeName" to selectedProbeName,
                        "selectedGroupName" to selectedGroupName,
                        "selectedGroupID" to selectedGroupID,
                        "selectedSeverity" to selectedSeverity
                    )
                )
                .build()
            // The unique name is keyed by widget id, for example Widget_Update_42 for id 42, and
            // REPLACE cancels any pending or running refresh for that widget so only the latest
            // filters are used.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "Widget_Update_$appWidgetId",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }

        /**
         * Takes the same input as enqueueWork, but the request repeats instead of running once.
         */
        fun enqueuePeriodicWork(
            context: Context,
            glanceId: GlanceId,
            selectedTime: String?,
            selectedEventType: String?,
            selectedAcknowledgement: String?,
            selectedCategory: String?,
            selectedProbeID: String?,
            selectedProbeName: String?,
            selectedGroupName: String?,
            selectedGroupID: String?,
            selectedSeverity: String?
        ) {
            val appWidgetId = (glanceId as? AppWidgetId)?.appWidgetId ?: return
            // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
            val workRequest =
                PeriodicWorkRequestBuilder<FetchDataWorkerAlarm>(15, TimeUnit.MINUTES) // Repeat every 15 minutes
                    .setInputData(
                        workDataOf(
                            "glanceID" to appWidgetId,
                            "selectedTime" to selectedTime,
                            "selectedEventType" to selectedEventType,
                            "selectedAcknowledgement" to selectedAcknowledgement,
                            "selectedCategory" to selectedCategory,
                            "selectedProbeID" to selectedProbeID,
                            "selectedProbeName" to selectedProbeName,
                            "selectedGroupName" to selectedGroupName,
                            "selectedGroupID" to selectedGroupID,
                            "selectedSeverity" to selectedSeverity
                        )
                    )
                    .build()
            // A separate name prefix keeps the periodic chain and one-time refreshes from
            // replacing each other, while REPLACE swaps in a new chain that carries the latest
            // filters.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "Periodic_Widget_Update_$appWidgetId",
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
}
