@file:JvmName("ItomAlarmUtilsKt")

package com.calvodex.itom_common.utils.common

import android.graphics.Color
import com.calvodex.itom_common.R

/**
 * Color, icon and label helpers for alarm severity levels.
 */

/**
 * Returns the color for the corresponding severity level.
 *
 * @param severity The severity level of the alarm.
 * @return The color for the corresponding severity level.
 */
fun getAlarmsColors(severity: Int): Int {
    val severityEnum = ItomAlarmsSeverity.fromSeverity(severity)

    // Custom color configured for this severity, if any
    val serverColor = UserInfo.colors?.get(severityEnum)

    // An empty configured string is treated like a missing one, so it gets the severity's default
    // color rather than the gray parse fallback.
    val colorString = if (!serverColor.isNullOrEmpty()) {
        // Use the configured color if available (e.g. #FF0000)
        serverColor
    } else {
        // Fall back to the default colors if none is configured
        when (severityEnum) {
            ItomAlarmsSeverity.Critical -> "#FB5A57"
            ItomAlarmsSeverity.Trouble -> "#FAAD5A"
            ItomAlarmsSeverity.Attention -> "#E8DE65"
            ItomAlarmsSeverity.ServiceDown -> "#AC4CAB"
            ItomAlarmsSeverity.Clear -> "#45BD7F"
            ItomAlarmsSeverity.Info -> "#3996DD"
            // Same gray as the parse-failure fallback.
            ItomAlarmsSeverity.Unknown -> "#7D7D7D"
        }
    }

    // Safe parsing (handles hex strings or system color names)
    return try {
        // A configured string that parseColor rejects falls back to gray, not to this severity's
        // default color.
        Color.parseColor(colorString)
    } catch (e: Exception) {
        // Fall back to gray if the string is invalid
        Color.parseColor("#7D7D7D")
    }
}

/**
 * Returns the drawable resource ID for the corresponding severity level.
 *
 * @param severity The severity level of the alarm.
 * @return The drawable resource ID for the corresponding severity level.
 */
fun getAlarmsSeverityIconResId(severity: Int): Int {
    val severityEnum = ItomAlarmsSeverity.fromSeverity(severity)
    // This when has no else branch, so adding a severity constant stops compiling until it is
    // mapped here and in the other two helpers.
    return when (severityEnum) {
        ItomAlarmsSeverity.Critical -> R.drawable.common_ic_severity_critical
        ItomAlarmsSeverity.Trouble -> R.drawable.common_ic_severity_trouble
        ItomAlarmsSeverity.Attention -> R.drawable.common_ic_severity_attention
        ItomAlarmsSeverity.ServiceDown -> R.drawable.common_ic_severity_servicedown
        ItomAlarmsSeverity.Clear -> R.drawable.common_ic_severity_clear
        // Info and Unknown share one icon, though their colors and labels differ.
        ItomAlarmsSeverity.Info, ItomAlarmsSeverity.Unknown -> R.drawable.common_ic_severity_unmanaged
    }
}

/**
 * Returns the string resource ID for the corresponding severity level.
 *
 * @param severity The severity level of the alarm.
 * @return The string resource ID for the corresponding severity level.
 */
fun getSeverityStringResId(severity: Int): Int {
    val severityEnum = ItomAlarmsSeverity.fromSeverity(severity)
    return when (severityEnum) {
        ItomAlarmsSeverity.Critical -> R.string.critical
        ItomAlarmsSeverity.Trouble -> R.string.trouble
        ItomAlarmsSeverity.Attention -> R.string.attention
        ItomAlarmsSeverity.ServiceDown -> R.string.service_down
        ItomAlarmsSeverity.Clear -> R.string.clear
        ItomAlarmsSeverity.Info -> R.string.info
        ItomAlarmsSeverity.Unknown -> R.string.unknown
    }
}
