package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The devices one CVE affects. */
class VulnerabilitiesDeviceViewModel(cveId: String) : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val _deviceList = MutableStateFlow<APIResultWrapper<List<VulDevice>>>(APIResultWrapper.Loading)
    val deviceList: StateFlow<APIResultWrapper<List<VulDevice>>> = _deviceList.asStateFlow()
    var totalRecords = ""

    init {
        fetchDeviceList(true, cveId = cveId)
    }

    fun fetchDeviceList(reset: Boolean, cveId: String) {
        if (reset) _deviceList.value = APIResultWrapper.Loading
        scope.launch {
            _deviceList.value = APIResultWrapper.makeAPICall {
                val model = VulDeviceModel(JSONObject(NCMUtil.apiService.getCveAffectedDeviceDetails(cveId = cveId, page = 1, filters = "")))
                if (model.getMessage().isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, model.getMessage())
                totalRecords = model.getRecords()
                APIResultWrapper.Success(model.getList())
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
