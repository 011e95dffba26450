/*
 * Reads a licence JSON response into plain values. message gives the error text, licenseInfo
 * copies top-level fields into a LicenseInfo, and getAdditionalModules turns the AdditionalModules
 * array into AdditionalModule entries. Both properties are computed getters, so each read walks
 * the JSON again and returns a new result.
 */
package com.calvodex.opm.android.viewmodels

import org.json.JSONArray
import org.json.JSONObject

class LicenceModel(private val response: JSONObject) {
    /**
     * Empty string when there is no "error" object or it has no "message", so callers test for
     * emptiness rather than null.
     */
    val message: String get() {
        return response.optJSONObject("error")?.optString("message") ?: ""
    }

    val licenseInfo: LicenseInfo get() {
        val expiryDate = response.optString("expiryDate")
        // Missing bundle counts become "0", while other missing fields, such as expiryDate or
        // LicenseType, become an empty string.
        val storageBundleCount = response.optString("StorageBundleCount", "0")
        val usedElementsCount = response.optString("UsedElementsCount")
        val serverBundleCount = response.optString("ServerBundleCount", "0")
        val exceededElementsCount = response.optString("ExceededElementsCount")
        val networkBundleCount = response.optString("NetworkBundleCount", "0")
        val additionalModules = getAdditionalModules(response.optJSONArray("AdditionalModules"))
        val licenseType = response.optString("LicenseType")
        val licensedElementsCount = response.optString("licensedElementsCount")
        return LicenseInfo(
            expiryDate,
            storageBundleCount,
            usedElementsCount,
            serverBundleCount,
            exceededElementsCount,
            networkBundleCount,
            additionalModules,
            licenseType,
            licensedElementsCount
        )
    }

    /**
     * A null array yields an empty list, and an element that is not an object makes getJSONObject
     * throw JSONException.
     */
    fun getAdditionalModules(modulesArray: JSONArray?): List<AdditionalModule> {
        val additionalModules = mutableListOf<AdditionalModule>()
        if (modulesArray != null) {
            for (i in 0 until modulesArray.length()) {
                val moduleObject = modulesArray.getJSONObject(i)
                // The null fallback keeps a missing path null instead of "".
                val path = moduleObject.optString("path", null)
                val value = moduleObject.optString("nodeValue")
                val displayName = moduleObject.optString("DisplayName")
                val addonId = moduleObject.optString("addonID")
                // Null when the key is absent, so a missing flag stays distinct from an explicit
                // false.
                val showProbeUsage = if (moduleObject.has("showProbeUsage")) {
                    moduleObject.optBoolean("showProbeUsage")
                } else null
                val infoMessage = moduleObject.optString("InfoMsg")

                additionalModules.add(
                    AdditionalModule(
                        path, value, displayName, addonId, showProbeUsage, infoMessage
                    )
                )
            }
        }
        return additionalModules
    }
}
