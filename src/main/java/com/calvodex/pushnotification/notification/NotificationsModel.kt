/*
 * Turns a notification-settings reply into NotificationSettings, using one of two reply layouts
 * chosen by NotificationUtils.buildNoInt. Newer builds read one device group per key of
 * NotificationViewmodel.notificationGroupMap from settingProps, plus a business-hour window and
 * selected profiles. Older builds read a single pnsSelectedDevices group. Device names are matched
 * against the supplied probes to fill in probe display names. Each read of settings also appends
 * to modules, so that list depends on how often settings has been read.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.getModuleName
import org.json.JSONArray
import org.json.JSONObject

/**
 * probeList may be empty, in which case no device gets a probe display name.
 */
class NotificationsModel(val response: JSONObject,probeList:List<Probe>) {
    /**
     * Filled only as a side effect of reading settings, with one entry per group found; each
     * further read appends the same names again.
     */
    val modules: MutableList<String> = mutableListOf()
    val message: String
        get() = APIResultWrapper.fetchErrorMessageFromResponse(response)

    /**
     * Keyed by Probe.id; if two probes share an id, associateBy keeps the later one.
     */
    val probeMap = if (probeList.isNotEmpty()) {
        probeList.associateBy { it.id }
    } else emptyMap()



    /**
     * Recomputed from response on every access, since this is a getter with no cached value.
     */
    val settings: NotificationSettings
        get() {
            // Builds at or above this number use the grouped settingProps layout; lower builds use
            // the single-group layout below.
            if (NotificationUtils.buildNoInt >= 128665L) {
                val notificationGroups = mutableListOf<Map<String, List<AdvancedFilterItem>>>()

                val enabled = response.optBoolean("notificationEnabled")
                val severity = response.optJSONArray("severity")?.toStringList() ?: emptyList()
                // Null when settingProps is absent, which leaves NotificationSettings without a
                // business-hour window.
                val businessHour = run {
                    val o = response.optJSONObject("settingProps")
                    o?.run {
                        val startRaw = optString("BH_StartTime", "")

                        // Pads times to four digits, so "930" becomes "0930" and a missing value
                        // becomes "0000"; longer strings stay unchanged.
                        val startTime = startRaw.padStart(4, '0')
                        val endRaw = optString("BH_EndTime", "")
                        val endTime = endRaw.padStart(4, '0')
                        val selectedWeekend = optJSONArray("selectedWeekend")?.toStringList() ?: emptyList()
                        NotificationSettings.BusinessHour(startTime, endTime, selectedWeekend)
                    }
                }

                // Groups are added in the iteration order of notificationGroupMap, and keys that
                // are absent from settingProps are skipped entirely.
                NotificationViewmodel.notificationGroupMap.forEach { (notificationGroup, _) ->
                    if (response.optJSONObject("settingProps")?.has(notificationGroup) == true) {
                        val dataFromResponse = response.optJSONObject("settingProps")?.optJSONArray(notificationGroup)
                        modules.add(getModuleName(notificationGroup))
                        val groupList = dataFromResponse?.toJSONObjectList()?.map { device ->
                            val name = device.optString("deviceName")
                            // The probe id is the text after the last dot, so "edge.r1.42" gives
                            // "42"; a name without a dot looks up an empty key.
                            val probeID = if (name.contains(".")) {
                                name.substringAfterLast(".", "")
                            } else ""
                            val probe = probeMap[probeID]

                            // An empty RouterName is stored as null rather than "".
                            AdvancedFilterItem(device.optString("displayName"), name,
                                routerName = device.optString("RouterName").ifEmpty { null },
                                probeDisplayName = probe?.displayName)
                        }?.toMutableList() ?: emptyList()
                        notificationGroups.add(mapOf(notificationGroup to groupList))
                    }
                }

                // Null when settingProps or selectedProfiles is missing; getString throws if a
                // profile lacks profileName or profileID.
                val profiles = response.optJSONObject("settingProps")?.let { props ->
                    props.optJSONArray("selectedProfiles")?.toJSONObjectList()?.map {
                        AdvancedFilterItem(it.getString("profileName"), it.getString("profileID"))
                    }?.toMutableList()
                }


                return NotificationSettings(enabled, severity, businessHour, profiles, notificationGroups)

            } else {
                val notificationGroups = mutableListOf<Map<String, List<AdvancedFilterItem>>>()

                val enabled = response.optBoolean("notificationEnabled")
                val severity = response.optJSONArray("severity")?.toStringList() ?: emptyList()
                // Prefers settingProps.pnsSelectedDevices; otherwise each plain string in
                // top-level selectedDevices becomes an object whose displayName and deviceName are
                // both that string.
                val data = if (response.optJSONObject("settingProps")?.has("pnsSelectedDevices") == true) {
                    response.optJSONObject("settingProps")?.optJSONArray("pnsSelectedDevices")
                } else if (response.has("selectedDevices")) {
                    val jsonArray = JSONArray()
                    response.optJSONArray("selectedDevices")?.toStringList()?.forEach {
                        val jsonObject = JSONObject()
                        jsonObject.put("displayName", it)
                        jsonObject.put("deviceName", it)
                        jsonArray.put(jsonObject)
                    }
                    jsonArray
                }else null
                // Added even when no device data exists, so modules always has this entry on this
                // path.
                modules.add(getModuleName("pnsSelectedDevices"))

                if (data != null && data.length() != 0) {
                    val devices = (data.toJSONObjectList().map {
                        val name = it.optString("displayName")
                        val id = it.optString("deviceName")
                        // An empty probeDisplayName is stored as null.
                        val probe = it.optString("probeDisplayName")
                        AdvancedFilterItem(name, id, probeDisplayName = probe.ifEmpty { null })
                    })
                    notificationGroups.add(mapOf("pnsSelectedDevices" to devices))
                } else {
                    // A missing or empty device list still yields one placeholder item, with an
                    // empty name and id "-9".
                    notificationGroups.add(mapOf("pnsSelectedDevices" to listOf(AdvancedFilterItem("", "-9"))))
                }

                // The older layout carries no business hours or profiles.
                return NotificationSettings(enabled, severity, null, null, notificationGroups)
            }
        }
}

/**
 * Keeps one entry per index, so the result has the same length as the array.
 */
internal fun JSONArray.toStringList(): List<String> = (0 until length()).map { optString(it) }

/** Entries that are not objects are skipped. */
internal fun JSONArray.toJSONObjectList(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }
