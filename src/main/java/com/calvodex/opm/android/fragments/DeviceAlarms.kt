/*
 * Immutable record of one device alarm; data class equality compares all eight fields.
 */
package com.calvodex.opm.android.fragments

data class DeviceAlarms(
    val message: String,
    val status: String,
    val deviceName: String,
    val modTime: String,
    val displayName: String,
    val entity: String,
    val statusColor: Int,
    val alarmId: String
)
