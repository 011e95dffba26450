/*
 * Turns JSON text from the server into lists of java.util.Properties, one Properties per JSON
 * object, for alarms, infrastructure categories, devices, alarm events, notes, and business and
 * down-device views. Each public parse method finds an array, either at top level or in the
 * details array of a keyed object, and passes it to convertJSONArrayToArrayList. That method
 * flattens each element through convertJsonObjectToProperties. Every JSON key name is fetched as a
 * string resource through getString, which goes to OPMDelegate.dINSTANCE. On a parse failure the
 * stack trace is printed and the list as it stood is returned, which is empty except in
 * parseCategoryList.
 */
package com.calvodex.opm.android.utils;

import com.calvodex.opm.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public enum JSONUtilV11 { //singleton JSON Parsing

    INSTANCE;

    /**
     * Set when the enum constant is created and used by parseAlarmDetails and getcategoryDeatils;
     * getcategoryDeatils reassigns it from OPMDelegate.dINSTANCE if it has become null.
     */
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;

    // Parsing AlarmList from JSON
    public ArrayList<Properties> parseAlarmDetails(String jsonString) {
        ArrayList<Properties> alarmList = new ArrayList<Properties>();
        // A null input yields an empty, non-null list, so callers can iterate without checking;
        // the same guard opens the next four parse methods.
        if (jsonString == null) {
            return alarmList;
        }
        try {
            JSONObject dataObject = new JSONObject(jsonString);
            dataObject = dataObject.getJSONObject(getString(R.string.key_alarm));
            String alarm_total = dataObject.getString(getString(R.string.key_alarm_total));
            JSONArray jArray = dataObject.getJSONArray(getString(R.string.key_details));

            // The total is stored before the details array is converted, so if an element is not a
            // JSON object the total is still saved while the method returns an empty list.
            opmDelegate.writeSharedPreferences(getString(R.string.key_alarm_total), alarm_total);

            alarmList = convertJSONArrayToArrayList(jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmList;
    }

    // Parsing Infrastructure
    public ArrayList<Properties> parseCategoryList(String jsonString) {
        ArrayList<Properties> allAlarmList = new ArrayList<>();
        if (jsonString == null) {
            return allAlarmList;
        }
        try {
            JSONObject dataObject = new JSONObject(jsonString);

            dataObject = dataObject.getJSONObject(getString(R.string.key_infrastructure));
            JSONArray categoryArray = dataObject.getJSONArray(getString(R.string.key_details));
            // A synthetic all-devices entry is inserted ahead of the server categories, shown and
            // not deleted, with empty total, count, status and error, so n categories give n + 1
            // entries.
            allAlarmList.add(getcategoryDeatils(getString(R.string.all_devices), getString(R.string.all_devices_text), "true", "false", "false", "", "", "", ""));
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject nestedObject = categoryArray.getJSONObject(i);
                String catName = nestedObject.getString(getString(R.string.dash_name));
                String alarmName = nestedObject.getString(getString(R.string.dash_dispname));
                String total = nestedObject.getString(getString(R.string.dash_total));
                // The count is read under the dash_alarms key but getcategoryDeatils stores it
                // under dash_alarm_count, so readers of the result must use the latter key.
                String alarmCount = nestedObject.getString(getString(R.string.dash_alarms));
                String status = nestedObject.getString(getString(R.string.dash_status));
                String error = nestedObject.getString(getString(R.string.dash_error));
                // only the first seven categories are shown; the rest are marked deleted
                if (i > 6) {
                    // With ten categories, for example, indices 7, 8 and 9 land here with showing
                    // false and deleted true, while indices 0 to 6 take the other branch;
                    // favourite is false either way.
                    allAlarmList.add(getcategoryDeatils(catName, alarmName, "false", "true", "false", total, alarmCount, status, error));
                } else {
                    allAlarmList.add(getcategoryDeatils(catName, alarmName, "true", "false", "false", total, alarmCount, status, error));
                }
            }

        } catch (JSONException e) {
            // If a category lacks one of the six keys, the entries added before it stay in the
            // returned list, including the all-devices entry.
            e.printStackTrace();
        }
        return allAlarmList;
    }

    public ArrayList<Properties> parseDeviceLists(String jsonString) {
        ArrayList<Properties> deviceList = new ArrayList<Properties>();
        if (jsonString == null) {
            return deviceList;
        }
        try {
            // Here the whole input must itself be a JSON array, not an object wrapping one.
            JSONArray jArray = new JSONArray(jsonString);
            deviceList = convertJSONArrayToArrayList(jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * parse alarm_details_events list
     */
    public ArrayList<Properties> parseAlarmEventsProperties(String jsonString) {
        ArrayList<Properties> notes = new ArrayList<Properties>();
        if (jsonString == null) {
            return notes;
        }
        try {
            JSONObject jObject = new JSONObject(jsonString);
            JSONArray eventsArr = jObject.getJSONArray(getString(R.string.key_alarm_details_events));

            int tot = eventsArr.length();
            // At most five events are kept: eight events give entries for indices 0 to 4 only, and
            // fewer than five are all kept.
            if (tot > 5) {
                tot = 5;
            }

            JSONArray arr = new JSONArray();
            for (int i = 0; i < tot; i++) {
                // Elements are copied into a fresh array so that convertJSONArrayToArrayList sees
                // only the capped slice; getJSONObject throws if an element is not an object.
                arr.put(i, eventsArr.getJSONObject(i));
            }

            notes = convertJSONArrayToArrayList(arr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notes;
    }


    /*
     * parse alarm notes
     */
    public ArrayList<Properties> parseAlarmNotes(String jsonString) {

        ArrayList<Properties> notes = new ArrayList<Properties>();
        if (jsonString == null) {
            return notes;
        }
        try {
            JSONArray jArr = new JSONArray(jsonString);
            int tot = jArr.length();
            // Applies the same five-entry cap as the events method, here to a top-level array of
            // notes.
            if (tot > 5) {
                tot = 5;
            }

            JSONArray arr = new JSONArray();

            for (int i = 0; i < tot; i++) {
                arr.put(i, jArr.getJSONObject(i));
            }

            notes = convertJSONArrayToArrayList(arr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notes;
    }

    /*
     * parse InfrastructureViews
     */
    public ArrayList<Properties> parseInfrastructureViews(String jsonString) {
        ArrayList<Properties> resultArrayList = new ArrayList<Properties>();
        try {
            // No null check runs first, so a null string goes straight to the JSONObject
            // constructor; the next three methods have the same shape with a different outer key.
            JSONObject resultObj = new JSONObject(jsonString);
            resultObj = resultObj.getJSONObject(getString(R.string.key_infrastructure));
            JSONArray registerArray = resultObj.getJSONArray(getString(R.string.key_details));

            resultArrayList = convertJSONArrayToArrayList(registerArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArrayList;
    }

    /*
     * parse BusinessView
     */
    public ArrayList<Properties> parseBusinessViews(String jsonString) {
        ArrayList<Properties> resultArrayList = new ArrayList<Properties>();
        try {
            JSONObject resultObj = new JSONObject(jsonString);
            resultObj = resultObj.getJSONObject(getString(R.string.key_bus_views));
            JSONArray registerArray = resultObj.getJSONArray(getString(R.string.key_details));

            resultArrayList = convertJSONArrayToArrayList(registerArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArrayList;
    }

    /*
     * parse BusinessCategoryView
     */
    public ArrayList<Properties> parseBusinessCategoryList(String jsonString) {
        ArrayList<Properties> resultArrayList = new ArrayList<Properties>();
        try {
            JSONObject resultObj = new JSONObject(jsonString);
            resultObj = resultObj.getJSONObject(getString(R.string.key_bus_catg_BusinessDetailsView));
            JSONArray registerArray = resultObj.getJSONArray(getString(R.string.key_details));

            resultArrayList = convertJSONArrayToArrayList(registerArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArrayList;
    }

    /*
     * parse DownDeviceList
     */
    public ArrayList<Properties> parseDownDevices(String jsonString) {
        ArrayList<Properties> resultArrayList = new ArrayList<Properties>();
        try {
            JSONObject resultObj = new JSONObject(jsonString);
            resultObj = resultObj.getJSONObject(getString(R.string.key_down_devices));
            JSONArray registerArray = resultObj.getJSONArray(getString(R.string.key_details));

            resultArrayList = convertJSONArrayToArrayList(registerArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArrayList;
    }

    /**
     * Returns string from strings.xml with specified ID
     *
     * @param resID an integer ID of string from strings.xml
     *
     * @return Returns string from strings.xml with specified ID
     *
     */
    private String getString(int resID) {
        // Reads through OPMDelegate.dINSTANCE directly rather than through the opmDelegate field,
        // so key lookups do not depend on that field's value.
        return OPMDelegate.dINSTANCE.getString(resID);
    }

    public ArrayList<Properties> convertJSONArrayToArrayList(JSONArray jArray) throws JSONException {
        // Null gives null, not an empty list; the parse methods here never pass null, because
        // getJSONArray throws when the key is missing.
        if (jArray == null) {
            return null;
        }
        ArrayList<Properties> arrayVector = new ArrayList<Properties>();
        for (int i = 0; i < jArray.length(); i++) {
            // A non-object element makes getJSONObject throw, and the JSONException propagates to
            // the caller, which discards the partial list.
            Properties nestedObjectProperty = convertJsonObjectToProperties(jArray.getJSONObject(i));
            arrayVector.add(nestedObjectProperty);
        }
        return arrayVector;
    }

    public Properties getcategoryDeatils(String catName, String alarmName, String showingCat, String DelCat, String FavCat, String total, String alarmCount, String status,
                                         String error) {
        if (opmDelegate == null) {
            opmDelegate = OPMDelegate.dINSTANCE;
        }
        Properties categoryDetail = new Properties();

        // Properties extends Hashtable, so none of these values may be null; the callers here pass
        // literals or strings from getString.
        categoryDetail.put(opmDelegate.getString(R.string.dash_name), catName);
        categoryDetail.put(opmDelegate.getString(R.string.dash_dispname), alarmName);
        categoryDetail.put(opmDelegate.getString(R.string.dash_showing), showingCat);
        categoryDetail.put(opmDelegate.getString(R.string.dash_delete), DelCat);
        categoryDetail.put(opmDelegate.getString(R.string.dash_fav), FavCat);
        categoryDetail.put(opmDelegate.getString(R.string.dash_status), status);
        categoryDetail.put(opmDelegate.getString(R.string.dash_alarm_count), alarmCount);
        categoryDetail.put(opmDelegate.getString(R.string.dash_error), error);
        categoryDetail.put(opmDelegate.getString(R.string.dash_total), total);
        return categoryDetail;
    }

    public Properties convertJsonObjectToProperties(JSONObject jObject) throws JSONException {
        if (jObject == null) {
            return null;
        }
        Properties properties = new Properties();
        Iterator<String> iter = jObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // Each value is stored as the string that getString gives for it, so numbers, booleans
            // and nested objects all end up as text that readers must parse again.
            properties.setProperty(key, jObject.getString(key));
        }
        return properties;
    }
}
