/*
 * Keeps two StateFlows for one module's licence screen: module details and lite device counts.
 * Both are filled by background calls on a private IO scope. Construction calls refresh, which
 * starts both fetches. Each fetch parses the JSON reply into a model and publishes Success when
 * the model's message is empty, or Error carrying that message otherwise. Clearing the view model
 * cancels the scope, which stops any call still running.
 */
package com.calvodex.opm.android.viewmodels

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.opm.android.utils.APIHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class LicenceDetailsViewModel(val moduleName: String) : ViewModel() {
    /**
     * This is its own scope on the IO dispatcher rather than the lifecycle-bound one, so onCleared
     * has to cancel it by hand.
     */
    val viewModelScope: CoroutineScope =
        CoroutineScope(Dispatchers.IO)

    val apiService: APIHelper.OverviewListApi = APIHelper.service

    private val _moduleDetails =
        MutableStateFlow<APIResultWrapper<List<ModuleDetail>>>(APIResultWrapper.Loading)
    val moduleDetails: StateFlow<APIResultWrapper<List<ModuleDetail>>> = _moduleDetails.asStateFlow()

    private val _liteDevices =
        MutableStateFlow<APIResultWrapper<LiteDeviceCount>>(APIResultWrapper.Loading)
    val liteDevices: StateFlow<APIResultWrapper<LiteDeviceCount>> = _liteDevices.asStateFlow()

    init {
        refresh()
    }

    /**
     * The two fetches run as separate coroutines, so either flow may update first.
     */
    fun refresh() {
        fetchModuleDetails()
        getLiteDeviceCountMap()
    }

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    fun fetchModuleDetails() {
        // The flow is reset before launching so collectors see Loading during a refresh. If the
        // call then throws, the flow is left at Loading.
        _moduleDetails.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                _moduleDetails.value = APIResultWrapper.makeAPICall {
                    val jsonString = apiService.getLicenseInfoDetails(moduleName = moduleName)
                    val licenceModel = LicenceDetailsModel(JSONObject(jsonString))

                    if (licenceModel.message.isEmpty()) {
                        APIResultWrapper.Success(licenceModel.modulesList)
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, licenceModel.message)
                    }
                }
            } catch (e: Exception) {
                // failures are ignored and the current state is kept
            }
        }
    }

    /**
     * Unlike fetchModuleDetails, this does not reset to Loading first, so on refresh the previous
     * counts stay visible until the new result replaces them.
     */
    fun getLiteDeviceCountMap() {
        viewModelScope.launch {
            try {
                _liteDevices.value = APIResultWrapper.makeAPICall {
                    val jsonString = apiService.getLiteDeviceCountMap()
                    val licenceModel = LiteDeviceModel(JSONObject(jsonString))

                    if (licenceModel.message.isEmpty()) {
                        APIResultWrapper.Success(licenceModel.liteDevicesCount)
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, licenceModel.message)
                    }
                }
            } catch (e: Exception) {
                // failures are ignored and the current state is kept
            }
        }
    }
}
