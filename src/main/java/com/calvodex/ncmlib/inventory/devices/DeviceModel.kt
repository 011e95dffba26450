/*
 * Wraps one JSON response for a page of devices and reads values from it on demand, without
 * changing it. Paging numbers, the record count and the error message come straight from top-level
 * keys. Device objects are built from the "rows" array. Missing keys give 0, an empty string or
 * false, not an exception.
 */
package com.calvodex.ncmlib.inventory.devices

import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import org.json.JSONException
import org.json.JSONObject

class DeviceModel(private val response: JSONObject) {

    fun getTotalNoOfPages() = response.optInt("total")

    fun getCurPage() = response.optInt("page")

    /**
     * Gives an empty string both when there is no "error" object and when that object has no
     * "message".
     */
    fun getMessage() = response.optJSONObject("error")?.optString("message") ?: ""

    fun getRecords() = response.optString("records")

    @Throws(JSONException::class)
    fun getDeviceList(): List<Device> {
        // If "rows" is missing or is not an array, the result is an empty list.
        val jsonArray = response.optJSONArray("rows")
        val deviceList = mutableListOf<Device>()
        if (jsonArray != null)
            for (i in 0 until jsonArray.length()) {
                // Throws JSONException if an element is not an object, hence the @Throws
                // annotation.
                val obj = jsonArray.getJSONObject(i)
                val id = obj.optString("id")
                val backupStatus = obj.optString("BACKUP_STATUS")
                val resourceName = obj.optString("RESOURCENAME")
                val DT_NAME = obj.optString("DT_NAME")
                val series = obj.optString("SERIES")
                val model = obj.optString("MODEL")
                val osType = obj.optString("OS_TYPE")
                val isManaged = obj.optBoolean("MANAGED")
                val operationType = obj.optString("OPERATIONTYPE")
                val version = obj.optString("VERSION")
                val operationStatus = obj.optString("OPERATIONSTATUS")
                val compStatus = obj.optString("COMPLIANCE_STATUS")

                // Arguments are positional, so version goes before isManaged, and OPERATIONTYPE
                // fills lastOperation.
                deviceList.add(
                    Device(
                        id, backupStatus,
                        resourceName, DT_NAME, series,
                        model, osType, version,
                        isManaged, operationType,
                        operationStatus, compStatus
                    )
                )
            }
        return deviceList
    }
}
