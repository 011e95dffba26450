/*
 * Immutable alarm record; severity, status and modification time each appear in two forms.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

/**
 * With only val fields, changes go through copy().
 */
data class PathAlarms(
    val numericSeverity: String,
    val severityString: String,
    val statusStr: String,
    val displayName: String,
    val message: String,
    val deviceName: String,
    val statusNum: String,
    val modTimeLong: Long,
    val modTime: String,
    val alarmId: String,
    val category: String,
    val entity: String,
    val who: String
)
