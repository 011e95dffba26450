package com.calvodex.opm.android.persistence;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Content provider for authority DBContract.AUTHORITY over opm.db: each path is the name of the
 * table it serves (alarms_details, device_lists, catg_lists, added_device). Selections and their
 * arguments are passed to SQLite as given, so values stay bound parameters.
 */
public class DatabaseProvider extends ContentProvider {

    /**
     * Made in onCreate; DBUtil and JoinCursorLoader also read it directly for raw queries.
     */
    public static DBHelper dbHelper;

    /**
     * The UriMatcher code of a path is its index here.
     */
    private static final String[] TABLES = {
            DBContract.Table.ALARMS_DETAILS,
            DBContract.Table.DEVICE_LISTS,
            DBContract.Table.CATG_LISTS,
            DBContract.Table.ADDED_DEVICE,
    };

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            sUriMatcher.addURI(DBContract.AUTHORITY, TABLES[i], i);
        }
    }

    private static String table(Uri uri) {
        int code = sUriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[code];
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        table(uri);
        return DBContract.CONTENT_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(table(uri));
        Cursor c = queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Returns the table's URI with the new row id; observers of that URI are notified.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues cv = values != null ? new ContentValues(values) : new ContentValues();
        long row = dbHelper.getWritableDatabase().insert(table(uri), null, cv);
        if (row > 0) {
            Uri rowUri = ContentUris.withAppendedId(uri, row);
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int numOfRows = dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return numOfRows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int numOfRows = dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return numOfRows;
    }
}
