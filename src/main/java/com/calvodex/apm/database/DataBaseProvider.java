/*
 * Exposes six SQLite tables through a content provider whose URI paths map one to one onto table
 * names, for example ".../alarms2" to table alarms2. Each operation matches the URI to a code,
 * picks the table in a switch and runs the call on the DatabaseHandler made in onCreate. It then
 * notifies the content resolver so observers of that URI see the change. query also registers its
 * cursor for those notifications.
 */
package com.calvodex.apm.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DataBaseProvider extends ContentProvider {

		/**
		 * These are the match codes returned by sUriMatcher; OUTAGES stands for the path and table
		 * "monitor".
		 */
		private static final int MONITORGRP = 1;
		private static final int MONITORTYPE = 2;
		private static final int OUTAGES = 3;
		private static final int ALARMS1 = 4;
		private static final int ALARMS2 = 5;
		private static final int ALARMS3 = 6;
		

		/**
		 * Static and assigned in onCreate, so every instance, and any class reading it, shares one
		 * helper. It is null until the provider has been created.
		 */
		public static DatabaseHandler dbHelper;

		/**
		 * Any URI not added below matches as NO_MATCH and reaches the default branch of each
		 * switch.
		 */
		private static UriMatcher sUriMatcher = new UriMatcher(
				UriMatcher.NO_MATCH);

		
		
		static {
			// All paths share one authority. A URI with an extra segment, such as an appended row
			// id, matches none of these patterns.
			sUriMatcher.addURI("com.calvodex.apm.DataProvider", "monitorgrp",
					MONITORGRP);
			sUriMatcher.addURI("com.calvodex.apm.DataProvider", "monitortypes",
					MONITORTYPE);
			sUriMatcher.addURI("com.calvodex.apm.DataProvider", "monitor",
					OUTAGES);
			sUriMatcher.addURI("com.calvodex.apm.DataProvider", "alarms",
					ALARMS1);
			sUriMatcher.addURI("com.calvodex.apm.DataProvider", "alarms2",
					ALARMS2);
			sUriMatcher.addURI("com.calvodex.apm.DataProvider", "alarms3",
					ALARMS3);

		}
		
		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			// selection and selectionArgs go straight to SQLiteDatabase.delete, so a null
			// selection removes every row of the table; the returned count is the number of rows
			// deleted.
			SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
			int numOfRows = 0;
			switch (sUriMatcher.match(uri)) {
			case MONITORGRP:
				numOfRows = sqlDB.delete("monitorgrp", selection,
						selectionArgs);
				break;
			case MONITORTYPE:
				numOfRows = sqlDB.delete("monitortypes", selection,
						selectionArgs);
				break;
			case OUTAGES:
				numOfRows = sqlDB.delete("monitor", selection,
						selectionArgs);
				break;
			case ALARMS1:
				numOfRows = sqlDB.delete("alarms", selection,
						selectionArgs);
				break;
			case ALARMS2:
				numOfRows = sqlDB.delete("alarms2", selection,
						selectionArgs);
				break;
			case ALARMS3:
				numOfRows = sqlDB.delete("alarms3", selection,
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			// Runs only after a successful match, since the default branch throws first.
			getContext().getContentResolver().notifyChange(uri, null);
			return numOfRows;
		}

		@Override
		public String getType(Uri uri) {
			// Every table reports the same directory MIME type, so callers cannot tell the tables
			// apart by type.
			switch (sUriMatcher.match(uri)) {
			case MONITORGRP:
				return "vnd.android.cursor.dir/vnd.apm.data";
			case MONITORTYPE:
				return "vnd.android.cursor.dir/vnd.apm.data";
			case OUTAGES:
				return "vnd.android.cursor.dir/vnd.apm.data";
			case ALARMS1:
				return "vnd.android.cursor.dir/vnd.apm.data";
			case ALARMS2:
				return "vnd.android.cursor.dir/vnd.apm.data";
			case ALARMS3:
				return "vnd.android.cursor.dir/vnd.apm.data";
			
			

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}

		
		
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Works on a copy so the caller's ContentValues stay unchanged; null values become an
			// empty set.
			ContentValues cv = (values != null) ? new ContentValues(values)
					: new ContentValues();
			SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
			// SQLiteDatabase.insert returns -1 on failure. That case, and any unmatched URI, skip
			// the returns and end in the SQLException below.
			long row = -1;
			switch (sUriMatcher.match(uri)) {
			case MONITORGRP:
				row = sqlDB
						.insert("monitorgrp", null, cv);
				if (row > 0) {
					// The returned URI is the matching DBContract constant with the new row id
					// appended, and observers of that URI are notified.
					Uri dbServicesUri = ContentUris.withAppendedId(
							DBContract.MONITORGRPS_URI, row);
					getContext().getContentResolver().notifyChange(dbServicesUri, null);
					return dbServicesUri;
				}
				break;
			case MONITORTYPE:
				row = sqlDB
						.insert("monitortypes", null, cv);
				if (row > 0) {
					Uri dbServicesUri = ContentUris.withAppendedId(
							DBContract.MONITORTYPES_URI, row);
					getContext().getContentResolver().notifyChange(dbServicesUri, null);
					return dbServicesUri;
				}
				break;
			case OUTAGES:
				row = sqlDB
				.insert("monitor", null, cv);
				if (row > 0) {
					Uri dbServicesUri = ContentUris.withAppendedId(
							DBContract.OUTAGES_URI, row);
					getContext().getContentResolver().notifyChange(dbServicesUri, null);
					return dbServicesUri;
				}
				break;
			case ALARMS1:
				row = sqlDB
				.insert("alarms", null, cv);
				if (row > 0) {
					Uri dbServicesUri = ContentUris.withAppendedId(
							DBContract.ALARMS1_URI, row);
					getContext().getContentResolver().notifyChange(dbServicesUri, null);
					return dbServicesUri;
				}
				break;
			case ALARMS2:
				row = sqlDB
				.insert("alarms2", null, cv);
				if (row > 0) {
					Uri dbServicesUri = ContentUris.withAppendedId(
							DBContract.ALARMS2_URI, row);
					getContext().getContentResolver().notifyChange(dbServicesUri, null);
					return dbServicesUri;
				}
				break;
			
			case ALARMS3:
				row = sqlDB
				.insert("alarms3", null, cv);
				if (row > 0) {
					Uri dbServicesUri = ContentUris.withAppendedId(
							DBContract.ALARMS3_URI, row);
					getContext().getContentResolver().notifyChange(dbServicesUri,null);
					return dbServicesUri;
				}
				break;
				
			
				
				
			}
			throw new SQLException("Failed to insert row into " + uri);
		}

		@Override
		public boolean onCreate() {
			// Creating the helper does not open the database; it opens on the first
			// getReadableDatabase or getWritableDatabase call.
			dbHelper = new DatabaseHandler(getContext());
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor c = null;
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

			int uriType = sUriMatcher.match(uri);
			switch (uriType) {
			case MONITORGRP:
				queryBuilder.setTables("monitorgrp");
				break;
			case MONITORTYPE:
				queryBuilder
						.setTables("monitortypes");
				break;
			case OUTAGES:
				queryBuilder
						.setTables("monitor");
				break;
			case ALARMS1:
				queryBuilder
						.setTables("alarms");
				break;
			case ALARMS2:
				queryBuilder
						.setTables("alarms2");
				break;
			case ALARMS3:
				queryBuilder
						.setTables("alarms3");
				break;
			
			
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

			// No grouping or having clause is used; projection, selection and sortOrder pass
			// through, and a null projection returns all columns.
			c = queryBuilder.query(db, projection, selection, selectionArgs,null, null, sortOrder);
			// make sure that potential listeners are getting notified
			c.setNotificationUri(getContext().getContentResolver(), uri);

			return c;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
			int numOfRows = 0;
			// As in delete, a null selection updates every row, and the URI is notified after the
			// switch.
			switch (sUriMatcher.match(uri)) {
			case MONITORGRP:
				numOfRows = sqlDB.update("monitorgrp", values, selection, 
						selectionArgs);
				break;
			case MONITORTYPE:
				numOfRows = sqlDB.update("monitortypes", values, selection, 
						selectionArgs);
				break;
			case OUTAGES:
				numOfRows = sqlDB.update("monitor", values, selection, 
						selectionArgs);
				break;
			case ALARMS1:
				numOfRows = sqlDB.update("alarms", values, selection, 
						selectionArgs);
				break;
			case ALARMS2:
				numOfRows = sqlDB.update("alarms2", values, selection, 
						selectionArgs);
				break;
			case ALARMS3:
				numOfRows = sqlDB.update("alarms3", values, selection, 
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			getContext().getContentResolver().notifyChange(uri, null);
			return numOfRows;
		}

	}
