/*
 * Wraps a licence-details JSON reply and exposes an error message and a module list. Both
 * properties are recomputed from the JSON on every read, with no caching.
 */
package com.calvodex.opm.android.viewmodels

import org.json.JSONObject

class LicenceDetailsModel(private val response: JSONObject) {
    val message: String get() {
        // Reads error.message, or returns an empty string when there is no error object.
        return response.optJSONObject("error")?.optString("message") ?:""
    }
    val modulesList: List<ModuleDetail> get() {
        val moduleList= ArrayList<ModuleDetail>()
        // Each key under BundleDetails becomes one module named after that key. Counts stay as
        // strings and default to "0".
        response.optJSONObject("BundleDetails")?.let { it1 ->
            it1.keys()?.let {
                while(it.hasNext()){
                    val key=it.next()
                    // getJSONObject throws if a value under BundleDetails is not an object.
                    val moduleJson=it1.getJSONObject(key)
                    // When this is false, both additional-licence counts are null even if the JSON
                    // contains them.
                    val isAdditionalLicensesAllowed=moduleJson.optBoolean("additionalLicenseAllowed",false)
                    val module=ModuleDetail(
                        name = key,
                        isPrimaryModule = moduleJson.optBoolean("isPrimaryModule",false),
                        totalUnManagedCount = moduleJson.optString("totalUnManagedCount","0"),
                        additionalLicenseAllowed = isAdditionalLicensesAllowed,
                        totalAllowedCount = moduleJson.optString("totalAllowedCount","0"),
                        totalManagedCount = moduleJson.optString("totalManagedCount","0"),
                        allowedElementsCount = moduleJson.optString("allowedElementsCount","0"),
                        usedElementsCount = moduleJson.optString("usedElementsCount","0"),
                        allowedAdditionalLicenseCount = if (isAdditionalLicensesAllowed) moduleJson.optString("allowedAdditionalLicenseCount","0") else null,
                        usedAdditionalLicenseCount = if (isAdditionalLicensesAllowed) moduleJson.optString("usedAdditionalLicenseCount","0") else null
                    )
                    moduleList.add(module)
                }
            }
        }
        return  moduleList
    }
}
