/*
 * Holds four display strings that describe one alarm entry for widget data.
 */
package com.calvodex.opm.android.widgets.model

data class AlarmWidgetData(
    val statusStr: String,
    val displayName: String,
    val message: String,
    val entity: String
)
