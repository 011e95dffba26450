/*
 * Acts as one app-wide helper that builds REST request URLs from string-resource templates and the
 * login API key, sends them through APIUtil, and then either returns the raw response or parses it
 * with JSONUtilV11 and stores the rows through DBUtil. Most alarm and device actions follow the
 * same path: URL-encode the arguments, format the URL, POST or GET it, and return the body. The
 * dashboard sync methods share the categoryData field. getExistingType fills it from the stored
 * category table, getNewCategoryType and removeOldTypes reshape it, and mergeNewTypes returns it
 * for insertion, so these must run in that order within one sync. The helper also caches
 * typefaces, checks connectivity, wipes local data, and routes errors to the login screen or to an
 * alert dialog on the current activity.
 */
package com.calvodex.opm.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.CursorLoader;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.LoginActivity;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.persistence.DBContract;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * The single enum constant gives one instance per process, so the font cache and categoryData
 * below are shared by every caller.
 */
public enum OPMUtilV11 {
	
	INSTANCE;
	
	/**
	 * These fields refer to the other helper singletons and are read once, when INSTANCE is
	 * constructed.
	 */
	APIUtil apiUtil = APIUtil.INSTANCE;
	OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    JSONUtilV11 jsonUtil = JSONUtilV11.INSTANCE;
    DBUtil dbUtil = DBUtil.INSTANCE;
    
    /**
     * Maps an asset path to its loaded Typeface, so repeated requests for the same font name reuse
     * the first one instead of reading the asset again.
     */
    private HashMap<String,Typeface> fonts = new HashMap<String, Typeface>();
    /**
     * Shared, mutable category rows used while syncing dashboard views. getExistingType rebuilds
     * it, removeOldTypes trims it, and mergeNewTypes hands it to insertCategoryDetails.
     */
    ArrayList<Properties> categoryData = null;
    
    /**
     * Checks the cache first. On a miss it loads the font from the given context's assets and
     * stores it under fontName. Both overloads share the cache, so a font loaded through either
     * one is returned by the other.
     */
    public Typeface getTypeFace(String fontName,Context context){
    	Typeface face = fonts.get(fontName);
    	if(face == null){
    		face = Typeface.createFromAsset(context.getAssets(), fontName);
    		fonts.put(fontName, face);
    	}
    	return face;
    }
    
    /**
     * Works like the overload above but reads assets through the application-wide OPMDelegate, for
     * callers that have no Context.
     */
    public Typeface getTypeFace(String fontName){
    	Typeface face = fonts.get(fontName);
    	if(face == null){
    		face = Typeface.createFromAsset(OPMDelegate.dINSTANCE.getAssets(), fontName);
    		fonts.put(fontName, face);
    	}
    	return face;
    }
    
    /**
     * URL-encodes str as UTF-8 for use in a query string; for example, "a b&c" becomes "a+b%26c".
     * Null is returned only if the encoding is rejected, and Java requires every runtime to
     * support UTF-8.
     */
    public String encodeString(String str){
    	String encoded = null;
    	try {  
    			encoded = URLEncoder.encode(str, "UTF-8");
		        
		    }  
		    catch (UnsupportedEncodingException e) {  
    			e.printStackTrace();
		    }
	    return encoded;
    }
    
    /**
     * Treats val as density-independent pixels and returns the physical pixel count, truncated by
     * the int cast. For example, val 3 at density 1.5 gives 4.5, returned as 4, and val 10 at
     * density 2.0 gives 20.
     */
    public int convertToDp(int val, DisplayMetrics displayMetrics){
    	int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, displayMetrics);
    	return px;
    }
    
    /**
     * Runs the task on the shared thread pool so it can run alongside other tasks instead of
     * queuing behind them on AsyncTask's default serial executor. params are passed through to
     * doInBackground.
     */
    public <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
    
    /**
     * Encodes the alarm id, builds the clear URL and POSTs it, then returns the server body
     * unparsed. A ResponseFailureException from APIUtil reaches the caller. The delete, ack,
     * notes, unack and trigger methods below follow the same encode, format and POST path.
     */
    public String clearAlarm(String alarmId) throws ResponseFailureException{
    	alarmId = getEncodedString(alarmId);
    	String inputURL = getAlarmClearInputData(alarmId);
    	String response = apiUtil.getResponseFromPost(inputURL);
    	return response;
    }
    
    public CursorLoader getShowCategoryCursor(String[] projection){
    	return dbUtil.getShowCategoryCursor(projection);
    }
    
    public String deleteAlarm(String alarmId) throws ResponseFailureException{
    	alarmId = getEncodedString(alarmId);
    	String inputURL = getAlarmDeleteInPutData(alarmId);
    	String response = apiUtil.getResponseFromPost(inputURL);
    	return response;
    }

    public String ackAlarm(String alarmId) throws ResponseFailureException {
    	alarmId = getEncodedString(alarmId);
    	String inputURL = getAlarmAckInputData(alarmId);
    	String response = apiUtil.getResponseFromPost(inputURL);
    	return response;
    }
    
    /**
     * Both the id and the free-text notes are encoded, so spaces or '&' in a note cannot split the
     * query string.
     */
    public String addAlarmNotes(String alarmId, String notes) throws ResponseFailureException{
    	alarmId = getEncodedString(alarmId);
    	notes = getEncodedString(notes);
    	String inputURL = getAlarmAddNotesInPutData(alarmId, notes);
    	String response = apiUtil.getResponseFromPost(inputURL);
    	return response;
    }
    
    public String unAckAlarm(String alarmId) throws ResponseFailureException {
    	alarmId = getEncodedString(alarmId);
    	String inputURL = getAlarmUnAckInputData(alarmId);
    	String response = apiUtil.getResponseFromPost(inputURL);
    	return response;
    }
    
    public String triggerWorkFlow(String workFlowId, String layoutId) throws ResponseFailureException{
    	workFlowId = getEncodedString(workFlowId);
    	layoutId = getEncodedString(layoutId);
    	String inputURL = getTriggerInputData(workFlowId, layoutId);
    	String response = apiUtil.getResponseFromPost(inputURL);
    	return response;
    }
    
    /**
     * The ping, trace and workflow lookups use GET and put the id into the URL without encoding.
     */
    public String getPingDetails(String deviceId) throws ResponseFailureException{
    	String inputURL = getPingInputData(deviceId);
    	String response = apiUtil.getResponse(inputURL);
    	return response;
    }
    
    public String getTraceDetails(String deviceId) throws ResponseFailureException{
    	String inputURL = getTraceInputData(deviceId);
    	String response = apiUtil.getResponse(inputURL);
    	return response;
    }

    public String getWorkFlowDetails(String workFlowId) throws ResponseFailureException{
    	String inputURL = getWorkFlowInputData(workFlowId);
    	String response = apiUtil.getResponse(inputURL);
    	return response;
    }
    
    /**
     * getEncodedString passes null through, so a null deviceName selects the all-devices template
     * in getMemoryCPUDiskUtilInputData. The disk and CPU variants below differ only in the alarm
     * type string.
     */
    public String getMemoryUtilization(String deviceName) throws ResponseFailureException{
    	deviceName = getEncodedString(deviceName);
    	String inputURL = getMemoryCPUDiskUtilInputData(deviceName, "Memory_Utilization");
    	String response = apiUtil.getResponse(inputURL);
    	return response;
    }
    
    public String getDiskUtilization(String deviceName) throws ResponseFailureException{
    	deviceName = getEncodedString(deviceName);
    	String inputURL = getMemoryCPUDiskUtilInputData(deviceName, "Disk_Utilization");
    	String response = apiUtil.getResponse(inputURL);
    	return response;
    }
    
    public String getCPUUtilization(String deviceName) throws ResponseFailureException {
        deviceName = getEncodedString(deviceName);
        String inputURL = getMemoryCPUDiskUtilInputData(deviceName, "CPU_Utilization");
        String response = apiUtil.getResponse(inputURL);
        return response;
    }

    /**
     * Only deviceName is encoded; selectedPeriod goes into the URL as given.
     */
    public String getAvailablityGraphData(String deviceName, String selectedPeriod) throws ResponseFailureException{
    	deviceName = getEncodedString(deviceName);
    	String inputURL = getAvailablityGraphInputData(deviceName, selectedPeriod);
    	String response = apiUtil.getResponse(inputURL);
    	return response;
    }
    
    /**
     * Fetches the event history of one alarm and returns the parsed rows; nothing is written to
     * the database here. It encodes with URLEncoder directly, so an encoding failure is thrown as
     * UnsupportedEncodingException rather than printed and ignored.
     */
    public ArrayList<Properties> insertAlarmDetails(String alarmID) throws ResponseFailureException, UnsupportedEncodingException{
    	String encodedAlarm = URLEncoder.encode(alarmID, "UTF-8");
    	String inputURL = getAlarmDetailsInputData(encodedAlarm);
    	String response = apiUtil.getResponse(inputURL);
    	ArrayList<Properties> eventVO = jsonUtil.parseAlarmEventsProperties(response);
    	return eventVO;
    }
    
    /**
     * Uses the same GET-and-parse path to return the alarm's notes.
     */
    public ArrayList<Properties> getAlarmNotes(String alarmId) throws ResponseFailureException, UnsupportedEncodingException{
    	String encoded = URLEncoder.encode(alarmId, "UTF-8");
    	String inputURL = getAlarmNotesInputData(encoded);
    	String response = apiUtil.getResponse(inputURL);
    	ArrayList<Properties> notes = jsonUtil.parseAlarmNotes(response);
    	return notes;
    }
    
    /**
     * Loads one page of active alarms, rowCount rows from startIndex, parses them and stores them
     * under categoryId through DBUtil.
     */
    public void insertAlarmDetails(int rowCount, int startIndex, int categoryId) throws ResponseFailureException {
    		String inputURL = getActiveAlarmsInputData(rowCount, startIndex);
        	String response = apiUtil.getResponse(inputURL);
        	ArrayList<Properties> alarmDetails = jsonUtil.parseAlarmDetails(response);
        	dbUtil.insertAlarmDetails(alarmDetails, categoryId);	
    }
    
    /**
     * Syncs the server category list with the stored one. Stored names go into oldList and
     * categoryData, matched server rows inherit the stored show, fav and delete flags, stored
     * categories missing from the server are dropped, and the result (merged rows, then new rows)
     * is written. Each step depends on categoryData as the previous step left it, so the order of
     * these calls must stay as it is.
     */
    public void insertDashBoardViews(int viewCount) throws ResponseFailureException{
    	String inputURL = getDashBoardViewInputData();
    	String response = apiUtil.getResponse(inputURL);
    	ArrayList<Properties> categoryList = jsonUtil.parseCategoryList(response);
    	ArrayList<String> oldList = getExistingType();
    	ArrayList<Properties> newList = getNewCategoryType(categoryList, oldList);
    	removeOldTypes(oldList);
    	categoryList = mergeNewTypes(newList);
    	dbUtil.insertCategoryDetails(categoryList);
    }
    
    /**
     * Runs the same sync as insertDashBoardViews but with the dashboard-views URL. The return
     * value of getNewCategoryType is not needed because it is newList itself, already trimmed in
     * place to the unmatched rows.
     */
    public void getDashBoardViews() throws ResponseFailureException {
        String inputURL = getDashBoardInputData();
        String response = apiUtil.getResponse(inputURL);
        ArrayList<Properties> newList = jsonUtil.parseCategoryList(response);
        ArrayList<String> oldList = getExistingType();
        getNewCategoryType(newList, oldList);
        removeOldTypes(oldList);
        ArrayList<Properties> categoryList = mergeNewTypes(newList);
        dbUtil.insertCategoryDetails(categoryList);
    }
    
    /**
     * Appends the unmatched server rows after the merged rows already in categoryData and returns
     * that same list object.
     */
    private ArrayList<Properties> mergeNewTypes(ArrayList<Properties> newList){
    	for(int index = 0; index < newList.size(); index++){
    		categoryData.add(newList.get(index));
    	}
    	return categoryData;
    }
    
    /**
     * Reads each stored category row into a fresh categoryData and returns the names in the same
     * order, so index j of the result and index j of categoryData always describe the same
     * category. A null cursor returns an empty list and leaves categoryData as it was.
     */
    private ArrayList<String> getExistingType(){
    	Cursor cursor = dbUtil.getCursor(DBContract.CATG_LISTS_URI, null, null, null, null);
    	ArrayList<String> categories = new ArrayList<String>();
    	if(cursor == null){
    		return categories;
    	}
    	categoryData = new ArrayList<Properties>();
    	try{
    		// Reads from the cursor's current position. An exception on any row is printed and
    		// ends the loop, so both lists then hold only the rows read before it.
    		while(!cursor.isAfterLast()){
        		Properties catg = new Properties();
        		String showing = cursor.getString(cursor.getColumnIndex("catg_show"));
        		String name = cursor.getString(cursor.getColumnIndex("catg_type"));
        		String delete = cursor.getString(cursor.getColumnIndex("catg_delete"));
        		String fav = cursor.getString(cursor.getColumnIndex("catg_fav"));
        		String dispName = cursor.getString(cursor.getColumnIndex("catg_disp_name"));
        		String alarmCount = cursor.getString(cursor.getColumnIndex("catg_alr_count"));
        		String deviceCount = cursor.getString(cursor.getColumnIndex("catg_dev_count"));
        		String status = cursor.getString(cursor.getColumnIndex("catg_status"));
        		String errorDevices = cursor.getString(cursor.getColumnIndex("catg_dwn_count"));
        		
        		// The keys come from string resources, so these rows use the same property names
        		// as the parsed server rows and getNewCategoryType can copy values between them.
        		catg.put(getString(R.string.dash_delete), delete);
    			catg.put(getString(R.string.dash_dispname), dispName);
    			catg.put(getString(R.string.dash_status), status);
    			catg.put(getString(R.string.dash_alarm_count), alarmCount);
    			catg.put(getString(R.string.dash_error), errorDevices);
    			catg.put(getString(R.string.dash_total), deviceCount);
    			catg.put(getString(R.string.dash_fav), fav);
    			catg.put(getString(R.string.dash_name), name);
    			catg.put(getString(R.string.dash_showing), showing);
    			
        		categories.add(name);
        		categoryData.add(catg);
        		cursor.moveToNext();
        	}	
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		// The cursor is closed on every path, including after an exception.
    		cursor.close();
    	}
    	
    	return categories;
    }
    
    /**
     * Resolves a string resource through the application-wide delegate.
     */
    private String getString(int resId){
    	return opmDelegate.getString(resId);
    }

    /**
     * Moves show, fav and delete flags from the stored rows onto the server rows whose name
     * matches an existing category. Both lists are changed in place. Each matched entry is removed
     * from newList, its old row is taken out of categoryData at the matched index j in oldList, and
     * the merged row is appended to categoryData. The method returns newList holding only the names
     * that had no match.
     */
    private ArrayList<Properties> getNewCategoryType(final ArrayList<Properties> newList,
    		final ArrayList<String> oldList){
    	// Trace with oldList [C, B, D] and newList [A, B]. At i=0, A finds no match. At i=1, B
    	// matches j=1: categoryData loses its old B row and gains the merged B at its end, oldList
    	// becomes [C, D] and newList becomes [A]. The scan restarts, A still has no match, and [A]
    	// is returned. When names repeat, the first remaining old entry with that name is used.
    	for(int i = 0; i < newList.size(); i++){
    		String dispNew = (String) newList.get(i).get(opmDelegate.getString(R.string.dash_name));
    		for(int j = 0; j < oldList.size(); j++){
    			if(oldList.get(j).equals(dispNew)){
    				//copy show,fav,delete state from previous data
    				Properties oldProperty = categoryData.remove(j);
    				String oldShowing = getString(R.string.dash_showing);
					String oldFav = getString(R.string.dash_fav);
					String oldDelete = getString(R.string.dash_delete);
					
    				String showing = oldProperty.getProperty(oldShowing);
    				String fav = oldProperty.getProperty(oldFav);
    				String delete = oldProperty.getProperty(oldDelete);
    				
    				Properties newProperty = newList.remove(i);
    				newProperty.put(oldShowing, showing);
    				newProperty.put(oldFav, fav);
    				newProperty.put(oldDelete, delete);
    				
    				categoryData.add(newProperty);
    				
    				/**
    				 * matched category: add it on categoryData, remove same from
    				 * oldList and restart the scan
    				 */
    				oldList.remove(j);
    				// Removing entry i shifts later entries left, so going on to i+1 would skip
    				// one. Setting -1 lets the loop increment bring the scan back to 0. Each
    				// restart follows a removal from newList, so the loop ends.
    				i = -1;
    				break;
    			}
    		}
    	}
    	return newList;
    }
    
    /**
     * categoryData is null only if getExistingType has never built it, so the call is skipped.
     * Otherwise the unmatched stored rows, which sit at the front of categoryData in oldList order,
     * are removed.
     */
    private void removeOldTypes(final ArrayList<String> oldList){
    	if(categoryData == null){
    		return;
    	}
    	// Continuing the trace above, categoryData [C, D, B'] with oldList [C, D] has indexes 0
    	// and 1 cleared, leaving [B']. The clear goes through a subList view, so it changes
    	// categoryData itself.
    	categoryData.subList(0, oldList.size()).clear();
    }
    
    /**
     * Returns the raw device summary body. The id is not encoded and nothing is stored.
     */
    public String insertDeviceDetails(String deviceId) throws ResponseFailureException{
    	String inputURL = getDeviceDetailsInputData(deviceId);
    	String response = apiUtil.getResponse(inputURL);
    	return response;
    }

    /**
     * Fetches the full device list, parses it and passes it to DBUtil for storage.
     */
    public void insertDeviceLists() throws ResponseFailureException {
        String deviceListsInputData = getDeviceListsInputData();
        String response = apiUtil.getResponse(deviceListsInputData);
        ArrayList<Properties> deviceDetails = jsonUtil.parseDeviceLists(response);
        dbUtil.insertDeviceLists(deviceDetails);
    }
    
    /**
     * The loader and cursor accessors from here through getRecentAlarms forward their arguments to
     * DBUtil and add no logic of their own.
     */
    public AsyncTaskLoader<Cursor> getNotShowingCategory(){
    	return dbUtil.getNotShowingCatg();
    }
    
    public AsyncTaskLoader<Cursor> getDashDeviceCursor(){
    	return dbUtil.getDashDeviceCursor();
    }
    
    public void deleteDashDevice(String deviceName){
    	dbUtil.deleteAddedDevice(deviceName);
    }
    
    public AsyncTaskLoader<Cursor> getAddedDeviceCursor(){
    	return dbUtil.getAddedDeviceCursor();
    }
    
    public AsyncTaskLoader<Cursor> getAlarmCountByDeviceName(String name){
    	return dbUtil.getAlarmCountByDeviceName(name);
    }
    
    /**
     * Asks DBUtil about the given uri with no projection, selection or sort.
     */
    public boolean isInsertNeededForResources(Uri uri){
    	boolean insert = dbUtil.isInsertNeeded(uri, null, null, null);
    	return insert;
    }
    
    public AsyncTaskLoader<Cursor> getAlarmCountByCategory(String data){
    	return dbUtil.getAlarmCountByCategory(data);
    }
    
    public CursorLoader getDeviceAlarmCount(String name){
    	return dbUtil.getAlarmCount(name);
    }
    
    public CursorLoader getAlarmDetails(String category){
    	return dbUtil.getAlarmDetails(category);
    }
    
    public CursorLoader getAlarmDetails(String category, String alarmId){
    	return dbUtil.getAlarmDetails(category, alarmId);
    }
    
    public CursorLoader getAlarmDetailsByCategory(String category){
    	return dbUtil.getAlarmByCategory(category);
    }
    
    public CursorLoader getDeviceCategoryList(String deviceName){
    	return dbUtil.getCategoryDeviceList(deviceName);
    }
    
    public AsyncTaskLoader<Cursor> getDeviceList(){
    	return dbUtil.getDeviceList();
    }
    
    public AsyncTaskLoader<Cursor> getSearchDeviceList(String searchQuery, final String groupId){
    	return dbUtil.getSearchDeviceList(searchQuery, groupId);
    }
    
    /**
     * Unlike the accessors above, this one returns a Cursor directly rather than a loader.
     */
    public Cursor getRecentAlarms(String deviceName){
    	return dbUtil.getRecentAlarmsCursor(deviceName);
    }

    /**
     * Both templates receive the API key, the alarm type and the fixed values "Today", "1" and
     * "5". Only the per-device template also receives displayName, as its last argument.
     */
    private String getMemoryCPUDiskUtilInputData(String displayName, final String alarmType){
    	if (displayName == null) {
    		String memoryUtilAllInputUrl = String.format(opmDelegate.getString(R.string.url_mem_util_all),
					LoginUtil.INSTANCE.getApikey(), alarmType, "Today", "1", "5");
			return memoryUtilAllInputUrl;
		}
    	String memoryUtilInputUrl = String.format(opmDelegate.getString(R.string.url_mem_util),
    			LoginUtil.INSTANCE.getApikey(), alarmType, "Today", "1", "5", displayName);
    	return memoryUtilInputUrl;
    }

    /**
     * The URL builders from here down fill a string-resource template with String.format, with the
     * login API key first in most of them. Arguments fill the placeholders in order, so each
     * argument list must match its template.
     */
    private String getDashBoardInputData() {
        String dashBoardViewInputUrl = String.format(opmDelegate.getString(R.string.url_dash_board_views),
                LoginUtil.INSTANCE.getApikey());
        return dashBoardViewInputUrl;
    }

    /**
     * This builder uses url_dash_board and is the one insertDashBoardViews calls.
     * getDashBoardInputData above uses url_dash_board_views.
     */
    private String getDashBoardViewInputData(){
    	String dashBoardViewInputUrl = String.format(opmDelegate.getString(R.string.url_dash_board),
    			LoginUtil.INSTANCE.getApikey());
    	return dashBoardViewInputUrl;
    }
    
    /**
     * The period is passed before the device name in the template arguments.
     */
    private String getAvailablityGraphInputData(String deviceName,
			String availablityPeriod) {
    	String avaialblityInputUrl = String.format(opmDelegate.getString(R.string.url_availablity_graph),
    			LoginUtil.INSTANCE.getApikey(), availablityPeriod, deviceName);
    	return avaialblityInputUrl;
	}
    
    private String getTriggerInputData(String workFlowId, String layoutId) {
    	String triggerInputUrl = String.format(opmDelegate.getString(R.string.url_work_flow_trigger), 
    			LoginUtil.INSTANCE.getApikey(), workFlowId, layoutId);
    	return triggerInputUrl;
	}
    
    private String getDeviceDetailsInputData(String deviceId) {
    	String deviceDetailUrl = String.format(opmDelegate.getString(R.string.url_device_summary), 
    			LoginUtil.INSTANCE.getApikey(),deviceId);
    	return deviceDetailUrl;
	}
    
    private String getAlarmUnAckInputData(String alarmId) {
    	String alarmUnAckUrl = String.format(opmDelegate.getString(R.string.url_alarm_unack), 
    			LoginUtil.INSTANCE.getApikey(), alarmId);
    	return alarmUnAckUrl;
	}
    
    private String getAlarmDeleteInPutData(String alarmId) {
    	String alarmDeleteUrl = String.format(opmDelegate.getString(R.string.url_alarm_delete), 
    			LoginUtil.INSTANCE.getApikey(), alarmId);
    	return alarmDeleteUrl;
	}

    private String getAlarmAddNotesInPutData(String alarmId,
			String notes) {
    	String addNotesUrl = String.format(opmDelegate.getString(R.string.url_alarm_add_notes), 
    			LoginUtil.INSTANCE.getApikey(), alarmId, notes);
		return addNotesUrl;
	}

	private String getAlarmClearInputData(String alarmId) {
		String alarmClearInputUrl = String.format(opmDelegate.getString(R.string.url_alarm_clear),
				LoginUtil.INSTANCE.getApikey(), alarmId);
		return alarmClearInputUrl;
	}
	
	private String getAlarmAckInputData(String alarmId) {
		String alarmAckInputUrl = String.format(opmDelegate.getString(R.string.url_alarm_ack), 
    			LoginUtil.INSTANCE.getApikey(), alarmId);
		return alarmAckInputUrl;
	}

	private String getAlarmNotesInputData(String alarmId) {
    	String alarmNotesInputUrl = String.format(opmDelegate.getString(R.string.url_alarm_notes),
    			LoginUtil.INSTANCE.getApikey(), alarmId);
    	return alarmNotesInputUrl;
    }
    
    private String getAlarmDetailsInputData(String alarmId){
    	String alarmEventDetailsUrl = String.format(opmDelegate.getString(R.string.url_alarms_details), 
    			LoginUtil.INSTANCE.getApikey(), alarmId);
    	return alarmEventDetailsUrl;
    }

    /**
     * Builds the URL from the API key and categoryId only.
     */
    public String getInfrastructureCategoryInputData(String categoryId, int startIndex, int endIndex) {
        String infraCategoryInputUrl = String.format(opmDelegate.getString(R.string.url_inf_mon_lis),
                LoginUtil.INSTANCE.getApikey(), categoryId);
        return infraCategoryInputUrl;
    }
	
	public String getDeviceListsInputData() {
    	String deviceDetailsUrl = String.format(opmDelegate.getString(R.string.url_device_details), LoginUtil.INSTANCE.getApikey());
    	return deviceDetailsUrl;
    }
	
	public String getWorkFlowInputData(String workFlowId) {
		String workFlowInputUrl = String.format(opmDelegate.getString(R.string.url_work_flow), 
				LoginUtil.INSTANCE.getApikey(), workFlowId);
		return workFlowInputUrl;
	}
	
	public String getTraceInputData(String deviceId) {
		String traceInputUrl = String.format(opmDelegate.getString(R.string.url_trace_device), 
				LoginUtil.INSTANCE.getApikey(), deviceId);
		return traceInputUrl;
	}
	
	public String getPingInputData(String deviceId) {
		String pingInputUrl = String.format(opmDelegate.getString(R.string.url_ping_device), 
				LoginUtil.INSTANCE.getApikey(), deviceId);
		return pingInputUrl;
	}
	
	public String getBusinessCategoryInputData(String categoryId) {
		String businessCategoryInputUrl = String.format(opmDelegate.getString(R.string.url_business_category_list),
				LoginUtil.INSTANCE.getApikey(), categoryId);
		return businessCategoryInputUrl;
	}
	
	public String getBusinessViewsInputData() {
		String businessViewsInputUrl = String.format(opmDelegate.getString(R.string.url_business_views),
				LoginUtil.INSTANCE.getApikey());
		return businessViewsInputUrl;
	}
	
	public String getInfrastructureListInputData() {
		String infraListInputUrl = String.format(opmDelegate.getString(R.string.url_infrastrucure_list),
				LoginUtil.INSTANCE.getApikey());
		return infraListInputUrl;
	}
	
	public String getDownDeviceInputData() {
		String downDeviceInputUrl = String.format(opmDelegate.getString(R.string.url_down_devices_list), 
				LoginUtil.INSTANCE.getApikey());
		return downDeviceInputUrl;
	}
	
    /**
     * The template receives startIndex before rowsToDisplay, the reverse of the parameter order.
     * For example, getActiveAlarmsInputData(25, 50) passes "ActiveAlarms", "50", "25".
     */
    public String getActiveAlarmsInputData(int rowsToDisplay, int startIndex){
    	String alarmInputUrl = String.format(opmDelegate.getString(R.string.url_alarms_list_v11), 
    			LoginUtil.INSTANCE.getApikey(), "ActiveAlarms", String.valueOf(startIndex),
    			String.valueOf(rowsToDisplay));
    	return alarmInputUrl;
    }

    /**
     * Username and password are URL-encoded with encodeString. No API key is added.
     */
    public String getLoginInputData(String username, String password) {
        String loginUrl = String.format(opmDelegate.getString(R.string.url_login), encodeString(username),
        		encodeString(password));
        return loginUrl;
    }
    
    /**
     * Adds the fixed "adUserLogin" value and LoginUtil's defaultDomain after the encoded
     * credentials.
     */
    public String getDomainLoginInputData(String username, String password){
		String loginUrl = String.format(opmDelegate.getString(R.string.url_domain_login), encodeString(username),
	        		encodeString(password), "adUserLogin", LoginUtil.INSTANCE.defaultDomain);
        return loginUrl;
    }
    
    /**
     * The only template argument is the fixed "getDomainList" value, with no API key.
     */
    public String getDomainInputData(){
    	String inputURL = String.format(opmDelegate.getString(R.string.url_domain), "getDomainList");
    	return inputURL;
    }
    
    
    /**
     * Returns true when any network reported with type name WIFI or MOBILE (compared ignoring
     * case) is connected. Networks of other types do not count, so a device connected only through
     * some other type gets false.
     */
    public boolean checkNetworkConnection(){
		boolean wifiConnected = false;
		boolean mobileConnected = false;
		ConnectivityManager connMgr = (ConnectivityManager)OPMDelegate.dINSTANCE
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		// The loop keeps going after a match, because each flag can only ever change to true.
		for(NetworkInfo curInfo : networkInfo){
			if(curInfo.getTypeName().equalsIgnoreCase("WIFI") && curInfo.isConnected()){
				wifiConnected = true;
			}

			if(curInfo.getTypeName().equalsIgnoreCase("MOBILE")  && curInfo.isConnected()){
				mobileConnected = true;
			}
		}

		return (wifiConnected || mobileConnected);
	}
    
    /**
     * Null stays null, so optional values can pass straight through. On an encoding failure the
     * original value is returned unencoded, whereas encodeString returns null in that case.
     */
    private String getEncodedString(final String value){
    	if(value == null){
    		return value;
    	}
    	
    	String tempValue = value;
		try {
			tempValue = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return tempValue;
    }
    
    /**
     * Deletes the rows of four tables with no selection, then removes the app cache directory
     * together with its contents.
     */
    public void deleteCompleteDBData(boolean isLogger) {
    	ContentResolver resolver = OPMDelegate.dINSTANCE.getContentResolver();
    	resolver.delete(DBContract.ALARM_DETAILS_URI, null, null);
    	resolver.delete(DBContract.DEVICES_LISTS_URI, null, null);
    	resolver.delete(DBContract.ADDED_DEV_LIST, null, null);
    	resolver.delete(DBContract.CATG_LISTS_URI, null, null);
        File cacheDir = OPMDelegate.dINSTANCE.getCacheDir();
        if(cacheDir.exists()){
        	deleteRecursively(cacheDir);
        }
	}
    
    /**
     * Works depth-first, because File.delete fails on a non-empty directory. listFiles returns
     * null for a plain file, which ends the recursion. Results of delete are ignored, so files
     * that could not be removed go unreported, and the starting directory is deleted too.
     */
    private void deleteRecursively(File file){
    	File[] children = file.listFiles();
    	if(children != null){
    		for(File child : children){
    			deleteRecursively(child);
    		}
    	}
    	file.delete();
    }
    
    /**
     * Always shows the popup for errors that are not the authentication failure, and drops the
     * returned flag.
     */
    public void handleException(String title,String exceptionMessage){
    	handleException(title, exceptionMessage, true);
    }
    
    /**
     * The authentication-failure text is matched ignoring case; a match opens LoginActivity with
     * show_alert set and returns false. Any other message, including null, returns true. In that
     * case openLogin decides whether an alert is shown, using the default error title when title
     * is null.
     */
    public boolean handleException(String title,String exceptionMessage, boolean openLogin){
    	if("API key received is not associated to any user. Authentication failed.".equalsIgnoreCase(exceptionMessage)){
			//redirect to login
			Context context = getCurrentActivity();
			if(context == null){
				context = OPMDelegate.dINSTANCE;
			}
			Intent intent = new Intent(context,LoginActivity.class);
			// NEW_TASK lets the login screen start from whichever activity is current, or from the
			// application context when there is none. CLEAR_TOP
			// removes activities above an existing login instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("show_alert", true);
			context.startActivity(intent);
		}else{
			if(openLogin){
				//show exceptionMessage in popup
				if (title == null)
					title = opmDelegate.getString(R.string.error_title);
				showAlertMessage(title, exceptionMessage);
			}
			return true;
		}
    	return false;
    }
    
    /**
     * Prefers the login screen's instance, then the slider base activity's, and returns null when
     * neither holds one.
     */
    public Activity getCurrentActivity(){
		Activity activity = LoginActivity.Companion.getInstance();
		if(activity == null){
			activity = SliderBaseActivityV11.getInstance();
		}
		return activity;
	}
	
	 /**
	  * Can be called from a background thread, because the dialog is posted to the activity's UI
	  * thread. If there is no current activity, the message is dropped without notice.
	  */
	 public void showAlertMessage(final String title,final String exceptionMsg){
		 	final Activity activity = getCurrentActivity();
			if (activity == null) {
				return;
			}
			try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UIUtil.INSTANCES.showDialog(activity, title, exceptionMsg);
				}
			});
			} catch (Exception e) {
				e.printStackTrace();
			}

	 }

}
