/*
 * When the app's task is removed from recents, re-queues a background fetch for every placed alarm
 * widget, reusing each widget's saved filters. On an IO coroutine it reloads the shared
 * AlarmRepository from DataStore if its list is empty, gets the AlarmWidget Glance ids and
 * enqueues one FetchDataWorkerAlarm job per id. Unlike WidgetUpdateService, it does not initialize
 * APIHelper first.
 */
package com.calvodex.opm.android.widgets

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.glance.appwidget.GlanceAppWidgetManager
import com.calvodex.opm.android.widgets.alarmWidget.AlarmRepository
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidget
import com.calvodex.opm.android.widgets.alarmWidget.FetchDataWorkerAlarm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetUpdateServiceAlarm : Service() {
    override fun onBind(intent: Intent?): IBinder {
        TODO("Not yet implemented")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        try {
            // The DataStore read and the Glance id lookup run on the IO dispatcher, off the main
            // thread that delivers onTaskRemoved.
            CoroutineScope(Dispatchers.IO).launch {
                val context = applicationContext
                val repository = AlarmRepository.INSTANCE
                // Reload happens only when the repository singleton holds no widgets, so data
                // already in memory is not read again.
                if (repository.alarmWidgetList.value.isEmpty()) {
                    repository.loadFromDataStore(context)
                }

                val glanceIds = GlanceAppWidgetManager(context).getGlanceIds(AlarmWidget::class.java)

                glanceIds.forEach { glanceId ->
                    val filtersApplied = repository.getWidgetDataFor(glanceId)?.filtersApplied
                    // Missing filters fall back to "All" for time, acknowledgement and category,
                    // to "ActiveAlarms" for event type, and to null for probe, group and severity.
                    FetchDataWorkerAlarm.enqueueWork(
                        context,
                        glanceId, selectedTime = filtersApplied?.selectedTime
                            ?: "All",
                        selectedEventType = filtersApplied?.selectedEventType
                            ?: "ActiveAlarms",
                        selectedAcknowledgement = filtersApplied?.selectedAcknowledgement
                            ?: "All",
                        selectedCategory = filtersApplied?.selectedCategory
                            ?: "All",
                        selectedProbeID = filtersApplied?.selectedProbeID,
                        selectedProbeName = filtersApplied?.selectedProbeName,
                        selectedGroupName = filtersApplied?.selectedGroupName,
                        selectedGroupID = filtersApplied?.selectedGroupID,
                        selectedSeverity = filtersApplied?.selectedSeverity,
                    )
                }
            }
        } catch (exception: Exception) {

        }
    }
}
