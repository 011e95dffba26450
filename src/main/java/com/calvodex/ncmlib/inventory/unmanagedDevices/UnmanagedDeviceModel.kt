/*
 * Reads a paged JSON response listing unmanaged devices, with getters for total, page, records,
 * error message and device rows that are recomputed on each access. Absent numbers default to zero
 * and absent text to an empty string. deviceList maps every "rows" entry to an UnmanagedDevice by
 * named keys and returns a fresh list each time.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import org.json.JSONObject

class UnmanagedDeviceModel(private val response: JSONObject) {

    val totalNoOfPages: Int
        get() = response.optInt("total")

    val curPage: Int
        get() = response.optInt("page")

    val message: String
        get() = response.optJSONObject("error")?.optString("message") ?: ""

    val records: String
        get() = response.optString("records")

    val deviceList: MutableList<UnmanagedDevice>
        get() {
            val context = response.optJSONArray("rows")
            val unmanagedDevices = mutableListOf<UnmanagedDevice>()
            // Without a "rows" array the result is an empty list.
            if (context != null) {
                for (index in 0 until context.length()) {
                    // getJSONObject throws JSONException if an entry is not an object.
                    val eachDevice = context.getJSONObject(index)
                    val eachUnmanagedDevice =
                        UnmanagedDevice(
                            id = eachDevice.optString("id"),
                            probeName = eachDevice.optString("ProbeName"),
                            ipAddress = eachDevice.optString("IP_ADDRESS"),
                            resourceName = eachDevice.optString("ResourceName")
                        )
                    unmanagedDevices.add(eachUnmanagedDevice)
                }
            }
            return unmanagedDevices
        }
}
