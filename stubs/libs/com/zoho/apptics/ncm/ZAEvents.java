// Stand-in for the maker's event-name holder com.zoho.apptics.ncm.ZAEvents, which the app
// imports but the tree lacks. Written from the names the app's code uses (ncmlib, passed to
// NCMUtil.callbacks.addEvent and setCurrentScreen),
// in the pattern of the committed holder com.zoho.apptics.analytics.ZAEvents: each value is the
// field name, a hyphen, then the simple name of the enclosing class.
package com.zoho.apptics.ncm;

public abstract class ZAEvents {

    public static class CHANGE_DETAILS {
        public static String ZA_AUTHORIZE_CLICKED = "ZA_AUTHORIZE_CLICKED-CHANGE_DETAILS";
        public static String ZA_AUTHORIZE_FAILURE = "ZA_AUTHORIZE_FAILURE-CHANGE_DETAILS";
        public static String ZA_AUTHORIZE_SUCCESS = "ZA_AUTHORIZE_SUCCESS-CHANGE_DETAILS";
        public static String ZA_SHOW_CONFIGURATION = "ZA_SHOW_CONFIGURATION-CHANGE_DETAILS";
        public static String ZA_UNAUTHORIZE_CLICKED = "ZA_UNAUTHORIZE_CLICKED-CHANGE_DETAILS";
        public static String ZA_UNAUTHORIZE_FAILURE = "ZA_UNAUTHORIZE_FAILURE-CHANGE_DETAILS";
        public static String ZA_UNAUTHORIZE_SUCCESS = "ZA_UNAUTHORIZE_SUCCESS-CHANGE_DETAILS";
    }

    public static class COMPARE_DEVICES {
        public static String ZA_COMPARE_CLICKED = "ZA_COMPARE_CLICKED-COMPARE_DEVICES";
        public static String ZA_TYPE_CHANGED = "ZA_TYPE_CHANGED-COMPARE_DEVICES";
    }

    public static class DEVICES {
        public static String ZA_APPLY_FILTER = "ZA_APPLY_FILTER-DEVICES";
        public static String ZA_CLEAR_RECENT_SEARCH = "ZA_CLEAR_RECENT_SEARCH-DEVICES";
        public static String ZA_DEVICES_VIEW = "ZA_DEVICES_VIEW-DEVICES";
        public static String ZA_DEVICE_DETAILS_CLICKED = "ZA_DEVICE_DETAILS_CLICKED-DEVICES";
        public static String ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES = "ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES-DEVICES";
        public static String ZA_GO_TO_TOP_CLICKED = "ZA_GO_TO_TOP_CLICKED-DEVICES";
        public static String ZA_REMOVE_APPLIED_FILTER = "ZA_REMOVE_APPLIED_FILTER-DEVICES";
        public static String ZA_SEARCH = "ZA_SEARCH-DEVICES";
    }

    public static class DEVICE_DETAILS {
        public static String ZA_CONFIG_CHANGES_CLICKED = "ZA_CONFIG_CHANGES_CLICKED-DEVICE_DETAILS";
        public static String ZA_FIRMWARE_RETRY_CLICKED = "ZA_FIRMWARE_RETRY_CLICKED-DEVICE_DETAILS";
        public static String ZA_FIRMWARE_VUL_VIEW_ALL = "ZA_FIRMWARE_VUL_VIEW_ALL-DEVICE_DETAILS";
        public static String ZA_REF_URL_CLICKED = "ZA_REF_URL_CLICKED-DEVICE_DETAILS";
    }

    public static class GROUPS_DETAILS {
        public static String ZA_DEVICE_DETAILS_CLICKED = "ZA_DEVICE_DETAILS_CLICKED-GROUPS_DETAILS";
    }

    public static class UNNANAGED_DEVICES {
        public static String ZA_SEARCH = "ZA_SEARCH-UNNANAGED_DEVICES";
    }

    public static class VULNERABILITIES {
        public static String ZA_REF_URL_CLICKED = "ZA_REF_URL_CLICKED-VULNERABILITIES";
    }

    public static class ZA_GROUPS {
        public static String ZA_BACKUP_FAILURE = "ZA_BACKUP_FAILURE-ZA_GROUPS";
        public static String ZA_BACKUP_NOT_BACKEDUP = "ZA_BACKUP_NOT_BACKEDUP-ZA_GROUPS";
        public static String ZA_BACKUP_SUCCESS = "ZA_BACKUP_SUCCESS-ZA_GROUPS";
        public static String ZA_BASELINE_CONFLICT_INSYNC = "ZA_BASELINE_CONFLICT_INSYNC-ZA_GROUPS";
        public static String ZA_BASELINE_CONFLICT_NOT_AVAILABLE = "ZA_BASELINE_CONFLICT_NOT_AVAILABLE-ZA_GROUPS";
        public static String ZA_BASELINE_CONFLICT_VIOLATION = "ZA_BASELINE_CONFLICT_VIOLATION-ZA_GROUPS";
        public static String ZA_COMPLIANCE_COMPLIANT = "ZA_COMPLIANCE_COMPLIANT-ZA_GROUPS";
        public static String ZA_COMPLIANCE_NOT_AVAILABLE = "ZA_COMPLIANCE_NOT_AVAILABLE-ZA_GROUPS";
        public static String ZA_COMPLIANCE_VIOLATION = "ZA_COMPLIANCE_VIOLATION-ZA_GROUPS";
        public static String ZA_STARTUP_CONFLICT_INSYNC = "ZA_STARTUP_CONFLICT_INSYNC-ZA_GROUPS";
        public static String ZA_STARTUP_CONFLICT_NOT_AVAILABLE = "ZA_STARTUP_CONFLICT_NOT_AVAILABLE-ZA_GROUPS";
        public static String ZA_STARTUP_CONFLICT_VIOLATION = "ZA_STARTUP_CONFLICT_VIOLATION-ZA_GROUPS";
    }
}
