/*
 * Holds one monitor's details in mutable fields, which start out as empty strings, zero or false.
 * The CPU, memory and disk usage fields are reformatted on every read, while all other fields
 * return exactly what was set.
 */
package com.calvodex.apm.modules.common.monitorDetails.models

class MonitorDetails {
    var resourceID: String = ""
    var img: String = ""
    var displayName: String = ""
    var type: String = ""
    var availability: Int = 0
    var todayAvailPercent: String = ""
    var health: Int = 0
    var rootCauseAnalysis: String = ""
    var resourceHostName: String = ""
    var lastPolledTime: String = ""
    /**
     * The stored text stays raw and only the getter formats it: "42" reads back as "42 %", and
     * "-1" reads back as "-".
     */
    var cpuUsage: String = ""
        get() = usageVal(field)
    var memoryUsage: String = ""
        get() = usageVal(field)
    var diskUsage: String = ""
        get() = usageVal(field)
    var performanceAttributes: String = ""
    var childMonitors: String = ""
    var managed: Boolean = false

    // "-1" stands for a missing value
    private fun usageVal(usage: String): String {
        if (usage == "-1"){
            return "-"
        }
        // Every value other than "-1" gets the percent suffix, whether or not it is numeric.
        return "$usage %"
    }
}
