package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.NCMConstants
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.calvodex.ncmlib.inventory.changes.config.ConfigData
import com.calvodex.ncmlib.inventory.changes.config.ConfigDataManager
import com.calvodex.ncmlib.inventory.changes.config.ConfigNavData
import com.calvodex.ncmlib.inventory.changes.config.parseConfigDiff
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

interface DevicesDataCallback {
    fun onSuccess(value: ArrayList<CompareDevices>)
    fun onError(error: String)
}

interface ConfigDataCallback {
    fun onDataParsingCompleted(errorType: String, errorMessage: String)
}

/**
 * The compare screen: the devices, each side's device, type (Running, Startup, Draft) and version,
 * and the diff of the two picked versions.
 */
class CompareViewModel : ViewModel() {
    enum class ApiResult { LOADING, SUCCESS, ERROR, NO_INTERNET, TOO_MANY_REQUESTS }

    private val scope = CoroutineScope(Dispatchers.IO)
    private val _dl = MutableStateFlow(ArrayList<CompareDevices>())
    val dl: StateFlow<ArrayList<CompareDevices>> = _dl.asStateFlow()
    private val _vl1 = MutableStateFlow(ArrayList<CompareVersions>())
    val vl1: StateFlow<ArrayList<CompareVersions>> = _vl1.asStateFlow()
    private val _vl2 = MutableStateFlow(ArrayList<CompareVersions>())
    val vl2: StateFlow<ArrayList<CompareVersions>> = _vl2.asStateFlow()
    private val _currentState = MutableStateFlow(ApiResult.LOADING)
    val currentState: StateFlow<ApiResult> = _currentState.asStateFlow()
    private val _configData = MutableStateFlow<List<ConfigData>>(emptyList())
    val configData: StateFlow<List<ConfigData>> = _configData.asStateFlow()
    val alertDialog: MutableState<Boolean> = mutableStateOf(false)

    var compareLoadedOnce = false
    var compareType by mutableStateOf("Running")
    var currentType by mutableStateOf("Running")
    var selectedField by mutableStateOf("")
    var compareIp by mutableStateOf("Select Device")
    var currentIp by mutableStateOf("Select Device")
    var compareVersion by mutableStateOf("Select Version")
    var currentVersion by mutableStateOf("Select Version")
    var compVersionNumber = ""
    var currentVersionNumber = ""
    var errorMessage by mutableStateOf("")
    var compareVersionError by mutableStateOf(false)
    var currentVersionError by mutableStateOf(false)
    var compareDeviceError by mutableStateOf(false)
    var currentDeviceError by mutableStateOf(false)
    var isLoadingDevices by mutableStateOf(false)
    var isLoadingVersion1 by mutableStateOf(false)
    var isLoadingVersion2 by mutableStateOf(false)
    var isConfigLoading by mutableStateOf(false)
    val device1VersionListState = LazyListState()
    val device2VersionListState = LazyListState()
    val device1IPListState = LazyListState()
    val device2IPListState = LazyListState()
    private var pendingCompareVersion: String? = null

    /** Loads the devices; onLoaded runs on the main thread once they are in. */
    fun getCompareDevicesData(context: Context, currentUid: String, previousUid: String, initialRequest: Boolean, onLoaded: () -> Unit) {
        getCompareDevicesData(context, currentUid, previousUid, initialRequest, object : DevicesDataCallback {
            override fun onSuccess(value: ArrayList<CompareDevices>) = onLoaded()
            override fun onError(error: String) {}
        })
    }

    fun getCompareDevicesData(context: Context, currentUid: String, previousUid: String, initialRequest: Boolean, callBack: DevicesDataCallback) {
        if (initialRequest) _currentState.value = ApiResult.LOADING
        isLoadingDevices = true
        scope.launch {
            val result = APIResultWrapper.makeAPICall(false) {
                val response = JSONObject(NCMUtil.apiService.getDeviceList())
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                val devices = response.optJSONArray("devices")
                APIResultWrapper.Success(ArrayList(List(devices?.length() ?: 0) {
                    devices!!.getJSONObject(it).let { d -> CompareDevices(d.optString("resourceName"), d.optString("resourceId")) }
                }))
            }
            withContext(Dispatchers.Main) {
                isLoadingDevices = false
                when (result) {
                    is APIResultWrapper.Success -> {
                        _dl.value = result.data
                        _currentState.value = ApiResult.SUCCESS
                        callBack.onSuccess(result.data)
                    }
                    is APIResultWrapper.Error -> {
                        errorMessage = result.message
                        _currentState.value = when {
                            result.errorType == APIResultWrapper.ErrorType.NO_INTERNET -> ApiResult.NO_INTERNET
                            result.message.contains("Too many", true) -> ApiResult.TOO_MANY_REQUESTS
                            else -> ApiResult.ERROR
                        }
                        callBack.onError(result.message)
                    }
                    else -> {}
                }
            }
        }
    }

    /** First load: the first device on the left, the second (or the first) on the right. */
    fun filterVersionList(context: Context) {
        val devices = dl.value
        if (devices.isEmpty()) return
        compareIp = devices[0].resourceName
        currentIp = devices.getOrElse(1) { devices[0] }.resourceName
        getCompareVersionDataCompare(context, devices[0].resourceId, compareType, "")
        getCompareVersionDataCurrent(context, devices.getOrElse(1) { devices[0] }.resourceId, currentType, "")
    }

    /** Opened from a change: its device and version on the left, the given device (or the same) on the right. */
    fun filterVersionsList(resourceName: String, compareVersionNo: String?, compareType: String, currentDevice: String, currentFileType: String, context: Context) {
        val device = dl.value.find { it.resourceName == resourceName } ?: return
        this.compareType = compareType.ifEmpty { "Running" }
        this.currentType = currentFileType.ifEmpty { this.compareType }
        compareIp = device.resourceName
        currentIp = currentDevice.ifEmpty { device.resourceName }
        pendingCompareVersion = compareVersionNo
        getCompareVersionDataCompare(context, device.resourceId, this.compareType, "")
        getCompareVersionDataCurrent(context, (dl.value.find { it.resourceName == currentIp } ?: device).resourceId, currentType, "")
    }

    fun getCompareVersionDataCompare(context: Context, id: String, type: String, currentdeviceIp: String) {
        isLoadingVersion1 = true
        loadVersions(id, type) { versions, label ->
            _vl1.value = versions
            compareVersion = pendingCompareVersion?.takeIf { p -> versions.any { it.versionNo == p } } ?: label
            pendingCompareVersion = null
            isLoadingVersion1 = false
        }
    }

    fun getCompareVersionDataCurrent(context: Context, id: String, type: String, currentdeviceIp: String) {
        isLoadingVersion2 = true
        loadVersions(id, type) { versions, label ->
            _vl2.value = versions
            currentVersion = label
            isLoadingVersion2 = false
        }
    }

    /** Versions (or drafts) of one device; an empty list becomes the "No Versions Available" entry. */
    private fun loadVersions(id: String, type: String, onLoaded: (ArrayList<CompareVersions>, String) -> Unit) {
        scope.launch {
            val result = APIResultWrapper.makeAPICall(false) {
                val response = JSONObject(NCMUtil.apiService.getConfigList(resourceId = id, fileType = type))
                val list = response.optJSONArray(if (type == "Draft") "drafts" else "versions")
                APIResultWrapper.Success(ArrayList(List(list?.length() ?: 0) {
                    list!!.getJSONObject(it).let { v ->
                        CompareVersions(v.optString("versionNo"), v.optString("versionId"), v.optString("draftName"), v.optString("draftId"))
                    }
                }))
            }
            val versions = (result as? APIResultWrapper.Success)?.data ?: ArrayList()
            val none = "No Versions Available"
            withContext(Dispatchers.Main) {
                if (versions.isEmpty()) onLoaded(arrayListOf(CompareVersions(none, "", none, "")), none)
                else onLoaded(versions, if (type == "Draft") versions[0].draftName else versions[0].versionNo)
            }
        }
    }

    fun dismissDiffLimitAlert(unit: Unit) {
        alertDialog.value = false
    }

    /** Fetches the diff of the two sides; reports LOADING_INDICATOR, then SUCCESS or the error. */
    fun getConfigData(context: Context, id: String?, type: String, id1: String?, type1: String, callback: ConfigDataCallback) {
        callback.onDataParsingCompleted(NCMConstants.LOADING_INDICATOR, "")
        scope.launch {
            val nav = ConfigNavData(false, id ?: "", type, id1 ?: "", type1)
            val result = APIResultWrapper.makeAPICall(false) {
                val response = JSONObject(NCMUtil.apiService.getConfigData(left_config_type = type, left_config_id = nav.leftConfigId,
                    right_config_type = type1, right_config_id = nav.rightConfigId))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error) else APIResultWrapper.Success(parseConfigDiff(response))
            }
            withContext(Dispatchers.Main) {
                when (result) {
                    is APIResultWrapper.Success -> {
                        ConfigDataManager.setConfigData(result.data.first, result.data.second, nav)
                        _configData.value = listOf(result.data.first)
                        compVersionNumber = "$type:${nav.leftConfigId}"
                        currentVersionNumber = "$type1:${nav.rightConfigId}"
                        if (result.data.first.diffLimitMsg != null) {
                            alertDialog.value = true
                            callback.onDataParsingCompleted("DIFF_LIMIT", result.data.first.diffLimitMsg ?: "")
                        } else callback.onDataParsingCompleted(NCMConstants.SUCCESS, "")
                    }
                    is APIResultWrapper.Error -> {
                        errorMessage = result.message
                        callback.onDataParsingCompleted("ERROR", result.message)
                        _currentState.value = ApiResult.ERROR
                    }
                    else -> {}
                }
            }
        }
    }

    /** The type picked for the left side: RUNNING, STARTUP or DRAFT. */
    fun selectedRadioButtonInCompare(type: String, devices: ArrayList<CompareDevices>, context: Context) {
        when (type) {
            "RUNNING" -> compareDevice1Running(this, devices, context)
            "STARTUP" -> compareDevice1Startup(this, devices, context)
            "DRAFT" -> compareDevice1Draft(this, devices, context)
        }
    }

    /** The type picked for the right side. */
    fun selectedComparedWithDetailsInCompare(type: String, devices: ArrayList<CompareDevices>, context: Context) {
        when (type) {
            "RUNNING" -> compareCurrentRunning(this, devices, context)
            "STARTUP" -> compareCurrentStartup(this, devices, context)
            "DRAFT" -> loadCurrentDeviceVersionData(this, devices, context)
        }
    }

    fun validInputCheck(): Boolean = validInputCheck(this)

    fun showErrorBorder() = showErrorBorder(this)

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
