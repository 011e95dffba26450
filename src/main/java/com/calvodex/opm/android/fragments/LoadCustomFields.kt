/*
 * Fetches a device's custom fields as a JSON array of key/value objects, appends each one to the
 * caller's list and stores that list as customFields. Older server builds, request failures and
 * unparseable bodies all return quietly, while coroutine cancellation is rethrown.
 */
package com.calvodex.opm.android.fragments

import com.calvodex.opm.android.adapters.CustomField
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.R
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

suspend fun DeviceDetailsFragment.loadCustomFields(
    deviceName: String,
    customFieldList: MutableList<CustomField>
) {
    // Custom fields are only available from this server build on.
    if (OPMDelegate.dINSTANCE.getBuildNumFromApp() < 128265) return
    try {
        val service = APIHelper.service
        val result = service.getCustomFields(deviceName = deviceName)
        try {
            val jsonArray = JSONArray(result)
            if (jsonArray.length() != 0) {
                for (i in 0 until jsonArray.length()) {
                    // A non-object element fails this cast; fields added before it stay in the
                    // list, but customFields is not assigned.
                    val jsonObject = jsonArray[i] as JSONObject
                    val key = jsonObject.optString(getString(R.string.customFieldsKey))
                    val value = jsonObject.optString(getString(R.string.customFieldsValue))
                    customFieldList.add(CustomField(key, value))
                }
                // Assigned only for a non-empty array, so an empty reply keeps the previous
                // customFields.
                this.customFields = customFieldList
            }
        } catch (e: Exception) {
            return
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        return
    }
}
