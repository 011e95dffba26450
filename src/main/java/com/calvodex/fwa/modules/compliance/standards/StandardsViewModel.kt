/*
 * Loads the compliance standards dashboard for a firewall device and exposes the result as Compose
 * state. Calling fetchComplianceStandards with no device fetches the default dashboard. That call
 * stores the selected widget list and the Firewall and Router devices, then picks a device by the
 * cached RID or by the response's selected name. Calling it with a device rejects Router types and
 * devices without rule configuration before any request, then fetches that device's dashboard
 * through fetchResponse. A device-less call must parse first, because later device calls read the
 * widget list it stores.
 */
package com.calvodex.fwa.modules.compliance.standards

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.apptics.ZAEvents.FWA_COMPLIANCE_STANDARDS
import com.calvodex.fwa.modules.compliance.standards.model.ComplianceStandardsModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.GlobalConfigs
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.utils.api_utils.asJsonArray
import com.calvodex.mes_utils.common.utils.api_utils.asStringList
import kotlinx.coroutines.launch
import org.json.JSONObject

class StandardsViewModel : ViewModel() {

    /**
     * Cleared on device type or rule errors, but still filled from the parsed response when
     * network details or widgets are not configured.
     */
    var networkDetails: ComplianceStandardsModel.NetworkDetailsModel? = null
    /**
     * Set only by the device-less fetch, and read by fetchResponse and the empty-widget check, so
     * reading it before that fetch parses throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedWidgets: List<String>
    val standardsState = mutableStateOf<APIResultWrapper<ComplianceStandardsModel>>(APIResultWrapper.Loading())
    /**
     * Reset to null when a device-less reload starts, then replaced with the filtered Firewall and
     * Router list.
     */
    val devices = mutableStateOf<List<ComplianceStandardsModel.DeviceModel>?>(null)
    val selectedDevice = mutableStateOf<ComplianceStandardsModel.DeviceModel?>(null)
    var showDevicesSelectionFlag = mutableStateOf(true)

    fun fetchComplianceStandards(device: ComplianceStandardsModel.DeviceModel? = null) {
        // Loading is set first, even when the device checks below end at once in an error.
        standardsState.value = APIResultWrapper.Loading()
        if (device == null) {
            devices.value = null
        } else {
            // The chosen device is recorded before validation, so a rejected device still shows as
            // selected.
            selectedDevice.value = device
            if (device.type == "Router") {
                networkDetails = null
                FWAUtil.callback?.addEventToApptics(FWA_COMPLIANCE_STANDARDS.ERROR_DEVICE_TYPE_NOT_SUPPORTED)
                standardsState.value = APIResultWrapper.Error(
                    APIResultWrapper.ErrorType.API_ERROR,
                    "Standards feature is not available for this device type.",
                    showRetry = false
                )
                return
            }
            if (!device.isRuleConfigured()) {
                FWAUtil.callback?.addEventToApptics(FWA_COMPLIANCE_STANDARDS.ERROR_DEVICE_RULE_NOT_CONFIGURED)
                standardsState.value = APIResultWrapper.Error(
                    APIResultWrapper.ErrorType.API_ERROR,
                    "Device rule is not configured for the firewall.",
                    showRetry = false
                )
                networkDetails = null
                return
            }
        }
        viewModelScope.launch {
            standardsState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {
                // With a null device this fetches the default dashboard; the var is reassigned if
                // a cached device needs its own request.
                var response: String = fetchResponse(device)
                var json = JSONObject(response)
                // A non-empty server error message ends the call before any parsing or device
                // selection.
                var errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(json)
                if (errorMessage.isNotEmpty()) {
                    return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errorMessage)
                }
                var parsedResponse: ComplianceStandardsModel = ComplianceStandardsModel.parse(json)
                if (device == null) {
                    // Stored before the RID lookup below, because fetchResponse for the cached
                    // device reads this list.
                    selectedWidgets = json.optJSONArray("selectedWidgets").asStringList()
                    // Only Firewall and Router entries are kept, for the picker as for the lookups
                    // below and the emptiness check.
                    val devices = ComplianceStandardsModel.DeviceModel.parse(json.optJSONObject("deviceDetails") ?: JSONObject())
                        .filter { it.type in listOf("Firewall", "Router") }
                    this@StandardsViewModel.devices.value = devices

                    // A device cached by RID needs its own dashboard; otherwise the response's selected device is used as is
                    selectedDevice.value = devices.find { it.rID == GlobalConfigs.commonDeviceRidCache }?.also {
                        // Example: if commonDeviceRidCache matches the second device, that
                        // device's dashboard replaces the default one and parsedResponse is
                        // rebuilt from it; with no match the default response stays and the device
                        // is matched by name.
                        response = fetchResponse(it)
                        json = JSONObject(response)
                        parsedResponse = ComplianceStandardsModel.parse(json)
                    } ?: devices.find { it.name == parsedResponse.selectedDevice }
                    // Checked after the lookups, which just yield null on an empty list.
                    if (devices.isEmpty()) {
                        FWAUtil.callback?.addEventToApptics(FWA_COMPLIANCE_STANDARDS.ERROR_NO_FIREWALL_DEVICES)
                        return@makeAPICall APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            "No firewall device is available.",
                            showRetry = false
                        )
                    }
                    // The Router and rule checks from the device path are repeated here because
                    // this device came from the response rather than from the caller; a null
                    // selection skips them.
                    selectedDevice.value?.apply {
                        if (type == "Router") {
                            networkDetails = null
                            FWAUtil.callback?.addEventToApptics(FWA_COMPLIANCE_STANDARDS.ERROR_DEVICE_TYPE_NOT_SUPPORTED)
                            return@makeAPICall APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                "Standards feature is not available for this device type.",
                                showRetry = false
                            )
                        }
                        if (!isRuleConfigured()) {
                            networkDetails = null
                            FWAUtil.callback?.addEventToApptics(FWA_COMPLIANCE_STANDARDS.ERROR_DEVICE_RULE_NOT_CONFIGURED)
                            return@makeAPICall APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                "Device rule is not configured for the firewall.",
                                showRetry = false
                            )
                        }
                    }
                }
                // Network details are checked before widgets, so a device lacking both reports the
                // network error.
                if (!parsedResponse.networkDetailsModel.isNetworkDetailsConfigured()) {
                    networkDetails = parsedResponse.networkDetailsModel
                    FWAUtil.callback?.addEventToApptics(FWA_COMPLIANCE_STANDARDS.ERROR_NETWORK_DETAILS_NOT_CONFIGURED)
                    return@makeAPICall APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        "Network detail not configured for the firewall.",
                        showRetry = false
                    )
                }
                // For device calls this is the list kept from the last device-less load, not one
                // taken from this response.
                if (selectedWidgets.isEmpty()) {
                    networkDetails = parsedResponse.networkDetailsModel
                    FWAUtil.callback?.addEventToApptics(FWA_COMPLIANCE_STANDARDS.ERROR_COMPLIANCE_STANDARDS_NOT_CONFIGURED)
                    return@makeAPICall APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        "Compliance standards are not configured in the product.",
                        showRetry = false
                    )
                }
                networkDetails = parsedResponse.networkDetailsModel
                FWAUtil.callback?.addEventToApptics(FWA_COMPLIANCE_STANDARDS.WIDGETS_LOADED)
                return@makeAPICall APIResultWrapper.Success(parsedResponse)
            }
        }
    }

    /**
     * Builds the dashboard request: no parameters for a null device, otherwise name, RID, report
     * ID and widgets.
     */
    private suspend fun fetchResponse(device: ComplianceStandardsModel.DeviceModel?): String {
        device ?: run {
            return FWAUtil.apiService.fetchComplianceDashboard()
        }
        var deviceName: String? = null
        var vendorName: String? = null
        // This is the form for newer builds; resource name and vendor stay null unless the build
        // check below applies.
        var widgetList = selectedWidgets.asJsonArray().toString()
        // Older servers expect the resource name, vendor and a comma separated widget list
        if (ServerConfiguration.buildNumber < 126133) {
            deviceName = device.resourceName
            vendorName = device.vendor
            // Example: selectedWidgets ["a", "b"] becomes "a,b" here.
            widgetList = selectedWidgets.joinToString(",")
        }
        return FWAUtil.apiService.fetchComplianceDashboard(
            selectedDeviceName = device.name,
            selectedDeviceResourceName = deviceName,
            selectedDeviceVendor = vendorName,
            RID = device.rID,
            reportId = device.reportID,
            selectedWidgets = widgetList
        )
    }

}
