/*
 * When the app's task is removed from recents, re-queues a background fetch for every placed alarm
 * widget, each with its own saved filters. It first makes sure APIHelper is initialized. Then, on
 * an IO coroutine, it reloads the shared AlarmRepository from DataStore if its list is empty,
 * lists the AlarmWidget Glance ids and enqueues one FetchDataWorkerAlarm job per id.
 */
package com.calvodex.opm.android.widgets

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.glance.appwidget.GlanceAppWidgetManager
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.widgets.alarmWidget.AlarmRepository
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidget
import com.calvodex.opm.android.widgets.alarmWidget.FetchDataWorkerAlarm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetUpdateService : Service() {
    override fun onBind(intent: Intent?): IBinder {
        TODO("Not yet implemented")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Initializes only when not already done, so an existing instance is reused.
        if (!APIHelper.isServiceInitialized()) {
            APIHelper.initialize()
        }
        CoroutineScope(Dispatchers.IO).launch {
            val context = applicationContext
            val repository = AlarmRepository.INSTANCE
            // An empty list in the singleton repository is taken as lost in-memory state, so saved
            // widget data is read back before the per-widget filter lookups below.
            if (repository.alarmWidgetList.value.isEmpty()) {
                repository.loadFromDataStore(context)
            }

            val glanceIds = GlanceAppWidgetManager(context).getGlanceIds(AlarmWidget::class.java)
            glanceIds.forEach { glanceId ->
                val filtersApplied = repository.getWidgetDataFor(glanceId)?.filtersApplied
                // A widget with no stored filters is enqueued with time "All", event type
                // "ActiveAlarms", acknowledgement "All", category "All" and null probe, group and
                // severity.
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
    }
}
