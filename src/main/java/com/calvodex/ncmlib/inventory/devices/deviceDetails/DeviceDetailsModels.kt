package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.annotation.StringRes
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.DeviceModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A device as the recent-devices list stores it. */
data class DeviceForSharedPref(val id: String, val backUpStatus: String, val resourceName: String)

/** Operations on one device; actionName is the menu text. */
enum class Operations(@StringRes val actionName: Int) {
    BACKUP(R.string.ncm_operation_backup),
    MANAGE(R.string.ncm_operation_manage),
    UNMANAGE(R.string.ncm_operation_unmanage),
    UPDATE_IP_ADDRESS(R.string.ncm_operation_update_ip),
    UPDATE_HOSTNAME(R.string.ncm_operation_update_hostname),
    UPDATE_HOSTNAME_DNS(R.string.ncm_operation_update_hostname),
    UPDATE_HOSTNAME_SNMP(R.string.ncm_operation_update_hostname),
    STOP_OPERATION(R.string.ncm_operation_stop)
}

enum class BottomSheet { SYSTEM_INFO, UPDATE_HOSTNAME, FIRMWARE_VUL, VULNERABILITY_DETAILS }

data class SystemInfo(val sysName: String, val sysDescription: String, val sysLocation: String, val sysContact: String, val uptime: String)

data class DevSummaryData(
    val resourceId: String,
    val resourceName: String,
    val ipAddress: String,
    val deviceType: String,
    val vendor: String,
    val series: String,
    val model: String,
    val osVersion: String,
    val isManaged: Boolean,
    val backupStatus: String,
    val complianceStatus: String,
    val lastOperation: String,
    val lastOperationStatus: String,
    val lastBackupTime: String,
    val conflictStatus: String
)

data class DevFirmWareVulnerability(val id: String, val cveId: String, val severity: String, val type: String, val baseScore: String)

/** The vulnerability whose details sheet is open. */
var selectedVulnerability: DevFirmWareVulnerability? by mutableStateOf(null)

/** The device and operation last run, for the snackbar's TRY AGAIN. */
fun getLastOperation(): Pair<String, Operations>? = lastOperation

/** The device list (search, filters, paging) and the SNMP profiles of the hostname sheet. */
class DeviceViewModel : ViewModel() {
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    private val _deviceList = MutableStateFlow<APIResultWrapper<List<Device>>>(APIResultWrapper.Loading)
    val deviceList: StateFlow<APIResultWrapper<List<Device>>> = _deviceList.asStateFlow()
    private val _snmpProfile = MutableStateFlow<APIResultWrapper<List<String>>>(APIResultWrapper.Loading)
    val snmpProfile: StateFlow<APIResultWrapper<List<String>>> = _snmpProfile.asStateFlow()
    val listState = LazyListState()
    var currentSearchQuery = ""
    private var currentFilters = ""
    var totalRecords = "0"

    init {
        fetchDeviceList(true, filters = generateFilterFromNCMUtil())
    }

    private fun generateFilterFromNCMUtil() = com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL(NCMUtil.selectedFilters)

    /** Loads the first page for the search text and the advanced filters (JSON of field to values). */
    fun fetchDeviceList(resetPage: Boolean = false, search: String = currentSearchQuery, filters: String = "") {
        currentSearchQuery = search
        currentFilters = filters
        if (resetPage) _deviceList.value = APIResultWrapper.Loading
        val searchBy = if (NCMUtil.buildNoStr.toInt() >= 127132) "NCMResource__RESOURCENAME" else "NCMDevices__RESOURCENAME"
        viewModelScope.launch {
            _deviceList.value = APIResultWrapper.makeAPICall {
                val model = DeviceModel(JSONObject(NCMUtil.apiService.listAllDevices(
                    jqgrid_id = "NCMDevicesList", advancedFilters = filters, page = 1,
                    filters = if (search.isEmpty()) "" else generateFilter(search, searchBy))))
                if (model.getMessage().isEmpty()) {
                    totalRecords = model.getRecords().ifEmpty { "0" }
                    APIResultWrapper.Success(model.getDeviceList())
                } else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, model.getMessage())
            }
        }
    }

    fun refresh(search: String = currentSearchQuery) = fetchDeviceList(true, search, currentFilters)

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    fun getSnmpProfiles() {
        _snmpProfile.value = APIResultWrapper.Loading
        viewModelScope.launch {
            _snmpProfile.value = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.deviceSNMPPreRender())
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                val profiles = response.optJSONArray("snmpProfiles")
                APIResultWrapper.Success(List(profiles?.length() ?: 0) { profiles!!.optJSONObject(it).optString("name") })
            }
        }
    }
}

/** Summary, system info and firmware vulnerabilities of one device (its id or its IP address). */
class DeviceDetailsViewmodel(val id: String) : ViewModel() {
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    var resourceID: String = id
    private val _deviceData = MutableStateFlow<APIResultWrapper<DevSummaryData>>(APIResultWrapper.Loading)
    val deviceData: StateFlow<APIResultWrapper<DevSummaryData>> = _deviceData.asStateFlow()
    private val _firmwareData = MutableStateFlow<APIResultWrapper<List<DevFirmWareVulnerability>>>(APIResultWrapper.Loading)
    val firmwareData: StateFlow<APIResultWrapper<List<DevFirmWareVulnerability>>> = _firmwareData.asStateFlow()
    private val _systemInfo = MutableStateFlow<SystemInfo?>(null)
    val systemInfo: StateFlow<SystemInfo?> = _systemInfo.asStateFlow()

    init {
        refresh()
    }

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    fun refresh() {
        _deviceData.value = APIResultWrapper.Loading
        viewModelScope.launch {
            _deviceData.value = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.getDevSummary(id = id))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                val d = response.optJSONObject("details")
                if (error.isNotEmpty() || d == null) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error.ifEmpty { "No data available" })
                resourceID = d.optString("RESOURCEID", id)
                d.optJSONObject("systemInfo")?.let {
                    _systemInfo.value = SystemInfo(it.optString("sysName"), it.optString("sysDescr"), it.optString("sysLocation"), it.optString("sysContact"), it.optString("upTime"))
                }
                APIResultWrapper.Success(DevSummaryData(
                    resourceID, d.optString("RESOURCENAME"), d.optString("IPADDRESS"), d.optString("DT_NAME"), d.optString("VENDOR"),
                    d.optString("SERIES"), d.optString("MODEL"), d.optString("VERSION"), d.optBoolean("MANAGED"),
                    d.optString("BACKUP_STATUS"), d.optString("COMPLIANCE_STATUS"), d.optString("OPERATIONTYPE"),
                    d.optString("OPERATIONSTATUS"), d.optString("LAST_BACKUP_TIME"), d.optString("CONFLICT_STATUS")))
            }
            getFirmwareVulDetails(resourceID)
        }
    }

    fun getFirmwareVulDetails(id: String) {
        _firmwareData.value = APIResultWrapper.Loading
        viewModelScope.launch {
            _firmwareData.value = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.getSnapshotFirmwareVulnerabilityDetails(resourceId = id, page = 1))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                val rows = response.optJSONArray("rows")
                APIResultWrapper.Success(List(rows?.length() ?: 0) {
                    val r = rows!!.optJSONObject(it)
                    DevFirmWareVulnerability(r.optString("id"), r.optString("CVEID"), r.optString("SEVERITY"), r.optString("TYPE"), r.optString("BASESCORE"))
                })
            }
        }
    }

    /** Runs the operation on this device; returns the message to show. */
    suspend fun performOperation(operation: Operations): String {
        return when (val result = devOperations(resourceID, operation)) {
            is APIResultWrapper.Success -> {
                if (operation == Operations.UNMANAGE) NCMUtil.removeRecentDevice(resourceID)
                refresh()
                result.data.toString()
            }
            is APIResultWrapper.Error -> result.message
            else -> ""
        }
    }

    /** Shows the outcome of an operation, hiding the sheet first when asked. */
    suspend fun showSnackbarResult(hideBottomSheet: Boolean, bottomSheetState: ModalBottomSheetState?, snackbarHostState: SnackbarHostState, status: Boolean, snackbarText: String) {
        if (hideBottomSheet) bottomSheetState?.hide()
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(snackbarText, if (status) "Success" else "FailureWithoutAction")
        if (status) refresh()
    }
}
