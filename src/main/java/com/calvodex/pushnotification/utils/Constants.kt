/*
 * Holds shared constants for preference keys, request timeouts, status labels, page size and a
 * Sunday-first weekday list, plus a helper that packs a string map into an event-property map.
 */
package com.calvodex.pushnotification.utils

import java.time.DayOfWeek

object Constants {
    const val MIN_API_DURATION = 400
    const val PREFERENCE_FILE_NAME = "Notification_Pref"
    const val PREF_NOTIFICATION_ALERT_SHOWN = "notification_alert_shown"
    const val FIRE_TOKEN = "Fire_token"
    const val FIRE_TOKEN_DELETION_FAILED = "deletekey"
    const val NOTIFICATION_CHANNEL_CREATED = "tone_channel_created"
    /**
     * Evaluates to 40,000, twice REQUEST_TIME_OUT_2.
     */
    const val REQUEST_TIME_OUT = 20_000 * 2
    const val REQUEST_TIME_OUT_2 = 20_000
    const val SB_Success = "Success"
    const val SB_Failure = "Failure"
    const val SB_ERROR_WITHOUT_ACTION = "FailureWithoutAction"
    const val SB_Loading = "Loading"
    const val NOTIFICATION_ALLOWED = "NOTIFICATION_ALLOWED"
    const val NOTIFICATION_ENABLED = "NOTIFICATION_ENABLED"
    const val paginationPerRequestCountSmall = 50
    /**
     * Index 0 is Sunday here, whereas DayOfWeek's own ordinal order starts at Monday.
     */
    val daysOfWeek = listOf(
        DayOfWeek.SUNDAY ,
        DayOfWeek.MONDAY ,
        DayOfWeek.TUESDAY ,
        DayOfWeek.WEDNESDAY ,
        DayOfWeek.THURSDAY ,
        DayOfWeek.FRIDAY ,
        DayOfWeek.SATURDAY
    )

    /**
     * The whole map is converted to one string by asJsonString, printed to standard output, and
     * returned under the single key additionalData.
     */
    internal fun getAppticsCustomProperty(data: Map<String,String>): HashMap<String, Any> {
        val eventProperties = data.asJsonString()
        println("eventProperty : $eventProperties")
        return hashMapOf("additionalData" to eventProperties)
    }

}
