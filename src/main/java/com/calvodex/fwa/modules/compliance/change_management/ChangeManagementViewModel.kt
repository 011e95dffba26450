/*
 * Backs a change management screen with Compose state: it loads the device list, keeps the
 * selected device, and fetches statistics, configuration changes, a change report and
 * startup-running conflicts for that device. Each fetch sets its state to Loading, launches a
 * coroutine in viewModelScope, and replaces the state with the APIResultWrapper that makeAPICall
 * returns. That result is built by parsing the JSON response or its error message.
 * fetchDevicesList should run first, because every per-device fetch reads the selected device from
 * devicesList. Config changes and the change report share one job, so starting either cancels the
 * other, while statistics and conflicts each have their own job.
 */
package com.calvodex.fwa.modules.compliance.change_management

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.modules.compliance.change_management.model.ConfigChangeReportModel
import com.calvodex.fwa.modules.compliance.change_management.model.ConfigChangesModel
import com.calvodex.fwa.modules.compliance.change_management.model.StartupRunningConflictsModel
import com.calvodex.fwa.modules.compliance.change_management.model.StatsModel
import com.calvodex.fwa.modules.compliance.model.ComplianceDeviceModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.GlobalConfigs
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.filter.TimeFilterParamData
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObjectIndexed
import com.calvodex.mes_utils.common.utils.api_utils.isJSONArray
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ChangeManagementViewModel: ViewModel() {

    /**
     * Shared by fetchConfigChanges and fetchChangeReport, which each cancel it first, so at most
     * one of those two requests is running at a time.
     */
    private var activeJob: Job? = null
    /**
     * Cancelled at the start of each fetchStatistics call, so an earlier statistics request is
     * abandoned when a new one starts.
     */
    private var statisticsJob: Job? = null
    private var startupRunningConflictJob: Job? = null

    // to control visibility of dropdown
    var showDevicesSelectionFlag = mutableStateOf(true)

    /**
     * On success this holds the number of devices kept after filtering, not the devices
     * themselves, which are in devicesList.
     */
    val devicesState: MutableState<APIResultWrapper<Int>> = mutableStateOf(APIResultWrapper.Loading())

    /**
     * Written only by fetchDevicesList, and it holds only Firewall and Router entries.
     */
    var devicesList: List<ComplianceDeviceModel> = emptyList()
        private set
    /**
     * Matched against ComplianceDeviceModel.id by getSelectedDevice. It stays null until
     * fetchDevicesList or changeDeviceSelection sets it.
     */
    var selectedDeviceId: MutableState<String?> = mutableStateOf(null)

    /**
     * Read by the statistics, config change and change report fetches for their time parameters.
     * Its current value is read when each request is built and again when the response is parsed.
     */
    val timeFilterParamData = mutableStateOf(TimeFilterParamData())

    val statisticsState:MutableState<APIResultWrapper<StatsModel>> = mutableStateOf(APIResultWrapper.Loading())

    val startupRunningConflictState: MutableState<APIResultWrapper<StartupRunningConflictsModel>> = mutableStateOf(APIResultWrapper.Loading())

    val configCgsState:MutableState<APIResultWrapper<ConfigChangesModel>> = mutableStateOf(APIResultWrapper.Loading())

    val changeReportState: MutableState<APIResultWrapper<ConfigChangeReportModel>> = mutableStateOf(APIResultWrapper.Loading())

    /**
     * Returns null when nothing is selected or when the selected id is not in devicesList, for
     * example after a reload that no longer lists that device.
     */
    fun getSelectedDevice() = if (selectedDeviceId.value == null) null else devicesList.firstOrNull { it.id == selectedDeviceId.value }

    /**
     * With no device selected, mode is null, so the first test passes, but hasDevRule is null and
     * not true, so the result is false.
     */
    fun isTheDeviceSupported():Boolean {

        return (getSelectedDevice()?.mode != "0" && getSelectedDevice()?.hasDevRule == true)
    }
    /**
     * True only for a supported device whose vendorName is in the list below; a null vendorName is
     * never in it.
     */
    fun getCurrentDeviceHasStartupRunningConflict():Boolean {

        val supportedVendor = listOf(
            "Cisco",
        )
        val selectedDevice = getSelectedDevice()

        return  selectedDevice?.vendorName in supportedVendor && isTheDeviceSupported()
    }
    /**
     * Selecting the id that is already selected does nothing and keeps the loaded data. The change
     * report state is not reset here, and no fetch is started.
     */
    fun changeDeviceSelection(id:String) {
        if (selectedDeviceId.value == id) return

        /**
         * reset all data to loading, so that new data when loaded will be shown
         * */
        statisticsState.value = APIResultWrapper.Loading()
        startupRunningConflictState.value = APIResultWrapper.Loading()
        configCgsState.value = APIResultWrapper.Loading()

        selectedDeviceId.value = id

        // Stores the id in the shared cache that fetchDevicesList consults when no device is
        // selected yet.
        GlobalConfigs.updateDeviceRidCache(id)
    }

    /**
     * Returns null for a supported device and an error otherwise. Mode "0" gives the credentials
     * message, and any other mode, including a missing selected device, gives the device rule
     * message.
     */
    private fun checkDeviceForErrors(): APIResultWrapper.Error? {
        val isTheDeviceSupported = isTheDeviceSupported()

        val error = if (isTheDeviceSupported) null else APIResultWrapper.Error(
            APIResultWrapper.ErrorType.API_ERROR,
            if (getSelectedDevice()?.mode == "0") {
                "As of now we don't support Change Management for devices which don't have credentials."
            } else {
                "Device rule is not configured for the firewall."
            }
        )

        return error
    }

    /**
     * Every entry of the array response except the last is a device; the last entry only names the
     * default selection. For example, three entries give two devices, while a one-entry or empty
     * array gives no devices and therefore the error state.
     */
    fun fetchDevicesList() {
        devicesState.value = APIResultWrapper.Loading()

        viewModelScope.launch {
            devicesState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {
                val devicesListJSONString = FWAUtil.apiService.fetchDevicesList("changeDeviceList")

                // A response that is not a JSON array is read as an error object.
                var errorMessage = if (devicesListJSONString.isJSONArray()) "" else {
                    val errorResponse = JSONObject(devicesListJSONString)
                    APIResultWrapper.fetchErrorMessageFromResponse(errorResponse)
                }

                if (errorMessage.isNotEmpty()) {
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        errorMessage
                    )
                } else {
                    val devicesJSONObject = JSONArray(devicesListJSONString)

                    val devicesList = mutableListOf<ComplianceDeviceModel>()

                    devicesJSONObject.forEachJsonObjectIndexed { index, obj ->
                        if (index == devicesJSONObject.length() - 1) {

                            // The default is applied only when nothing is selected yet, so a
                            // reload keeps the user's choice. The cache is checked against the
                            // resourceId of the unfiltered devices parsed before this last entry.
                            if (selectedDeviceId.value == null) {

                                val deviceMatchingCache = devicesList.firstOrNull { it.resourceId == GlobalConfigs.commonDeviceRidCache }

                                selectedDeviceId.value =
                                    deviceMatchingCache?.resourceId ?: obj.optString("selectedDevice")
                            }
                            /** the last entry only carries the selected device, it is not a device */
                            return@forEachJsonObjectIndexed
                        } else {
                            devicesList.add(ComplianceDeviceModel.parseDevicesObject(obj))
                        }
                    }

                    // The "this." prefix is required because the local devicesList shadows the
                    // property. Only "Firewall" and "Router" entries are kept for the view, and
                    // only they count as devices.
                    this@ChangeManagementViewModel.devicesList = devicesList.filter { it.type in listOf("Firewall","Router") }

                    if (this@ChangeManagementViewModel.devicesList.isNotEmpty()) {
                        APIResultWrapper.Success(this@ChangeManagementViewModel.devicesList.count())
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            "No firewall device is available."
                        )
                    }

                }
            }
        }
    }

    /**
     * Unlike the config change and report fetches, this does not run checkDeviceForErrors. It
     * needs a selected device that is present in devicesList.
     */
    fun fetchStatistics() {

        /** cancel any available job */
        statisticsJob?.cancel()

        statisticsState.value = APIResultWrapper.Loading()

        statisticsJob = viewModelScope.launch {
            statisticsState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {

                val responseString = FWAUtil.apiService.fetchChangeManagementStatistics(
                    selectedDeviceId = getSelectedDevice()!!.id,
                    timeFrame = timeFilterParamData.value.timeFrame,
                    dateRange = timeFilterParamData.value.dateRange,
                    startDate = timeFilterParamData.value.startDate,
                    endDate = timeFilterParamData.value.endDate,
                )

                val responseJSONObject = JSONObject(responseString)

                var errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(responseJSONObject)

                if (errorMessage.isNotEmpty()) {
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        errorMessage
                    )
                } else {
                    // StatsModel.parse gets the filter value that is current when the response
                    // arrives.
                    APIResultWrapper.Success(
                        StatsModel.parse(
                            responseJSONObject,
                            timeFilterParamData.value
                        )
                    )

                }

            }
        }
    }

    /**
     * The shared job is cancelled before the device check, so an unsupported device still stops a
     * running change report fetch.
     */
    fun fetchConfigChanges() {

        /** cancel any available job */
        activeJob?.cancel()

        val deviceError = checkDeviceForErrors()

        if (deviceError != null)  {
            // Only this state takes the error; changeReportState keeps its previous value.
            configCgsState.value = deviceError

            return
        }


        configCgsState.value = APIResultWrapper.Loading()
        // Both shared states go back to Loading, because the other fetch's job was just cancelled
        // and cannot finish.
        changeReportState.value = APIResultWrapper.Loading()

        activeJob = viewModelScope.launch {
            configCgsState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {

                val responseString = FWAUtil.apiService.fetchDeviceRuleChanges(
                    selectedDeviceId = getSelectedDevice()!!.id,
                    timeFrame = timeFilterParamData.value.timeFrame,
                    dateRange = timeFilterParamData.value.dateRange,
                    startDate = timeFilterParamData.value.startDate,
                    endDate = timeFilterParamData.value.endDate,
                )

                val responseJSONObject = JSONObject(responseString)

                var errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(responseJSONObject)

                if (errorMessage.isNotEmpty()) {
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        errorMessage
                    )
                } else {


                    val configChanges = ConfigChangesModel.parse(responseJSONObject)

                    // An empty change list is shown as an API_ERROR with a message, not as
                    // NO_DATA.
                    if (configChanges.configChanges.isNotEmpty()) {
                        APIResultWrapper.Success(configChanges)
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            "No Data Available"
                        )
                    }
                }
            }
        }
    }

    /**
     * Mirrors fetchConfigChanges, but it writes changeReportState and sends a single JSON body
     * instead of separate parameters.
     */
    fun fetchChangeReport() {

        /** cancel any available job */
        activeJob?.cancel()

        val deviceError = checkDeviceForErrors()

        if (deviceError != null)  {
            changeReportState.value = deviceError

            return
        }


        configCgsState.value = APIResultWrapper.Loading()
        changeReportState.value = APIResultWrapper.Loading()

        activeJob = viewModelScope.launch {
            changeReportState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {

                val requestParams = JSONObject()

                requestParams.put("rid", getSelectedDevice()!!.id)
                requestParams.put("applyTimeCriteria","true")
                requestParams.put("wrapperType","graph")
                requestParams.put("isRptTab","true")
                requestParams.put("timeFrame",this@ChangeManagementViewModel.timeFilterParamData.value.timeFrame)

                // Start and end dates are sent only for a custom date range; otherwise timeFrame
                // alone sets the period.
                if(this@ChangeManagementViewModel.timeFilterParamData.value.dateRange) {
                    requestParams.put("startDate", this@ChangeManagementViewModel.timeFilterParamData.value.startDate)
                    requestParams.put("endDate", this@ChangeManagementViewModel.timeFilterParamData.value.endDate)
                }

                val requestBody = requestParams.toString()

                val responseString = FWAUtil.apiService.fetchChangesReport(params = requestBody)

                val responseJSONObject = JSONObject(responseString)

                var errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(responseJSONObject)

                if (errorMessage.isNotEmpty()) {
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        errorMessage
                    )
                } else {
                    val configChanges = ConfigChangeReportModel.parse(responseJSONObject,
                        this@ChangeManagementViewModel.timeFilterParamData.value
                    )

                    // Success needs at least one chart entry; an empty chart becomes an error.
                    if (configChanges.chartData.isNotEmpty()) {
                        APIResultWrapper.Success(configChanges)
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            "No Data Available"
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs without checkDeviceForErrors and needs a selected device that is present in
     * devicesList. getCurrentDeviceHasStartupRunningConflict reports whether that device is a
     * supported Cisco one.
     */
    fun fetchStartupRunningConflicts() {
        /** cancel any available job */
        startupRunningConflictJob?.cancel()

        startupRunningConflictState.value = APIResultWrapper.Loading()

        startupRunningConflictJob = viewModelScope.launch {
            startupRunningConflictState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {

                val responseString = FWAUtil.apiService.fetchStartupRunningConflicts(
                    selectedDeviceId = getSelectedDevice()!!.id
                )

                val responseJSONObject = JSONObject(responseString)

                var errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(responseJSONObject)

                if (errorMessage.isNotEmpty()) {
                    APIResultWrapper.Error(
                        APIResultWrapper.ErrorType.API_ERROR,
                        errorMessage
                    )
                } else {
                    val startupDiagnostics = StartupRunningConflictsModel.parse(responseJSONObject)

                    // No conflicts gives NO_DATA with an empty message, unlike the API_ERROR that
                    // the other fetches use for empty results.
                    if (startupDiagnostics.conflicts.isEmpty()) {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.NO_DATA,
                            ""
                        )
                    } else {
                        APIResultWrapper.Success(startupDiagnostics)
                    }
                }

            }
        }
    }
}
