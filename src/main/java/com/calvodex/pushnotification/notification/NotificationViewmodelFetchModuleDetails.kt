/*
 * Loads the selectable source items for one notification filter module, choosing the API call by
 * module name and the product setting. Each branch parses the response, marks items as preselected
 * from the saved backupNotificationSetting, stores the full list in the viewmodel's
 * backupSourceList and returns a deepCopy of each item. An API message becomes API_ERROR, and an
 * empty list becomes NO_DATA_AVAILABLE. For non-FWA devices, backupOPMDeviceList keeps selection
 * state across calls, so a call with fromFilters false must come before a call with fromFilters
 * true.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.mutableStateOf

import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.Product
import com.calvodex.pushnotification.utils.getModuleKey

import org.json.JSONArray
import org.json.JSONObject

suspend fun NotificationViewmodel.fetchModuleDetails(
    moduleName: String,
    extraParams: Map<String, String>,
    fromFilters: Boolean
): APIResultWrapper<List<SourceItem>> {
    when (moduleName) {
        "Devices" -> {
            // For FWA, devices come from the inventory device list. Otherwise they come from the
            // OPM device listing, which receives extraParams.
            if (NotificationUtils.product == Product.FWA) {
                val response = if (NotificationUtils.product == Product.FWA) {
                    apiService.getFWAInventoryDeviceList()
                } else {
                    apiService.getIndexIntfGroupData()
                }
                val model = FWADeivceModel(response)
                val message = model.getMessage()
                // The model reports a parse or API problem as a non-empty message. An empty
                // message means the list can be built.
                if (message.isEmpty()) {
                    // Each advanced filter map that has the module's key adds its list, and maps
                    // without it are skipped. Example: [{k:[a]}, {}, {k:[b,c]}] gives [a, b, c].
                    val preselectedItems = backupNotificationSetting.advancedFilters.mapNotNull {
                        it[getModuleKey(moduleName)]
                    }.flatten()
                    // The stored list stays on the viewmodel, and the caller receives deepCopy
                    // results of each item rather than these instances.
                    backupSourceList = model.getList(preselectedItems)
                    if (backupSourceList.isEmpty()) {
                        return APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No Data Available")
                    }
                    return APIResultWrapper.Success(backupSourceList.map { it.deepCopy() })
                } else {
                    return APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                }
            } else {
                val opmDeviceList = apiService.opmListDevices(extraParams = extraParams)
                val model = OPMDeviceModel(JSONObject(opmDeviceList))
                val message = model.message
                if (message.isEmpty()) {
                    val preselectedItems = backupNotificationSetting.advancedFilters.mapNotNull {
                        it[getModuleKey(moduleName)]
                    }.flatten()
                    backupSourceList = model.getList(preselectedItems)
                    if (backupSourceList.isEmpty()) {
                        return APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No Data Available")
                    }
                    // A load that is not from filters becomes the reference list. A load from
                    // filters copies isSelected by id from that reference. Example: if id 7 is
                    // selected in the reference, item 7 here becomes selected, and ids absent from
                    // the reference keep the model's preselection.
                    if (!fromFilters) {
                        backupOPMDeviceList = backupSourceList
                    } else {
                        // Carry over the selection state from the previously loaded device list
                        backupSourceList.forEach { item ->
                            val selectedItem = backupOPMDeviceList.find { it.id == item.id }
                            if (selectedItem != null) {
                                item.isSelected.value = selectedItem.isSelected.value
                            }
                        }
                    }
                    return APIResultWrapper.Success(backupSourceList.map { it.deepCopy() })
                } else {
                    return APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                }
            }
        }

        "Access Points" -> {
            val response = apiService.listApMacForMutiSel()
            val model = AccessPointModelNew(response)
            val message = model.getMessage()
            if (message.isEmpty()) {
                val preselectedItems = backupNotificationSetting.advancedFilters.mapNotNull {
                    // Access points read the fixed key pnsSelectedAccessPoints instead of a key
                    // from getModuleKey.
                    it["pnsSelectedAccessPoints"]
                }.flatten()

                backupSourceList = model.getList(preselectedItems)
                if (backupSourceList.isEmpty()) {
                    return APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No Data Available")
                }
                return APIResultWrapper.Success(backupSourceList.map { it.deepCopy() })
            } else {
                return APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
            }
        }

        "Alert Profiles" -> {
            val response = apiService.listAlertProfiles()
            // A successful response is expected to be a JSON array, so a body starting with an
            // object brace is read as an error payload.
            if (response.trim().startsWith("{")) {
                val errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(JSONObject(response))
                return APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errorMessage)
            }
            // Alert profile preselection uses selectedProfiles rather than advancedFilters.
            val preselectedItems = backupNotificationSetting.selectedProfiles
            val rawData = mutableListOf<SourceItem>()
            val myarray = JSONArray(response)
            for(i in 0 until myarray.length()){
                val profile = myarray.getJSONObject(i)
                // optString yields an empty string when Name or ID is missing, so such profiles
                // are still listed.
                val profileName = profile.optString("Name")
                val profileId = profile.optString("ID")
                // A profile counts as selected when its Name equals a saved profile's displayName,
                // and the ID plays no part in the match.
                val isSelected = preselectedItems!!.any { it.displayName == profile.optString("Name") }
                rawData.add(SourceItem(profileName, profileId, mutableStateOf(isSelected)))
            }
            // An empty array leaves an empty backupSourceList and returns NO_DATA_AVAILABLE.
            backupSourceList = rawData
            if (backupSourceList.isEmpty()) {
                return APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No Data Available")
            }
            return APIResultWrapper.Success(backupSourceList.map { it.deepCopy() })
        }

        else -> {
            // Interface groups and any other module fall back to the interface group list
            val response = when (moduleName) {
                "IP Groups" -> apiService.listIPGroup()
                "Access Point Groups" -> apiService.listAPGroup()
                "SSID Groups" -> apiService.listSSIDGroup()
                else -> apiService.listIntfGroup()
            }
            // The JSONObject constructor throws if the group response is not a JSON object, so
            // such a response never reaches the model.
            val model = SourceModelNew(JSONObject(response))
            val message = model.getMessage()
            if (message.isEmpty()) {
                val preselectedItems = backupNotificationSetting.advancedFilters.mapNotNull {
                    it[getModuleKey(moduleName)]
                }.flatten()
                backupSourceList = model.getList(preselectedItems)
                if (backupSourceList.isEmpty()) {
                    return APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No Data Available")
                }
                return APIResultWrapper.Success(backupSourceList.map { it.deepCopy() })
            } else {
                return APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
            }
        }
    }
}
