/*
 * Holds one alarm's fields as an immutable value, and equality compares all eight fields.
 */
package com.calvodex.apm.modules.alarms.models

data class AlarmDetails(
    val alarmID: String,
    val name: String,
    val type: String,
    val img: String,
    val modTime: Long,
    val shortMsg: String,
    val status: String,
    val typeDisplayName:String
)
