/*
 * Alarm row record; AlarmsViewModel sets the mutable position to the row's index.
 */
package com.calvodex.opm.android.viewmodels

data class Alarm(
    val alarmId: String,
    val deviceName: String,
    val entity: String,
    var position: Int
)
