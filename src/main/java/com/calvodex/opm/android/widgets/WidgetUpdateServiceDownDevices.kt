/*
 * When the app's task is removed from recents, re-queues a refresh for every placed down-devices
 * widget. On an IO coroutine it reloads the shared DownDevicesRepository from DataStore if its
 * list is empty. It then enqueues one FetchDataWorkerDownDevices job per DownDeviceWidget Glance
 * id.
 */
package com.calvodex.opm.android.widgets

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.glance.appwidget.GlanceAppWidgetManager
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDeviceWidget
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesRepository
import com.calvodex.opm.android.widgets.downDevicesWidget.FetchDataWorkerDownDevices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetUpdateServiceDownDevices : Service() {
    override fun onBind(intent: Intent?): IBinder {
        TODO("Not yet implemented")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        try {
            CoroutineScope(Dispatchers.IO).launch {
                val context = applicationContext
                val repository = DownDevicesRepository.INSTANCE
                // An empty in-memory list means saved widget state is read back before any work is
                // queued.
                if (repository.downDevicesWidgetList.value.isEmpty()) {
                    repository.loadDownDevicesFromDataStore(context)
                }

                val glanceIds = GlanceAppWidgetManager(context).getGlanceIds(DownDeviceWidget::class.java)
                // Only the context and Glance id are passed, with no filter values read here, so
                // three placed widgets give three enqueued jobs.
                glanceIds.forEach { glanceId ->
                    FetchDataWorkerDownDevices.enqueueWork(
                        context,
                        glanceId
                    )
                }
            }
        } catch (exception: Exception) {

        }
    }
}
