/*
 * Exposes setAlarmResponseData as a public extension, passing the alarm JSON and dials through
 * unchanged.
 */
package com.calvodex.opm.android.fragments

import org.json.JSONArray
import org.json.JSONObject

fun DeviceDetailsFragment.applyAlarmResponse(jsonObject: JSONObject, dials: JSONArray) {
    setAlarmResponseData(jsonObject, dials)
}
