/*
 * Wraps a device-count JSON response; message gives the error text or an empty string.
 */
package com.calvodex.opm.android.viewmodels

import org.json.JSONObject

class LiteDeviceModel(private val response: JSONObject) {
    val message: String get() {
        return response.optJSONObject("error")?.optString("message") ?: ""
    }

    /**
     * Built anew on each read; a missing or non-numeric key gives 0, so an absent category looks
     * like a real zero.
     */
    val liteDevicesCount: LiteDeviceCount get() {
        return LiteDeviceCount(
            devices = response.optInt("Devices", 0),
            accessPoints = response.optInt("AccessPoints", 0),
            networkPath = response.optInt("NetworkPath", 0),
            urlMonitors = response.optInt("URL", 0),
            wanIPS = response.optInt("WANIP", 0)
        )
    }
}
