/*
 * Keeps the rule-management screen's device and group lists and the current selection, exposing
 * selection and load status as Compose state. fetchDevicesNGroups loads devices and groups inside
 * one API call wrapper and keeps only Firewall and Router devices. It fills in a first selection
 * when none exists, then publishes Loading, Error or Success. changeDeviceSelection and
 * getSelectedItem share selectedId and groupSelected, which together decide whether the id refers
 * to a device or a group. fetchOverviewDetails is a separate suspend call that loads details for
 * one device or group.
 */
package com.calvodex.fwa.modules.rule_management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.GlobalConfigs
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObjectIndexed
import com.calvodex.mes_utils.common.utils.api_utils.isJSONArray
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class RuleManagementViewModel: ViewModel() {

    /**
     * Success carries only the count of kept devices; the UI reads the lists themselves from
     * devicesList and groupList.
     */
    val ruleManagementDevicesState : MutableState<APIResultWrapper<Int>> = mutableStateOf(
        APIResultWrapper.Loading());

    var devicesList = listOf<RuleManagementDeviceModel.Device>()
        private set

    var groupList : List<RuleManagementDeviceModel.DeviceGroup> = listOf()
        private set

    var groupSelected : MutableState<Boolean> = mutableStateOf(false)

    var selectedId : MutableState<String?> = mutableStateOf(null)

    /**
     * Returns null when nothing is selected or when the id has no match in the list that
     * groupSelected picks.
     */
    fun getSelectedItem() : RuleManagementDeviceModel.DeviceParent? {
        if(selectedId.value == null)
            return null
        if(!groupSelected.value)
            return devicesList.firstOrNull { it.id == selectedId.value }
        return groupList.firstOrNull { it.id == selectedId.value }
    }

    fun changeDeviceSelection(id : String, isGroup : Boolean) {
        // Picking the same id and kind again returns early, so the devices' hasDevRule values stay
        // as they are.
        if(selectedId.value == id && groupSelected.value == isGroup)
            return;
        // On a real selection change, every device's hasDevRule is reset to null.
        devicesList.forEach {
            it.hasDevRule = null
        }
        selectedId.value = id
        groupSelected.value = isGroup
        if(!isGroup)
            // Only device selections update the rid cache; group ids are never written to it.
            GlobalConfigs.updateDeviceRidCache(id)
    }

    fun fetchDevicesNGroups(listType: String) {
        ruleManagementDevicesState.value = APIResultWrapper.Loading()
        viewModelScope.launch {
            ruleManagementDevicesState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {
                val response = FWAUtil.apiService.fetchDevicesList(listType).trim();
                // Servers with a build below 127130 skip the group request and use "{}", which has
                // no griddata, so groupList comes out empty.
                val groupResponse = (if(ServerConfiguration.buildNumber < 127130L) "{}" else FWAUtil.apiService.fetchRuleManagementDeviceGroupList()).trim()
                // A device response that is not a JSON array is read as an error object; device
                // errors are checked before group errors.
                var additionalErrorMessage = if (!response.isJSONArray()) APIResultWrapper.fetchErrorMessageFromResponse(JSONObject(response)) else "";
                var groupDataErrorMessage = APIResultWrapper.fetchErrorMessageFromResponse(JSONObject(groupResponse));

                if(additionalErrorMessage.isNotEmpty())
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        additionalErrorMessage,
                    )
                else if(groupDataErrorMessage.isNotEmpty())
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        groupDataErrorMessage
                    )
                else {
                    val jsonArray = JSONArray(response);
                    val devList = mutableListOf<RuleManagementDeviceModel.Device>()
                    // The last element holds the server-side selected device, not a device entry
                    jsonArray.forEachJsonObjectIndexed { index, obj ->
                        if(index == jsonArray.length() - 1) {
                            // A selection is filled in only when none exists, so a refetch keeps
                            // the user's choice. The cached device rid is preferred and otherwise
                            // the response's selectedDevice value is used.
                            if(selectedId.value == null) {
                                // By the last index every earlier entry is already in devList, and
                                // this lookup runs before the type filter, so a cached rid can
                                // match a device of any type.
                                val device = devList.firstOrNull { it.resourceId == GlobalConfigs.getCommonDeviceRidCache() };
                                selectedId.value = device?.resourceId ?: obj.optString("selectedDevice");
                                groupSelected.value = false;
                            }
                        } else
                            devList.add(RuleManagementDeviceModel.Device.parseDevicesObject(obj));
                    }
                    // For example, entries typed Firewall, Switch and Router leave two devices.
                    devicesList = devList.filter { it.type in listOf("Firewall", "Router") }
                    val grpListObj = JSONObject(groupResponse);
                    val grpListArr = grpListObj.optJSONArray("griddata") ?: JSONArray()
                    groupList = RuleManagementDeviceModel.DeviceGroup.parseDeviceGroup(grpListArr);
                    // An empty device list gives Error even when groups were loaded.
                    if(devicesList.isEmpty()) {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            "No firewall device is available."
                        )
                    } else {
                        // Carries the count of the Firewall and Router devices kept above.
                        APIResultWrapper.Success(devicesList.size)
                    }
                }

            }
        }
    }

    companion object {
        /**
         * A group id is sent as groupId and a device id as deviceRID. isGroup is sent only to
         * builds 127130 or later and is null otherwise.
         */
        suspend fun fetchOverviewDetails(isGroupSelected: Boolean, selectedDeviceOrGroup: String): APIResultWrapper<RuleManagementDeviceModel.OverviewDetails>
        {
            return APIResultWrapper.makeAPICall(FWAUtil.application) {
                val deviceRID= FWAUtil.apiService.fetchOverviewDetails(
                    isGroup = if(ServerConfiguration.buildNumber >= 127130L) isGroupSelected else null ,
                    deviceRID = if(!isGroupSelected) selectedDeviceOrGroup else null,
                    groupId = if(isGroupSelected) selectedDeviceOrGroup else null)

                val jsonObject= JSONObject(deviceRID)
                val errMsg=APIResultWrapper.fetchErrorMessageFromResponse(jsonObject)
                // An empty error message from the response counts as success, and the whole object
                // is parsed into OverviewDetails.
                if(errMsg.isEmpty())
                    APIResultWrapper.Success(RuleManagementDeviceModel.OverviewDetails.parse(jsonObject))
                else
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        errMsg
                    )
            }
        }
    }

}
