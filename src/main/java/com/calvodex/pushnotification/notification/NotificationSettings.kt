/*
 * Holds a user's push notification preferences, including an optional business-hours window whose
 * times travel to and from the server as four-digit strings and are shown in the device's 12- or
 * 24-hour style.
 */
package com.calvodex.pushnotification.notification

import android.content.Context
import android.text.format.DateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

data class NotificationSettings(
    val isNotificationEnabled: Boolean,
    var severities: List<String>,
    val businessHour: BusinessHour?,
    val selectedProfiles: List<AdvancedFilterItem>?,
    val advancedFilters: List<Map<String, List<AdvancedFilterItem>>>
) {

    data class BusinessHour(
        val startTime: String,
        val endTime: String,
        val weekend: List<String>
    ) {
        /**
         * Parsed again on every access, so a malformed string throws DateTimeParseException here
         * rather than when the object is built.
         */
        val startTimeObj get() = parseServerFormattedTime(startTime)
        val endTimeObj get() = parseServerFormattedTime(endTime)

        companion object {
            // The server sends and expects business hours as "HHmm", e.g. "0930"
            private val businessHoursServerTimeFormatter = DateTimeFormatter.ofPattern("HHmm")
            fun parseServerFormattedTime(timeStr: String): LocalTime {
                return LocalTime.parse(timeStr, businessHoursServerTimeFormatter)
            }
            fun getUIFormattedTime(timeObj: LocalTime, context: Context): String {
                val formatter = DateTimeFormatter.ofPattern(
                    if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
                )
                // Uppercasing with Locale.ROOT gives a consistent AM/PM marker; for example, 14:05
                // in 12-hour mode gives "02:05 PM" with an English locale.
                return timeObj.format(formatter).uppercase(Locale.ROOT)
            }
            fun getServerFormattedTime(timeObj: LocalTime): String {
                // This reverses parseServerFormattedTime, so 09:30 becomes "0930".
                return timeObj.format(businessHoursServerTimeFormatter)
            }
        }
    }

}
