/*
 * Holds fixed string identifiers, one per public static String field, sorted into public static
 * nested classes of an abstract holder so code names one as ZAEvents.Group.Field. Each value is
 * the field's own name, a single hyphen, then the name of the nested class that holds it:
 * Tools.Ping is "Ping-Tools" and AlarmDetails.Ping is "Ping-AlarmDetails", so the same word in two
 * groups still gives two different strings. There are no methods, no shared state and no field
 * that refers to another, so no call order applies. The fields are not final, so they are not
 * compile-time constants: callers read each value at run time and cannot use one as a switch case
 * label.
 */
package com.zoho.apptics.analytics;

/**
 * Being abstract, the holder can't be created with new, and no instance is needed. Every nested
 * class is static, so ZAEvents.Theme.Dark_Mode is read directly. Reading it initializes only the
 * Theme class, not ZAEvents and not any sibling group.
 */
public abstract class ZAEvents {

    /**
     * Both values follow the field, hyphen, class rule, giving "Freshly_Installed-Installation"
     * and "Update-Installation". Renaming the field or the class leaves the literal untouched, so
     * a rename that has to reach the value must edit the string as well.
     */
    public static class Installation {
        public static String Freshly_Installed = "Freshly_Installed-Installation";
        public static String Update = "Update-Installation";
    }

    /**
     * CrashReport, UsageStats and ShakeToFeedback each have an _On and an _Off value that differ
     * only in that word, for example "CrashReport_On-Apptics" and "CrashReport_Off-Apptics".
     * Adding a fourth toggle means adding both halves to keep that pairing.
     */
    public static class Apptics {
        public static String CrashReport_On = "CrashReport_On-Apptics";
        public static String CrashReport_Off = "CrashReport_Off-Apptics";
        public static String UsageStats_Off = "UsageStats_Off-Apptics";
        public static String UsageStats_On = "UsageStats_On-Apptics";
        public static String ShakeToFeedback_Off = "ShakeToFeedback_Off-Apptics";
        public static String ShakeToFeedback_On = "ShakeToFeedback_On-Apptics";
    }

    /**
     * Theme and PERSONALIZE both have light and dark entries, but in separate groups with
     * different field names. Theme.Dark_Mode is "Dark_Mode-Theme" while
     * PERSONALIZE.THEME_DARK_APPLIED is "THEME_DARK_APPLIED-PERSONALIZE", so the two never compare
     * equal.
     */
    public static class Theme {
        public static String Light_Mode = "Light_Mode-Theme";
        public static String Dark_Mode = "Dark_Mode-Theme";
        /**
         * Theme_Changed names neither mode, so it is the one value in this group that does not say
         * which theme is involved.
         */
        public static String Theme_Changed = "Theme_Changed-Theme";
    }

    /**
     * The three values share the THEME_ start and the _APPLIED end and differ only in LIGHT, DARK
     * or AUTO, as in "THEME_AUTO_APPLIED-PERSONALIZE". Theme has no matching AUTO entry.
     */
    public static class PERSONALIZE {
        public static String THEME_LIGHT_APPLIED = "THEME_LIGHT_APPLIED-PERSONALIZE";
        public static String THEME_DARK_APPLIED = "THEME_DARK_APPLIED-PERSONALIZE";
        public static String THEME_AUTO_APPLIED = "THEME_AUTO_APPLIED-PERSONALIZE";
    }

    /**
     * The word Ping is a field in MonitorDetails, Tools, AlarmDetails, Alarms_ and
     * Monitoring_DeviceDetails. The part after the hyphen is the only thing that tells those five
     * strings apart, so code that splits on the hyphen must keep the group part to know which
     * group's Ping it holds.
     */
    public static class MonitorDetails {
        public static String Ping = "Ping-MonitorDetails";
        public static String Manage = "Manage-MonitorDetails";
        /**
         * "UnManage-MonitorDetails" contains "Manage-MonitorDetails" as a substring. A contains or
         * endsWith test on the Manage value therefore also matches UnManage, and only a
         * whole-string equals keeps the two apart.
         */
        public static String UnManage = "UnManage-MonitorDetails";
        public static String PollNow = "PollNow-MonitorDetails";
    }

    /**
     * These values end in "-Tools". Tools_MacIpList and Tools_TestMonitor are separate classes
     * whose suffix merely begins with "Tools_", so a startsWith("Tools") test on the group part
     * would lump all three groups together, while an exact comparison would not.
     */
    public static class Tools {
        public static String Ping = "Ping-Tools";
        public static String SNMPPing = "SNMPPing-Tools";
        public static String ScanQr = "ScanQr-Tools";
        /**
         * MacToIp and IpToMac mirror each other word for word, giving "MacToIp-Tools" and
         * "IpToMac-Tools". The two strings share their letters but not their order, so they stay
         * distinct.
         */
        public static String MacToIp = "MacToIp-Tools";
        public static String IpToMac = "IpToMac-Tools";
        public static String ResolveDns = "ResolveDns-Tools";
        public static String Traceroute = "Traceroute-Tools";
    }

    /**
     * This group and Alarms_ are different classes whose suffixes differ only by the trailing
     * underscore. Alarms.OpenFilter is "OpenFilter-Alarms" and Alarms_.OpenFilter is
     * "OpenFilter-Alarms_", so a prefix test on the group part would confuse them.
     */
    public static class Alarms {
        public static String OpenFilter = "OpenFilter-Alarms";
    }

    /**
     * This group mixes two naming styles: short mixed-case action names such as Clear, and
     * upper-case ZA_ALARMDETAILS_ names that carry an outcome word. Both styles end in
     * "-AlarmDetails", so only the event part tells them apart.
     */
    public static class AlarmDetails {
        public static String AlarmDetailsPage = "AlarmDetailsPage-AlarmDetails";
        public static String Acknowledge = "Acknowledge-AlarmDetails";
        /**
         * "UnAcknowledge-AlarmDetails" ends with the exact text "Acknowledge-AlarmDetails", so
         * only equals, not endsWith or contains, separates the two.
         */
        public static String UnAcknowledge = "UnAcknowledge-AlarmDetails";
        public static String Clear = "Clear-AlarmDetails";
        public static String Delete = "Delete-AlarmDetails";
        public static String Share = "Share-AlarmDetails";
        public static String OpenDeviceDetails = "OpenDeviceDetails-AlarmDetails";
        public static String AddNotes = "AddNotes-AlarmDetails";
        public static String Ping = "Ping-AlarmDetails";
        public static String Traceroute = "Traceroute-AlarmDetails";
        public static String Workflow = "Workflow-AlarmDetails";

        //for apptics
        public static String ZA_ALARMDETAILS_ADDNOTES_FAILED = "ZA_ALARMDETAILS_ADDNOTES_FAILED-AlarmDetails";
        /**
         * The ZA_ALARMDETAILS_ entries form clicked, success and failure triples for ADDNOTES,
         * PING, TRACE, EDITNOTES, DELETENOTE, ACK, UNACK, CLEAR and DELETE, listed in mixed order.
         * The success word is spelled SUCCESFUL in both the field and the string, so a lookup must
         * use that exact spelling: ZA_ALARMDETAILS_ACK_SUCCESFUL holds
         * "ZA_ALARMDETAILS_ACK_SUCCESFUL-AlarmDetails".
         */
        public static String ZA_ALARMDETAILS_ADDNOTES_CLICKED = "ZA_ALARMDETAILS_ADDNOTES_CLICKED-AlarmDetails";
        public static String ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL = "ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_PING_SUCCESFUL = "ZA_ALARMDETAILS_PING_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_PING_FAILED = "ZA_ALARMDETAILS_PING_FAILED-AlarmDetails";
        public static String ZA_ALARMDETAILS_PING_CLICKED = "ZA_ALARMDETAILS_PING_CLICKED-AlarmDetails";
        /**
         * ZA_ALARMDETAILS_DEVICE_DETAILS is the one entry in this block with no clicked, success
         * or failure variant.
         */
        public static String ZA_ALARMDETAILS_DEVICE_DETAILS = "ZA_ALARMDETAILS_DEVICE_DETAILS-AlarmDetails";
        public static String ZA_ALARMDETAILS_TRACE_CLICKED = "ZA_ALARMDETAILS_TRACE_CLICKED-AlarmDetails";
        public static String ZA_ALARMDETAILS_TRACE_FAILED = "ZA_ALARMDETAILS_TRACE_FAILED-AlarmDetails";
        public static String ZA_ALARMDETAILS_TRACE_SUCCESFUL = "ZA_ALARMDETAILS_TRACE_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_EDITNOTES_CLICKED = "ZA_ALARMDETAILS_EDITNOTES_CLICKED-AlarmDetails";
        public static String ZA_ALARMDETAILS_DELETENOTE_FAILED = "ZA_ALARMDETAILS_DELETENOTE_FAILED-AlarmDetails";
        public static String ZA_ALARMDETAILS_UNACK_CLICKED = "ZA_ALARMDETAILS_UNACK_CLICKED-AlarmDetails";
        public static String ZA_ALARMDETAILS_ACK_FAILED = "ZA_ALARMDETAILS_ACK_FAILED-AlarmDetails";
        public static String ZA_ALARMDETAILS_CLEAR_FAILED = "ZA_ALARMDETAILS_CLEAR_FAILED-AlarmDetails";
        public static String ZA_ALARMDETAILS_DELETE_CLICKED = "ZA_ALARMDETAILS_DELETE_CLICKED-AlarmDetails";
        public static String ZA_ALARMDETAILS_DELETE_FAILED = "ZA_ALARMDETAILS_DELETE_FAILED-AlarmDetails";
        public static String ZA_ALARMDETAILS_DELETENOTE_SUCCESFUL = "ZA_ALARMDETAILS_DELETENOTE_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_UNACK_SUCCESFUL = "ZA_ALARMDETAILS_UNACK_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_DELETE_SUCCESFUL = "ZA_ALARMDETAILS_DELETE_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_DELETENOTE_CLICKED = "ZA_ALARMDETAILS_DELETENOTE_CLICKED-AlarmDetails";
        public static String ZA_ALARMDETAILS_EDITNOTES_SUCCESFUL = "ZA_ALARMDETAILS_EDITNOTES_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_CLEAR_CLICKED = "ZA_ALARMDETAILS_CLEAR_CLICKED-AlarmDetails";
        public static String ZA_ALARMDETAILS_ACK_CLICKED = "ZA_ALARMDETAILS_ACK_CLICKED-AlarmDetails";
        public static String ZA_ALARMDETAILS_ACK_SUCCESFUL = "ZA_ALARMDETAILS_ACK_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_CLEAR_SUCCESFUL = "ZA_ALARMDETAILS_CLEAR_SUCCESFUL-AlarmDetails";
        public static String ZA_ALARMDETAILS_EDITNOTES_FAILED = "ZA_ALARMDETAILS_EDITNOTES_FAILED-AlarmDetails";
        public static String ZA_ALARMDETAILS_UNACK_FAILED = "ZA_ALARMDETAILS_UNACK_FAILED-AlarmDetails";

    }

    /**
     * These four share their action names with AlarmDetails, and the suffix "AlarmDetails_APM"
     * begins with "AlarmDetails". As a result "Clear-AlarmDetails_APM" starts with
     * "Clear-AlarmDetails", so a startsWith test would take it for AlarmDetails.Clear, while
     * equals does not.
     */
    public static class AlarmDetails_APM {
        public static String Acknowledge = "Acknowledge-AlarmDetails_APM";
        public static String UnAcknowledge = "UnAcknowledge-AlarmDetails_APM";
        public static String Clear = "Clear-AlarmDetails_APM";
        public static String Share = "Share-AlarmDetails_APM";
    }

    /**
     * The word Workflow sits on opposite sides of the hyphen in different groups:
     * "Execute-AlarmDetails_Workflow" here, but "Workflow-AlarmDetails" and
     * "Workflow-Monitoring_DeviceDetails" elsewhere. Matching on the bare word would therefore
     * catch all three.
     */
    public static class AlarmDetails_Workflow {
        public static String Execute = "Execute-AlarmDetails_Workflow";
    }


    /**
     * Ping and Traceroute here reuse names found in other groups, giving
     * "Ping-Monitoring_DeviceDetails" and "Traceroute-Monitoring_DeviceDetails". MonitorDetails is
     * a separate group whose values end in "-MonitorDetails".
     */
    public static class Monitoring_DeviceDetails {
        public static String Workflow = "Workflow-Monitoring_DeviceDetails";
        public static String Traceroute = "Traceroute-Monitoring_DeviceDetails";
        public static String Ping = "Ping-Monitoring_DeviceDetails";
        public static String ShowAvailabilityGraph = "ShowAvailabilityGraph-Monitoring_DeviceDetails";
        public static String Alarm_Clicked = "Alarm_Clicked-Monitoring_DeviceDetails";

        // Apptics
        public static String ZA_Manage_Device_Clicked = "ZA_Manage_Device_Clicked-Monitoring_DeviceDetails";
        /**
         * The ZA_ entries cover Manage, UnManage and Suppress, each with Clicked, Success and
         * Failed. The case of each word follows the field, as in
         * "ZA_Suppress_Device_Failed-Monitoring_DeviceDetails", so an upper-case spelling of the
         * same words is a different string.
         */
        public static String ZA_UnManage_Device_Clicked = "ZA_UnManage_Device_Clicked-Monitoring_DeviceDetails";
        public static String ZA_Suppress_Device_Clicked = "ZA_Suppress_Device_Clicked-Monitoring_DeviceDetails";
        public static String ZA_Suppress_Device_Success = "ZA_Suppress_Device_Success-Monitoring_DeviceDetails";
        public static String ZA_UnManage_Device_Success = "ZA_UnManage_Device_Success-Monitoring_DeviceDetails";
        public static String ZA_Manage_Device_Success = "ZA_Manage_Device_Success-Monitoring_DeviceDetails";
        /**
         * ZA_Performance_Monitor_Clicked has no outcome variant. It is distinct from
         * PerformanceMonitor.POLL_CLICKED, which holds "POLL_CLICKED-PerformanceMonitor".
         */
        public static String ZA_Performance_Monitor_Clicked = "ZA_Performance_Monitor_Clicked-Monitoring_DeviceDetails";
        public static String ZA_Manage_Device_Failed = "ZA_Manage_Device_Failed-Monitoring_DeviceDetails";
        public static String ZA_UnManage_Device_Failed = "ZA_UnManage_Device_Failed-Monitoring_DeviceDetails";
        public static String ZA_Suppress_Device_Failed = "ZA_Suppress_Device_Failed-Monitoring_DeviceDetails";

    }

    /**
     * Every field here ends in _Page. Devices_Page and Device_Details_Page differ by more than a
     * suffix, giving "Devices_Page-Inventory" and "Device_Details_Page-Inventory".
     * Bottom_Tab.Inventory is a String field of the same name, not this class.
     */
    public static class Inventory {
        public static String Devices_Page = "Devices_Page-Inventory";
        public static String Interfaces_Page = "Interfaces_Page-Inventory";
        public static String Subnets_Page = "Subnets_Page-Inventory";
        public static String Urls_Page = "Urls_Page-Inventory";
        public static String Groups_Page = "Groups_Page-Inventory";
        public static String BusinessViews_Page = "BusinessViews_Page-Inventory";
        public static String DownDevices_Page = "DownDevices_Page-Inventory";
        public static String Device_Details_Page = "Device_Details_Page-Inventory";
        public static String URL_Details_Page = "URL_Details_Page-Inventory";
        public static String Group_Details_Page = "Group_Details_Page-Inventory";
    }

    /**
     * CPU_Utilization_DeviceDetails and CPUUtilization are spelled with and without underscores,
     * giving "CPU_Utilization_DeviceDetails-Dashboard" and "CPUUtilization-Dashboard". A search
     * for one spelling does not find the other.
     */
    public static class Dashboard {
        public static String Search = "Search-Dashboard";
        public static String CPU_Utilization_DeviceDetails = "CPU_Utilization_DeviceDetails-Dashboard";
        public static String Memory_Utilization_DeviceDetails = "Memory_Utilization_DeviceDetails-Dashboard";
        /**
         * DownDevices appears both as an event part here ("DownDevices-Dashboard") and as a class
         * suffix elsewhere ("Search-DownDevices"). The side of the hyphen is what separates the
         * two uses.
         */
        public static String DownDevices_Ping = "DownDevices_Ping-Dashboard";
        public static String ActiveAlarms_FilterApplied = "ActiveAlarms_FilterApplied-Dashboard";
        public static String DownDevices = "DownDevices-Dashboard";
        public static String ActiveAlarms = "ActiveAlarms-Dashboard";
        public static String CPUUtilization = "CPUUtilization-Dashboard";
        public static String MemoryUtilization = "MemoryUtilization-Dashboard";

        //Apptics widget events
        public static String ZA_Infrastructure_Widget_Clicked = "ZA_Infrastructure_Widget_Clicked-Dashboard";
        /**
         * These entries share the ZA_Infrastructure_Widget_ start where they belong to one widget;
         * Custom_Dashboard, DropDown_Selection and Home stand alone. All of them still end in
         * "-Dashboard".
         */
        public static String ZA_Infrastructure_Widget_Alarms_Filter_Clicked = "ZA_Infrastructure_Widget_Alarms_Filter_Clicked-Dashboard";
        public static String ZA_Infrastructure_Widget_Device_Filter_Clicked = "ZA_Infrastructure_Widget_Device_Filter_Clicked-Dashboard";
        public static String ZA_Infrastructure_Widget_Devices_Problem_Clicked = "ZA_Infrastructure_Widget_Devices_Problem_Clicked-Dashboard";
        public static String ZA_Custom_Dashboard_Clicked = "ZA_Custom_Dashboard_Clicked-Dashboard";
        public static String ZA_DropDown_Selection = "ZA_DropDown_Selection-Dashboard";
        public static String ZA_Home_Clicked = "ZA_Home_Clicked-Dashboard";

        // Response events.
        public static String ZA_ActiveAlarms_ResponseSuccess = "ZA_ActiveAlarms_ResponseSuccess-Dashboard";
        /**
         * Each of ActiveAlarms, DownDevices, MemoryUtilization and CPUUtilization has a
         * ZA_<name>_ResponseSuccess and a ZA_<name>_ResponseFailure. The <name> matches a plain
         * field above, so ActiveAlarms pairs with "ZA_ActiveAlarms_ResponseSuccess-Dashboard".
         */
        public static String ZA_ActiveAlarms_ResponseFailure = "ZA_ActiveAlarms_ResponseFailure-Dashboard";
        public static String ZA_DownDevices_ResponseSuccess = "ZA_DownDevices_ResponseSuccess-Dashboard";
        public static String ZA_DownDevices_ResponseFailure = "ZA_DownDevices_ResponseFailure-Dashboard";
        public static String ZA_MemoryUtilization_ResponseSuccess = "ZA_MemoryUtilization_ResponseSuccess-Dashboard";
        public static String ZA_MemoryUtilization_ResponseFailure = "ZA_MemoryUtilization_ResponseFailure-Dashboard";
        public static String ZA_CPUUtilization_ResponseSuccess = "ZA_CPUUtilization_ResponseSuccess-Dashboard";
        public static String ZA_CPUUtilization_ResponseFailure = "ZA_CPUUtilization_ResponseFailure-Dashboard";
    }


    /**
     * Fields here start with HOME_ and are grouped by the next word: INFRA, ALARMS, MONITORGRPS or
     * MONITORS, then a state such as AVAIL_DOWN or HEALTH_CRITICAL, then CLICKED. The suffix is
     * "-APM_HOME", which is distinct from the "-APM" suffix of the APM group.
     */
    public static class APM_HOME {

        public static String HOME_INFRA_VIEWALL_CLICKED = "HOME_INFRA_VIEWALL_CLICKED-APM_HOME";
        public static String HOME_INFRA_AVAIL_DOWN_CLICKED = "HOME_INFRA_AVAIL_DOWN_CLICKED-APM_HOME";
        public static String HOME_INFRA_AVAIL_UP_CLICKED = "HOME_INFRA_AVAIL_UP_CLICKED-APM_HOME";
        public static String HOME_INFRA_HEALTH_CRITICAL_CLICKED = "HOME_INFRA_HEALTH_CRITICAL_CLICKED-APM_HOME";
        public static String HOME_INFRA_HEALTH_WARNING_CLICKED = "HOME_INFRA_HEALTH_WARNING_CLICKED-APM_HOME";
        public static String HOME_INFRA_HEALTH_UNKNOWN_CLICKED = "HOME_INFRA_HEALTH_UNKNOWN_CLICKED-APM_HOME";
        public static String HOME_INFRA_HEALTH_CLEAR_CLICKED = "HOME_INFRA_HEALTH_CLEAR_CLICKED-APM_HOME";
        public static String HOME_INFRA_NAME_CLICKED = "HOME_INFRA_NAME_CLICKED-APM_HOME";
        /**
         * Each _CLICKED_INSIDE value begins with the text of its plain twin, minus the group part.
         * "HOME_INFRA_NAME_CLICKED" is a prefix of "HOME_INFRA_NAME_CLICKED_INSIDE", so any prefix
         * match on the event part must compare the whole string.
         */
        public static String HOME_INFRA_NAME_CLICKED_INSIDE = "HOME_INFRA_NAME_CLICKED_INSIDE-APM_HOME";
        public static String HOME_INFRA_TITLE_CLICKED = "HOME_INFRA_TITLE_CLICKED-APM_HOME";
        public static String HOME_ALARMS_CRITICAL_CLICKED = "HOME_ALARMS_CRITICAL_CLICKED-APM_HOME";
        public static String HOME_ALARMS_WARNING_CLICKED = "HOME_ALARMS_WARNING_CLICKED-APM_HOME";
        public static String HOME_ALARMS_CLEAR_CLICKED = "HOME_ALARMS_CLEAR_CLICKED-APM_HOME";
        /**
         * HOME_ALARMS_NO_DATA writes NO_DATA with an underscore, while HOME_INFRA_NODATA and
         * HOME_MONITORGRP_NODATA write NODATA. A search across all three needs both spellings.
         */
        public static String HOME_ALARMS_NO_DATA = "HOME_ALARMS_NO_DATA-APM_HOME";
        public static String HOME_MONITORGRPS_AVAIL_DOWN_CLICKED = "HOME_MONITORGRPS_AVAIL_DOWN_CLICKED-APM_HOME";
        public static String HOME_MONITORGRPS_AVAIL_UP_CLICKED = "HOME_MONITORGRPS_AVAIL_UP_CLICKED-APM_HOME";
        public static String HOME_MONITORGRPS_HEALTH_CRITICAL_CLICKED = "HOME_MONITORGRPS_HEALTH_CRITICAL_CLICKED-APM_HOME";
        public static String HOME_MONITORGRPS_HEALTH_WARNING_CLICKED = "HOME_MONITORGRPS_HEALTH_WARNING_CLICKED-APM_HOME";
        public static String HOME_MONITORGRPS_HEALTH_CLEAR_CLICKED = "HOME_MONITORGRPS_HEALTH_CLEAR_CLICKED-APM_HOME";
        public static String HOME_MONITORGRPS_NAME_CLICKED = "HOME_MONITORGRPS_NAME_CLICKED-APM_HOME";
        public static String HOME_MONITORGRPS_NAME_CLICKED_INSIDE = "HOME_MONITORGRPS_NAME_CLICKED_INSIDE-APM_HOME";
        public static String HOME_MONITORGRPS_VIEWALL_CLICKED = "HOME_MONITORGRPS_VIEWALL_CLICKED-APM_HOME";
        public static String HOME_MONITORS_STATUS_CRITICAL_CLICKED = "HOME_MONITORS_STATUS_CRITICAL_CLICKED-APM_HOME";
        public static String HOME_MONITORS_STATUS_WARNING_CLICKED = "HOME_MONITORS_STATUS_WARNING_CLICKED-APM_HOME";
        public static String HOME_MONITORS_STATUS_CLEAR_CLICKED = "HOME_MONITORS_STATUS_CLEAR_CLICKED-APM_HOME";
        public static String HOME_MONITORS_STATUS_UNKNOWN_CLICKED = "HOME_MONITORS_STATUS_UNKNOWN_CLICKED-APM_HOME";
        /**
         * This field uses MONITORGRP without the S carried by the other MONITORGRPS fields, so a
         * prefix search on "HOME_MONITORGRPS_" skips "HOME_MONITORGRP_NODATA-APM_HOME".
         */
        public static String HOME_MONITORGRP_NODATA = "HOME_MONITORGRP_NODATA-APM_HOME";
        public static String HOME_INFRA_NODATA = "HOME_INFRA_NODATA-APM_HOME";
        public static String HOME_APM_INSIGHT_MONITORS_CLICKED = "HOME_APM_INSIGHT_MONITORS_CLICKED-APM_HOME";
        public static String HOME_REFRESH_BUTTON_CLICKED = "HOME_REFRESH_BUTTON_CLICKED-APM_HOME";
        public static String HOME_NO_NETWORK_ERROR = "HOME_NO_NETWORK_ERROR-APM_HOME";
        public static String HOME_MONITORGRPS_TITLE_CLICKED = "HOME_MONITORGRPS_TITLE_CLICKED-APM_HOME";
        public static String HOME_MONITORGRPS_AVAIL_UNKNOWN_CLICKED = "HOME_MONITORGRPS_AVAIL_UNKNOWN_CLICKED-APM_HOME";
        public static String HOME_MONITORGRPS_HEALTH_UNKNOWN_CLICKED = "HOME_MONITORGRPS_HEALTH_UNKNOWN_CLICKED-APM_HOME";
        public static String HOME_INFRA_AVAIL_UNKNOWN_CLICKED = "HOME_INFRA_AVAIL_UNKNOWN_CLICKED-APM_HOME";
        /**
         * The _INSIDE block repeats each AVAIL and HEALTH entry of both INFRA and MONITORGRPS,
         * including the UNKNOWN states. VIEWALL and TITLE have no _INSIDE twin.
         */
        public static String HOME_MONITORGRPS_AVAIL_DOWN_CLICKED_INSIDE = "HOME_MONITORGRPS_AVAIL_DOWN_CLICKED_INSIDE-APM_HOME";
        public static String HOME_MONITORGRPS_AVAIL_UP_CLICKED_INSIDE = "HOME_MONITORGRPS_AVAIL_UP_CLICKED_INSIDE-APM_HOME";
        public static String HOME_MONITORGRPS_HEALTH_CRITICAL_CLICKED_INSIDE = "HOME_MONITORGRPS_HEALTH_CRITICAL_CLICKED_INSIDE-APM_HOME";
        public static String HOME_MONITORGRPS_HEALTH_WARNING_CLICKED_INSIDE = "HOME_MONITORGRPS_HEALTH_WARNING_CLICKED_INSIDE-APM_HOME";
        public static String HOME_MONITORGRPS_HEALTH_CLEAR_CLICKED_INSIDE = "HOME_MONITORGRPS_HEALTH_CLEAR_CLICKED_INSIDE-APM_HOME";
        public static String HOME_MONITORGRPS_AVAIL_UNKNOWN_CLICKED_INSIDE = "HOME_MONITORGRPS_AVAIL_UNKNOWN_CLICKED_INSIDE-APM_HOME";
        public static String HOME_MONITORGRPS_HEALTH_UNKNOWN_CLICKED_INSIDE = "HOME_MONITORGRPS_HEALTH_UNKNOWN_CLICKED_INSIDE-APM_HOME";
        public static String HOME_INFRA_AVAIL_DOWN_CLICKED_INSIDE = "HOME_INFRA_AVAIL_DOWN_CLICKED_INSIDE-APM_HOME";
        public static String HOME_INFRA_AVAIL_UP_CLICKED_INSIDE = "HOME_INFRA_AVAIL_UP_CLICKED_INSIDE-APM_HOME";
        public static String HOME_INFRA_HEALTH_CRITICAL_CLICKED_INSIDE = "HOME_INFRA_HEALTH_CRITICAL_CLICKED_INSIDE-APM_HOME";
        public static String HOME_INFRA_HEALTH_WARNING_CLICKED_INSIDE = "HOME_INFRA_HEALTH_WARNING_CLICKED_INSIDE-APM_HOME";
        public static String HOME_INFRA_HEALTH_CLEAR_CLICKED_INSIDE = "HOME_INFRA_HEALTH_CLEAR_CLICKED_INSIDE-APM_HOME";
        public static String HOME_INFRA_AVAIL_UNKNOWN_CLICKED_INSIDE = "HOME_INFRA_AVAIL_UNKNOWN_CLICKED_INSIDE-APM_HOME";
        public static String HOME_INFRA_HEALTH_UNKNOWN_CLICKED_INSIDE = "HOME_INFRA_HEALTH_UNKNOWN_CLICKED_INSIDE-APM_HOME";

        // Home Widgets.
        public static String HOME_AVAIL_DOWN_WIDGET_CLICKED = "HOME_AVAIL_DOWN_WIDGET_CLICKED-APM_HOME";
        /**
         * "HOME_HEALTH_CRITICAL_WIDGET_CLICKED-APM_HOME" has no INFRA or MONITORGRPS word. It
         * therefore differs from "HOME_INFRA_HEALTH_CRITICAL_CLICKED-APM_HOME" even though the
         * state words match.
         */
        public static String HOME_HEALTH_CRITICAL_WIDGET_CLICKED = "HOME_HEALTH_CRITICAL_WIDGET_CLICKED-APM_HOME";

    }

    /**
     * Values here end in "-COMPARE_DEVICES". "ZA_DEVICE_SELECTED-COMPARE_DEVICES" is distinct from
     * Tools_TestMonitor's "ZA_TESTACTION_DEVICE_SELECTED-Tools_TestMonitor".
     */
    public static class COMPARE_DEVICES {
        public static String ZA_TYPE_CHANGED = "ZA_TYPE_CHANGED-COMPARE_DEVICES";
        public static String ZA_COMPARE_CLICKED = "ZA_COMPARE_CLICKED-COMPARE_DEVICES";
        public static String ZA_DEVICE_SELECTED = "ZA_DEVICE_SELECTED-COMPARE_DEVICES";
        public static String ZA_VERSION_SELECTED = "ZA_VERSION_SELECTED-COMPARE_DEVICES";

    }

    /**
     * Despite its name, HandshakeException is a plain nested class holding one String; nothing
     * here extends Throwable. Inside ZAEvents, the simple name HandshakeException resolves to this
     * nested class.
     */
    public static class HandshakeException {
        /**
         * The field name starts in lower case, and the value keeps that case:
         * "sslhandshakeException-HandshakeException".
         */
        public static String sslhandshakeException = "sslhandshakeException-HandshakeException";
    }

    /**
     * Several fields here share names with sibling classes: Tools, Inventory, Dashboard, OPUTILS
     * and APM. Inside Bottom_Tab, Java takes a simple name such as Tools as the field, so
     * Tools.Ping would not compile there and code in this class must write ZAEvents.Tools.Ping.
     * Outside the class, Bottom_Tab.Tools is "Tools-Bottom_Tab".
     */
    public static class Bottom_Tab {
        public static String Tools = "Tools-Bottom_Tab";
        public static String Inventory = "Inventory-Bottom_Tab";
        public static String Dashboard = "Dashboard-Bottom_Tab";
        public static String Alarms = "Alarms-Bottom_Tab";
        /**
         * OPUTILS here is the String "OPUTILS-Bottom_Tab", not the OPUTILS group, whose values end
         * in "-OPUTILS".
         */
        public static String OPUTILS = "OPUTILS-Bottom_Tab";
        public static String NCM = "NCM-Bottom_Tab";
        public static String APM = "APM-Bottom_Tab";
        /**
         * FlowAnalysis has no group of its own among these classes, so it exists only as
         * "FlowAnalysis-Bottom_Tab".
         */
        public static String FlowAnalysis = "FlowAnalysis-Bottom_Tab";
    }

    /**
     * "AlarmFilterApplied-Filter" is separate from Dashboard's
     * "ActiveAlarms_FilterApplied-Dashboard" and from IPAddresses' "FilterApplied-IPAddresses".
     */
    public static class Filter {
        public static String AlarmFilterApplied = "AlarmFilterApplied-Filter";
    }

    /**
     * Each field repeats the group name inside its event part, so the word OPUTILS appears twice
     * in the value, as in "ZA_OPUTILS_PORTS-OPUTILS".
     */
    public static class OPUTILS {
        //Apptics
        public static String ZA_OPUTILS_SUBNETS = "ZA_OPUTILS_SUBNETS-OPUTILS";
        public static String ZA_OPUTILS_IP_ADDRESSES = "ZA_OPUTILS_IP_ADDRESSES-OPUTILS";
        public static String ZA_OPUTILS_SWITCHES = "ZA_OPUTILS_SWITCHES-OPUTILS";
        public static String ZA_OPUTILS_PORTS = "ZA_OPUTILS_PORTS-OPUTILS";
    }

    /**
     * SENT is the group's only value, "SENT-ZA_ITOM_APP_INFO". The ZA_ prefix here belongs to the
     * class name, so it lands after the hyphen.
     */
    public static class ZA_ITOM_APP_INFO {
        public static String SENT = "SENT-ZA_ITOM_APP_INFO";
    }

    //Normal Events
    public static class Product_Widget_Details {
        /**
         * WidgetDetails is the only entry, giving "WidgetDetails-Product_Widget_Details".
         */
        public static String WidgetDetails = "WidgetDetails-Product_Widget_Details";

    }

    /**
     * These mirror the short action names of AlarmDetails but end in "-Alarms_", and the group
     * also holds ZA_FILTER_CHANGED_IN_ALARMS_PAGE. Alarms.OpenFilter and Alarms_.OpenFilter are
     * different strings.
     */
    public static class Alarms_ {
        public static String Ping = "Ping-Alarms_";
        public static String Traceroute = "Traceroute-Alarms_";
        public static String Acknowledge = "Acknowledge-Alarms_";
        public static String Clear = "Clear-Alarms_";
        public static String Delete = "Delete-Alarms_";
        public static String AddNotes = "AddNotes-Alarms_";
        public static String OpenFilter = "OpenFilter-Alarms_";
        public static String Search = "Search-Alarms_";
        public static String UnAcknowledge = "UnAcknowledge-Alarms_";

        //Apptics
        public static String ZA_FILTER_CHANGED_IN_ALARMS_PAGE = "ZA_FILTER_CHANGED_IN_ALARMS_PAGE-Alarms_";
    }

    /**
     * Search is one of fourteen Search fields in this holder, and the suffix decides which one a
     * string is: here "Search-DownDevices".
     */
    public static class DownDevices {
        public static String Search = "Search-DownDevices";
    }

    /**
     * Same Manage, UnManage and Suppress by Clicked, Success and Failed grid as
     * Monitoring_DeviceDetails, with Interface in place of Device, for example
     * "ZA_Manage_Interface_Clicked-Monitoring_InterfaceDetails". This group has no
     * Performance_Monitor entry.
     */
    public static class Monitoring_InterfaceDetails {
        //Apptics
        public static String ZA_Manage_Interface_Clicked = "ZA_Manage_Interface_Clicked-Monitoring_InterfaceDetails";
        public static String ZA_UnManage_Interface_Clicked = "ZA_UnManage_Interface_Clicked-Monitoring_InterfaceDetails";
        public static String ZA_Suppress_Interface_Clicked = "ZA_Suppress_Interface_Clicked-Monitoring_InterfaceDetails";
        public static String ZA_Suppress_Interface_Success = "ZA_Suppress_Interface_Success-Monitoring_InterfaceDetails";
        public static String ZA_UnManage_Interface_Success = "ZA_UnManage_Interface_Success-Monitoring_InterfaceDetails";
        public static String ZA_Manage_Interface_Success = "ZA_Manage_Interface_Success-Monitoring_InterfaceDetails";
        public static String ZA_Suppress_Interface_Failed = "ZA_Suppress_Interface_Failed-Monitoring_InterfaceDetails";
        public static String ZA_UnManage_Interface_Failed = "ZA_UnManage_Interface_Failed-Monitoring_InterfaceDetails";
        public static String ZA_Manage_Interface_Failed = "ZA_Manage_Interface_Failed-Monitoring_InterfaceDetails";
    }

    /**
     * The poll trio uses different word forms, POLL_FAILED, POLLED_SUCCESSFULLY and POLL_CLICKED,
     * so startsWith("POLL_") matches two of them but not "POLLED_SUCCESSFULLY-PerformanceMonitor".
     * The PERFORMANACE spelling is part of both the field and the string.
     */
    public static class PerformanceMonitor {
        //Apptics
        public static String POLL_FAILED = "POLL_FAILED-PerformanceMonitor";
        public static String POLLED_SUCCESSFULLY = "POLLED_SUCCESSFULLY-PerformanceMonitor";
        public static String POLL_CLICKED = "POLL_CLICKED-PerformanceMonitor";
        public static String PERFORMANACE_MONITOR_DETAILS_FILTER_APPLIED = "PERFORMANACE_MONITOR_DETAILS_FILTER_APPLIED-PerformanceMonitor";
        public static String PERFORMANACE_MONITOR_DETAILS_OPENED = "PERFORMANACE_MONITOR_DETAILS_OPENED-PerformanceMonitor";
    }

    /**
     * A single Search entry, "Search-Monitoring_BusinessViews".
     */
    public static class Monitoring_BusinessViews {
        public static String Search = "Search-Monitoring_BusinessViews";
    }

    /**
     * A single Search entry, "Search-Monitoring_URLs". The URL spelling differs from Inventory's
     * Urls_Page and URL_Details_Page.
     */
    public static class Monitoring_URLs {
        public static String Search = "Search-Monitoring_URLs";
    }

    /**
     * This group and Subnets both hold Search, giving "Search-Monitoring_Subnets" and
     * "Search-Subnets". endsWith("Subnets") matches both, so only equals distinguishes them.
     */
    public static class Monitoring_Subnets {
        public static String Search = "Search-Monitoring_Subnets";
    }

    /**
     * Interface_DetailPage here is singular and has no underscore before Page, unlike Inventory's
     * "Interfaces_Page-Inventory". The two are unrelated strings.
     */
    public static class Monitoring_Interfaces {
        public static String OpenFilter = "OpenFilter-Monitoring_Interfaces";
        public static String Search = "Search-Monitoring_Interfaces";
        public static String Interface_DetailPage = "Interface_DetailPage-Monitoring_Interfaces";
    }

    /**
     * OpenFilter and Search appear here and in several other groups;
     * "OpenFilter-Monitoring_Devices" is this group's copy.
     */
    public static class Monitoring_Devices {
        public static String OpenFilter = "OpenFilter-Monitoring_Devices";
        public static String Search = "Search-Monitoring_Devices";
    }

    /**
     * "Search-Global_Search" has the word Search on both sides of the hyphen, so splitting on the
     * hyphen yields two equal-looking halves with different roles.
     */
    public static class Global_Search {
        public static String Search = "Search-Global_Search";
    }

    /**
     * The group suffix begins with "Tools_", yet these values are separate from the Tools group,
     * for example "SubnetSelected-Tools_MacIpList".
     */
    public static class Tools_MacIpList {
        public static String SubnetSelected = "SubnetSelected-Tools_MacIpList";
        public static String ShowMacAddressDetails = "ShowMacAddressDetails-Tools_MacIpList";
    }

    /**
     * Swap also appears in IPAddresses, so "Swap-Subnets" and "Swap-IPAddresses" share an event
     * part and differ only in the group.
     */
    public static class Subnets {
        public static String Search = "Search-Subnets";
        public static String Swap = "Swap-Subnets";
    }

    /**
     * OpenFilter and FilterApplied are separate entries, giving "OpenFilter-IPAddresses" and
     * "FilterApplied-IPAddresses". Ports has the same pair with its own suffix.
     */
    public static class IPAddresses {
        public static String Search = "Search-IPAddresses";
        public static String OpenFilter = "OpenFilter-IPAddresses";
        public static String FilterApplied = "FilterApplied-IPAddresses";
        public static String Swap = "Swap-IPAddresses";
    }

    /**
     * Search is the only entry, "Search-Switches".
     */
    public static class Switches {
        public static String Search = "Search-Switches";
    }

    /**
     * Same OpenFilter, FilterApplied and Search set as IPAddresses, minus Swap, with values ending
     * in "-Ports".
     */
    public static class Ports {
        public static String Search = "Search-Ports";
        public static String OpenFilter = "OpenFilter-Ports";
        public static String FilterApplied = "FilterApplied-Ports";
    }

    /**
     * These entries end in "-TFA". The TFA error entries in LOGIN end in "-LOGIN" instead, so
     * ZA_LOGIN_TFA_INVALID_OTP_ERROR is not part of this group.
     */
    public static class TFA {
        //Apptics
        public static String TFA_Page_Opened = "TFA_Page_Opened-TFA";
        public static String TFA_Login_Success = "TFA_Login_Success-TFA";
        public static String TFA_Failed = "TFA_Failed-TFA";
        public static String TFA_Configure_In_Web = "TFA_Configure_In_Web-TFA";
    }

    /**
     * The actions ACK, UNACK, ADDNOTE, CLEAR, DELETE, PING and TRACE each have CLICKED, FAILURE
     * and SUCCESSFUL. These outcome words differ from AlarmDetails' FAILED and SUCCESFUL, and the
     * action words differ too (ADDNOTE against ADDNOTES), so matching strings across the two
     * groups needs both spellings.
     */
    public static class NOTIFIACATION_ACTION {
        //Apptics
        public static String ZA_NOTIFY_ALARMS_DETAILS_DEVICEDETAILS = "ZA_NOTIFY_ALARMS_DETAILS_DEVICEDETAILS-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_ACK_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_ACK_CLICKED-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_ACK_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_ACK_FAILURE-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_ACK_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_ACK_SUCCESSFUL-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_CLICKED-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_FAILURE-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_ADDNOTE_SUCCESSFUL-NOTIFIACATION_ACTION";

        /**
         * The group's class name spells NOTIFIACATION, and each value ends with that exact text,
         * as in "ZA_NOTIFY_ALARMS_DETAILS_CLEAR_CLICKED-NOTIFIACATION_ACTION".
         */
        public static String ZA_NOTIFY_ALARMS_DETAILS_CLEAR_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_CLEAR_CLICKED-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_CLEAR_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_CLEAR_FAILURE-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_CLEAR_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_CLEAR_SUCCESSFUL-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_DELETE_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_DELETE_CLICKED-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_DELETE_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_DELETE_FAILURE-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_DELETE_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_DELETE_SUCCESSFUL-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_PING_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_PING_CLICKED-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_PING_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_PING_FAILURE-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_PING_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_PING_SUCCESSFUL-NOTIFIACATION_ACTION";
        /**
         * SHARE, like DEVICEDETAILS at the top, has no outcome variant.
         */
        public static String ZA_NOTIFY_ALARMS_DETAILS_SHARE = "ZA_NOTIFY_ALARMS_DETAILS_SHARE-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_TRACE_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_TRACE_CLICKED-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_TRACE_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_TRACE_FAILURE-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_TRACE_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_TRACE_SUCCESSFUL-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_UNACK_CLICKED = "ZA_NOTIFY_ALARMS_DETAILS_UNACK_CLICKED-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_UNACK_FAILURE = "ZA_NOTIFY_ALARMS_DETAILS_UNACK_FAILURE-NOTIFIACATION_ACTION";
        public static String ZA_NOTIFY_ALARMS_DETAILS_UNACK_SUCCESSFUL = "ZA_NOTIFY_ALARMS_DETAILS_UNACK_SUCCESSFUL-NOTIFIACATION_ACTION";
    }

    /**
     * "Save-Notifications_DeviceList" is distinct from NOTIFICATION's
     * "ZA_NOTIFY_SETTINGS_DEVICE_LIST_SAVED-NOTIFICATION".
     */
    public static class Notifications_DeviceList {
        //Apptics
        public static String Search = "Search-Notifications_DeviceList";
        public static String Save = "Save-Notifications_DeviceList";
    }

    /**
     * The class name APM is also a String field of Bottom_Tab, and the values here end in "-APM",
     * not "-APM_HOME" or "-AlarmDetails_APM".
     */
    public static class APM {
        public static String OpenGroupDetails = "OpenGroupDetails-APM";
        public static String OpenMonitorDetails = "OpenMonitorDetails-APM";
    }

    /**
     * Every field ends in _Swipe_Action, and the class suffix ends in _Swipe_Actions, so the value
     * "Ping_Swipe_Action-Inventory_Swipe_Actions" holds both singular and plural forms.
     */
    public static class Inventory_Swipe_Actions {
        public static String SuppressAlarms_Swipe_Action = "SuppressAlarms_Swipe_Action-Inventory_Swipe_Actions";
        public static String Ping_Swipe_Action = "Ping_Swipe_Action-Inventory_Swipe_Actions";
        public static String Trace_Swipe_Action = "Trace_Swipe_Action-Inventory_Swipe_Actions";
    }

    //Apptics
    public static class ZA_Security_Recommendation {
        /**
         * The ZA_ prefix here is on the class, so it appears after the hyphen:
         * "Applock_Clicked-ZA_Security_Recommendation". Settings.SetApplock is a separate string.
         */
        public static String Applock_Clicked = "Applock_Clicked-ZA_Security_Recommendation";
        public static String Close_Clicked = "Close_Clicked-ZA_Security_Recommendation";
        public static String Applock_Already_Exists = "Applock_Already_Exists-ZA_Security_Recommendation";
    }


    /**
     * The values are "AllowScreenshot-Settings" and "SetApplock-Settings".
     */
    public static class Settings {
        public static String AllowScreenshot = "AllowScreenshot-Settings";
        public static String SetApplock = "SetApplock-Settings";
    }

    /**
     * Notifications, NOTIFICATION, NOTIFICATION_REGISTER and NOTIFIACATION_ACTION are four
     * separate classes with four different suffixes. This group's values end in "-Notifications",
     * for example "Received-Notifications".
     */
    public static class Notifications {
        //Apptics
        public static String Notifications_Traversed_Successfull = "Notifications_Traversed_Successfull-Notifications";
        public static String Notification_Clicked = "Notification_Clicked-Notifications";
        public static String Received = "Received-Notifications";
        public static String Notification_Page = "Notification_Page-Notifications";
    }

    /**
     * Login method names such as Domain and Radius come first, followed by ZA_LOGIN_ entries in
     * blocks. All of them end in "-LOGIN" whatever their ZA_ prefix says.
     */
    public static class LOGIN {
        public static String Domain = "Domain-LOGIN";
        public static String Radius = "Radius-LOGIN";
        public static String LocalAuthentication = "LocalAuthentication-LOGIN";
        public static String Demo = "Demo-LOGIN";
        public static String TroubleShoot = "TroubleShoot-LOGIN";
        /**
         * This is a String field, not an exception type, and its value keeps the field's spelling:
         * "IllegalArguementException-LOGIN".
         */
        public static String IllegalArguementException = "IllegalArguementException-LOGIN";
        /**
         * These two fields are lower case, and the strings keep that case:
         * "email_us_clicked-LOGIN".
         */
        public static String email_us_clicked = "email_us_clicked-LOGIN";
        public static String visit_website_clicked = "visit_website_clicked-LOGIN";
        public static String https_security_recommendation_shown = "https_security_recommendation_shown-LOGIN";
        public static String https_security_recommendation_closed = "https_security_recommendation_closed-LOGIN";

        //Apptics

        // Login page
        public static String ZA_LOGIN_PASSWORD_ENCRYPTION_PUBLIC_KEY_RECEIVED = "ZA_LOGIN_PASSWORD_ENCRYPTION_PUBLIC_KEY_RECEIVED-LOGIN";
        /**
         * The encryption entries cover RECEIVED, three FAILURE_ kinds and SUCCESSFUL, each a
         * separate string under the shared ZA_LOGIN_PASSWORD_ENCRYPTION_ start.
         */
        public static String ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_INVALIDKEY = "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_INVALIDKEY-LOGIN";
        public static String ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_NOSUCHALGORITHM = "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_NOSUCHALGORITHM-LOGIN";
        public static String ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_UNKNOWN = "ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_UNKNOWN-LOGIN";
        public static String ZA_LOGIN_PASSWORD_ENCRYPTION_SUCCESSFUL = "ZA_LOGIN_PASSWORD_ENCRYPTION_SUCCESSFUL-LOGIN";
        public static String ZA_LOGIN_UNIQUE_VALID_USER = "ZA_LOGIN_UNIQUE_VALID_USER-LOGIN";
        /**
         * This field sits in LOGIN, so its value ends in "-LOGIN", while the other ZA_OPM_LICENSE_
         * fields sit in LICENSE and end in "-LICENSE". Moving a field to another class changes its
         * string unless the literal is edited too.
         */
        public static String ZA_OPM_LICENSE_FREE_EDITION = "ZA_OPM_LICENSE_FREE_EDITION-LOGIN";
        public static String ZA_LOGIN_AUTO_DEMO = "ZA_LOGIN_AUTO_DEMO-LOGIN";
        // Login page normal events.
        public static String ZA_LOGIN_PING_FAILURE = "ZA_LOGIN_PING_FAILURE-LOGIN";
        /**
         * The login and save buttons each have CLICKED, FAILURE and SUCCUESSFUL, and that success
         * spelling is part of the string. The ping and demo entries use SUCCESSFUL instead.
         */
        public static String ZA_LOGIN_CHECKVPN_CLICKED = "ZA_LOGIN_CHECKVPN_CLICKED-LOGIN";
        public static String ZA_LOGIN_PING_SUCCESSFUL = "ZA_LOGIN_PING_SUCCESSFUL-LOGIN";
        public static String ZA_LOGIN_TROUBLESHOOT_CONTACTUS_CLICKED = "ZA_LOGIN_TROUBLESHOOT_CONTACTUS_CLICKED-LOGIN";
        public static String ZA_LOGIN_TROUBLESHOOT_LINK_CLICKED = "ZA_LOGIN_TROUBLESHOOT_LINK_CLICKED-LOGIN";
        public static String ZA_LOGIN_LOGIN_BUTTON_CLICKED = "ZA_LOGIN_LOGIN_BUTTON_CLICKED-LOGIN";
        public static String ZA_LOGIN_LOGIN_BUTTON_FAILURE = "ZA_LOGIN_LOGIN_BUTTON_FAILURE-LOGIN";
        public static String ZA_LOGIN_LOGIN_BUTTON_SUCCUESSFUL = "ZA_LOGIN_LOGIN_BUTTON_SUCCUESSFUL-LOGIN";
        public static String ZA_LOGIN_SAVE_BUTTON_CLICKED = "ZA_LOGIN_SAVE_BUTTON_CLICKED-LOGIN";
        public static String ZA_LOGIN_SAVE_BUTTON_FAILURE = "ZA_LOGIN_SAVE_BUTTON_FAILURE-LOGIN";
        public static String ZA_LOGIN_SAVE_BUTTON_SUCCUESSFUL = "ZA_LOGIN_SAVE_BUTTON_SUCCUESSFUL-LOGIN";
        public static String ZA_LOGIN_DEMO_SUCCESSFUL = "ZA_LOGIN_DEMO_SUCCESSFUL-LOGIN";
        public static String ZA_LOGIN_DEMO_FAILURE = "ZA_LOGIN_DEMO_FAILURE-LOGIN";
        public static String ZA_LOGIN_ACTIVE_DEVICES = "ZA_LOGIN_ACTIVE_DEVICES-LOGIN";
        public static String ZA_LOGIN_AUTO_LOGIN = "ZA_LOGIN_AUTO_LOGIN-LOGIN";

        // Login page - SAML
        public static String ZA_LOGIN_SAML_AUTH_DETAILS_RECEIVED = "ZA_LOGIN_SAML_AUTH_DETAILS_RECEIVED-LOGIN";
        /**
         * The SAML entries all begin ZA_LOGIN_SAML_. The two failure kinds, FAILURE_RESPONSE and
         * FAILURE_UNKNOWN, are separate strings.
         */
        public static String ZA_LOGIN_SAML_AUTH_TOKEN_RECEIVED = "ZA_LOGIN_SAML_AUTH_TOKEN_RECEIVED-LOGIN";
        public static String ZA_LOGIN_SAML_AUTH_FAILURE_RESPONSE = "ZA_LOGIN_SAML_AUTH_FAILURE_RESPONSE-LOGIN";
        public static String ZA_LOGIN_SAML_AUTH_FAILURE_UNKNOWN = "ZA_LOGIN_SAML_AUTH_FAILURE_UNKNOWN-LOGIN";
        public static String ZA_LOGIN_SAML_OTHER_AUTH_DISABLED = "ZA_LOGIN_SAML_OTHER_AUTH_DISABLED-LOGIN";
        public static String ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API = "ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API-LOGIN";

        // Login page - TFA
        public static String ZA_LOGIN_TFA_SESSION_EXPIRED_ERROR = "ZA_LOGIN_TFA_SESSION_EXPIRED_ERROR-LOGIN";
        /**
         * The ACCOUNT_LOCKED state has both an _ALERT and an _ERROR entry, which are different
         * strings.
         */
        public static String ZA_LOGIN_TFA_INVALID_OTP_ERROR = "ZA_LOGIN_TFA_INVALID_OTP_ERROR-LOGIN";
        public static String ZA_LOGIN_TFA_ACCOUNT_LOCKED_ALERT = "ZA_LOGIN_TFA_ACCOUNT_LOCKED_ALERT-LOGIN";
        public static String ZA_LOGIN_TFA_ACCOUNT_LOCKED_ERROR = "ZA_LOGIN_TFA_ACCOUNT_LOCKED_ERROR-LOGIN";
        public static String ZA_LOGIN_TFA_CONFIGURE_TOTP_ERROR = "ZA_LOGIN_TFA_CONFIGURE_TOTP_ERROR-LOGIN";
        public static String ZA_LOGIN_TFA_UPDATE_APP_ERROR = "ZA_LOGIN_TFA_UPDATE_APP_ERROR-LOGIN";
    }

    /**
     * "ZA_BARCODE_SCANNED-BARCODE" is separate from Tools' "ScanQr-Tools".
     */
    public static class BARCODE {
        public static String ZA_BARCODE_SCANNED = "ZA_BARCODE_SCANNED-BARCODE";
    }

    /**
     * The only entry is "ZA_WIFI_ANALYZER_CLICKED-WIFIANALYZER".
     */
    public static class WIFIANALYZER {
        public static String ZA_WIFI_ANALYZER_CLICKED = "ZA_WIFI_ANALYZER_CLICKED-WIFIANALYZER";
    }

    /**
     * These end in "-SSL" and are separate from both SelfSigned and HandshakeException.
     */
    public static class SSL {
        public static String ExpiryAllowed = "ExpiryAllowed-SSL";
        public static String SSLExpiry = "SSLExpiry-SSL";
    }

    /**
     * "ZA_PROBE_SELECTED-Probe" differs from Tools_TestMonitor's
     * "ZA_TESTACTION_PROBE_SELECTED-Tools_TestMonitor".
     */
    public static class Probe {
        public static String ZA_PROBE_SELECTED = "ZA_PROBE_SELECTED-Probe";
        public static String ZA_PROBE_ICON_CLICKED = "ZA_PROBE_ICON_CLICKED-Probe";

    }

    /**
     * The only entry is "Linked_In_Url_Clicked-LinkedIn".
     */
    public static class LinkedIn {
        public static String Linked_In_Url_Clicked = "Linked_In_Url_Clicked-LinkedIn";
    }

    /**
     * These end in "-Home", while the APM_HOME values end in "-APM_HOME". Since "-APM_HOME" also
     * ends with "HOME" only when upper case is ignored, a case-insensitive endsWith would confuse
     * the two.
     */
    public static class Home {
        public static String Product_Clicked = "Product_Clicked-Home";
        public static String Is_Tablet_User = "Is_Tablet_User-Home";
        public static String HomePage_Error = "HomePage_Error-Home";
    }

    /**
     * Inside More, the simple name Logout means this String field and hides the Logout class, so
     * code in More must write ZAEvents.Logout.App_Logout. More.Logout itself is "Logout-More".
     */
    public static class More {
        public static String Edit = "Edit-More";
        public static String Feedback = "Feedback-More";
        public static String Logout = "Logout-More";
        public static String RateUs = "RateUs-More";
    }

    /**
     * The only entry is "App_Logout-Logout", where the group name repeats inside the event part.
     */
    public static class Logout {
        public static String App_Logout = "App_Logout-Logout";
    }

    /**
     * The values are "Allowed-SelfSigned" and "Cancel-SelfSigned".
     */
    public static class SelfSigned {
        public static String Allowed = "Allowed-SelfSigned";
        public static String Cancel = "Cancel-SelfSigned";
    }

    /**
     * The values are "ProbeServer-OpMEnterprise" and "CentralServer-OpMEnterprise".
     */
    public static class OpMEnterprise {
        public static String ProbeServer = "ProbeServer-OpMEnterprise";
        public static String CentralServer = "CentralServer-OpMEnterprise";
    }

    /**
     * The DISABLE_FEEDBACK entries share the ZA_NOTIFICATION_DISABLE_FEEDBACK_ start, so a prefix
     * match on that text picks out exactly those seven.
     */
    public static class NOTIFICATION_REGISTER {
        //Apptics
        public static String ZA_NOTIFICATION_DISABLE_FEEDBACK_CLOSED = "ZA_NOTIFICATION_DISABLE_FEEDBACK_CLOSED-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_DISABLE_FEEDBACK_DONOT_SHOW_AGAIN = "ZA_NOTIFICATION_DISABLE_FEEDBACK_DONOT_SHOW_AGAIN-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_DISABLE_FEEDBACK_FREQUENT = "ZA_NOTIFICATION_DISABLE_FEEDBACK_FREQUENT-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_DISABLE_FEEDBACK_OPTIONAL = "ZA_NOTIFICATION_DISABLE_FEEDBACK_OPTIONAL-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_DISABLE_FEEDBACK_SENT = "ZA_NOTIFICATION_DISABLE_FEEDBACK_SENT-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_DISABLE_FEEDBACK_SHOWN = "ZA_NOTIFICATION_DISABLE_FEEDBACK_SHOWN-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_DISABLE_FEEDBACK_BUSINESS_HRS = "ZA_NOTIFICATION_DISABLE_FEEDBACK_BUSINESS_HRS-NOTIFICATION_REGISTER";

        /**
         * The login dialog pair differs only in ALLOWED or CANCEL.
         */
        public static String ZA_NOTIFICATION_CLICKED_ALLOWED_IN_LOGIN_DIALOG = "ZA_NOTIFICATION_CLICKED_ALLOWED_IN_LOGIN_DIALOG-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_CLICKED_CANCEL_IN_LOGIN_DIALOG = "ZA_NOTIFICATION_CLICKED_CANCEL_IN_LOGIN_DIALOG-NOTIFICATION_REGISTER";
        //Normal Events
        public static String ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE = "ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE-NOTIFICATION_REGISTER";
        /**
         * Several paired states follow: ENABLED and DISABLED, PNS REGISTERED SUCCESSFULLY and
         * FAILURE, server SUCCESFULLY and FAILED, setting update SUCCESS and FAILED, and severity
         * ON and OFF. The success spellings vary from pair to pair and are part of each string.
         */
        public static String ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE = "ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_PNS_REGISTERED_SUCCESSFULLY = "ZA_NOTIFICATION_PNS_REGISTERED_SUCCESSFULLY-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_REGISTERED_TO_SERVER_SUCCESFULLY = "ZA_NOTIFICATION_REGISTERED_TO_SERVER_SUCCESFULLY-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_TONE_CHANGED_SUCCESFULLY = "ZA_NOTIFICATION_TONE_CHANGED_SUCCESFULLY-NOTIFICATION_REGISTER";
        public static String ZA_UPDATE_SEVERITY_ON_CLICKED = "ZA_UPDATE_SEVERITY_ON_CLICKED-NOTIFICATION_REGISTER";
        public static String ZA_UPDATE_SEVERITY_OFF_CLICKED = "ZA_UPDATE_SEVERITY_OFF_CLICKED-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_DELIVER_SILENTLY = "ZA_NOTIFICATION_DELIVER_SILENTLY-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_PNS_REGISTERED_FAILURE = "ZA_NOTIFICATION_PNS_REGISTERED_FAILURE-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_MORETHAN50_IN_TRAY = "ZA_NOTIFICATION_MORETHAN50_IN_TRAY-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_REGISTERED_TO_SERVER_FAILED = "ZA_NOTIFICATION_REGISTERED_TO_SERVER_FAILED-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_SUCCESS = "ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_SUCCESS-NOTIFICATION_REGISTER";
        public static String ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED = "ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED-NOTIFICATION_REGISTER";

    }

    /*Widget*/
    public static class ZA_TODAY_WIDGET {
        //APPTICS EVENTS
        public static String CREATED = "CREATED-ZA_TODAY_WIDGET";
        /**
         * Values end in "-ZA_TODAY_WIDGET". The click entries each end in _Clicked, while CREATED
         * is upper case.
         */
        public static String Servicedown_Clicked = "Servicedown_Clicked-ZA_TODAY_WIDGET";
        public static String Critical_Clicked = "Critical_Clicked-ZA_TODAY_WIDGET";
        public static String Trouble_Clicked = "Trouble_Clicked-ZA_TODAY_WIDGET";
        public static String Attention_Clicked = "Attention_Clicked-ZA_TODAY_WIDGET";
    }

    /**
     * WIDGET_CREATED, WIDGET_CLICKED and WIDGET_DELETED also appear in DOWN_DEVICES_WIDGET, so
     * "WIDGET_CREATED-ALARM_WIDGET" and "WIDGET_CREATED-DOWN_DEVICES_WIDGET" differ only in the
     * group. WIDGET_SEVERITY_SELECTED appears only here.
     */
    public static class ALARM_WIDGET {
        public static String WIDGET_CREATED = "WIDGET_CREATED-ALARM_WIDGET";
        public static String WIDGET_SEVERITY_SELECTED = "WIDGET_SEVERITY_SELECTED-ALARM_WIDGET";
        public static String WIDGET_DELETED = "WIDGET_DELETED-ALARM_WIDGET";
        public static String WIDGET_CLICKED = "WIDGET_CLICKED-ALARM_WIDGET";

    }

    /**
     * Same three widget lifecycle names as ALARM_WIDGET, with a different suffix.
     */
    public static class DOWN_DEVICES_WIDGET {
        public static String WIDGET_CREATED = "WIDGET_CREATED-DOWN_DEVICES_WIDGET";
        public static String WIDGET_CLICKED = "WIDGET_CLICKED-DOWN_DEVICES_WIDGET";
        public static String WIDGET_DELETED = "WIDGET_DELETED-DOWN_DEVICES_WIDGET";
    }

    /**
     * SHOWN and CANCELLED also exist in ALARM_FEEDBACK, giving "SHOWN-OPMPLUS_ADVERTISEMENT"
     * against "SHOWN-ALARM_FEEDBACK".
     */
    public static class OPMPLUS_ADVERTISEMENT {
        public static String LEARNMORE_CLICKED = "LEARNMORE_CLICKED-OPMPLUS_ADVERTISEMENT";
        public static String DO_NOT_SHOW_AGAIN = "DO_NOT_SHOW_AGAIN-OPMPLUS_ADVERTISEMENT";
        public static String SHOWN = "SHOWN-OPMPLUS_ADVERTISEMENT";
        public static String CANCELLED = "CANCELLED-OPMPLUS_ADVERTISEMENT";
    }

    /**
     * Each ZA_OPM_LICENSE_ entry ends in _EDITION, for example
     * "ZA_OPM_LICENSE_LEE_EDITION-LICENSE". The FREE edition entry is in LOGIN instead.
     */
    public static class LICENSE {
        public static String ZA_OPM_LICENSE_LEE_EDITION = "ZA_OPM_LICENSE_LEE_EDITION-LICENSE";
        public static String ZA_OPM_LICENSE_OPMPLUS_EDITION = "ZA_OPM_LICENSE_OPMPLUS_EDITION-LICENSE";
        public static String ZA_OPM_LICENSE_PROFESSIONAL_EDITION = "ZA_OPM_LICENSE_PROFESSIONAL_EDITION-LICENSE";
        public static String ZA_OPM_LICENSE_ESSENTIAL_EDITION = "ZA_OPM_LICENSE_ESSENTIAL_EDITION-LICENSE";
        public static String ZA_OPM_LICENSE_STANDARD_EDITION = "ZA_OPM_LICENSE_STANDARD_EDITION-LICENSE";
        public static String ZA_OPM_LICENSE_ENTERPRISE_EDITION = "ZA_OPM_LICENSE_ENTERPRISE_EDITION-LICENSE";
        public static String ZA_OPM_LICENSE_OPMMSP_EDITION = "ZA_OPM_LICENSE_OPMMSP_EDITION-LICENSE";

        /**
         * The firewall entries use ZA_FIREWALL_LICENSE_, and STANDALONE is the one without
         * _EDITION.
         */
        public static String ZA_FIREWALL_LICENSE_DISTRIBUTED_EDITION = "ZA_FIREWALL_LICENSE_DISTRIBUTED_EDITION-LICENSE";
        public static String ZA_FIREWALL_LICENSE_STANDARD_EDITION = "ZA_FIREWALL_LICENSE_STANDARD_EDITION-LICENSE";
        public static String ZA_FIREWALL_LICENSE_STANDALONE = "ZA_FIREWALL_LICENSE_STANDALONE-LICENSE";
    }

    /**
     * Values end in "-LICENSE_MANAGEMENT", which begins with "LICENSE"; a startsWith("LICENSE")
     * test on the group part would match both license groups.
     */
    public static class LICENSE_MANAGEMENT {
        public static String ADD_ON_EXPANDED = "ADD_ON_EXPANDED-LICENSE_MANAGEMENT";
        public static String LITE_DEVICE_SHOWN = "LITE_DEVICE_SHOWN-LICENSE_MANAGEMENT";
        public static String NETWORK_CLICKED = "NETWORK_CLICKED-LICENSE_MANAGEMENT";
        public static String PRIMARY_CLICKED = "PRIMARY_CLICKED-LICENSE_MANAGEMENT";
        public static String SAM_CLICKED = "SAM_CLICKED-LICENSE_MANAGEMENT";
        public static String STORAGE_CLICKED = "STORAGE_CLICKED-LICENSE_MANAGEMENT";
        public static String USED_DEVICES_CLICKED = "USED_DEVICES_CLICKED-LICENSE_MANAGEMENT";
    }

    /**
     * The values are "SEND-ALARM_FEEDBACK", "SHOWN-ALARM_FEEDBACK" and "CANCELLED-ALARM_FEEDBACK".
     */
    public static class ALARM_FEEDBACK {
        public static String SEND = "SEND-ALARM_FEEDBACK";
        public static String SHOWN = "SHOWN-ALARM_FEEDBACK";
        public static String CANCELLED = "CANCELLED-ALARM_FEEDBACK";
    }

    /**
     * Acknowledge, Unacknowledge, AddNotes, Clear and Delete each appear in three blocks:
     * _Success, _Failed and plain. Unacknowledge here uses a lower-case a, so
     * "Unacknowledge-Alarms_LongPress" differs in case from AlarmDetails' "UnAcknowledge".
     */
    public static class Alarms_LongPress {
        public static String Acknowledge_Success = "Acknowledge_Success-Alarms_LongPress";
        public static String Unacknowledge_Success = "Unacknowledge_Success-Alarms_LongPress";
        public static String AddNotes_Success = "AddNotes_Success-Alarms_LongPress";
        public static String Clear_Success = "Clear_Success-Alarms_LongPress";
        public static String Delete_Success = "Delete_Success-Alarms_LongPress";

        /**
         * Failure entries end in _Failed, matching the _Success block one for one.
         */
        public static String Acknowledge_Failed = "Acknowledge_Failed-Alarms_LongPress";
        public static String Unacknowledge_Failed = "Unacknowledge_Failed-Alarms_LongPress";
        public static String AddNotes_Failed = "AddNotes_Failed-Alarms_LongPress";
        public static String Clear_Failed = "Clear_Failed-Alarms_LongPress";
        public static String Delete_Failed = "Delete_Failed-Alarms_LongPress";

        /**
         * The plain action names carry no outcome word; "Clear-Alarms_LongPress" is a prefix of
         * "Clear_Success-Alarms_LongPress" only up to the underscore, so exact comparison is
         * needed.
         */
        public static String Acknowledge = "Acknowledge-Alarms_LongPress";
        public static String Unacknowledge = "Unacknowledge-Alarms_LongPress";
        public static String AddNotes = "AddNotes-Alarms_LongPress";
        public static String Clear = "Clear-Alarms_LongPress";
        public static String Delete = "Delete-Alarms_LongPress";
    }

    /**
     * ZA_FILTER_APPLIED and ZA_FILTER_CLICKED also exist in Network_Path_Analysis, so only the
     * suffix separates "ZA_FILTER_APPLIED-CONFIG_DIFF_VIEW" from
     * "ZA_FILTER_APPLIED-Network_Path_Analysis".
     */
    public static class CONFIG_DIFF_VIEW {
        public static String ZA_FILTER_ALL_LINES = "ZA_FILTER_ALL_LINES-CONFIG_DIFF_VIEW";
        public static String ZA_FILTER_APPLIED = "ZA_FILTER_APPLIED-CONFIG_DIFF_VIEW";
        public static String ZA_FILTER_CLICKED = "ZA_FILTER_CLICKED-CONFIG_DIFF_VIEW";
    }

    /**
     * The group's single value is "ZA_RAISE_FEATURE_PAGE_CLICKED-ROADMAP".
     */
    public static class ROADMAP {
        //Apptics
        public static String ZA_RAISE_FEATURE_PAGE_CLICKED = "ZA_RAISE_FEATURE_PAGE_CLICKED-ROADMAP";
    }

    /**
     * These cover the diagnosis steps: STARTED, RESTARTED and PROCESS_COMPLETE, plus four kinds of
     * _FAILURE. All end in "-Notification_Diagnosis".
     */
    public static class Notification_Diagnosis {
        public static String ZA_NOTIFICATION_SETTING_CHECK_FAILURE = "ZA_NOTIFICATION_SETTING_CHECK_FAILURE-Notification_Diagnosis";
        public static String ZA_PUSH_NOTIFICATION_DIAGNOSIS = "ZA_PUSH_NOTIFICATION_DIAGNOSIS-Notification_Diagnosis";
        public static String ZA_NETWORK_CONNECTIVITY_CHECK_FAILURE = "ZA_NETWORK_CONNECTIVITY_CHECK_FAILURE-Notification_Diagnosis";
        public static String ZA_SERVER_REACHABILITY_CHECK_FAILURE = "ZA_SERVER_REACHABILITY_CHECK_FAILURE-Notification_Diagnosis";
        public static String ZA_NOTIFICATION_DIAGNOSTIC_PROCESS_COMPLETE = "ZA_NOTIFICATION_DIAGNOSTIC_PROCESS_COMPLETE-Notification_Diagnosis";
        public static String ZA_NOTIFICATION_DIAGNOSIS_STARTED = "ZA_NOTIFICATION_DIAGNOSIS_STARTED-Notification_Diagnosis";
        public static String ZA_TEST_NOTIFICATION_SEND_FAILURE = "ZA_TEST_NOTIFICATION_SEND_FAILURE-Notification_Diagnosis";
        public static String ZA_NOTIFICATION_DIAGNOSIS_RESTARTED = "ZA_NOTIFICATION_DIAGNOSIS_RESTARTED-Notification_Diagnosis";
    }

    /**
     * Values start with ZA_NOTIFY_, which NOTIFIACATION_ACTION also uses, so the suffix
     * "-NOTIFICATION" is what separates them from "-NOTIFIACATION_ACTION".
     */
    public static class NOTIFICATION {
        public static String ZA_NOTIFY_SETTINGS_PAGE_CLICKED = "ZA_NOTIFY_SETTINGS_PAGE_CLICKED-NOTIFICATION";
        public static String ZA_NOTIFY_SETTINGS_DEVICE_LIST_CLICKED = "ZA_NOTIFY_SETTINGS_DEVICE_LIST_CLICKED-NOTIFICATION";
        public static String ZA_NOTIFY_SETTINGS_DEVICE_LIST_SAVED = "ZA_NOTIFY_SETTINGS_DEVICE_LIST_SAVED-NOTIFICATION";
        public static String ZA_NOTIFY_SETTINGS_SEVERITY_CHANGED = "ZA_NOTIFY_SETTINGS_SEVERITY_CHANGED-NOTIFICATION";
        public static String ZA_NOTIFY_TRAVERSED_TO_LOGIN_PAGE = "ZA_NOTIFY_TRAVERSED_TO_LOGIN_PAGE-NOTIFICATION";
        public static String ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_SUCCESS = "ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_SUCCESS-NOTIFICATION";
        public static String ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_FAILED = "ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_FAILED-NOTIFICATION";
    }

    /**
     * Entries start ZA_TESTACTION_, apart from ZA_TOOLS_TEST_MONITOR_CLICKED. Monitor, device and
     * probe each have SELECTED and SEARCHED, and the outcome words are SUCCESFUL and FAILED.
     */
    public static class Tools_TestMonitor {
        public static String ZA_TOOLS_TEST_MONITOR_CLICKED = "ZA_TOOLS_TEST_MONITOR_CLICKED-Tools_TestMonitor";
        public static String ZA_TESTACTION_MONITOR_SELECTED = "ZA_TESTACTION_MONITOR_SELECTED-Tools_TestMonitor";
        public static String ZA_TESTACTION_MONITOR_SEARCHED = "ZA_TESTACTION_MONITOR_SEARCHED-Tools_TestMonitor";
        public static String ZA_TESTACTION_DEVICE_SELECTED = "ZA_TESTACTION_DEVICE_SELECTED-Tools_TestMonitor";
        public static String ZA_TESTACTION_DEVICE_SEARCHED = "ZA_TESTACTION_DEVICE_SEARCHED-Tools_TestMonitor";
        public static String ZA_TESTACTION_PROBE_SEARCHED = "ZA_TESTACTION_PROBE_SEARCHED-Tools_TestMonitor";
        public static String ZA_TESTACTION_SUCCESFUL = "ZA_TESTACTION_SUCCESFUL-Tools_TestMonitor";
        public static String ZA_TESTACTION_CLICKED = "ZA_TESTACTION_CLICKED-Tools_TestMonitor";
        public static String ZA_TESTACTION_PROBE_SELECTED = "ZA_TESTACTION_PROBE_SELECTED-Tools_TestMonitor";
        public static String ZA_TESTACTION_PROBE_DROPDOWN_CLICKED = "ZA_TESTACTION_PROBE_DROPDOWN_CLICKED-Tools_TestMonitor";
        public static String ZA_TESTACTION_VIEW_HISTORY_CLICKED = "ZA_TESTACTION_VIEW_HISTORY_CLICKED-Tools_TestMonitor";
        public static String ZA_TESTACTION_FAILED = "ZA_TESTACTION_FAILED-Tools_TestMonitor";
    }

    /**
     * Path entries pair MANAGE with UNMANAGE and PATH with NODE bottom sheets.
     * "ZA_UNMANAGE_PATH-Network_Path_Analysis" contains "MANAGE_PATH-Network_Path_Analysis", so
     * substring tests catch both.
     */
    public static class Network_Path_Analysis {
        public static String ZA_PATH_SEARCHED = "ZA_PATH_SEARCHED-Network_Path_Analysis";
        public static String ZA_PATH_SELECTED = "ZA_PATH_SELECTED-Network_Path_Analysis";
        public static String ZA_FILTER_APPLIED = "ZA_FILTER_APPLIED-Network_Path_Analysis";
        public static String ZA_FILTER_CLICKED = "ZA_FILTER_CLICKED-Network_Path_Analysis";
        public static String ZA_MANAGE_PATH = "ZA_MANAGE_PATH-Network_Path_Analysis";
        public static String ZA_PATH_BOTTOMSHEET_OPENED = "ZA_PATH_BOTTOMSHEET_OPENED-Network_Path_Analysis";
        public static String ZA_UNMANAGE_PATH = "ZA_UNMANAGE_PATH-Network_Path_Analysis";
        public static String ZA_NPA_CLICKED = "ZA_NPA_CLICKED-Network_Path_Analysis";
        public static String ZA_PATH_HISTORY_CLICKED = "ZA_PATH_HISTORY_CLICKED-Network_Path_Analysis";
        public static String ZA_VIEW_IN_PATH_GRAPH_CLICKED = "ZA_VIEW_IN_PATH_GRAPH_CLICKED-Network_Path_Analysis";
        public static String ZA_NODE_BOTTOMSHEET_OPENED = "ZA_NODE_BOTTOMSHEET_OPENED-Network_Path_Analysis";
    }

    /**
     * The values are "ZA_ANNOUNCEMENT_SHOWN-ANNOUNCEMENT" and three related entries, each with the
     * group name repeated before and after the hyphen.
     */
    public static class ANNOUNCEMENT {
        public static String ZA_ANNOUNCEMENT_SHOWN = "ZA_ANNOUNCEMENT_SHOWN-ANNOUNCEMENT";
        public static String ZA_ANNOUNCEMENT_HOME_ACTIONBAR_ICON = "ZA_ANNOUNCEMENT_HOME_ACTIONBAR_ICON-ANNOUNCEMENT";
        public static String ZA_ANNOUNCEMENT_CANCEL = "ZA_ANNOUNCEMENT_CANCEL-ANNOUNCEMENT";
        public static String ZA_ANNOUNCEMENT_CONTACT_SUPPORT = "ZA_ANNOUNCEMENT_CONTACT_SUPPORT-ANNOUNCEMENT";
    }

    /**
     * These eight cover every combination of LOGIN or SAVE, SUCCESS or FAILURE, and WITH_VPN or
     * NO_VPN, listed in mixed order. For example, a failed save without a VPN maps to
     * "ZA_SAVE_FAILURE_NO_VPN-ZA_VPN".
     */
    public static class ZA_VPN {
        public static String ZA_LOGIN_FAILURE_WITH_VPN = "ZA_LOGIN_FAILURE_WITH_VPN-ZA_VPN";
        public static String ZA_LOGIN_SUCCESS_NO_VPN = "ZA_LOGIN_SUCCESS_NO_VPN-ZA_VPN";
        public static String ZA_SAVE_FAILURE_WITH_VPN = "ZA_SAVE_FAILURE_WITH_VPN-ZA_VPN";
        public static String ZA_LOGIN_SUCCESS_WITH_VPN = "ZA_LOGIN_SUCCESS_WITH_VPN-ZA_VPN";
        public static String ZA_LOGIN_FAILURE_NO_VPN = "ZA_LOGIN_FAILURE_NO_VPN-ZA_VPN";
        public static String ZA_SAVE_SUCCESS_WITH_VPN = "ZA_SAVE_SUCCESS_WITH_VPN-ZA_VPN";
        public static String ZA_SAVE_FAILURE_NO_VPN = "ZA_SAVE_FAILURE_NO_VPN-ZA_VPN";
        public static String ZA_SAVE_SUCCESS_NO_VPN = "ZA_SAVE_SUCCESS_NO_VPN-ZA_VPN";
    }

}
