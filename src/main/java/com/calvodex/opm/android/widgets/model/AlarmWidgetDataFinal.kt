/*
 * Pairs severity counts with alarm entries; either may be null when absent.
 */
package com.calvodex.opm.android.widgets.model

data class AlarmWidgetDataFinal (
    val severityVsCount: SeverityVsCount? = null,
    val alarmWidgetData: List<AlarmWidgetData>? = null,
)
