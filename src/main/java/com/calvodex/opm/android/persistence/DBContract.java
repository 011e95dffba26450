/*
 * Holds the shared names for the local SQLite cache and its content provider: the provider
 * authority, content URIs for four of the tables, a directory MIME type, and the table and column
 * strings that DBHelper joins into its CREATE TABLE statements. Changing a column or table string
 * changes the schema. Existing installs only get a recreated database through a version bump in
 * DBHelper.
 */
package com.calvodex.opm.android.persistence;

import android.net.Uri;

public final class DBContract {

    /**
     * Must match the authority of the provider that serves these URIs, because every URI below is
     * built from it.
     */
    public static final String AUTHORITY = "com.calvodex.opm.DataProvider";

    /**
     * A content:// style uri to the authority for this table
     */
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static final Uri ALARM_DETAILS_URI = Uri.parse("content://"
            + AUTHORITY + "/" + DBContract.Table.ALARMS_DETAILS);
    public static final Uri DEVICES_LISTS_URI = Uri.parse("content://"
            + AUTHORITY + "/" + DBContract.Table.DEVICE_LISTS);

    public static final Uri CATG_LISTS_URI = Uri.parse("content://"
            + AUTHORITY + "/" + DBContract.Table.CATG_LISTS);
    public static final Uri ADDED_DEV_LIST = Uri.parse("content://"
            + AUTHORITY + "/" + DBContract.Table.ADDED_DEVICE);

    /**
     * The vnd.android.cursor.dir prefix is the Android MIME convention for a cursor holding many
     * rows.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zprojects.data";


    public static final String APPENDER="#PMPAPPENDER#=";

    public static final class Column {
        /**
         * Every table uses _id as its autoincrement key, which is the column name Android cursor
         * adapters look for.
         */
        public static final String ID = "_id";
        public static final String DEV_CATG="dev_catg";
        public static final String DEV_NAME="dev_name";
        public static final String DEV_STATUS="dev_status";
        public static final String DEV_DISP_NAME="dev_disp_name";
        public static final String DEV_TYPE="dev_type";
        public static final String DEV_IP="dev_ip";
        public static final String DEV_VENDOR_NAME="dev_vendor_name";

        public static final String ALR_CATEGORY="alr_category";
        public static final String ALR_MESSAGE="alr_message";
        public static final String ALR_DISPLY_NAME="alr_disp_name";
        public static final String ALR_MOD_TIME="alr_mod_time";
        public static final String ALR_DEVICE_NAME="alr_device_name";
        public static final String ALR_SEVERITY="alr_severity";
        public static final String ALR_ACK_BY="alr_ack_by";
        public static final String ALR_STATUS="alr_status";
        public static final String ALR_ENTITY="alr_entity";

        public static final String CATG_TYPE="catg_type";
        public static final String CATG_SHOW="catg_show";
        public static final String CATG_FAVOURITE="catg_fav";
        public static final String CATG_ALR_COUNT="catg_alr_count";
        public static final String CATG_DEV_COUNT="catg_dev_count";
        public static final String CATG_DWN_COUNT="catg_dwn_count";
        public static final String CATG_STATUS="catg_status";
        public static final String CATG_DISP_NAME="catg_disp_name";
        public static final String CATG_DELETE="catg_delete";
        public static final String ADDED_DEV_TYPE="added_device_type";
        public static final String ADDED_DEV_FAV="added_device_fav";
        public static final String ADDED_DEV_NAME="added_device_name";
        /**
         * DWN_TYPE, DWN_DISPNAME and DWN_CATGRY hold the same strings as ALR_CATEGORY, ALR_MESSAGE
         * and ALR_ACK_BY, so down_devices columns share names with alarms_details columns. A query
         * that reads alr_message on down_devices gets the display name.
         */
        public static final String DWN_TYPE="alr_category";     // DOWN_DEVICES
        public static final String DWN_DISPNAME="alr_message";
        public static final String DWN_CATGRY="alr_ack_by";

        public static final String INF_ALARMS="inf_alarms";                 //INFRASTRUCTURE_VIEWS
        public static final String INF_DISPNAME="inf_dispname";
        public static final String INF_TOTAL="inf_total";

        public static final String BUS_DISPNAME="bus_dispname";
        public static final String BUS_ALARMS="bus_alarms";
        public static final String BUS_TOTAL="bus_total";

        public static final String BUS_CATG_CPU="bus_catg_cpu";
        public static final String BUS_CATG_DISPNAME="bus_catg_dispname";
        public static final String BUS_CATG_MEMORY="bus_catg_memory";
        public static final String BUS_CATG_NAME="bus_catg_name";
        public static final String BUS_CATG_STATUS="bus_catg_status";
        public static final String BUS_CATG_TYPE="bus_catg_type";
        public static final String BUS_CATG_IP="bus_catg_ip";

        /**
         * These two are declared apart from their groups but are columns of device_lists
         * (DEV_NUMERIC_STATUS) and catg_lists (GROUP_TYPE).
         */
        public static final String DEV_NUMERIC_STATUS="numeric_status";
        public static final String GROUP_TYPE="group_type";
    }

    /**
     * Each table name is used in DBHelper's CREATE and DROP statements, and four of them also
     * appear in the URIs above.
     */
    public static final class Table {
        public static final String ALARMS_DETAILS = "alarms_details";
        public static final String DOWN_DEVICES = "down_devices";               // display name is stored in the alr_message column
        public static final String INFRASTRUCTURE_VIEWS = "infrastructure_views";
        public static final String BUSINESS_VIEWS = "business_views";
        public static final String BUSINESS_CATG = "business_catg";
        public static final String DEVICE_LISTS = "device_lists";

        public static final String CATG_LISTS = "catg_lists";

        public static final String ADDED_DEVICE = "added_device";

        public static String toTable() {
            return "table";
        }
    }
}
