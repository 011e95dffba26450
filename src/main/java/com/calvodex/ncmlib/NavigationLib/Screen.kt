package com.calvodex.ncmlib.NavigationLib

/**
 * One destination of the library: its route (the first path segment; arguments follow as further
 * segments) and the title the top bar shows. A drawer row navigates to parentId when it is set.
 */
data class Screen(val route: String, val title: String, val parentId: String? = null) {
    companion object {
        val LandingScreen = Screen("landing", "Config Management")
        val Devices = Screen("devices", "Devices")
        val Changes = Screen("changes", "Changes")
        val Groups = Screen("groups", "Groups")
        val UnmanagedDevices = Screen("unmanagedDevices", "Unmanaged Devices")
        val CompareDevice = Screen("compareDevice", "Config Diff")
        val AllVulnerabilities = Screen("allVulnerabilities", "Vulnerabilities")
        val ExposedDevices = Screen("exposedDevices", "Exposed Devices")
        val VersionDistribution = Screen("versionDistribution", "Version Distribution")
        val DeviceDetails = Screen("deviceDetails", "Device Details")
        val ChangeDetails = Screen("changeDetails", "Change Details")
        val ChangeDetailsConfigs = Screen("changeDetailsConfigs", "Config Diff")
        val ConfigChanges = Screen("configChanges", "Config Changes")
        val DevFirmwareVul = Screen("devFirmwareVul", "Firmware Vulnerabilities")
        val Filters = Screen("filters", "Filters")
        val AlarmFilters = Screen("alarmFilters", "Filters")
        val WebViewScreen = Screen("webView", "")
        val VulFilterScreen = Screen("vulFilter", "Filters")
        val BackupStatusScreen = Screen("backupStatus", "Backup Status")
        val ComplianceStatusScreen = Screen("complianceStatus", "Compliance Status")
        val StartupVsRunningConflictScreen = Screen("startupVsRunning", "Conflicts")
        val VulnerabilitiesDevice = Screen("vulnerabilitiesDevice", "Affected Devices")
        val ExpDevVulnerabilities = Screen("expDevVulnerabilities", "Vulnerabilities")
        val ScheduleScreen = Screen("schedules", "Schedules")
    }
}

/** Rows of the library's drawer. */
object MESNav {
    enum class MESNavId { HOME, DEVICES, CHANGES, GROUPS, UNMANAGED, CONFIG_DIFF, ALL_VULNERABILITIES, EXPOSED_DEVICES, VERSION_DISTRIBUTION, SCHEDULES }

    data class MESNavItem(val id: MESNavId, val screen: Screen?, val icon: Int?, val title: String)
}
