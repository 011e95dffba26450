/*
 * Enum singleton that wraps the app's ContentResolver for the tables named in DBContract: monitor
 * groups, monitor types, outages and three alarm tables. Each insert method builds a one-operation
 * batch with an explicit _id, applies it through applyBatch and then notifies observers of that
 * table's URI. Each get method queries through getCursor with a fixed projection and sort order,
 * and each delete method clears its whole table. The resolver is taken from
 * AppDelegate.appdelegateinstance when INSTANCE is first used.
 */
package com.calvodex.apm.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.calvodex.apm.database.DBContract;

import java.util.ArrayList;

public enum CursorUtil {
	INSTANCE;
	private ContentResolver resolver = null;
	JSONUtil jsonUtil = JSONUtil.INSTANCE;

	/**
	 * Runs once, on first use of INSTANCE; AppDelegate.onCreate must have run by then, or the
	 * static field is null and this line throws NullPointerException.
	 */
	private CursorUtil() {
		resolver = AppDelegate.appdelegateinstance.getContentResolver();
	}

	/**
	 * Inserts one group row; the int health value is what getMonitorGroups sorts on.
	 */
	public void insertGrp(String id, String name,
			int health, String outage, int uptime) {
		final Uri MONITORGRPS_URI = DBContract.MONITORGRPS_URI;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(MONITORGRPS_URI);
		builder.withValue("name", name);
		builder.withValue("health", health);
		builder.withValue("outage", outage);
		builder.withValue("uptime", uptime);
		builder.withValue("_id", id);
		ops.add(builder.build());
		applyBatch(resolver, ops);
		// Runs even when the batch failed, because applyBatch only prints its exception.
		resolver.notifyChange(MONITORGRPS_URI, null);
	}

	/**
	 * Same pattern as insertGrp, but here _id is passed as an int, whereas groups, outages and
	 * alarms pass it as a String.
	 */
	public void insertType(int id, String name, String category, String imgpath,
			String outage, int downcount) {
		final Uri MONITORTYPES_URI = DBContract.MONITORTYPES_URI;
		ArrayList<ContentProviderOperation> ops1 = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(MONITORTYPES_URI);
		builder.withValue("name", name);
		builder.withValue("category", category);
		builder.withValue("imgpath", imgpath);
		builder.withValue("outage", outage);
		builder.withValue("downcount", downcount);
		builder.withValue("_id", id);
		ops1.add(builder.build());
		applyBatch(resolver, ops1);
		resolver.notifyChange(MONITORTYPES_URI, null);
	}

	/**
	 * modtime and headerid are stored as longs; modtime sets the newest-first order in getOutages.
	 */
	public void insertOutages(String id, String name, String category,
			String imgpath, long modtime, long headerid) {
		final Uri OUTAGESURI = DBContract.OUTAGES_URI;
		ArrayList<ContentProviderOperation> ops2 = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(OUTAGESURI);
		builder.withValue("name", name);
		builder.withValue("category", category);
		builder.withValue("imgpath", imgpath);
		builder.withValue("modtime", modtime);
		builder.withValue("headerid", headerid);
		builder.withValue("_id", id);
		ops2.add(builder.build());
		applyBatch(resolver, ops2);
		resolver.notifyChange(OUTAGESURI, null);
	}

	/**
	 * The three alarm inserts differ only in target table: ALARMS1_URI for critical, ALARMS2_URI
	 * for warning and ALARMS3_URI for clear.
	 */
	public void insertAlarmsCritical(String id, String name, String category,
			String imgpath, long modtime, String msg, long headerid) {
		final Uri ALARMSURI_1 = DBContract.ALARMS1_URI;
		ArrayList<ContentProviderOperation> ops3 = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ALARMSURI_1);
		builder.withValue("name", name);
		builder.withValue("category", category);
		builder.withValue("imgpath", imgpath);
		builder.withValue("modtime", modtime);
		builder.withValue("headerid", headerid);
		builder.withValue("_id", id);
		builder.withValue("msg", msg);
		ops3.add(builder.build());
		applyBatch(resolver, ops3);
		resolver.notifyChange(ALARMSURI_1, null);
	}

	public void insertAlarmsWarning(String id, String name, String category,
			String imgpath, long modtime, String msg, long headerid) {
		final Uri ALARMSURI_2 = DBContract.ALARMS2_URI;
		ArrayList<ContentProviderOperation> ops4 = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ALARMSURI_2);
		builder.withValue("name", name);
		builder.withValue("category", category);
		builder.withValue("imgpath", imgpath);
		builder.withValue("modtime", modtime);
		builder.withValue("headerid", headerid);
		builder.withValue("_id", id);
		builder.withValue("msg", msg);
		ops4.add(builder.build());
		applyBatch(resolver, ops4);
		resolver.notifyChange(ALARMSURI_2, null);
	}

	public void insertAlarmsClear(String id, String name, String category,
			String imgpath, long modtime, String msg, long headerid) {
		final Uri ALARMSURI_3 = DBContract.ALARMS3_URI;
		ArrayList<ContentProviderOperation> ops5 = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ALARMSURI_3);
		builder.withValue("name", name);
		builder.withValue("category", category);
		builder.withValue("imgpath", imgpath);
		builder.withValue("modtime", modtime);
		builder.withValue("headerid", headerid);
		builder.withValue("_id", id);
		builder.withValue("msg", msg);
		ops5.add(builder.build());
		applyBatch(resolver, ops5);
		resolver.notifyChange(ALARMSURI_3, null);
	}

	/**
	 * Sends ops to the provider authority com.calvodex.apm.DataProvider. Any exception, including
	 * RemoteException and OperationApplicationException, is caught and printed, so callers get no
	 * signal of failure and the returned results are discarded.
	 */
	public void applyBatch(ContentResolver resolver,
			ArrayList<ContentProviderOperation> ops) {
		try {
			resolver.applyBatch("com.calvodex.apm.DataProvider", ops);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public Cursor getCursor(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortorder) {
		Cursor c = resolver.query(uri, projection, selection, selectionArgs,
				sortorder);
		// Ties the cursor to uri, so a notifyChange from the insert methods tells anything holding
		// this cursor that the data has changed.
		c.setNotificationUri(resolver, uri);
		return c;
	}

	public Cursor getMonitorGroups() {
		final Uri MONITORGRPS_URI = DBContract.MONITORGRPS_URI;
		final String[] projection = { "_id",
				"name", "health",
				"outage", "uptime" };
		// Lowest health value first.
		String sortorder = "health" + " ASC";
		Cursor listresource = getCursor(MONITORGRPS_URI, projection, null, null,
				sortorder);
		return listresource;
	}

	public void deleteTypeTable() {
		final Uri MONITORTYPES_URI = DBContract.MONITORTYPES_URI;
		// A null selection deletes every row; the other delete methods clear their tables the same
		// way.
		resolver.delete(MONITORTYPES_URI, null, null);
	}

	public Cursor getMonitorTypes() {
		final Uri MONITORTYPES_URI = DBContract.MONITORTYPES_URI;
		final String[] projection3 = { "_id",
				"name", "imgpath",
				"downcount",
				"outage",
				"category" };
		// A null sort order leaves the row order to the provider.
		String sortorder3 = null;
		Cursor typeresource = getCursor(MONITORTYPES_URI, projection3, null,
				null, sortorder3);
		return typeresource;
	}

	public void deleteOutagesTable() {
		final Uri OUTAGESURI = DBContract.OUTAGES_URI;
		resolver.delete(OUTAGESURI, null, null);
	}

	public void deleteCriticalAlarms() {
		final Uri ALARMSURI_1 = DBContract.ALARMS1_URI;
		resolver.delete(ALARMSURI_1, null, null);
	}

	public void deleteWarningAlarms() {
		final Uri ALARMSURI_2 = DBContract.ALARMS2_URI;
		resolver.delete(ALARMSURI_2, null, null);
	}

	public void deleteClearAlarms() {
		final Uri ALARMSURI_3 = DBContract.ALARMS3_URI;
		resolver.delete(ALARMSURI_3, null, null);
	}

	public Cursor getOutages() {
		final Uri OUTAGESURI = DBContract.OUTAGES_URI;
		final String[] projection3 = { "_id",
				"name", "imgpath",
				"headerid", "modtime",
				"category" };
		// Newest first by modtime, the same order the alarm queries use.
		String sortorder3 = "modtime" + " DESC";
		Cursor alarmsresource = getCursor(OUTAGESURI, projection3, null, null,
				sortorder3);
		return alarmsresource;
	}

	public void deleteGroupTable() {
		final Uri MONITORGRPS_URI = DBContract.MONITORGRPS_URI;
		resolver.delete(MONITORGRPS_URI, null, null);
	}

	public Cursor getCriticalAlarms() {
		final Uri ALARMSURI_1 = DBContract.ALARMS1_URI;
		// The three alarm queries use the same projection and differ only in URI.
		final String[] projection1 = { "_id",
				"name", "category",
				"imgpath", "modtime",
				"msg", "headerid", };
		String sortorder1 = "modtime" + " DESC";
		Cursor alarmresource = getCursor(ALARMSURI_1, projection1, null, null,
				sortorder1);
		return alarmresource;
	}

	public Cursor getWarningAlarms() {
		final Uri ALARMSURI_2 = DBContract.ALARMS2_URI;
		final String[] projection2 = { "_id",
				"name", "category",
				"imgpath", "modtime",
				"msg", "headerid", };
		String sortorder2 = "modtime" + " DESC";
		Cursor alarmsresource2 = getCursor(ALARMSURI_2, projection2, null,
				null, sortorder2);
		return alarmsresource2;
	}

	public Cursor getClearAlarms() {
		final Uri ALARMSURI_3 = DBContract.ALARMS3_URI;
		final String[] projection3 = { "_id",
				"name", "category",
				"imgpath", "modtime",
				"msg", "headerid", };
		String sortorder3 = "modtime" + " DESC";
		Cursor alarmsresource3 = getCursor(ALARMSURI_3, projection3, null,
				null, sortorder3);
		return alarmsresource3;
	}

}
