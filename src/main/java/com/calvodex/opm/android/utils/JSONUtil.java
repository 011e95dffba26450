/*
 * Turns JSON response strings into the forms the screens use: Properties lists, JSONArray bundles,
 * Intents carrying extras, and double arrays for charts. Most parsers wrap org.json calls and
 * absorb JSONException, handing back an empty list, null or a partly built result instead of
 * throwing. Resource-based keys and labels are read through opmDelegate via the private getString
 * helper. Many Properties lists come out of convertJSONArrayToArrayList, which relies on
 * convertJsonObjectToProperties. Display labels and server codes for time periods and traffic
 * direction are mapped in both directions by getgraphTitle and getTimePeriod.
 */
package com.calvodex.opm.android.utils;

import android.content.Intent;

import com.calvodex.opm.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum, so every caller shares one instance and its opmDelegate field.
 */
public enum JSONUtil {

	INSTANCE;

	/**
	 * Taken from the delegate singleton when the enum is first loaded; getcategoryDeatils resolves
	 * it again if it is still null.
	 */
	OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;

/**
 * <p>Title: <font color="red">parseAlarmDetails</font>  </p>
 * <p>Description: Parses the alarm details json into an array holding the alarm rows (0), the keys of
 * "Details" (1), the categories (2), the acknowledge states present (3) and the "Details" object (4).</p>
 * @param jsonString
 * @return JSONArray, or null if there are no alarm rows
 */
public JSONArray parseAlarmDetails(String jsonString){

	JSONArray alarmDetailsArray = new JSONArray();
	List<JSONObject> alarmArray = new  ArrayList<JSONObject>();
	JSONArray jsonArr,jsonArrcat;
	if(jsonString == null)
		return null;
	try{
		List<String> catlist = new ArrayList<String>();
		// "rows" comes with the categories as an array of objects
		if (new JSONObject(jsonString).has("rows")){
			jsonArr = new JSONObject(jsonString).getJSONArray("rows");
			jsonArrcat = new JSONObject(jsonString).optJSONArray("categoryVsCount");
			for (int i = 0; i < jsonArrcat.length(); i++) {
				JSONObject jsonobject = jsonArrcat.optJSONObject(i); 
				String strg = jsonobject.optString("category");
				catlist.add(strg);
			}
			// "List" comes with the categories as the keys of an object
		}else{
			// Throws JSONException when neither "rows" nor "List" is present; the catch below then
			// returns the still empty alarmDetailsArray rather than null.
			jsonArr = new JSONObject(jsonString).getJSONArray("List");
			JSONObject jsonarrobj = new JSONObject(jsonString).optJSONObject("categoryVsCount");
			Iterator<?> keys = jsonarrobj.keys();

			 while(keys.hasNext() ) {
				 String key = keys.next().toString();
				 catlist.add(key);
			   }
		}
		// Only a non-empty row array builds the result; with zero rows the method returns null, so
		// callers must tell null (no rows) apart from an empty array (a parse error happened
		// before slot 0 was filled).
		if (jsonArr.length() > 0) {
			for (int index = 0; index < jsonArr.length(); index++) {
				alarmArray.add(jsonArr.getJSONObject(index));
			}
			
			JSONObject Detailobj = null;
			List<String> serviceName = new ArrayList<String>();
			Detailobj = new JSONObject(jsonString).optJSONObject("Details");
			Iterator<?> keys = Detailobj.keys();
			String key;
			List<String> statlist = new ArrayList<String>();
			while (keys.hasNext()) {
				key = keys.next().toString();
				serviceName.add(key);
			}
			// Slot 3 records only which acknowledge keys exist in the response; their values are
			// never read.
			if (new JSONObject(jsonString).has("Acknowledge")) {
				statlist.add("acknowlege");
			}
			if (new JSONObject(jsonString).has("Unacknowledge")) {
				statlist.add("Unacknowledge");
			}
			// Callers read the result by position, so this order is the contract shared with
			// parseEventList: rows, Details keys, categories, acknowledge states, Details object.
			alarmDetailsArray.put(0, alarmArray);
			alarmDetailsArray.put(1, serviceName);
			alarmDetailsArray.put(2, catlist);
			alarmDetailsArray.put(3, statlist);
			alarmDetailsArray.put(4, Detailobj);
		} else {
			return null;
		}
	}catch (JSONException e) {

		e.printStackTrace();
	}
	return alarmDetailsArray;
}


public JSONArray parseEventList(String jsonString) {
		
	JSONArray eventDetailsArray = new JSONArray();
	List<JSONObject> eventDetailList = new ArrayList<JSONObject>();
	JSONArray jsonArray;
	if(jsonString == null)
		return null;
	try{
		// Accepts the same "rows" or "List" shapes as parseAlarmDetails, but always reads
		// "categoryVsCount" as an object whose keys are the categories.
		if (new JSONObject(jsonString).has("rows")) {
			jsonArray = new JSONObject(jsonString).getJSONArray("rows");
		}else {
			jsonArray = new JSONObject(jsonString).getJSONArray("List");
		}
		// As in parseAlarmDetails, zero rows give null, while a JSONException gives back the array
		// as filled so far.
		if (jsonArray.length() > 0) {
			for (int index = 0; index < jsonArray.length(); index++) {
				eventDetailList.add(jsonArray.getJSONObject(index));
			}

			JSONObject Detailobj = null;
			List<String> serviceName = new ArrayList<String>();
			Detailobj = new JSONObject(jsonString).optJSONObject("Details");
			
			Iterator<?> keys = Detailobj.keys();
			String key;
			while (keys.hasNext()) {
				key = keys.next().toString();
				serviceName.add(key);
			}

			JSONObject jsonarrobj = new JSONObject(jsonString).optJSONObject("categoryVsCount");
			Iterator<?> keysarr = jsonarrobj.keys();
			List<String> catlist = new ArrayList<String>();
			while (keysarr.hasNext()) {
				Object ob = keysarr.next();
				String key1 = ob.toString();
				catlist.add(key1);
			}
			eventDetailsArray.put(0, eventDetailList);
			eventDetailsArray.put(1, serviceName);
			eventDetailsArray.put(2, catlist);
			// Events carry no acknowledge states, yet slot 3 is still set so each index means the
			// same thing as in parseAlarmDetails.
			eventDetailsArray.put(3, null);
			eventDetailsArray.put(4, Detailobj);
		} else {
			return null;
		}
	}catch (JSONException e) {
		e.printStackTrace();
	}
	
	return eventDetailsArray;
}

/**
 * Wraps the whole parsed object in a one-element raw list; malformed input throws JSONException to
 * the caller.
 */
public List parseDashList(String jsonString) throws JSONException {
	JSONObject jTemp = new JSONObject(jsonString);
	List resourceList = new ArrayList();
	resourceList.add(jTemp);
	return resourceList;
}

/**
 * A null string gives null instead of a parse exception; any other malformed input still throws.
 */
public JSONObject parseWidgetList(String jsonString) throws JSONException {
	if (jsonString == null)
		return null;
	JSONObject jsonObj = new JSONObject(jsonString);

	return jsonObj;
}

/**
 * [ "proc1", "proc2", "proc3" etc. ]
 */
public List parseOverView(String jsonString) {
	List stringList = new ArrayList();
	if (jsonString != null) {
		try {
			JSONArray jArr = new JSONArray(jsonString);
			for (int i = 0; i < jArr.length(); i++) {
				stringList.add(jArr.optString(i));
			}
		} catch (JSONException ex) {
			return null;
		}
	}
	return stringList;
}

/**
 * Builds the dashboard category list from the infrastructure "details" array, putting a synthetic
 * all-devices entry first that has empty counts and is shown.
 */
public ArrayList<Properties> parseCategoryList(String jsonString) {//returns the arraylist of each category
	ArrayList<Properties> categoryList = new ArrayList<Properties>();
	JSONArray jsonArray;
	JSONObject jsonObject;
	
	if (jsonString != null) {
		try {
			jsonObject = new JSONObject(jsonString);
			jsonObject = jsonObject.getJSONObject(getString(R.string.key_infrastructure));
			jsonArray = jsonObject.getJSONArray(getString(R.string.key_details));

			// The synthetic entry is added before the loop, so the returned list is always one
			// longer than the number of categories parsed.
			categoryList.add(getcategoryDeatils(getString(R.string.all_devices),
					getString(R.string.all_devices_text), "true", "false",
					"false", "", "", "", ""));
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString(getString(R.string.dash_name));
				String dispName = jsonObject.getString(getString(R.string.dash_dispname));
				String total = jsonObject.getString(getString(R.string.dash_total));
				String alarm = jsonObject.getString(getString(R.string.dash_alarms));
				String stat = jsonObject.getString(getString(R.string.dash_status));
				String err = jsonObject.getString(getString(R.string.dash_error));

				// categories after the seventh are hidden and deletable
				if (i > 6) {
					categoryList.add(getcategoryDeatils(name, dispName,
							"false", "true", "false", total, alarm, stat, err));
				} else {
					categoryList.add(getcategoryDeatils(name, dispName,
							"true", "false", "false", total, alarm, stat, err));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	return categoryList;
}//end parseCategoryList()

/**
 * Chooses where the row array lives from the category: "DevList" for device categories, "traffic"
 * for group categories, and for anything else a top-level array or a "data" field. Malformed JSON
 * gives null.
 */
public JSONArray getInventoryJSONArray(String jsonString, String category) {
	JSONArray jsonArray = null;
	try {
		if (category.equals("Devices") || category.equals("NFADevices_Group")) {
			jsonArray = new JSONObject(jsonString).optJSONArray("DevList");
		} else if (category.equals("IPGroups")|| category.equals("InterfaceGroups")) {
			jsonArray = new JSONObject(jsonString).optJSONArray("traffic");
		} else
			jsonArray = getInterfaceArray(jsonString);
	} catch (JSONException e) {
		jsonArray = null;
		e.printStackTrace();
	}
	return jsonArray;
}

@SuppressWarnings("finally")
private JSONArray getInterfaceArray(String jsonString){
	JSONArray jsonArray = null;
	try {
		jsonArray = new JSONArray(jsonString);
	} catch (Exception e) {
		if (e instanceof JSONException) {
			try {
				jsonArray = new JSONObject(jsonString).optJSONArray("data");
			} catch (Exception e1) {
				jsonArray = null;
			}finally{
				return jsonArray;
			}
		}
	}
	
	return jsonArray;
}

/**
 * Maps the localized labels for all devices, all interfaces and the group types to the category
 * codes the server uses. "Device Groups" is compared as a literal, and any other value is returned
 * unchanged.
 */
public String getInventoryCategory(String catgeory){
	if(catgeory.equals(getString(R.string.all_devices)))
		catgeory = "Device";
	else if(catgeory.equals(getString(R.string.all_interfaces)))
		catgeory = "INTERFACE";
	else if(catgeory.equals("Device Groups"))
		catgeory = "NFADevices_Group";
	else if(catgeory.equals(getString(R.string.all_ifgroups)))
		catgeory = "InterfaceGroups";
	else if(catgeory.equals(getString(R.string.all_ipgroups)))
		catgeory = "IPGroups";
	return catgeory;
}

/**
 * Turns a tapped inventory row into an Intent. Application rows (Layer4 or Layer7) carry the app
 * id and name; every other row carries the device fields and its category.
 */
public Intent getIntentFromInventoryList(JSONObject jsonObject,String category){
	
	Intent intent = new Intent();
	
	if(category.equals("Layer4") || category.equals("Layer7")){
		String value = jsonObject.optString("AppID");
		String appName = jsonObject.optString("AppName");
		intent.putExtra("app_name", appName);
		intent.putExtra("app_id", value);
		if(category.equals("Layer7")){
			intent.putExtra("false", "true");
		}else{
			intent.putExtra("false", "false");
		}
	}else{
		String value = jsonObject.optString("Name");
        String IP = jsonObject.optString("IP");
        String ID = jsonObject.optString("ID");
        String rName = jsonObject.optString("rName");
        String wlcStatus = jsonObject.optString("wlcStatus");
        String probeName = jsonObject.optString("probeName");
		intent.putExtra("wlcstatus", wlcStatus);
		intent.putExtra("device_name", value);
		intent.putExtra("device_rname", rName);
		intent.putExtra("device_ip", IP);
		intent.putExtra("device_id", ID);
		// Only when the stored "productContext" value matches the central product-context string,
		// ignoring case, does the Intent get a probe name, taken from "probeName" or else from
		// "opmDeviceName".
		if(OPMDelegate.dINSTANCE.readEncryptedValue("productContext", "Probe").equalsIgnoreCase(OPMDelegate.dINSTANCE.getResources().getString(R.string.opm_productcontext_central))){
			if(jsonObject.has("probeName")){
				intent.putExtra("probeName",probeName);
			}else{
				intent.putExtra("probeName",jsonObject.optString("opmDeviceName"));
			}
		}if(category.equals("NFADevices_Group"))
			intent.putExtra("category", "Devices");
		else
			intent.putExtra("category", category);
	}
	
	return intent;
}


/**
 * A null string or a parse failure gives an empty list, never null, because list is replaced only
 * after convertJSONArrayToArrayList succeeds.
 */
public ArrayList<Properties> parseDeviceLists(String jsonString) {
	ArrayList<Properties> list = new ArrayList<Properties>();
	if (jsonString == null)
		return list;
	try {
		JSONArray jsonArray = new JSONArray(jsonString);
		list = convertJSONArrayToArrayList(jsonArray);
	} catch (JSONException e) {
		e.printStackTrace();
	}

	return list;
}

public ArrayList<Properties> parseAlarmEventsProperties(
		String alarmResponseJSONObject) {
	ArrayList<Properties> eventList = new ArrayList<Properties>();
	try {
		JSONObject alarmDetailsObject = new JSONObject(
				alarmResponseJSONObject);
		// The events array is optional; when it is absent the method returns an empty list.
		JSONArray alarmEventsJsonArray = alarmDetailsObject.optJSONArray(getString(R.string.key_alarm_details_events));
		if (alarmEventsJsonArray != null) {
			int length = alarmEventsJsonArray.length();
			JSONArray propertyArray = new JSONArray();
			for (int i = 0; i < length; i++) {
				// Elements that are not objects are stored as null, and
				// convertJSONArrayToArrayList then throws on them, so one bad element makes the
				// whole result empty.
				JSONObject eventObject = alarmEventsJsonArray.optJSONObject(i);
				propertyArray.put(i, eventObject);
			}
			eventList = convertJSONArrayToArrayList(propertyArray);
		}

		return eventList;
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return eventList;
}

/**
 * Reads notes from a "notes" array inside an object. A null input, no "notes" key, or a "notes"
 * value that is not an array (the NullPointerException catch) all give an empty list.
 */
public ArrayList<Properties> parseAlarmNotes(String alarmNotes) {
	ArrayList<Properties> notes = new ArrayList<Properties>();
	try {
		if (alarmNotes != null) {
			JSONObject jsonObject = new JSONObject(alarmNotes);
			if (jsonObject.has("notes")) {
				// null if "notes" does not hold a JSON array
				JSONArray notesArray = jsonObject.optJSONArray("notes");
				int length = notesArray.length();
				JSONArray propertyArray = new JSONArray();
				for (int i = 0; i < length; i++) {
					JSONObject alarmNoteObject = notesArray
							.optJSONObject(i);
					propertyArray.put(i, alarmNoteObject);
				}
				notes = convertJSONArrayToArrayList(propertyArray);
			}
		}
	} catch (JSONException je) {
		je.printStackTrace();
	} catch (NullPointerException npe) {
		npe.printStackTrace();
	}
	return notes;
}

/**
 * Same as parseAlarmNotes, but the input is the notes array itself, and every failure quietly
 * gives an empty list.
 */
public ArrayList<Properties> parseAlarmNotes_126115(String alarmNotes) {
	ArrayList<Properties> notes = new ArrayList<Properties>();
	try {
		if (alarmNotes != null) {
			JSONArray notesArray = new JSONArray(alarmNotes);
				int length = notesArray.length();
				JSONArray propertyArray = new JSONArray();
				for (int i = 0; i < length; i++) {
					JSONObject alarmNoteObject = notesArray.optJSONObject(i);
					propertyArray.put(i, alarmNoteObject);
				}
				notes = convertJSONArrayToArrayList(propertyArray);
		}
	} catch (JSONException je) {
	} catch (NullPointerException npe) {
	}
	return notes;
}

/**
 * Converts the infrastructure "details" array into one Properties per monitor. Parse failures give
 * an empty list.
 */
public ArrayList<Properties> parseInfrastructureViews(String monitorSummaryJSON) {
	ArrayList<Properties> listMonitorSummary = new ArrayList<Properties>();
	try {
		JSONObject jObj = new JSONObject(monitorSummaryJSON);
		jObj = jObj.getJSONObject(getString(R.string.key_infrastructure));

		JSONArray InfraArr = jObj.getJSONArray(getString(R.string.key_details));
		listMonitorSummary = convertJSONArrayToArrayList(InfraArr);
		return listMonitorSummary;

	} catch (JSONException e) {
		e.printStackTrace();
	}
	return listMonitorSummary;
}

/**
 * Same path as parseInfrastructureViews, but under the business-views key.
 */
public ArrayList<Properties> parseBusinessViews(String monitorSummaryJSON) {
	ArrayList<Properties> listMonitorSummary = new ArrayList<Properties>();
	try {
		JSONObject jObj = new JSONObject(monitorSummaryJSON);
		jObj = jObj.getJSONObject(getString(R.string.key_bus_views));

		JSONArray jArr = jObj.getJSONArray(getString(R.string.key_details));
		listMonitorSummary = convertJSONArrayToArrayList(jArr);

	} catch (JSONException e) {
		e.printStackTrace();
	}
	return listMonitorSummary;
}

/**
 * Same path again, under the business-details-view key.
 */
public ArrayList<Properties> parseBusinessCategoryList(String categoryJSON) {
	ArrayList<Properties> listMonitorSummary = new ArrayList<Properties>();
	try {
		JSONObject jObj = new JSONObject(categoryJSON);
		jObj = jObj
				.getJSONObject(getString(R.string.key_bus_catg_BusinessDetailsView));
		JSONArray jArr = jObj.getJSONArray(getString(R.string.key_details));

		listMonitorSummary = convertJSONArrayToArrayList(jArr);

	} catch (JSONException e) {
		e.printStackTrace();
	}
	return listMonitorSummary;
}

/**
 * Same path again, under the down-devices key.
 */
public ArrayList<Properties> parseDownDevices(String categoryJSON) {
	ArrayList<Properties> listMonitorSummary = new ArrayList<Properties>();
	try {
		JSONObject jObj = new JSONObject(categoryJSON);
		jObj = jObj.getJSONObject(getString(R.string.key_down_devices));
		JSONArray jArr = jObj.getJSONArray(getString(R.string.key_details));

		listMonitorSummary = convertJSONArrayToArrayList(jArr);

	} catch (JSONException e) {
		e.printStackTrace();
	}

	return listMonitorSummary;
}

/**
 * Resolves a resource string through the delegate; every JSON key built from R.string in this
 * class goes through here or through opmDelegate directly.
 */
private String getString(int id) {
	return opmDelegate.getString(id);
}

/**
 * A null array gives null. Any element that is not a JSON object throws JSONException, so callers
 * get either a list covering every element or the exception.
 */
public ArrayList<Properties> convertJSONArrayToArrayList(JSONArray jsonArray)
		throws JSONException {
	if (jsonArray == null) {
		return null;
	}
	ArrayList<Properties> list = new ArrayList<Properties>();
	for (int i = 0; i < jsonArray.length(); i++) {
		JSONObject jsonObject = jsonArray.getJSONObject(i);
		Properties properties = convertJsonObjectToProperties(jsonObject);
		list.add(properties);
	}
	return list;
}

/**
 * Keys come from resource strings, so they match the keys parseCategoryList reads from the server.
 * All values are stored as strings, including the "true" and "false" flags.
 */
public Properties getcategoryDeatils(String name, String disname,
		String showing, String delete, String fav, String total,
		String almcnt, String sta, String erro) {
	if(opmDelegate == null)
		opmDelegate = OPMDelegate.dINSTANCE;
	Properties detailsProperties = new Properties();
	detailsProperties.put(opmDelegate.getString(R.string.dash_name), name);
	detailsProperties.put(opmDelegate.getString(R.string.dash_dispname), disname);
	detailsProperties.put(opmDelegate.getString(R.string.dash_showing), showing);
	detailsProperties.put(opmDelegate.getString(R.string.dash_delete), delete);
	detailsProperties.put(opmDelegate.getString(R.string.dash_fav), fav);
	detailsProperties.put(opmDelegate.getString(R.string.dash_status), sta);
	detailsProperties.put(opmDelegate.getString(R.string.dash_alarm_count), almcnt);
	detailsProperties.put(opmDelegate.getString(R.string.dash_error), erro);
	detailsProperties.put(opmDelegate.getString(R.string.dash_total), total);
	return detailsProperties;
}


/**
 * Flattens one level: getString turns each value into text, so numbers and booleans become
 * strings, and a nested object or array is stored as its JSON text.
 */
public Properties convertJsonObjectToProperties(JSONObject object)
		throws JSONException {
	if (object == null) {
		return null;
	}
	Properties properties = new Properties();
	Iterator<String> keys = object.keys();
	while (keys.hasNext()) {
		String key = keys.next();
		String value = object.getString(key);
		properties.setProperty(key, value);
	}
	return properties;
}

/**
 * Null, empty or malformed input gives null, so callers must check for null rather than catch an
 * exception.
 */
public JSONObject getJSONObject(String jsonString){
	JSONObject object = null;
	try {
		if(jsonString != null && jsonString.length() != 0)
			object = new JSONObject(jsonString);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return object;
}

/**
 * Takes column index from each row array to make one chart series. Example: [[t1,"10.5"],[t2,"3"]]
 * with index 1 gives {10.5, 3.0}.
 */
public double[] parseTopIn(JSONArray responseArray,int index) {
	double[] topInArray = null;
	// A null or empty response gives null, not an empty array.
	if(responseArray != null && responseArray.length() > 0 ){
		topInArray = new double[responseArray.length()];
		for(int i = 0; i < responseArray.length(); i++){
			JSONArray bandWidth = responseArray.optJSONArray(i);
			// Rows that are not arrays leave their slot at 0.0. A row whose column is not numeric
			// throws NumberFormatException, which reaches the caller.
			if(bandWidth != null){
					topInArray[i] = Double.valueOf(Double.parseDouble(bandWidth.optString(index)));
			}
		}
	}
	return topInArray;
}

/**
 * Maps a server period code to its display label; unknown codes fall back to the last-hour label.
 */
public String getgraphTitle(String traffic_option_item){
	if(traffic_option_item.equals("15Minute"))
		traffic_option_item = getString(R.string.last_15_minutes);
	else if(traffic_option_item.equals("30Minute"))
		traffic_option_item = getString(R.string.last_30_minutes);
	else if(traffic_option_item.equals("hourly"))
		traffic_option_item = getString(R.string.last_hour);
	else if(traffic_option_item.equals("6Hour"))
		traffic_option_item = getString(R.string.last_6_hours);
	else if(traffic_option_item.equals("today"))
		traffic_option_item = getString(R.string.today_report);
	else if(traffic_option_item.equals("yesterday"))
		traffic_option_item = getString(R.string.yesterday);
	else if(traffic_option_item.equals("daily"))
		traffic_option_item = getString(R.string.last_24_hours);
	else if(traffic_option_item.equals("Weekly"))
		traffic_option_item = getString(R.string.last_weekly_report);
	else if(traffic_option_item.equals("Monthly"))
		traffic_option_item = getString(R.string.last_month_report);
	else if(traffic_option_item.equals("Quarterly"))
		traffic_option_item = getString(R.string.last_quarter_report);
	else
		traffic_option_item = getString(R.string.last_hour);
	return traffic_option_item;
}

/**
 * Reads the series from the "data" array of the first object in the response, using the same
 * column extraction as parseTopIn. A missing or empty first object gives null.
 */
public double[] parseDeviceTraffic(JSONArray respJsonarray,int index) {
	double[] topInArray = null;
	JSONObject jsonObject = respJsonarray.optJSONObject(0);
	if(jsonObject != null  && jsonObject.length() !=0){
		JSONArray responseArray = jsonObject.optJSONArray("data");
		topInArray = new double[responseArray.length()];
		for(int i = 0; i < responseArray.length(); i++){
			JSONArray bandWidth = responseArray.optJSONArray(i);
			topInArray[i] = Double.valueOf(Double.parseDouble(bandWidth.optString(index)));
		}
	}
	return topInArray;
}

/**
 * Inverse of getgraphTitle, accepting both the report labels and the short duration labels. The
 * 24-hours label is compared ignoring case, and unknown labels default to "hourly".
 */
public String getTimePeriod(String traffic_option_item){
	if(traffic_option_item.equals(getString(R.string.last_15_minutes)))
		traffic_option_item = "15Minute";
	else if(traffic_option_item.equals(getString(R.string.last_30_minutes)))
		traffic_option_item = "30Minute";
	else if(traffic_option_item.equals(getString(R.string.last_hour)))
		traffic_option_item = "hourly";
	else if(traffic_option_item.equals(getString(R.string.last_6_hours)))
		traffic_option_item = "6Hour";
	else if(traffic_option_item.equals(getString(R.string.today_report)))
		traffic_option_item = "today";
	else if(traffic_option_item.equals(getString(R.string.yesterday)))
		traffic_option_item = "yesterday";
	else if(traffic_option_item.equals(getString(R.string.last_24_hours)))
		traffic_option_item = "daily";
	else if(traffic_option_item.equals(getString(R.string.last_weekly_report)))
		traffic_option_item = "Weekly";
	else if(traffic_option_item.equals(getString(R.string.last_month_report)))
		traffic_option_item = "Monthly";
	else if(traffic_option_item.equals(getString(R.string.last_quarter_report)))
		traffic_option_item = "Quarterly";
	else if(traffic_option_item.equals(getString(R.string.fifteen_minutes)))
		traffic_option_item = "15Minute";
	else if(traffic_option_item.equals(getString(R.string.thirty_minutes)))
		traffic_option_item = "30Minute";
	else if(traffic_option_item.equals(getString(R.string.one_hour)))
		traffic_option_item = "hourly";
	else if(traffic_option_item.equals(getString(R.string.six_hours)))
		traffic_option_item = "6Hour";
	else if(traffic_option_item.equalsIgnoreCase(getString(R.string.twentyfour_hours)))
		traffic_option_item = "daily";
	else if(traffic_option_item.equals(getString(R.string.today)))
		traffic_option_item = "today";
	else if(traffic_option_item.equals(getString(R.string.yesterday)))
		traffic_option_item = "yesterday";
	else if(traffic_option_item.equals(getString(R.string.seven_days_report)))
		traffic_option_item = "Weekly";
	else if(traffic_option_item.equals(getString(R.string.thirty_days_report)))
		traffic_option_item = "Monthly";
	else if(traffic_option_item.equals(getString(R.string.ninty_days_report)))
		traffic_option_item = "Quarterly";
	else
		traffic_option_item = "hourly";
	return traffic_option_item;
}

/**
 * Maps the localized in and out labels to "IN" and "OUT"; any other value is returned as given.
 */
public String getReportType(String traffic_flow_item){
	if(traffic_flow_item.equals(getString(R.string.in)))
		traffic_flow_item = "IN";
	else if(traffic_flow_item.equals(getString(R.string.out)))
		traffic_flow_item = "OUT";
	return traffic_flow_item;
}

/**
 * Malformed input gives null after the stack trace is printed.
 */
public JSONArray getJSONArray(String response){
	JSONArray jsonArray = null;
	try {
		jsonArray = new JSONArray(response);
	} catch (JSONException e) {

		e.printStackTrace();
	}
	return jsonArray;
}

/**
 * Packs a selected group row into an Intent: its "actualTitle", "count" and "key" fields plus the
 * category given by the caller.
 */
public Intent getIntentFromList(JSONObject jsonobject,String category){
	Intent selectorintent = new Intent();
		String name = jsonobject.optString("actualTitle");
		String count = jsonobject.optString("count");
		String key = jsonobject.optString("key");
		selectorintent.putExtra("devicegroup", name);
                selectorintent.putExtra("groupcount", count);
                selectorintent.putExtra("groupkey", key);
                selectorintent.putExtra("category", category);

	return selectorintent;
}

}//end of JSONUtil class
