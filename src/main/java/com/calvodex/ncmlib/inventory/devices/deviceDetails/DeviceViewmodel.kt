/*
 * Runs one operation on one device through the NCM API service and builds text filters for device
 * searches. devOperations records the device and operation in the top-level lastOperation before
 * calling, and the SNMP update also keeps its profile in lastSelectedSNMPProfile. Inside
 * APIResultWrapper.makeAPICall it turns the service's response text into a JSONObject and then
 * into Success or Error. generateFilter needs no shared state.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Set before the API call runs, so it holds the latest request even if that call fails.
 */
var lastOperation: Pair<String, Operations>? = null
var lastSelectedSNMPProfile: String = ""

suspend fun devOperations(deviceId: String, operations: Operations, snmpProfile: String? = null): APIResultWrapper<out Any> {
    lastOperation = Pair(deviceId, operations)
    val apiService = NCMUtil.apiService
    return APIResultWrapper.makeAPICall(true) {
        // A probe ID stored as the text "null" counts as no probe
        val probeId = if (NCMUtil.eeProbeID == null || NCMUtil.eeProbeID == "null") null else NCMUtil.eeProbeID
        // The service takes IDs as a JSON array in text, e.g. deviceId "42" is sent as ["42"].
        val devID = JSONArray()
        devID.put(deviceId)

        val jsonObject = when (operations) {
            Operations.BACKUP -> {
                JSONObject(apiService.exeBackup(id = devID.toString(), eeProbeID = probeId))
            }

            Operations.MANAGE -> {
                JSONObject(apiService.manage(id = devID.toString(), eeProbeID = probeId))
            }

            Operations.UNMANAGE -> {
                JSONObject(apiService.unmanage(id = devID.toString(), eeProbeID = probeId))
            }

            Operations.UPDATE_IP_ADDRESS -> {
                JSONObject(apiService.updateIpAddress(id = devID.toString(), eeProbeID = probeId))
            }

            Operations.UPDATE_HOSTNAME_DNS -> {
                JSONObject(apiService.updateDNS(id = devID.toString(), eeProbeID = probeId))
            }

            Operations.UPDATE_HOSTNAME_SNMP -> {
                // A null profile is stored as the empty string.
                lastSelectedSNMPProfile = snmpProfile ?: ""
                val snmpID = JSONArray()
                snmpID.put(snmpProfile)
                JSONObject(
                    apiService.updateHostUsingSNMP(
                        selectedDevices = devID.toString(),
                        selectedProfiles = snmpID.toString(),
                        eeProbeID = probeId
                    )
                )
            }

            Operations.STOP_OPERATION -> {
                JSONObject(apiService.stopOperation(id = devID.toString(), eeProbeID = probeId))
            }

            else -> {
                // For an empty object, optBoolean gives false, so unless an error message is found
                // the result is an Error with an empty message.
                JSONObject()
            }
        }
        // An error message in the response wins over the isSuccess flag.
        val errMsg = APIResultWrapper.fetchErrorMessageFromResponse(jsonObject)
        if (errMsg.isEmpty()) {
            val isSuccess = jsonObject.optBoolean("isSuccess")
            val statusMsg = jsonObject.optString("statusMsg")
            if (isSuccess) APIResultWrapper.Success(statusMsg)
            else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, statusMsg)
        } else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errMsg)
    }
}

/**
 * For searchQuery "core" and searchBy "name" this yields a JSON object with groupOp "AND" and one
 * rule whose field is "name", op "cn" and data "core".
 */
fun generateFilter(searchQuery: String, searchBy: String): String {
    val singleFilter = JSONObject().apply {
        put("groupOp", "AND")
        put("rules", JSONArray().apply {
            put(JSONObject().apply {
                put("field", searchBy)
                put("op", "cn")
                put("data", searchQuery)
            })
        })
    }
    return singleFilter.toString()
}
