/*
 * Central holder of the app's string keys, analytics event names, request and response tokens,
 * time-span tokens and a chart color palette. All of it is read directly as static members of the
 * class. getColorsArray is the one piece of logic outside the enum: it stretches the fixed palette
 * by repetition when a chart needs more colors than the palette holds. Two non-final statics,
 * fFIRETOKEN and selectedStringBuilder, are mutable process-wide state shared by every caller.
 * LoaderMode pairs each loading mode with a small integer code.
 */
package com.calvodex.opm.android.constants;

import android.graphics.Color;

import java.util.Arrays;

/**
 * Every member is static (the nested enum implicitly so), so callers read values as Constants.NAME
 * without creating an instance.
 */
public class Constants {

    public static final String TAG = "OP_MANAGER :";

    public static final int BUILD_NUMBER_FOR_ENC_APIKEY = 128678;

   //    -- Client versions  and information  --//
   public static final String VERSION = "version";
   /**
    * VERSION and BUILD_NUMBER are key names under which version data is stored or sent, not the
    * version values themselves.
    */
   public static final String BUILD_NUMBER = "build_no";


    public static final String ANNOUNCEMENT_TO_BE_SHOWN = "announcement_shown";
    public static final String ANNOUNCEMENT_UNIQUE = "last_announcement_unique";
    public static final String ANNOUNCEMENT_BUILDNUM = "announcement_shown_buildnum";
    public static final String INSTANT_FEEDBACK_REMOTE_VALUE = "instant_feedback_remote_value";


     //Login
    public static final String CATEGORY1 = "category";
    public static final String SERVERTIME = "serverTime";
    public static final String MESSAGE_VALUE = "message";
    public static final String REPORT_TYPE = "reportType";
    public static final String PROBENAME = "probeName";

    /**
     * Both outcome strings are capitalized, and String.equals is case-sensitive, so a lowercase
     * "success" would not match SUCCESS_RESPONSE.
     */
    public static final String SUCCESS_RESPONSE = "Success";
    public static final String FAILURE_RESPOSE = "Failure";

    public static final String LOGIN_ALLOW_NOTIFICATION = "android_login_allow_notification_success";
    public static final String LOGIN_CANCEL_NOTIFICATION = "android_login_allow_notification_failed";
    public static final String LOGIN_TROUBLESHOOT_REACHED = "android_login_troubleshoot";
    public static final String FRAGMENT_MONITORING_PAGE = "android_monitoring_page";
    public static final String NOTIFICATION_OPENED = "android_notification_opened";
    public static final String NOTIFICATION_SETTINGS_OPENED = "android_notification_settings";
    public static final String NOTIFICATION_ALLOWED = "Notification_Allowed" ;
    /**
     * Unlike its neighbours, this key contains spaces and uppercase words; it is still an ordinary
     * string, so any stored entry must be read back with exactly this spelling.
     */
    public static final String NOTIFICATION_DISALLOW_FEEDBACK_SHOWN = "NOTIFICATION DISALLOW FEEDBACK SHOWN";
    public static final String NOTIFICATION_ENABLED = "notification_enabled";
    public static final String NOTIFICATION_ENABLED_IN_PHONE = "inphone";
    public static final String USER_AGENT = "User-Agent";

    public static final String LOGIN_SERVER_NAME = "login_server_name";
    public static final String LOGIN_USERNAME = "login_username";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String LOGIN_PORT_NAME = "login_port_name";
    public static final String LOGIN_USER_ROLE = "login_user_role";
    public static final String LICENSE_TYPE = "License_type";


    public static final String LOGIN_DOMAIN_ATTR = "adUserLogin";
    public static final String DOMAIN_STRING = "domain_string";
    public static final String GET_DOMAIN = "getDomainList";
    /**
     * These four graph-period tokens are all uppercase with underscores, which differs from the
     * mixed-case "Today" and lowercase "today" values defined further down.
     */
    public static final String GRAPH_MONTH = "LAST_30_DAYS";
    public static final String GRAPH_WEEK = "LAST_7_DAYS";
    public static final String GRAPH_YESTERDAY = "YESTERDAY";
    public static final String GRAPH_TODAY = "TODAY";
    public static final String ERROR_RESPONSE = "ErrorMessage";
    /**
     * Holds a complete sentence rather than a short key, so an equality check against it depends
     * on every character, including the final period.
     */
    public static final String INVALID_API_KEY = "API key received is not associated to any user. Authentication failed.";

    public static final String APP_KEY = "appkey";
    public static final String API_KEY = "login_api";
    public static final String APP_NAME = "app_name";
    public static final String APP_ID = "app_id";
    public static final String EXPIRES_ON  = "expires_on";

    /**
     * DEMO_SERVERNAME is STRING_DOMAIN, then "://", then STRING_SERVERNAME, then ":443"; changing
     * one of these three without the others makes them disagree.
     */
    public static final String STRING_SERVERNAME = "sample-host.example";
    public static final String STRING_DOMAIN = "https";
    public static final String DEMO_SERVERNAME = "https://sample-host.example:443";

    //Shared Preferences Keys
    public static final String OPM_PREFERENCESS = "opm_preferences";
    public static final String OTHER_DATA_UNENCRYPTED_PREFERENCES = "other_data_opm_app";

    /**
     * The three timeouts step down in size from 40000 to 20000 to 10000; the shown code gives no
     * unit.
     */
    public static final int REQUEST_TIME_OUT = 40000;
    public static final int REQUEST_TIME_OUT_2 = 20000;
    public static final int REQUEST_TIME_OUT_FORENABLED = 10000;

    //ItomInfo
    public static final String ITOM_APP_INFO = "ITOM-APP-INFO";

    //FCM
    public static String fFIRETOKEN = "";

    public static final String WLCSTATUS = "wlcstatus";
    public static final String UNIQUEID = "unique_id";
    public static final String LICENSED_TO = "licensed_to";
    public static final String LICENSED_EDITION = "licensed_edition";
    public static final String THEMESTATE = "themestate";
    public static final String THEMECHANGE = "themechange";

    public static final String SCREENSHOTSTATE = "screenshotrulechanged";
    public static final String ALARM_FILTER_CLICKED = "android_alarm_filter_clicked";
    public static final String ALARM_FILTER_APPLY = "android_alarm_filter_apply";
    public static final String ALARM_FILTER_DEFAULT_VALUE = "twfourhours";

    public static final String ALARM_DETAIL_WORKFLOW =  "android_alarm_detail_workflow" ;
    public static final String ALARM_DETAIL_PAGE =  "android_alarm_detail_clicked" ;
    public static final String ALARM_DETAIL_ACK = "android_alarm_detail_acknowledge";
    public static final String ALARM_DETAIL_UNACK = "android_alarm_detail_unacknowledge";
    public static final String ALARM_DETAIL_CLEAR = "android_alarm_detail_clear";
    public static final String ALARM_DETAIL_ADDNOTES = "android_alarm_detail_addnote";
    public static final String ALARM_DETAIL_PING = "android_alarm_detail_ping";
    public static final String ALARM_DETAIL_TRACE = "android_alarm_detail_trace";


    public static final String ALARM_MULTIPLE_ACKNOWLEDGE = "android_alarm_multiple_onlongpress_acknowledge_action";
    public static final String ALARM_MULTIPLE_UN_ACKNOWLEDGE = "android_alarm_multiple_onlongpress_un_acknowledge_action";
    public static final String ALARM_MULTIPLE_CLEAR = "android_alarm_multiple_onlongpress_clear_action";
    public static final String ALARM_MULTIPLE_ADD_NOTES = "android_alarm_multiple_onlongpress_note_action";

    public static final String ALARM_SWIPE_ACKNOWLEDGE = "android_alarm_swipe_acknowledge_action";
    public static final String ALARM_SWIPE_UN_ACKNOWLEDGE = "android_alarm_swipe_un_acknowledge_action";
    public static final String ALARM_SWIPE_CLEAR = "android_alarm_swipe_clear_action";
    public static final String ALARM_SWIPE_PING = "android_alarm_swipe_ping_action";
    public static final String ALARM_SWIPE_TRACEROUTE = "android_alarm_swipe_traceroute_action";
    public static final String ALARM_SWIPE_ADD_NOTES = "android_alarm_swipe_note_action";


    public static final String DESTINATION = "Destination";

    public static final String PRODUCTCONTEXT = "productContext";

    /**
     * The version-like suffix is part of the key text itself; changing the suffix makes previously
     * stored values under the old key unreachable through this constant.
     */
    public static final String PRIVACYASK = "privacy_reset_2.8.61";
    public static final String USERCONSENT = "userConsent_3_3_6";
    public static final String SHARECRASH = "crashshare";


    public static final String SHOWALARMFEEDBACKAD = "SHOW_ALARM_FEEDBACK_AD";
    public static final String SSLDIGITALLIST = "ssl_digital_list";

    //Deviceview
    public static final String CATEGORY = "device_category";
    /**
     * OLDSERVERWHILEBACKINGUP stores a server name under the key "old_servername", separate from
     * LOGIN_SERVER_NAME, so the earlier value stays available alongside the current one.
     */
    public static final String GROUPKEY = "groupkey";
    public static final String OLDSERVERWHILEBACKINGUP = "old_servername";
    public static final String IFGROUP = "IFGROUP";
    public static final String ID = "device_id";
    public static final String NAME = "device_name";
    public static final String IP = "device_ip";
    public static final String RNAME = "device_rname";


    //Scanner2devicedetails
    public static final String FROMSCANNER2DEVICEDETAILS = "android_scanner2device_details";

    //Scanner
    public static final String QRACTION = "android_qrscanner_opened";

    //AddDevice
    public static final String ADDED_DEVICE_DATA = "added_device_data";
    public static final String IS_TABLET_EVENT_TRIGGERED = "is_tablet";

    //Themes
    public static final String THEMEMODE = "theme_mode";

    //Dashboard
    public static final String DASHBOARD_PREVIEW_2_ALARM_DETAILS = "android_dashboard_preview_2_alarmdetails";
    public static final String DASHBOARD_PREVIEW_2_DEVICE_DETAILS = "android_dashboard_preview_2_devicedetails";

    public static final String FRAGMENT_NFA_PAGE = "android_nfa_page";
    public static final String FRAGMENT_ALARMS_PAGE = "android_alarms_page";
    public static final String FRAGMENT_ALARMS_DETAIL_PAGE = "android_alarm_detail_page";
    public static final String FRAGMENT_APM_PAGE = "android_apm_page";
    public static final String SETTINGS_APPLOCK = "android_applock_clicked";
    public static final String SETTINGS_SCREENSHOT = "android_screenshot_switch_clicked";

    //MONITORING vIEWS

    public static final String MONITORING_DEVICES = "android_monitoring_devices";
    public static final String MONITORING_DOWN_DEVICES = "android_monitoring_down_devices";
    public static final String MONITORING_BUSINESSVIEWS = "android_monitoring_businessviews";
    public static final String MONITORING_SUBNETS = "android_monitoring_subnets";
    public static final String MONITORING_URLS = "android_monitoring_urls";

    //MONITORING Filters
    public static final String MONITORING_FILTER_CLICKED = "android_monitor_device_filter_clicked";
    public static final String MONITORING_FILTER_APPLY = "android_monitor_device_filter_apply";
    public static final String MONITORING_I_FILTER_CLICKED = "android_monitor_interface_filter_clicked";
    public static final String MONITORING_I_FILTER_APPLY = "android_monitor_interface_filter_apply";

    //MONITORING details pages
    public static final String MONITORING_DEVICE_DETAILS = "android_monitor_device_detail_seen";
    public static final String MONITORING_INTERFACE_DETAILS = "android_monitor_interface_detail_seen";
    public static final String MONITORING_URL_DETAILS = "android_monitor_url_detail_seen";
    public static final String MONITORING_DOWN_DEVICE_DETAILS = "android_monitor_down_device_detail_seen";

    public static final String FRAGMENT_NFA_LAYER = "FRAGMENT_NFA_LAYERS";
    public static final String FRAGMENT_NFA_INTERFACES = "FRAGMENT_NFA_INTERFACES";

    public static final String FRAGMENT_NFA_DETAIL_SUMMARY = "FRAGMENT_NFA_DETAILS_SUMMARY";
    public static final String FRAGMENT_NFA_DETAIL_TRAFFIC = "FRAGMENT_NFA_DETAILS_TRAFFIC";
    public static final String FRAGMENT_NFA_DETAIL_APPLICATION = "FRAGMENT_NFA_DETAILS_APPLICATION";
    public static final String FRAGMENT_NFA_DETAIL_TOP_SOURCE = "FRAGMENT_NFA_DETAILS_SOURCE";
    public static final String FRAGMENT_NFA_DETAIL_TOP_DESTINATION = "FRAGMENT_NFA_DETAILS_DESTINATION";
    public static final String FRAGMENT_NFA_DETAIL_QOS = "FRAGMENT_NFA_DETAILS_QOS";

    public static final String FRAGMENT_NFA_DETAIL_INTERFACES = "FRAGMENT_NFA_DETAIL_INTERFACES";
    public static final String FRAGMENT_NFA_APP_INTERFACEGRAPH = "FRAGMENT_NFA_DETAIL_APPINTERFACEGRAPH";
    public static final String FRAGMENT_NFA_APPGRAPH = "FRAGMENT_NFA_DETAIL_APPGRAPH";
    public static final String FRAGMENT_NFA_DEVICE = "FRAGMENT_NFA_DEVICES";
    public static final String FRAGMENT_NFA_GROUPS = "FRAGMENT_NFA_GROUPS";

    public static final String NFA_INTERFACE_FILTER_APPLIED = "android_nfa_interface_filter_applied";
    public static final String NFA_DEVICE_FILTER_APPLIED = "android_nfa_device_filter_applied";

    //add category
    public static final String ADD_CATEGORY = "Add Category";
    public static final String ADD_DEVICE = "Add Device";

    public static final String LOCAL_AUTH = "Local Authentication";
    public static final String RADIUS_AUTH = "Radius Authentication";
    public static final String OTHER = "other";
    public static final String HOURLY = "hourly";
    public static final String QUARTERLY = "Quarterly";
    public static final String SERVER_NOT_REACAHABLE = "Unable to Reach the Server";
    public static final String REQUEST_TIMED_OUT = "Request Timed Out";
    public static final String TRUST_CERTIFICATE_EXCEPTION = "No Trust Certificate";

    //Time related
    public static final String TIME_ZONE = "timeZone";
    public static final String TIME_FORMAT = "timeFormat";
    /**
     * A date-format pattern: day, abbreviated month, four-digit year, then a 12-hour clock (hh)
     * with the AM/PM marker (a) and a time-zone name (z).
     */
    public static final String STANDARD_TIME_FORMAT = "dd MMM yyyy hh:mm a z";

    public static final String CONVERSATION = "Conversation";
    public static final String INTERFACE = "Interfaces";
    public static final String DEVICE = "Device";
    public static final String DEVICES = "Devices";
    public static final String GROUP = "Groups";
    public static final String TYPE = "Types";
    public static final String ACTIVE_ALARMS = "ActiveAlarms";
    public static final String SHOW_ALERT_KEY = "show_alert";
    public static final String SHOW_ALERT_TITLE = "show_alert_title";
    public static final String SHOW_ALERT_MESSAGE = "show_alert_msg";
    public static final String ANNOUNCEMENT = "Announcement";


    /**
     * DOWN_PERIOD_TODAY and MEMORY_TIME share the value "Today", while TODAY is "today" and
     * GRAPH_TODAY is "TODAY"; case-sensitive comparisons treat all three spellings as different.
     */
    public static final String DOWN_PERIOD_TODAY = "Today";
    public static final String YESTERDAY = "Yesterday";
    public static final String DOWN_EVENTS = "Down_Events";
    public static final String DISK_UTILZATION = "Disk_Utilization";
    public static final String MEMORY_UTILZATION = "Memory_Utilization";
    public static final String CPU_UTILZATION = "CPU_Utilization";
    public static final String MEMORY_TYPE = "1";
    public static final String MEMORY_SHOW = "5";
    public static final String MEMORY_TIME = "Today";
    public static final String TOPSRC = "topSrc";
    public static final String TOPDST = "topDst";
    public static final String TOPDSCP = "topDscp";
    public static final String TOPPROT = "topProt";
    public static final String TOPAPP = "topApp";
    public static final String IN = "IN";
    public static final String OUT = "OUT";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String PACKETS = "packets";
    public static final String PERCENTAGE = "percentage";
    public static final String SOURCE = "source";
    public static final String FALSE = "false";
    /**
     * The value is the singular "INTERFACE", while INTERFACE above holds the plural "Interfaces";
     * go by the value when matching.
     */
    public static final String INTERFACES = "INTERFACE";
    public static final String IPGROUP = "IPGROUP";

    /**
     * TRUE and FALSE are the string literals "true" and "false", not booleans; ISLAYER7 has the
     * same value as FALSE.
     */
    public static final String TRUE = "true";
    public static final String TRAFFIC = "traffic";
    public static final String APPLICATION = "application";

    public static final String DSCP = "dscp";
    public static final String ISLAYER7 = "false";
    public static final String DEVICEGROUPS = "NFADevices_Group";
    public static final String INTERFACEGROUPS = "InterfaceGroups";
    public static final String IPGROUPS = "IPGroups";

    public static final String MONTHLY = "Monthly";
    public static final String WEEKLY = "Weekly";
    public static final String TODAY = "today";
    public static final String YESTER_DAY = "yesterday";
    public static final String DEVICEGROUP = "devicegroup";


    public static final String GROUPCOUNT = "groupcount";

    //NFA
    public static final String TOPCONV = "topConv";

    public static final String SHAKE_ON = "shake_on";


    /**
     * Two distinct integer codes that tell a pull-down refresh apart from a pull-up refresh.
     */
    public static final int PULL_DOWN_REFRESH = 101;
    public static final int PULL_UP_REFRESH = 102;

    public static final String TOOLS_DNS_RESOLVER = "android_tools_dns_resolver_action";
    public static final String TOOLS_MACADDRESS_DETAILS_MAC2IP = "android_tools_mac_address_details_mac2ip_action";

    public static final String TOOLS_MACADDRESS_DETAILS_IP2MAC = "android_tools_mac_address_details_ip2mac_action";
    public static final String TOOLS_MAC_IP_LIST = "android_tools_mac_ip_list_action";
    public static final String TOOLS_PING = "android_tools_ping_action";
    public static final String TOOLS_SNMP_PING = "android_tools_snmp_ping_action";
    public static final String TOOLS_TRACEROUTE = "android_tools_traceroute_action";


    public static final int CONTENT_DELAY = 50;
    public static final String APM = "FRAGMENT_APM";
    public static final String NFA  = "FRAGMENT_NFA";
    public static final String SAM_MODULE_KEY = "Server";
    public static final String NETWORK_MODULE_KEY = "Network";
    public static final String STORAGE_MODULE_KEY = "Storage";
    /**
     * Tokens for report spans; note the 24-hour span is spelled "daily", not with a number.
     */
    public static final String TWENTY_FOUR_HOURS = "daily";
    public static final String SIX_HOURS = "6Hour";
    public static final String THIRTY_MINUTE = "30Minute";
    public static final String FIFTEEN_MINUTE = "15Minute";
    public static final String APM_IS_OPM = "apm_is_opm";
    public static final String APM_PORT = "apm_port";
    public static final String APM_API_KEY = "apm_apikey";

    public static final String LAST_24_HOURS = "Last24Hour";
    public static final String LAST_6_HOURS = "Last6Hour";
    public static final String LAST_HOUR = "LastHour";

    /**
     * Each interval is a decimal string of milliseconds, for example 3600000 = 60 × 60 × 1000 for
     * one hour and 604800000 = 7 × 86400000 for seven days; the two negative entries are not
     * spans.
     */
    public static final String INTERVAL_1_HOUR = "3600000";
    public static final String INTERVAL_2_HOURS = "7200000";
    public static final String INTERVAL_8_HOURS = "28800000";
    public static final String INTERVAL_12_HOURS = "43200000";
    public static final String INTERVAL_1_DAY = "86400000";
    public static final String INTERVAL_7_DAYS = "604800000";
    public static final String INTERVAL_CUSTOM = "-2";
    public static final String INTERVAL_FOREVER = "-1";

    public static final String ACTION_COUNT = "action_count";

    /**
     * A fixed palette of 20 colors; Color.rgb packs each into an int with full alpha, so every
     * entry is opaque.
     */
    public static final int[] COLORS_ARRAY =
            {
                    Color.rgb(63, 188, 72),
                    Color.rgb(209, 167, 68), Color.rgb(124, 135, 248),
                    Color.rgb(66, 203, 189), Color.rgb(246, 116, 101),
                    Color.rgb(192, 144, 252), Color.rgb(223, 141, 141),
                    Color.rgb(87, 147, 241), Color.rgb(255, 186, 80),
                    Color.rgb(255, 226, 110), Color.rgb(87, 200, 245),
                    Color.rgb(152, 196, 31), Color.rgb(203, 110, 170),
                    Color.rgb(109, 121, 237), Color.rgb(62, 169, 210),
                    Color.rgb(197, 184, 112), Color.rgb(222, 108, 108),
                    Color.rgb(86, 234, 247), Color.rgb(160, 160, 203),
                    Color.rgb(208, 215, 35)
            };

    // Repeats the base palette until at least the requested number of colors is available
    public static int[] getColorsArray(int numberOfColorsNeeded) {
        // Any request up to 20, including zero or a negative count, returns the shared static
        // array itself, not a copy, so writing into the result changes the palette for every later
        // caller.
        if (numberOfColorsNeeded <= COLORS_ARRAY.length) return COLORS_ARRAY;
        // The number of full palette copies needed, rounded up. For example, 45 colors gives
        // ceil(45 / 20) = 3.
        int loopRequired = (int) Math.ceil((double) numberOfColorsNeeded / (double) COLORS_ARRAY.length);
        // The result length is always a whole multiple of 20, so it can exceed the request: 45
        // needed gives 60 entries.
        final int newSize = COLORS_ARRAY.length * loopRequired;
        // Copies the 20 base colors into the front; the rest of the new array is zero-filled until
        // the loop below fills it.
        int[] colorsArray = Arrays.copyOf(COLORS_ARRAY, newSize);
        // The filled prefix doubles on each pass (i += i), so the number of copy calls grows with
        // the logarithm of the size. For 60 entries, i is 20 and then 40, and the loop stops at
        // 80.
        for (int i = COLORS_ARRAY.length; i < newSize; i += i) {
            // Copies the already-filled prefix [0, i) to [i, min(2i, newSize)). For newSize 60:
            // first indices 0–19 go to 20–39, then indices 0–19 go to 40–59 because min(80, 60) −
            // 40 = 20.
            System.arraycopy(colorsArray, 0, colorsArray, i, Math.min(i + i, newSize) - i);
        }
        // Entry k of the result equals COLORS_ARRAY[k % 20], so colors repeat in the same order
        // every 20 entries.
        return colorsArray;
    }

    public static final String DEVICE_DETAIL_MANAGE = "android_device_manage_action_applied";
    public static final String DEVICE_DETAIL_SUPPRESS = "android_device_alarm_suppressed_action_applied" ;

    /**
     * Shared by every caller in the process and never reset here; StringBuilder has no
     * synchronization of its own, so use from several threads must be coordinated by callers.
     */
    public static StringBuilder selectedStringBuilder = new StringBuilder();

    /**
     * Each loading mode carries an integer code read through the value field.
     */
    public enum LoaderMode {
        FRESH(1),
        LOAD_UP(2),
        LOAD_DOWN(3),
        /**
         * SEARCH_MODE reuses code 2, the same as LOAD_UP, so the code alone cannot tell these two
         * modes apart; compare the enum constants themselves instead.
         */
        SEARCH_MODE(2);

        /**
         * Package-private and not final, so code in this package can read it and can also reassign
         * it at runtime.
         */
        int value;

        LoaderMode(int value) {
            this.value = value;
        }
    }

}
