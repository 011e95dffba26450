/*
 * Parses a managed-object details response, reports the outcome through bottomSheetState, and on
 * success places an MOMarkerInfo in the caller's Ref.ObjectRef. An error object gives API_INTERNAL
 * for errorcode REST_API_NOT_ALLOWED and ERROR for any other code; exceptions also give ERROR.
 * SUCCESS is set even when basicDetails or moreDetails is missing, and in that case the ref is
 * left untouched.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import kotlin.jvm.internal.Ref
import org.json.JSONObject

fun NetworkViewModel.parseMoMarkerData(jsonString: String, moMarkerInfo: Ref.ObjectRef<MOMarkerInfo?>) {
    try {
        // data's will pass as a json string

        val jsonObject = JSONObject(jsonString)

        // check error object
        val error = jsonObject.optJSONObject("error")

        // org.json's optString returns "" rather than null, so this effectively checks only that
        // an error object exists.
        if (error != null && error.optString("message") != null) {

            //Check Error code
            val errorCode = error.optString("errorcode")

            if (errorCode == "REST_API_NOT_ALLOWED") {
                // REST API access not allowed
                bottomSheetState.value = NetworkViewModel.BottomSheetState.API_INTERNAL
            } else {
                bottomSheetState.value = NetworkViewModel.BottomSheetState.ERROR
            }
            return
        }

        val moreDetails = jsonObject.optJSONObject("moreDetails")
        val basicDetails = jsonObject.optJSONObject("basicDetails")

        // Any absent field inside these objects becomes an empty string through optString.
        if (moreDetails != null && basicDetails != null) {
            val displayName = basicDetails.optString("displayName")
            val ipAddress = basicDetails.optString("ipAddress")
            val name = basicDetails.optString("name")
            val status = basicDetails.optString("status")
            val statusText = basicDetails.optString("statusText")
            val type = basicDetails.optString("type")

            val availability = moreDetails.optString("Availability")
            val cpuValue = moreDetails.optString("CPUValue")
            val category = moreDetails.optString("Category")
            val memoryValue = moreDetails.optString("MemoryValue")
            val packetLoss = moreDetails.optString("PacketLoss")
            val responseTime = moreDetails.optString("ResponseTime")
            val serialNumber = moreDetails.optString("SerialNumber")
            // The alarm is a (message, severity) pair, and it is null when basicDetails has no
            // alarm object.
            val alarm = if (basicDetails.optJSONObject("alarm") != null) {
                val message = basicDetails.optJSONObject("alarm")?.optString("Message").toString()
                val severity = basicDetails.optJSONObject("alarm")?.optString("Severity").toString()
                Pair(message, severity)
            } else {
                null
            }


            // The caller reads the parsed result from this ref's element after the call.
            moMarkerInfo.element = MOMarkerInfo(
                displayName, ipAddress,
                name,
                status,
                statusText,
                type,

                availability,
                cpuValue,
                category,
                memoryValue,
                packetLoss,
                responseTime,
                serialNumber,

                alarm,
            )
        }

        bottomSheetState.value = NetworkViewModel.BottomSheetState.SUCCESS

    } catch (e: Exception) {
        // On failure the ref keeps whatever it held before.
        bottomSheetState.value = NetworkViewModel.BottomSheetState.ERROR
    }
}
