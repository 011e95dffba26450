/*
 * Loads the policy anomaly overview for a chosen device or group and exposes it as Compose state.
 * fetchPolicyAnomaliesOverview cancels any earlier request and sets the state to Loading. In a
 * coroutine it then fills the cached overviewDetails through cacheOverviewDetails, checks a single
 * device for vendor support and a device rule, and only then calls the anomalies API.
 * onDeviceChanged clears that cache so the next fetch reloads the details.
 */
package com.calvodex.fwa.modules.rule_management.optimization

import android.annotation.SuppressLint
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.modules.rule_management.RuleManagementViewModel
import com.calvodex.fwa.modules.rule_management.model.RuleManagementDeviceModel
import com.calvodex.fwa.modules.rule_management.optimization.model.PolicyAnomalyOverviewModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.mes_utils.common.api.APIResultWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class OptimizationViewModel : ViewModel() {

    /**
     * Cached for the current selection; null means the details must be loaded before the next
     * anomaly request.
     */
    private var overviewDetails: RuleManagementDeviceModel.OverviewDetails? = null
    var showDevicesSelectionFlag: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Starts as Loading so the screen shows progress before the first fetch completes.
     */
    val anomalyOverviewState = mutableStateOf<APIResultWrapper<PolicyAnomalyOverviewModel>>(APIResultWrapper.Loading())

    /**
     * Call this when the selection changes, or the support list and rule flag from the previous
     * device are reused.
     */
    fun onDeviceChanged() {
        overviewDetails = null
    }
    /**
     * Holds the running fetch so that a newer call can cancel it.
     */
    private var activeJob: Job? = null

    @SuppressLint("SuspiciousIndentation")
    fun fetchPolicyAnomaliesOverview(selectedDeviceOrGroup: RuleManagementDeviceModel.DeviceParent, isGroupSelected: Boolean) {

        // Cancelling first keeps a slower older response from overwriting the result for a newer
        // selection.
        activeJob?.cancel()

        anomalyOverviewState.value = APIResultWrapper.Loading()
        activeJob = viewModelScope.launch {
            val result = APIResultWrapper.makeAPICall(FWAUtil.getApplication()) {
                // Runs before the device checks because they read overviewDetails; a non-empty
                // string means the details could not be loaded.
                val errorFromCache = cacheOverviewDetails(selectedDeviceOrGroup, isGroupSelected)
                if (errorFromCache.isNotEmpty()) {
                    return@makeAPICall APIResultWrapper.Error.createAPIError(errorFromCache)
                }
                if (!isGroupSelected && selectedDeviceOrGroup is RuleManagementDeviceModel.Device) {
                    // Only devices whose vendor is in the parsing-supported list get the anomaly
                    // request; groups skip both checks.
                    if (selectedDeviceOrGroup.vendorName !in overviewDetails!!.policyParsingSupportedDevices) {
                        return@makeAPICall APIResultWrapper.Error.createAPIError("Device Not Supported")
                    }
                    // hasDevRule was copied from the overview details in cacheOverviewDetails, and
                    // null counts as not configured.
                    if (selectedDeviceOrGroup.hasDevRule != true) {
                        return@makeAPICall APIResultWrapper.Error.createAPIError("Device rule is not configured for the firewall.")
                    }
                }
                // The group flag is only sent to servers with build 127130 or later
                val issue = FWAUtil.getApiService().getPolicyAnomaliesOverview(
                    isGroupSelected = if (ServerConfiguration.getBuildNumber() >= 127130) isGroupSelected else null,
                    deviceID = if (!isGroupSelected) selectedDeviceOrGroup.id else null,
                    groupID = if (isGroupSelected) selectedDeviceOrGroup.id else null
                )
                val responseObj = JSONObject(issue)
                // The server can report an error inside a normal response, so the body is checked
                // before it is parsed.
                val errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(responseObj)
                return@makeAPICall if (errorMessage.isNotEmpty()) APIResultWrapper.Error.createAPIError(errorMessage) else APIResultWrapper.Success(
                    PolicyAnomalyOverviewModel.parse(responseObj)
                )
            }
            // A cancelled job must not publish its result, because a newer request has already
            // reset the state.
            if (isActive) {
                anomalyOverviewState.value = result
            }
        }
    }

    // Returns an error message, or an empty string when the details are available
    @SuppressLint("SuspiciousIndentation")
    private suspend fun cacheOverviewDetails(selectedDeviceOrGroup: RuleManagementDeviceModel.DeviceParent, isGroupSelected: Boolean): String {

        // Once cached, no network call happens until onDeviceChanged clears the details.
        if (overviewDetails != null) {
            return ""
        }

        val result = RuleManagementViewModel.fetchOverviewDetails(
            isGroupSelected,
            selectedDeviceOrGroup.id
        )

        if (result is APIResultWrapper.Success) {
            overviewDetails = result.data
            // Stores the rule flag on the device object so that the check in
            // fetchPolicyAnomaliesOverview can read it.
            if (selectedDeviceOrGroup is RuleManagementDeviceModel.Device) {
                selectedDeviceOrGroup.hasDevRule = result.data.hasDeviceRule
            }
        } else if (result is APIResultWrapper.Error) {
            return result.message
        }
        // Reached on success and on any result that is neither Success nor Error; both are treated
        // as no error.
        return ""

    }

}
