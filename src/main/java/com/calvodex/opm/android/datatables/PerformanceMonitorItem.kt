/*
 * Holds one monitored item's display strings; only isPolling and eeprobeid are var, so they can
 * change after construction.
 */
package com.calvodex.opm.android.datatables

data class PerformanceMonitorItem(
        val title : String,
        val protocol: String,
        val lastPolledAt : String,
        val polledValue : String,
        val index : String,
        val policyName : String,
        val graphName: String,
        var isPolling: Boolean = false,
        var eeprobeid: String = "",
        val interval: String = "")
