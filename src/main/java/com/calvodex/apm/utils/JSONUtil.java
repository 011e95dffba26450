package com.calvodex.apm.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the application-monitoring server's answers ({"response-code": .., "response": {"result":
 * [..]}}) for the older APM screens.
 */
public enum JSONUtil {
    INSTANCE;

    /** The result array of an answer; empty when the answer has none. */
    public JSONArray parseresponse(JSONObject response) {
        JSONObject body = response.optJSONObject("response");
        JSONArray result = body == null ? null : body.optJSONArray("result");
        return result == null ? new JSONArray() : result;
    }

    /** The monitors of the group in a group-details answer (its first result's "Monitors"). */
    public ArrayList<JSONObject> parsegroupresponse(JSONObject response) {
        return list(parseresponse(response).optJSONObject(0), "Monitors");
    }

    /** The subgroups of the group in a group-details answer (its first result's "SubMonitorGroup"). */
    public ArrayList<JSONObject> parsegroupresponse2(JSONObject response) {
        return list(parseresponse(response).optJSONObject(0), "SubMonitorGroup");
    }

    /** The entries of one child monitor ({"DISPLAYNAME": .., "CHILDMONITORINFO": [..]}). */
    public ArrayList<JSONObject> getChildMonitorsList(JSONObject childMonitor) {
        return list(childMonitor, "CHILDMONITORINFO");
    }

    /** The attributes of one child-monitor entry ({"DISPLAYNAME": .., "Attribute": [..]}). */
    public ArrayList<JSONObject> getChildList(JSONObject entry) {
        return list(entry, "Attribute");
    }

    private static ArrayList<JSONObject> list(JSONObject owner, String key) {
        ArrayList<JSONObject> items = new ArrayList<>();
        JSONArray array = owner == null ? null : owner.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
