/*
 * Holds a time-frame filter with an optional start and end date, and compares instances by value.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

class TimeFilterParamData {
    /**
     * It starts as "today" and returns to that value through `reset`.
     */
    var timeFrame: String? = "today"
    var startDate: String? = null
    var endDate: String? = null

    /**
     * It is true only for the lowercase value "custom".
     */
    val dateRange: Boolean
        get() = timeFrame == "custom"

    fun reset() {
        timeFrame = "today"
        startDate = null
        endDate = null
    }

    /**
     * Two filters are equal when all three fields match, and `hashCode` combines the same fields
     * so it stays consistent with `equals`.
     */
    override fun equals(other: Any?): Boolean {
        return (other is TimeFilterParamData) &&
            other.timeFrame == timeFrame &&
            other.startDate == startDate &&
            other.endDate == endDate
    }

    override fun hashCode(): Int {
        var result = timeFrame?.hashCode() ?: 0
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val DATE_FORMAT = "yyyy-MM-dd"
        const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm"
        const val TIME_FORMAT = "HH:mm"

        /**
         * It returns its input unchanged, including null.
         */
        fun stringToDateTime(value: String?): String? {
            return value
        }
    }
}
