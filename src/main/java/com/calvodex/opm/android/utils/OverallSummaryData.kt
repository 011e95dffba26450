/*
 * Holds one widget's alarm counts per severity plus its text fields; getActiveAlarms sums all five
 * counts, including clear.
 */
package com.calvodex.opm.android.utils

data class OverallSummaryData(
    var critical: Int,
    var trouble: Int,
    var attention: Int,
    var serviceDown: Int,
    var clear: Int,
    var health: String,
    var availability: String,
    var totalCount: String,
    var groupId: String,
    var isClearEnabled: Boolean = false
) {
    fun getActiveAlarms(): Int = critical + trouble + attention + serviceDown + clear
}
