/*
 * Parses a JSON array of probe records, adding each record's PRIMARY object to listA as a
 * ProbeList. In central mode it then copies the first matching probe ID into OPMDelegate. The two
 * parse methods differ in which name field they read and how they match. listA is never cleared,
 * so repeated calls append to earlier results.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle
import com.calvodex.opm.android.utils.OPMDelegate
import org.json.JSONArray

class ProbeArray {
    var listA: MutableList<ProbeList> = ArrayList()
    fun parseData(probeData: String,arguments:Bundle) {
        // Malformed text makes the JSONArray constructor throw JSONException.
        val jsonArray = JSONArray(probeData)
        if (jsonArray.length()!=0)
        {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                if (jsonObject.has("PRIMARY"))
                {
                    // Records without PRIMARY are skipped; a missing field becomes an empty string
                    // via optString.
                    listA.add(ProbeList(jsonObject.optJSONObject("PRIMARY")?.optString("probeDisplayName"), jsonObject.optJSONObject("PRIMARY")?.optString("probeID")))
                }

            }
            if (OPMDelegate.dINSTANCE.isCentral())
            {
                for (i in 0 until listA.size) {
                    // Exact, case-sensitive match of display name against the probeName argument;
                    // the first match wins.
                    if(listA.get(i).name1.equals(arguments.getString("probeName"))){
                        OPMDelegate.dINSTANCE.probeId = listA.get(i).probeid
                        break
                    }
                }
            }
        }

    }
    fun parseDataforInterfaces(probeData: String,arguments:Bundle){
        val jsonArray = JSONArray(probeData)
        if (jsonArray.length()!=0)
        {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                if (jsonObject.has("PRIMARY"))
                {
                    listA.add(ProbeList(jsonObject.optJSONObject("PRIMARY")?.optString("name"), jsonObject.optJSONObject("PRIMARY")?.optString("probeID")))
                }

            }
            if (OPMDelegate.dINSTANCE.isCentral())
            {
                for (i in 0 until listA.size) {

                        // Matches when probeName contains the probe ID, ignoring case, so
                        // "Probe-P12" matches ID "p12"; a null probeName never matches.
                        if(arguments.getString("probeName")?.contains(listA.get(i).probeid.toString(),ignoreCase = true) == true){
                            OPMDelegate.dINSTANCE.probeId = listA.get(i).probeid
                            break
                        }
                }
            }
        }

    }
}
