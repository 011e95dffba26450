package com.calvodex.opm.android.widgets.downDevicesWidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.preference.PreferenceManager
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.calvodex.opm.android.widgets.model.DownDeviceGlanceWidgetData
import com.calvodex.opm.android.widgets.model.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Receiver of the down-devices widget (MonitorTabDetails pins it; the manifest names it). */
class DownDevicesWidgetReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget = DownDeviceWidget()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        CoroutineScope(Dispatchers.IO).launch {
            val repository = DownDevicesRepository.INSTANCE
            if (repository.downDevicesWidgetList.value.isEmpty()) repository.loadDownDevicesFromDataStore(context)
            val loggedIn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("loginvalue", false)
            appWidgetIds.forEach { widgetId ->
                val id = AppWidgetId(widgetId)
                if (loggedIn) {
                    FetchDataWorkerDownDevices.enqueueWork(context, id)
                    FetchDataWorkerDownDevices.enqueuePeriodicWork(context, id)
                } else if (repository.getWidgetDataFor(id) == null) {
                    repository.addWidgetData(
                        DownDeviceGlanceWidgetData(null, id, mutableStateOf(State.LOGGED_OUT), mutableLongStateOf(0L)), context
                    )
                } else {
                    repository.getWidgetDataFor(id)?.state?.value = State.LOGGED_OUT
                }
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        CoroutineScope(Dispatchers.IO).launch {
            DownDevicesRepository.INSTANCE.removeDestinations(appWidgetIds.toList(), context)
        }
    }
}
