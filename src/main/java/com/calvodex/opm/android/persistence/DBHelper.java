/*
 * Creates and versions the opm.db SQLite file that caches alarms, down devices, infrastructure and
 * business views, business categories, device lists, category lists and added devices.
 * SQLiteOpenHelper calls onCreate on first open to build all eight tables. It calls onUpgrade when
 * DATABASE_VERSION rises and onOpen on every open. An upgrade drops every table and rebuilds it,
 * so the cache is wiped rather than migrated. All table and column names come from DBContract.
 */
package com.calvodex.opm.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "opm.db";
    /**
     * Raising this value makes onUpgrade run on existing installs, which deletes all cached rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The constructor is package-private, so only classes in the persistence package can open the
     * database through this helper.
     */
    DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite turns foreign key enforcement off for each new connection, so it is switched on
        // at every open, and only on writable connections.
        if (!db.isReadOnly())
            db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop must run before the create, because no CREATE TABLE here uses IF NOT EXISTS and
        // each would fail on a table that already exists.
        dropTable(db);
        createTable(db);
    }

    /**
     * Every column except _id is TEXT, so counts and statuses compare as strings in SQL; for
     * example, ORDER BY on a count column puts "10" before "9".
     */
    private void createTable(final SQLiteDatabase db) {

        String createTableQuery = "CREATE TABLE " + DBContract.Table.ALARMS_DETAILS +
                " (" + DBContract.Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.Column.ALR_DISPLY_NAME + " TEXT,"
                + DBContract.Column.ALR_CATEGORY + " TEXT,"
                + DBContract.Column.ALR_SEVERITY + " TEXT ,"
                + DBContract.Column.ALR_MOD_TIME + " TEXT,"
                + DBContract.Column.ALR_ACK_BY + " TEXT,"
                + DBContract.Column.ALR_STATUS + " TEXT,"
                + DBContract.Column.ALR_DEVICE_NAME + " TEXT,"
                + DBContract.Column.ALR_MESSAGE + " TEXT,"
                +  DBContract.Column.ALR_ENTITY + " TEXT" + ")";
        db.execSQL(createTableQuery);

        // Column order here is display name, category, type, which map to alr_message, alr_ack_by
        // and alr_category.
        createTableQuery = "CREATE TABLE " + DBContract.Table.DOWN_DEVICES +
                " (" + DBContract.Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.Column.DWN_DISPNAME + " TEXT,"
                + DBContract.Column.DWN_CATGRY + " TEXT,"
                + DBContract.Column.DWN_TYPE + " TEXT )";
                db.execSQL(createTableQuery);

        createTableQuery = "CREATE TABLE " + DBContract.Table.INFRASTRUCTURE_VIEWS +
                " (" + DBContract.Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.Column.INF_DISPNAME + " TEXT,"
                + DBContract.Column.INF_ALARMS + " TEXT,"
                + DBContract.Column.INF_TOTAL+ " TEXT )";
        db.execSQL(createTableQuery);

        createTableQuery = "CREATE TABLE " + DBContract.Table.BUSINESS_VIEWS +
                " (" + DBContract.Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.Column.BUS_DISPNAME + " TEXT,"
                + DBContract.Column.BUS_ALARMS + " TEXT,"
                + DBContract.Column.BUS_TOTAL+ " TEXT )";
        db.execSQL(createTableQuery);

        createTableQuery = "CREATE TABLE " + DBContract.Table.BUSINESS_CATG +
                " (" + DBContract.Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.Column.BUS_CATG_CPU + " TEXT,"
                + DBContract.Column.BUS_CATG_DISPNAME + " TEXT,"
                + DBContract.Column.BUS_CATG_MEMORY+ " TEXT,"
                + DBContract.Column.BUS_CATG_NAME+ " TEXT,"
                + DBContract.Column.BUS_CATG_STATUS + " TEXT,"
                + DBContract.Column.BUS_CATG_TYPE + " TEXT,"
                + DBContract.Column.BUS_CATG_IP+ " TEXT )";
        db.execSQL(createTableQuery);

        createTableQuery = "CREATE TABLE " + DBContract.Table.DEVICE_LISTS +
                " (" + DBContract.Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.Column.DEV_CATG + " TEXT,"
                + DBContract.Column.DEV_NAME + " TEXT,"
                + DBContract.Column.DEV_STATUS + " TEXT,"
                + DBContract.Column.DEV_DISP_NAME + " TEXT,"
                +  DBContract.Column.DEV_NUMERIC_STATUS + " TEXT,"
                +  DBContract.Column.DEV_TYPE + " TEXT,"
                +  DBContract.Column.DEV_IP + " TEXT,"
                +  DBContract.Column.DEV_VENDOR_NAME + " TEXT"+  ")";
        db.execSQL(createTableQuery);

        // ON CONFLICT REPLACE on catg_type means inserting a category whose type already exists
        // deletes the old row and inserts the new one with a fresh _id, so each type appears at
        // most once.
        createTableQuery = "CREATE TABLE " + DBContract.Table.CATG_LISTS +
                " (" + DBContract.Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.Column.CATG_TYPE + " TEXT,"
                + DBContract.Column.CATG_SHOW + " TEXT,"
                + DBContract.Column.CATG_FAVOURITE + " TEXT,"
                + DBContract.Column.CATG_ALR_COUNT + " TEXT,"
                + DBContract.Column.CATG_DEV_COUNT + " TEXT,"
                + DBContract.Column.CATG_DWN_COUNT + " TEXT,"
                + DBContract.Column.CATG_STATUS + " TEXT,"
                + DBContract.Column.CATG_DISP_NAME + " TEXT,"
                + DBContract.Column.CATG_DELETE + " TEXT,"
                + DBContract.Column.GROUP_TYPE + " TEXT,"
                + " UNIQUE (" + DBContract.Column.CATG_TYPE + ") ON CONFLICT REPLACE" +")";
        db.execSQL(createTableQuery);

        // The same replace rule applies, keyed on added_device_name: adding a device again by name
        // replaces its earlier row and its favourite flag.
        createTableQuery = "CREATE TABLE " + DBContract.Table.ADDED_DEVICE +
                " (" + DBContract.Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBContract.Column.ADDED_DEV_TYPE + " TEXT,"
                + DBContract.Column.ADDED_DEV_FAV + " TEXT,"
                + DBContract.Column.ADDED_DEV_NAME + " TEXT,"
                + " UNIQUE (" + DBContract.Column.ADDED_DEV_NAME + ") ON CONFLICT REPLACE" +")";
        db.execSQL(createTableQuery);
    }

    /**
     * Must list every table that createTable builds; a table left out here would survive onUpgrade
     * and make the CREATE that follows fail.
     */
    private void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + DBContract.Table.DOWN_DEVICES);
        db.execSQL("DROP TABLE IF EXISTS " + DBContract.Table.ALARMS_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + DBContract.Table.INFRASTRUCTURE_VIEWS);
        db.execSQL("DROP TABLE IF EXISTS " + DBContract.Table.BUSINESS_VIEWS);
        db.execSQL("DROP TABLE IF EXISTS " + DBContract.Table.BUSINESS_CATG);
        db.execSQL("DROP TABLE IF EXISTS " + DBContract.Table.DEVICE_LISTS);
        db.execSQL("DROP TABLE IF EXISTS " + DBContract.Table.CATG_LISTS);
        db.execSQL("DROP TABLE IF EXISTS " + DBContract.Table.ADDED_DEVICE);
    }

    /**
     * Synchronized like the base close, and only delegates to it.
     */
    @Override
    public synchronized void close() {
        super.close();
    }

}
