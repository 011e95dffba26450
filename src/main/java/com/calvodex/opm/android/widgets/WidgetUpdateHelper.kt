/*
 * Schedules background refreshes for every placed alarm widget and down-devices widget. Each entry
 * point returns at once and does its work in a coroutine on Dispatchers.Default. That coroutine
 * loads its repository from DataStore when the in-memory list is empty, looks up the Glance IDs
 * for its widget class, and enqueues both one-time and periodic fetch work for each ID. Alarm
 * widgets pass their stored filter choices, with defaults for anything unset, while down-devices
 * widgets first get the current selected probe name written into their Glance state.
 * updateAllWidgets ends by starting the down-devices refresh, so one call covers both widget
 * kinds.
 */
package com.calvodex.opm.android.widgets

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.datastore.preferences.core.stringPreferencesKey
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.widgets.alarmWidget.AlarmRepository
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidget
import com.calvodex.opm.android.widgets.alarmWidget.FetchDataWorkerAlarm
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDeviceWidget
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesRepository
import com.calvodex.opm.android.widgets.downDevicesWidget.FetchDataWorkerDownDevices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WidgetUpdateHelper {

    @JvmStatic
    fun updateAllWidgets(context: Context) {
        val glanceManager = GlanceAppWidgetManager(context)
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            val repository = AlarmRepository.INSTANCE
            repository.resetFilters(context)

            // DataStore is read only when the in-memory list is empty, so entries already held in
            // memory are kept as they are.
            if (repository.alarmWidgetList.value.isEmpty()) {
                repository.loadFromDataStore(context)
            }

            val ids = glanceManager.getGlanceIds(AlarmWidget::class.java)
            ids.forEach { glanceId ->
                val widgetData = repository.getWidgetDataFor(glanceId)
                // Each filter falls back to its default when the widget has no stored data or that
                // field is null. For example, a widget with nothing saved is fetched with time
                // "All", event type "ActiveAlarms" and probe "All Probes".
                val timePeriod = (widgetData?.filtersApplied?.selectedTime) ?: "All"
                val eventType = (widgetData?.filtersApplied?.selectedEventType) ?: "ActiveAlarms"
                val ackState = (widgetData?.filtersApplied?.selectedAcknowledgement) ?: "All"
                val category = (widgetData?.filtersApplied?.selectedCategory) ?: "All"
                val probeId =
                    (widgetData?.filtersApplied?.selectedProbeID) ?: "All Probes"
                val probeName =
                    (widgetData?.filtersApplied?.selectedProbeName) ?: "All Probes"
                val monitorGroupName = (widgetData?.filtersApplied?.selectedGroupName) ?: "All"
                val monitorGroupID = (widgetData?.filtersApplied?.selectedGroupID) ?: "All"
                val severity = (widgetData?.filtersApplied?.selectedSeverity) ?: "All"

                // The one-time and the periodic request get the same eleven arguments in the same
                // order, so both run with this widget's filters.
                FetchDataWorkerAlarm.enqueueWork(
                    context,
                    glanceId,
                    timePeriod,
                    eventType,
                    ackState,
                    category,
                    probeId,
                    probeName,
                    monitorGroupName,
                    monitorGroupID,
                    severity
                )

                FetchDataWorkerAlarm.enqueuePeriodicWork(
                    context,
                    glanceId,
                    timePeriod,
                    eventType,
                    ackState,
                    category,
                    probeId,
                    probeName,
                    monitorGroupName,
                    monitorGroupID,
                    severity
                )
            }
            // This call runs only after every alarm widget has been enqueued. It starts its own
            // coroutine and does not wait for that coroutine to finish.
            updateAllDownDevicesWidget(context)
        }
    }

    @JvmStatic
    fun updateAllDownDevicesWidget(context: Context) {
        val glanceManager = GlanceAppWidgetManager(context)
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            val repository = DownDevicesRepository.INSTANCE
            if (repository.downDevicesWidgetList.value.isEmpty()) {
                repository.loadDownDevicesFromDataStore(context)
            }

            val ids = glanceManager.getGlanceIds(DownDeviceWidget::class.java)
            ids.forEach { glanceId ->
                updateAppWidgetState(context, glanceId) {
                    // Each down-devices widget's state gets the current selectedProbeName before
                    // its work is enqueued, so every widget stores the same probe name.
                    it[stringPreferencesKey("selectedProbeName")] =
                        OPMDelegate.dINSTANCE.selectedProbeName
                }
                FetchDataWorkerDownDevices.enqueueWork(
                    context,
                    glanceId
                )

                FetchDataWorkerDownDevices.enqueuePeriodicWork(
                    context,
                    glanceId
                )
            }
        }
    }
}
