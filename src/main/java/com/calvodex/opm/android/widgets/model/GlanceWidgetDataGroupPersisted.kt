package com.calvodex.opm.android.widgets.model

/** Persisted data class for Glance widgets. **/
data class GlanceWidgetDataGroupPersisted(
    val glanceAppWidgetId: Int,
    val state: String,
    val filtersApplied: FiltersApplied,
    val lastUpdatedTime: Long,
    val alarmWidgetDataFinal: AlarmWidgetDataFinal?,
    val failureMessage: String? = null
)
