package com.calvodex.mes_utils.common.components.filter

/**
 * A time filter as the server takes it: a [timeFrame] key (e.g. "today", "last7"), or a custom
 * range ([dateRange] true) from [startDate] to [endDate] ("yyyy-MM-dd HH:mm").
 */
data class TimeFilterParamData(
    val timeFrame: String = "today",
    val dateRange: Boolean = false,
    val startDate: String? = null,
    val endDate: String? = null
) {
    companion object {
        /** "yyyy-MM-dd HH:mm" to (date, time); a missing half is null. */
        fun stringToDateTime(dateTime: String?): Pair<String?, String?> {
            val parts = dateTime?.trim()?.split(" ")?.filter { it.isNotEmpty() } ?: return null to null
            return parts.getOrNull(0) to parts.getOrNull(1)
        }
    }
}
