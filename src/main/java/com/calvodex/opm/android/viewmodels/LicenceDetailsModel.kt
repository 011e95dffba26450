package com.calvodex.opm.android.viewmodels

import org.json.JSONObject

/**
 * Reads licence details from a response object on each call, with no caching.
 */
class LicenceDetailsModel(private val response: JSONObject) {
    fun getMessage():String{
        // Empty string when "error" or its message is absent.
        return response.optJSONObject("error")?.optString("message") ?:""
    }
    fun getModulesList(): List<ModuleDetail>{
        val moduleList= ArrayList<ModuleDetail>()
        // Each key of BundleDetails is used as the module name; the list follows the object's key
        // order.
        response.optJSONObject("BundleDetails")?.let { it1 ->
            it1.keys()?.let {
                while(it.hasNext()){
                    val key=it.next()
                    // Throws if any entry is not an object, which aborts the whole list.
                    val moduleJson=it1.getJSONObject(key)
                    val isAdditionalLicensesAllowed=moduleJson.optBoolean("additionalLicenseAllowed",false)
                    val module=ModuleDetail(
                        moduleName = key,
                        isPrimary = moduleJson.optBoolean("isPrimaryModule",false),
                        totalUnavailable = moduleJson.optString("totalUnManagedCount","0"),
                        isAdditionalLicensesAllowed = isAdditionalLicensesAllowed,
                        totalLicenses = moduleJson.optString("totalAllowedCount","0"),
                        usedLicenses = moduleJson.optString("totalManagedCount","0"),
                        baseMonitorLicenses = moduleJson.optString("allowedElementsCount","0"),
                        baseMonitorUsedLicenses = moduleJson.optString("usedElementsCount","0"),
                        additionalMonitorLicenses = if (isAdditionalLicensesAllowed) moduleJson.optString("allowedAdditionalLicenseCount","0") else null,
                        additionalMonitorUsedLicenses = if (isAdditionalLicensesAllowed) moduleJson.optString("usedAdditionalLicenseCount","0") else null
                    )
                    moduleList.add(module)
                }
            }
        }
        // Empty when BundleDetails is missing.
        return  moduleList
    }
}
