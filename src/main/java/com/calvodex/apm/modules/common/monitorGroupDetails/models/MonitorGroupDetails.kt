package com.calvodex.apm.modules.common.monitorGroupDetails.models

/**
 * Every field starts at zero or an empty string, so an unfilled field reads as empty, never null.
 */
class MonitorGroupDetails {
    var availability = 0
    var health = 0
    var todayAvailability = 0.0

    var resourceID = ""
    var name = ""
    var type = ""
    var monitorOutages = ""
    var subgroupOutages = ""
    var rca = ""

    var subGroupItemsStr = ""           //stores the subgroups as a string, parsed into objects at viewmodel level
    var associatedMonitorsStr = ""      //stores the associated monitors as a string, parsed into objects at viewmodel level
}
