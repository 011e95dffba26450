package com.calvodex.opm.android.widgets.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.glance.GlanceId

// This class is for alarm widgets//
data class GlanceWidgetDataGroup(
    val glanceId: GlanceId,
    var state: MutableState<StateGroup> = mutableStateOf(StateGroup.LOADING),
    var filtersApplied: FiltersApplied,
    val lastUpdatedTime: MutableState<Long>? = null,
    var alarmWidgetDataFinal: AlarmWidgetDataFinal? = null,
    var failureMessage: String? = null

)
