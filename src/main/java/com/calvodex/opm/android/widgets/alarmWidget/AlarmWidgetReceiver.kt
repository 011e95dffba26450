/*
 * Turns app widget broadcasts for the alarm widget into fetch work and into repository updates. A
 * custom option-selected broadcast carries the chosen filters as intent extras, and onReceive
 * passes them straight to FetchDataWorkerAlarm.enqueueWork. onUpdate reads each widget's saved
 * filters from AlarmRepository, falling back to defaults, and enqueues both a one-off and a
 * periodic fetch when the user is logged in; otherwise it stores a LOGGED_OUT entry. onDeleted
 * removes the deleted ids from the repository. Repository work runs in new IO coroutine scopes
 * that the callbacks never wait on.
 */
package com.calvodex.opm.android.widgets.alarmWidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.widgets.model.FiltersApplied
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroup
import com.calvodex.opm.android.widgets.model.StateGroup
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlarmWidgetReceiver : GlanceAppWidgetReceiver() {

    /**
     * The Glance widget this receiver serves; onUpdate finds its placed instances by the
     * AlarmWidget class.
     */
    override val glanceAppWidget: GlanceAppWidget = AlarmWidget()

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val repository = AlarmRepository.INSTANCE

        // Runs on every broadcast, before the action is checked, and the code after it does not
        // wait for the load to finish.
        CoroutineScope(Dispatchers.IO).launch {
            repository.loadFromDataStore(context)
        }

        if (intent.action == "com.calvodex.ACTION_WIDGET_OPTION_SELECTED") {
            // If the extra is missing the id defaults to 0, so the work is enqueued for
            // AppWidgetId(0).
            val widgetId = intent.getIntExtra("widgetID", 0)
            val selectedTime = intent.getStringExtra("selectedTime")
            val selectedEventType = intent.getStringExtra("selectedEventType")
            val selectedAcknowledgement = intent.getStringExtra("selectedAcknowledgement")
            val selectedCategory = intent.getStringExtra("selectedCategory")
            // Probe filters only apply to central setups
            val selectedProbe =
                if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) intent.getStringExtra("selectedProbe")
                else
                    null
            val selectedProbeName =
                if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) intent.getStringExtra("selectedProbeName")
                else
                    null
            val selectedGroupName = intent.getStringExtra("selectedGroupName")
            val selectedGroupID = intent.getStringExtra("selectedGroupID")
            val selectedSeverity = intent.getStringExtra("selectedSeverity")

            // Wraps the platform int in Glance's AppWidgetId, the same id type that onUpdate
            // passes to the worker.
            val id = AppWidgetId(widgetId)
            FetchDataWorkerAlarm.enqueueWork(
                context,
                id,
                selectedTime,
                selectedEventType,
                selectedAcknowledgement,
                selectedCategory,
                selectedProbe,
                selectedProbeName,
                selectedGroupName,
                selectedGroupID,
                selectedSeverity
            )
        }
    }

    /**
     * For each platform id that matches a placed Glance widget, this either schedules fetches
     * using the saved filters or records a logged-out entry, depending on the stored login flag.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        CoroutineScope(Dispatchers.IO).launch {

            val glanceManager = GlanceAppWidgetManager(context)
            // Only ids that are AppWidgetId instances can match below, because the cast returns
            // null for other GlanceId types.
            val glanceIdList = glanceManager.getGlanceIds(AlarmWidget::class.java)
            val repository = AlarmRepository.INSTANCE

            // Persisted widget data is loaded only when the in-memory list is empty, so
            // getWidgetDataFor below can find filters saved before the process started.
            if (repository.alarmWidgetList.value.isEmpty()) {
                repository.loadFromDataStore(context)
            }

            val sharedPreference = PreferenceManager.getDefaultSharedPreferences(context)
            // A missing "loginvalue" preference reads as false, which sends the widget down the
            // logged-out branch.
            val loginValue = sharedPreference.getBoolean("loginvalue", false)
            // Platform ids with no Glance id of the same number are skipped.
            appWidgetIds.forEach { widgetId ->
                val id = glanceIdList.find { (it as? AppWidgetId)?.appWidgetId == widgetId }
                if (id != null) {
                    if (loginValue) {
                        // This is null when the widget has no stored entry, and every filter below
                        // then falls back to its default.
                        val widgetData = repository.getWidgetDataFor(id)
                        AppticsEvents.addEvent(ZAEvents.ALARM_WIDGET.WIDGET_CREATED)
                        // For example, a widget with no saved entry gets "ActiveAlarms" as its
                        // event type, "All Probes" for both probe fields, and "All" for the other
                        // six filters.
                        val selectedTime = widgetData?.filtersApplied?.selectedTime ?: "All"
                        val selectedEventType =
                            widgetData?.filtersApplied?.selectedEventType ?: "ActiveAlarms"
                        val selectedAcknowledgement =
                            widgetData?.filtersApplied?.selectedAcknowledgement ?: "All"
                        val selectedCategory = widgetData?.filtersApplied?.selectedCategory ?: "All"
                        val selectedProbeName =
                            widgetData?.filtersApplied?.selectedProbeName ?: "All Probes"
                        val selectedProbe =
                            widgetData?.filtersApplied?.selectedProbeID ?: "All Probes"
                        val selectedGroupName = widgetData?.filtersApplied?.selectedGroupName ?: "All"
                        val selectedGroupID = widgetData?.filtersApplied?.selectedGroupID ?: "All"
                        val selectedSeverity = widgetData?.filtersApplied?.selectedSeverity ?: "All"

                        // The one-off and the periodic requests receive identical filters; the two
                        // probe values are replaced with null unless the delegate reports a
                        // central or central-enterprise setup.
                        FetchDataWorkerAlarm.enqueueWork(
                            context,
                            id,
                            selectedTime,
                            selectedEventType,
                            selectedAcknowledgement,
                            selectedCategory,
                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) selectedProbe else null,
                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) selectedProbeName else null,
                            selectedGroupName,
                            selectedGroupID,
                            selectedSeverity
                        )
                        FetchDataWorkerAlarm.enqueuePeriodicWork(
                            context,
                            id,
                            selectedTime,
                            selectedEventType,
                            selectedAcknowledgement,
                            selectedCategory,
                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) selectedProbe else null,
                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) selectedProbeName else null,
                            selectedGroupName,
                            selectedGroupID,
                            selectedSeverity
                        )
                    } else {
                        // These defaults match the logged-in fallbacks, except that the event type
                        // here is "All" rather than "ActiveAlarms".
                        val filtersApplied = FiltersApplied(
                            "All",
                            "All",
                            "All",
                            "All",
                            "All Probes",
                            "All Probes",
                            "All",
                            "All",
                            "All"
                        )
                        // The entry pairs the widget id with a mutable LOGGED_OUT state, the
                        // default filters and a mutable long state that starts at 0.
                        val data = GlanceWidgetDataGroup(
                            id,
                            mutableStateOf(StateGroup.LOGGED_OUT),
                            filtersApplied,
                            mutableLongStateOf(0)
                        )
                        // Stores the logged-out entry through the repository; no fetch work is
                        // enqueued for this widget.
                        repository.addWidgetData(data, context)
                    }
                }
            }
        }
    }

    /**
     * One deletion event is logged for each callback, however many ids the array holds, and the
     * repository removal then runs on IO without being awaited.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        val repository = AlarmRepository.INSTANCE
        AppticsEvents.addEvent(ZAEvents.ALARM_WIDGET.WIDGET_DELETED)
        CoroutineScope(Dispatchers.IO).launch {
            repository.removeDestinations(appWidgetIds.toList(), context)
        }
    }
}
