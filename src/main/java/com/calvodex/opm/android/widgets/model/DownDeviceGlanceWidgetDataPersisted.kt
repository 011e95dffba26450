package com.calvodex.opm.android.widgets.model

// For DownDeviceWidget//
data class DownDeviceGlanceWidgetDataPersisted(
    val widgetList: List<DownDeviceData>? = null,
    val glanceId: Int,
    val state: String,
    val lastUpdatedTime: Long,
    val failureMessage: String? = null
)
