/*
 * Handles the manual refresh action of an alarm widget. It logs an analytics event, then reads the
 * widget's current filters from the action parameters, using a default for any that are missing.
 * It hands the filters to FetchDataWorkerAlarm.enqueueWork for a one-time refresh.
 */
package com.calvodex.opm.android.widgets.alarmWidget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.calvodex.opm.android.utils.extensions.asJson
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

class ManualReloadMechanismAlarms: ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {

        // The event map holds one key mapped to itself and is sent as JSON.
        val event = hashMapOf(
            "manualRefreshClicked" to "manualRefreshClicked"
        )
        AppticsEvents.addEvent(ZAEvents.ALARM_WIDGET.WIDGET_CLICKED, event.asJson())

        // Defaults apply when the action was built without a value. The probe ID falls back to the
        // same text as the probe name, and the event type falls back to ActiveAlarms.
        val selectedTime = parameters[AlarmParams.selectedTime] ?: "All"
        val selectedEventType = parameters[AlarmParams.selectedEventType] ?: "ActiveAlarms"
        val selectedAcknowledgement = parameters[AlarmParams.selectedAcknowledgement] ?: "All"
        val selectedCategory = parameters[AlarmParams.selectedCategory] ?: "All"
        val selectedProbeID = parameters[AlarmParams.selectedProbe] ?: "All Probes"
        val selectedProbeName = parameters[AlarmParams.selectedProbeName] ?: "All Probes"
        val selectedGroupName = parameters[AlarmParams.selectedGroupName] ?: "All"
        val selectedGroupID = parameters[AlarmParams.selectedGroupID] ?: "All"
        val selectedSeverity = parameters[AlarmParams.selectedSeverity] ?: "All"

        // The one-time job is enqueued under the widget's unique name, so repeated taps replace
        // each other rather than stack.
        FetchDataWorkerAlarm.enqueueWork(context, glanceId,
            selectedTime, selectedEventType, selectedAcknowledgement, selectedCategory, selectedProbeID,selectedProbeName, selectedGroupName, selectedGroupID, selectedSeverity)
    }
}
