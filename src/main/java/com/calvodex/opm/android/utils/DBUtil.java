/*
 * Wraps the app's content provider for screens that show device categories, devices, alarms and
 * devices the user has added. Query methods hand back CursorLoaders for single-table filters, or
 * JoinCursorLoaders that receive a full SQL statement with correlated subqueries for per-category
 * counts and worst status. Insert methods map each Properties row to columns, with keys read from
 * string resources through getInsertKey, and send the rows as one applyBatch call. They then call
 * notifyChange so loaders watching those URIs reload. The resolver is taken from
 * OPMDelegate.dINSTANCE when INSTANCE is first touched, so that delegate must exist before any
 * call.
 */
package com.calvodex.opm.android.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.CursorLoader;

import com.calvodex.opm.R;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.persistence.DatabaseProvider;
import com.calvodex.opm.android.persistence.JoinCursorLoader;

import java.util.ArrayList;
import java.util.Properties;

public enum DBUtil {

    INSTANCE;

    /**
     * Captured once in the constructor and shared by every query, delete and batch in this
     * singleton.
     */
    private ContentResolver resolver = null;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    DBUtil() {
        resolver = opmDelegate.getContentResolver();
    }
    /**
     * The second array goes into CursorLoader's projection slot, and the third is bound to the ?
     * marks in selection.
     */
    public CursorLoader getCursorLoader(Uri contentUri, String[] selectionArgs, String selection, String[] args,  String sortOrder){
        return new CursorLoader(opmDelegate, contentUri, selectionArgs, selection, args, sortOrder);

    }
    /**
     * Runs synchronously on the caller's thread, positions on the first row and registers
     * contentUri so the cursor reports later notifyChange calls; the caller owns and must close
     * the returned cursor.
     */
    public Cursor getCursor(Uri contentUri, String[] selectionArgs, String selection, String[] args, String sortOrder){
        Cursor cursor = resolver.query(contentUri, selectionArgs, selection, args, sortOrder);
        cursor.moveToFirst();
        cursor.setNotificationUri(resolver, contentUri);
        return cursor;

    }
    public Cursor getRecentAlarmsCursor(String alarm){
        String selection = "alr_disp_name =?";
        String[] args = {alarm};
        return getCursor(DBContract.ALARM_DETAILS_URI, null, selection, args, null);
    }


    public void deleteAddedDevice(String device_show_name){
        String selection = "added_device_name =?";
        String[] selectionArgs = {device_show_name};
        delete(DBContract.ADDED_DEV_LIST, selection, selectionArgs);
    }
    /**
     * Returns true only when the query yields zero rows. If getCount throws, the exception is
     * printed and false is returned, and the cursor is closed in every case.
     */
    public boolean isInsertNeeded(Uri contentUri, String[] selectionArgs, String selection, String[] args){
        boolean isEmpty = false;
        Cursor cursor = resolver.query(contentUri, selectionArgs, selection, args, null);
        try {
            isEmpty = cursor.getCount() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return isEmpty;
    }


    /**
     * Matches catg_delete against the text "true", so rows storing any other value are left out.
     */
    public CursorLoader getShowCategoryCursor(String[] projections) {
        String selection = "catg_delete =?";
        String[] selectionArgs = {"true"};
        return getCursorLoader(DBContract.CATG_LISTS_URI, projections, selection, selectionArgs, null);
    }

    /**
     * A null category loads every device row rather than filtering.
     */
    public CursorLoader getCategoryDeviceList(String category) {
        if(category != null) {
            String selection = "dev_catg =?";
            String[] whereArgs = {category};
            return getCursorLoader(DBContract.DEVICES_LISTS_URI, null , selection, whereArgs, null);
        }
        else {
            return getCursorLoader(DBContract.DEVICES_LISTS_URI, null, null, null, null);
        }
    }


    /**
     * Passes a complete SELECT statement in the selection position and leaves the projection and
     * arguments null.
     */
    public Cursor  getCategory(){

        String categoryQuery = "select DISTINCT dev_catg , dev_catg from device_lists";

        return getCursor(DBContract.DEVICES_LISTS_URI, null , categoryQuery, null, null);
    }


    /**
     * Despite the parameter name, the filter is on alr_device_name; null loads all alarms.
     */
    public CursorLoader getAlarmCount(String category){
        if(category != null){
            String selection = "alr_device_name =?";
            String[] selectionArgs = {category};
            return getCursorLoader(DBContract.ALARM_DETAILS_URI, null, selection, selectionArgs, null);
        }
        else {
            return getCursorLoader(DBContract.ALARM_DETAILS_URI, null, null, null, null);
        }
    }

    public CursorLoader getAlarmDetails(String category){
        if(category != null){
            String selection = "alr_severity =?";
            String[] selectionArgs = {category};
            return getCursorLoader(DBContract.ALARM_DETAILS_URI, null, selection, selectionArgs, null);
        }
        else {
            return getCursorLoader(DBContract.ALARM_DETAILS_URI, null, null, null, null);
        }
    }

    /**
     * The search text is wrapped for a substring LIKE, for example "web" becomes "%web%". A null
     * searchData is concatenated as "%null%".
     */
    public CursorLoader getAlarmDetails(String category, String searchData){
        if(category != null){
            String selection = "alr_severity =? AND alr_disp_name like ?";
            String[] selectionArgs = {category,"%"+searchData+"%"};
            return getCursorLoader(DBContract.ALARM_DETAILS_URI, null, selection, selectionArgs, null);
        }
        else {
            String selection = "alr_disp_name like ?";
            String[] selectionArgs = {"%"+searchData+"%"};
            return getCursorLoader(DBContract.ALARM_DETAILS_URI, null, selection, selectionArgs, null);
        }
    }


    public CursorLoader getAlarmByCategory(String category){
        if(category != null){
            String selection = "alr_category =?";
            String[] selectionArgs = {category};
            return getCursorLoader(DBContract.ALARM_DETAILS_URI, null, selection, selectionArgs, null);
        }
        else {
            return getCursorLoader(DBContract.ALARM_DETAILS_URI, null, null, null, null);
        }
    }


    /**
     * Every device row carries one extra column, bus_catg_status, holding the lowest
     * numeric_status across the whole table.
     */
    public AsyncTaskLoader<Cursor> getDevicesMinStatus(){
        String statusQuery = "select * , (select MIN ( numeric_status) from device_lists) as 'bus_catg_status' from device_lists";

        return new JoinCursorLoader(opmDelegate, DBContract.DEVICES_LISTS_URI, null, 
                statusQuery, null, null);
    }




    /**
     * An empty list returns before the delete, so existing categories are kept. Otherwise all
     * category rows are removed and replaced by the new list.
     */
    public void insertCategoryDetails(ArrayList<Properties > propertiesArrayList){

        if(propertiesArrayList.size() < 1)
            return;
        Uri contentUri = DBContract.CATG_LISTS_URI;
        int counts = propertiesArrayList.size();
        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        // This delete is a separate call outside the batch. If applyBatch then fails, its
        // exception is swallowed and the table is left empty.
        delete(DBContract.CATG_LISTS_URI, null, null);

        for(int index = 0; index < counts; index++){
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(contentUri);

            Properties dashProperties = propertiesArrayList.get(index);
            builder.withValue("catg_type",  dashProperties.getProperty(getInsertKey(R.string.dash_name)))
                    .withValue("catg_show", dashProperties.getProperty(getInsertKey(R.string.dash_showing)))
                    .withValue("catg_delete", dashProperties.getProperty(getInsertKey(R.string.dash_delete)))
                    .withValue("catg_dev_count", dashProperties.getProperty(getInsertKey(R.string.dash_total)))
                    .withValue("catg_alr_count", dashProperties.getProperty(getInsertKey(R.string.dash_alarm_count)))
                    .withValue("catg_dwn_count",dashProperties.getProperty(getInsertKey(R.string.dash_error)))
                    .withValue("catg_status",dashProperties.getProperty(getInsertKey(R.string.dash_status)))
                    .withValue("catg_disp_name", getStringForOtherLanguange(dashProperties.getProperty(getInsertKey(R.string.dash_name))))
                    .withValue("catg_fav",dashProperties.getProperty(getInsertKey(R.string.dash_fav)))
                    .withValue("group_type","Add Category");
            operationArrayList.add(builder.build());
        }

        applyBatch(resolver, operationArrayList);
        resolver.notifyChange(contentUri, null);
    }

    /**
     * Reloads the delegate if the field has been cleared, then reads the resource string from it.
     */
    private String getString(int id) {
        if(opmDelegate == null){
            opmDelegate = OPMDelegate.dINSTANCE;
        }
        return opmDelegate.getString(id);
    }

    /**
     * Maps known raw category names to localized strings by exact, case-sensitive comparison;
     * "server" and "firewall" are lowercase while the others are capitalized, and unmatched names
     * come back unchanged. Because each check tests the current value, a replacement text equal to
     * a later key would be mapped again.
     */
    private String getStringForOtherLanguange(String catgname) {
        String name = catgname;
        if(name.equals(getString(R.string.all_devices))){
            name = getString(R.string.all_devices_text);
        }
        if(name.equals("server")){
            name = getString(R.string.catg_server);
        }
        if(name.equals("Router")){
            name = getString(R.string.catg_router);
        }

        if(name.equals("Switch")){
            name = getString(R.string.catg_switch);
        }
        if(name.equals("Desktop")){
            name = getString(R.string.catg_desktop);
        }

        if(name.equals("DomainController")){
            name = getString(R.string.catg_domaincrtl);
        }

        if(name.equals("LoadBalancer")){
            name = getString(R.string.catg_loadbalancer);
        }
        if(name.equals("WANAccelerator")){
            name = getString(R.string.catg_wanacc);
        }

        if(name.equals("Wireless")){
            name = getString(R.string.catg_wireless);
        }
        if(name.equals("VirtualDevice")){
            name = getString(R.string.catg_virtualdevice);
        }
        if(name.equals("Unknown")){
            name = getString(R.string.catg_unknw);
        }
        if(name.equals("Storage")){
            name = getString(R.string.catg_storage);
        }
        if(name.equals("WAN RTT Monitor")){
            name = getString(R.string.catg_wanrtt);
        }
        if(name.equals("VoIP Monitor")){
            name = getString(R.string.catg_voip);
        }
        if(name.equals("firewall")){
            name = getString(R.string.catg_firewall);
        }
        if(name.equals("Printer")){
            name = getString(R.string.catg_printer);
        }


        return name;
    }


    /**
     * Appends rows without clearing the table first. It notifies the device-list URI too because
     * the join loaders built on DEVICES_LISTS_URI read added_device through a JOIN.
     */
    public void insertAddedDevice(ArrayList<Properties> propertiesArrayList) {
        if(propertiesArrayList.size() < 1)
            return;
        Uri contentUri = DBContract.ADDED_DEV_LIST;
        int counts = propertiesArrayList.size();
        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();

        for(int index = 0; index < counts; index++){
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(contentUri);

            Properties addDevProperties = propertiesArrayList.get(index);
            builder.withValue("added_device_name",  addDevProperties.getProperty(getInsertKey(R.string.key_dev_devicename)))
                    .withValue("added_device_type", "Add Device")
                    .withValue("added_device_fav", addDevProperties.getProperty(getInsertKey(R.string.key_catg_isfav)));



            operationArrayList.add(builder.build());
        }

        applyBatch(resolver, operationArrayList);
        resolver.notifyChange(contentUri, null);
        resolver.notifyChange(DBContract.DEVICES_LISTS_URI, null);
    }


    /**
     * Returns the number of rows the provider reports as deleted, and notifies observers of
     * contentUri even when that count is zero.
     */
    public int delete(Uri contentUri, String selection, String[] whereArgs) {
        int isDeleted =resolver.delete(contentUri, selection, whereArgs);
        resolver.notifyChange(contentUri, null);
        return isDeleted;
    }
    /**
     * Arguments bind in order: criticalCount to numeric_status =? and showCategory to catg_show
     * =?. Each subquery is correlated on the outer catg_lists row's catg_type, so bus_total counts
     * only that category's devices. For example, with ("true", "1"), alr_message counts devices of
     * that category whose numeric_status is "1".
     */
    public AsyncTaskLoader<Cursor> getDeviceAlarmCount(String showCategory, String criticalCount){

        String[] selectionArgs = {criticalCount, showCategory};

        String getDeviceAlarmCount = "select * , (select count(*) from device_lists Where catg_type = dev_catg ) as 'bus_total' , (select MIN ( numeric_status) from device_lists where catg_type = dev_catg) as 'bus_catg_status' , (select count(*) from alarms_details Where catg_type = alr_category ) as 'bus_alarms' , (select count(*) from device_lists Where catg_type = dev_catg AND numeric_status =? ) as 'alr_message' , (select alr_message from alarms_details Where catg_type = alr_category ) as 'bus_catg_name' , (select dev_disp_name from device_lists ) as 'bus_dispname' from catg_lists where catg_show =?";

        return new JoinCursorLoader(opmDelegate, DBContract.CATG_LISTS_URI, null,
                getDeviceAlarmCount, selectionArgs, null, true);

    }

    /**
     * The two arguments fill the ? marks in the order they appear in the built string: "1" for
     * numeric_status and "true" for catg_show. These subqueries are not correlated, so every shown
     * category row carries the same totals, and bus_catg_status here holds the count of status-1
     * devices.
     */
    public AsyncTaskLoader<Cursor> getDashData(){

        String selection = "numeric_status = ?";
        String selection2 = "catg_show =?";
        String[] selectionArgs = {"1", "true"};

        String getDashData = "select * , (select MIN ( numeric_status) from device_lists) as 'bus_catg_cpu' , (select count(*) from alarms_details ) as 'bus_alarms' , (select count(*) from device_lists) as 'bus_total' , (select count(*) from device_lists Where "+selection+") as 'bus_catg_status' from catg_lists where "+selection2;

        return new JoinCursorLoader(opmDelegate, DBContract.CATG_LISTS_URI, null,
                getDashData, selectionArgs, null, true);

    }

    /**
     * Despite the name, selects categories whose catg_delete equals "true".
     */
    public AsyncTaskLoader<Cursor> getNotShowingCatg(){

        String selection = "catg_delete =?";
        String[] selectionArgs = {"true"};

        String getNotShowingCatg = "select catg_type , catg_show , _id , group_type from catg_lists where "+selection;

         return new JoinCursorLoader(opmDelegate, DBContract.CATG_LISTS_URI,
                 null, getNotShowingCatg, selectionArgs, null, true);


    }

    /**
     * With LEFT JOIN every device appears once per matching added row. The added_device columns
     * are null for devices the user has not added, which lets the list tell them apart.
     */
    public AsyncTaskLoader<Cursor> getAddedDeviceCursor(){

        String getAddedDeviceQuery = "select a.dev_disp_name , a._id , a.dev_name, b.added_device_type, b.added_device_name from device_lists a LEFT JOIN added_device b  on a.dev_disp_name = b.added_device_name";

        return new JoinCursorLoader(opmDelegate, DBContract.DEVICES_LISTS_URI, null,
                getAddedDeviceQuery, null, null, false);

    }

    /**
     * Keeps only categories with at least one device. The alr_message count is over all devices
     * with status "1", not just the category's devices.
     */
    public AsyncTaskLoader<Cursor> getDeviceList(){
        String[] selectionArgs = {"1"};

        String getDeviceList = "select * , (select MIN ( numeric_status) from device_lists where catg_type = dev_catg) as 'bus_catg_status' , (select count(*) from device_lists Where catg_type = dev_catg ) as 'bus_total' , (select count(*) from device_lists Where numeric_status =? ) as 'alr_message' from catg_lists Where bus_total != 0";

        return new JoinCursorLoader(opmDelegate, DBContract.CATG_LISTS_URI, null,
                getDeviceList, selectionArgs, null, false);
    }

    public AsyncTaskLoader<Cursor> getSearchDeviceList(String category, String searchData){

        if(category != null){
            String selection = "dev_catg =? AND dev_disp_name like ?";
            String[] whereArgs = {category,"%"+searchData+"%"};
            return getCursorLoader(DBContract.DEVICES_LISTS_URI, null , selection, whereArgs, null);
        }
        else {
            String selection = "dev_disp_name like ?";
            String[] whereArgs = {"%"+searchData+"%"};
            return getCursorLoader(DBContract.DEVICES_LISTS_URI, null , selection, whereArgs, null);
        }
    }

    /**
     * Unlike getDeviceList, bus_catg_status is the minimum over all devices, and bus_catg_ip holds
     * the total device count.
     */
    public AsyncTaskLoader<Cursor> getDashBoardDeviceList(){
        String[] selectionArgs = {"1"};

        String getDeviceList = "select * , (select MIN ( numeric_status) from device_lists) as 'bus_catg_status' , (select count(*) from device_lists Where catg_type = dev_catg ) as 'bus_total' , (select count(*) from device_lists Where numeric_status =? ) as 'alr_message' , (select count(*) from device_lists ) as 'bus_catg_ip' from catg_lists Where bus_total != 0";

        return new JoinCursorLoader(opmDelegate, DBContract.CATG_LISTS_URI, null,
                getDeviceList, selectionArgs, null, false);


    }

    /**
     * Returns one row per alr_severity with its alarm count; a null category counts all alarms.
     */
    public AsyncTaskLoader<Cursor> getAlarmCountByCategory(String category){
        if (category != null) {
            String alarmByCategory = "select alr_severity , count(*) from alarms_details where alr_category =?  group by alr_severity";
            String[] selectionArgs = {category};
            return new JoinCursorLoader(opmDelegate, DBContract.ALARM_DETAILS_URI, null,
                    alarmByCategory, selectionArgs, null, true);
        }
        else {
            String alarmByCategory = "select alr_severity , count(*) from alarms_details group by alr_severity";
            return new JoinCursorLoader(opmDelegate, DBContract.ALARM_DETAILS_URI, null,
                    alarmByCategory, null, null, true);
        }

    }

    /**
     * Same grouping as getAlarmCountByCategory but filtered on alr_device_name.
     */
    public AsyncTaskLoader<Cursor> getAlarmCountByDeviceName(String category){
        if(category != null) {
            String alarmByDevice = "select alr_severity , count(*) from alarms_details where alr_device_name =?  group by alr_severity";
            String[] selectionArgs = {category};
            return new JoinCursorLoader(opmDelegate, DBContract.ALARM_DETAILS_URI, null,
                    alarmByDevice, selectionArgs, null, true);
        }
        else {
            String alarmByCategory = "select alr_severity , count(*) from alarms_details group by alr_severity";
            return new JoinCursorLoader(opmDelegate, DBContract.ALARM_DETAILS_URI, null,
                    alarmByCategory, null, null, true);
        }

    }

    /**
     * The INNER JOIN returns only devices that also have an added_device row, matched on display
     * name.
     */
    public AsyncTaskLoader<Cursor> getDashDeviceCursor(){

        String getDeviceListQuery = "select a.dev_disp_name, a.dev_name, a.numeric_status, a.dev_catg, a.dev_ip , a._id, a.dev_status, a.dev_ip, b.added_device_type, b.added_device_name, b.added_device_fav from device_lists a INNER JOIN added_device b  on a.dev_disp_name = b.added_device_name";

        return new JoinCursorLoader(opmDelegate, DBContract.DEVICES_LISTS_URI, null,
                getDeviceListQuery, null, null, false);

    }


    public AsyncTaskLoader<Cursor> getDeviceCatgCursor(){
        String deviceCatgQuery = "select catg_type , count(*) from alarms_details group by alr_severity";

        return new JoinCursorLoader(opmDelegate, DBContract.ALARM_DETAILS_URI, null,
                deviceCatgQuery, null, null, true);
    }


    /**
     * Three arguments bind in order: "1" to numeric_status, then "true" to catg_fav and "true" to
     * catg_show.
     */
    public AsyncTaskLoader<Cursor> getFavouriteDeviceCount(){

        String selection = "numeric_status = ?";
        String selection2 = "catg_fav =? AND catg_show =?";
        String[] selectionArgs = {"1", "true", "true"};

        String showDashData = "select * , (select MIN ( numeric_status) from device_lists) as 'bus_catg_cpu' , (select count(*) from alarms_details ) as 'bus_alarms' , (select count(*) from device_lists) as 'bus_total' , (select count(*) from device_lists Where "+selection+") as 'bus_catg_status' from catg_lists where "+selection2;

        return new JoinCursorLoader(opmDelegate, DBContract.CATG_LISTS_URI, null,
                showDashData, selectionArgs, null, true);

    }


    public void insertAlarmDetails(ArrayList<Properties> propertiesArrayList, int sourceFrom) {
        if(propertiesArrayList.size() < 1)
            return;
        Uri contentUri = DBContract.ALARM_DETAILS_URI;
        int counts = propertiesArrayList.size();
        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        // source 101 replaces the stored alarms instead of appending to them
        if(sourceFrom == 101)
            deleteWithoutNotify(DBContract.ALARM_DETAILS_URI, null, null);

        for(int index = 0; index < counts; index++){
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(contentUri);

            Properties alrProperties = propertiesArrayList.get(index);
            builder.withValue("alr_ack_by",  alrProperties.getProperty(getInsertKey(R.string.key_alarm_ackby)))
                    .withValue("alr_category", alrProperties.getProperty(getInsertKey(R.string.key_alarm_category)))
                    .withValue("alr_disp_name", alrProperties.getProperty(getInsertKey(R.string.key_alarm_displayName)))
                    .withValue("alr_entity", alrProperties.getProperty(getInsertKey(R.string.key_alarm_entity)))
                    .withValue("alr_message", alrProperties.getProperty(getInsertKey(R.string.key_alarm_message)))
                    .withValue("alr_mod_time", alrProperties.getProperty(getInsertKey(R.string.key_alarm_modTimeStr)))
                    .withValue("alr_severity", alrProperties.getProperty(getInsertKey(R.string.key_alarm_severity)))
                    .withValue("alr_device_name", alrProperties.getProperty(getInsertKey(R.string.key_alarm_source)))
                    .withValue("alr_status", alrProperties.getProperty(getInsertKey(R.string.key_alarm_status)));



            operationArrayList.add(builder.build());
        }

        applyBatch(resolver, operationArrayList);
        resolver.notifyChange(contentUri, null);
    }

    /**
     * Synchronized on the enum instance, so two device refreshes cannot interleave their delete
     * and batch. The delete skips notification so observers see a single change after the new rows
     * are in.
     */
    public synchronized void insertDeviceLists(ArrayList<Properties> propertiesArrayList){
        if(propertiesArrayList.size() < 1)
            return;
        Uri contentUri = DBContract.DEVICES_LISTS_URI;
        int counts = propertiesArrayList.size();
        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        deleteWithoutNotify(DBContract.DEVICES_LISTS_URI, null, null);


        for(int index = 0; index < counts; index++){
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(contentUri);

            Properties devProperties = propertiesArrayList.get(index);
            builder.withValue("dev_catg",  devProperties.getProperty(getInsertKey(R.string.key_dev_catg)))
                    .withValue("dev_name", devProperties.getProperty(getInsertKey(R.string.key_dev_devicename)))
                    .withValue("dev_status", devProperties.getProperty(getInsertKey(R.string.key_dev_status)))
                    .withValue("dev_type", devProperties.getProperty(getInsertKey(R.string.key_dev_type)))
                    .withValue("dev_vendor_name", devProperties.getProperty(getInsertKey(R.string.key_dev_vendor)))
                    .withValue("dev_disp_name",devProperties.getProperty(getInsertKey(R.string.key_dev_dispname)))
                    .withValue("dev_ip",devProperties.getProperty(getInsertKey(R.string.key_dev_ip)))
                    .withValue("numeric_status",devProperties.getProperty(getInsertKey(R.string.key_dev_numericStatus)));

            operationArrayList.add(builder.build());
        }

        applyBatch(resolver, operationArrayList);
        resolver.notifyChange(contentUri, null);
    }

    /**
     * Same as delete but fires no notifyChange, for callers that notify once after reinserting.
     */
    private int deleteWithoutNotify(Uri contentUri, String selection, String[] whereArgs) {
        int isDeleted =resolver.delete(contentUri, selection, whereArgs);
        return isDeleted;
    }

    /**
     * Column keys come from string resources, so the Properties names must match those resource
     * values exactly.
     */
    public String getInsertKey(int id) {
        return opmDelegate.getString(id);
    }


    /**
     * Applies every operation in one provider call. Exceptions are printed and swallowed, so
     * callers go on to notify even when nothing was written.
     */
    public void applyBatch(ContentResolver resolver, ArrayList<ContentProviderOperation> operationArrayList) {
        try {
                resolver.applyBatch("com.calvodex.opm.DataProvider", operationArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the database helper directly, bypassing the provider, so no notification URI is set.
     * It returns null on IllegalArgumentException, and the caller must close a non-null cursor.
     */
    public Cursor executeQuery(String rawQuery, String[] selectionArgs){
        Cursor cursor;
        try{
            SQLiteDatabase db = DatabaseProvider.dbHelper.getReadableDatabase();
            cursor = db.rawQuery(rawQuery, selectionArgs);
        }
        catch (IllegalArgumentException ex){
            cursor = null;
        }

        return cursor;
    }
}
