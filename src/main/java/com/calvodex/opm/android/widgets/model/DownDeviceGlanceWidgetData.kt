/*
 * Groups one Glance widget's device list with an observable load state, which starts as LOADING,
 * and a last-update time. The list and failure message can be reassigned.
 */
package com.calvodex.opm.android.widgets.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.glance.GlanceId

data class DownDeviceGlanceWidgetData(
    var widgetList: MutableList<DownDeviceData>? = null,
    val glanceId: GlanceId,
    val state: MutableState<State> = mutableStateOf(State.LOADING),
    val lastUpdatedTime: MutableState<Long>,
    var failureMessage: String? = null
)
