/*
 * Handles a manual refresh tap on the down-devices widget. It records an analytics click event,
 * saves the currently selected probe name into this widget's Glance preferences, then queues the
 * fetch worker for the same GlanceId.
 */
package com.calvodex.opm.android.widgets.downDevicesWidget

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.extensions.asJson
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.util.HashMap

class ManualReloadMechanismDownDevices : ActionCallback {

    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {

        // The analytics payload is one key/value pair, turned into JSON by asJson.
        val map = HashMap<String, String>()
        map["widgetClicked"] = "manualRefreshClicked"
        AppticsEvents.addEvent(ZAEvents.DOWN_DEVICES_WIDGET.WIDGET_CLICKED, map.asJson())

        // Store the currently selected probe in the widget state before refreshing
        updateAppWidgetState(context, glanceId) { preferences ->
            preferences[stringPreferencesKey("selectedProbeName")] =
                OPMDelegate.dINSTANCE.selectedProbeName
        }

        // This runs only after updateAppWidgetState returns, so the probe name is already stored
        // for this widget when the work is queued.
        FetchDataWorkerDownDevices.enqueueWork(context,glanceId)
    }
}
