/*
 * Backs an add-device screen: it loads the server's add-to-NCM/IPAM settings and the credential
 * list, then exposes credentials, ping output, add-device results and a device name taken from an
 * error as StateFlows. The init block starts both loads at once on an IO scope; addDevice reads
 * the two flags that getOpManagerSettings sets, so a call made before the settings arrive sends
 * false for both. searchCred filters the unfiltered copy kept by getCredentials and depends on it.
 * ping and clearResponses put the add-device result back to its idle LoadingMore("") value.
 */
package com.calvodex.opm.android.viewmodels

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.APIResultWrapper.ErrorType
import com.calvodex.ncmlib.api.APIResultWrapper.SuccessType
import com.calvodex.opm.android.utils.APIHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class AddDeviceViewModel : ViewModel() {
    /**
     * Every launch in this class runs on this IO scope; as a member, it takes precedence over the
     * lifecycle library's viewModelScope extension of the same name.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)

    override fun onCleared() {
        // Cancels any calls still running once the ViewModel is cleared.
        viewModelScope.cancel()
        super.onCleared()
    }

    private val _credList =
        MutableStateFlow<APIResultWrapper<Map<String, List<Credential>>>>(APIResultWrapper.Loading)
    val credList: StateFlow<APIResultWrapper<Map<String, List<Credential>>>> = _credList.asStateFlow()
    /**
     * Unfiltered map from the last successful credential load; searchCred always filters from
     * this, so each search starts from the full list rather than narrowing the previous result.
     */
    private var backupCredList = mapOf<String, List<Credential>>()
    /**
     * LoadingMore("") is the idle value for both response flows; ping and clearResponses restore
     * it.
     */
    private val _pingResponse = MutableStateFlow<APIResultWrapper<String>>(APIResultWrapper.LoadingMore(""))
    val pingResponse: StateFlow<APIResultWrapper<String>> = _pingResponse.asStateFlow()
    private val _addDeviceResponse = MutableStateFlow<APIResultWrapper<String>>(APIResultWrapper.LoadingMore(""))
    val addDeviceResponse: StateFlow<APIResultWrapper<String>> = _addDeviceResponse.asStateFlow()
    val apiService = APIHelper.service
    /**
     * Both flags start false and change only when the settings call succeeds; addDevice sends them
     * as they are at call time.
     */
    var addDeviceToNCM = false
    var addDeviceToIPAM = false

    private val _deviceNameFromResponse = MutableStateFlow<String>("")
    val deviceNameFromResponse: StateFlow<String> = _deviceNameFromResponse.asStateFlow()
    fun clearResponses(){
        _pingResponse.value =APIResultWrapper.LoadingMore("")
        _addDeviceResponse.value = APIResultWrapper.LoadingMore("")
    }

    /**
     * The two loads run concurrently, with no order between them.
     */
    init {
        getOpManagerSettings()
        getCredentials()
    }

    private fun getOpManagerSettings() {
        viewModelScope.launch {
            try {
                APIResultWrapper.makeAPICall {
                    val response = apiService.getOpManagerSettings()
                    if (response.isNullOrEmpty()) {
                        APIResultWrapper.Error(ErrorType.API_ERROR, "Empty or null response from the server.")
                    } else {
                        val jsonObj = JSONObject(response)
                        val message = APIResultWrapper.fetchErrorMessageFromResponse(jsonObj)
                        if (message.isEmpty()) {
                            // getJSONObject throws if "systemSettings" is absent; the flags are
                            // only assigned after it, so they stay false in that case.
                            jsonObj.getJSONObject("systemSettings").let { systemSettings ->
                                addDeviceToNCM = systemSettings.optString("addDeviceToNCM") == "true"
                                addDeviceToIPAM = systemSettings.optString("addDeviceToIPAM") == "true"
                            }
                            APIResultWrapper.Success("",SuccessType.NORMAL)
                        } else {
                            APIResultWrapper.Error(ErrorType.API_ERROR, message)
                        }
                    }
                }
            } catch (e: Exception) {
                // On failure the NCM/IPAM flags keep their defaults
            }
        }
    }

    fun addDevice(deviceName: String, credentials: List<String>) {
        // Set before launching, so observers see Loading at once.
        _addDeviceResponse.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                // An empty list becomes null rather than ""; for example, ["3","7"] becomes "3,7".
                var credIds:String? = null
                if (credentials.isNotEmpty()){
                    credIds = credentials.joinToString(separator = ",")
                }
                val result = APIResultWrapper.makeAPICall {
                    val response = apiService.addDevice(
                        deviceName = deviceName,
                        credentials = credIds,
                        addToNCM = addDeviceToNCM,
                        addToIPAM = addDeviceToIPAM
                    )
                    if (response.isNullOrEmpty()) {
                        APIResultWrapper.Error(ErrorType.API_ERROR, "Empty or null response from the server.")
                    } else {
                        val jsonObj = JSONObject(response)
                        val message = APIResultWrapper.fetchErrorMessageFromResponse(jsonObj)
                        if (message.isEmpty()) {
                          // optString returns "" for a missing deviceName, so that case still
                          // succeeds with an empty name; only a missing "device" object produces
                          // NO_DATA_AVAILABLE.
                          jsonObj.optJSONObject("device")?.optString("deviceName")?.let {
                              APIResultWrapper.Success(it)
                          } ?: APIResultWrapper.Error(ErrorType.NO_DATA_AVAILABLE,"No Data Available")
                        } else {
                            // Reset on every server error, so a name from an earlier 5123 does not
                            // carry over; the success path leaves this flow unchanged.
                            _deviceNameFromResponse.value = ""
                            val errorObj = jsonObj.optJSONObject("error")
                            // Becomes "" when there is no error object, so the 5123 check fails.
                            val errorCode = errorObj?.optString("code") ?:""
                            // Error code 5123 carries a device name in the error object
                            if (errorCode == "5123"){
                                _deviceNameFromResponse.value = errorObj?.optString("deviceName") ?: ""
                            }
                            APIResultWrapper.Error(ErrorType.API_ERROR, message)
                        }
                    }
                }
                _addDeviceResponse.value = result
            } catch (e: Exception) {
                // Any thrown exception is reported with this generic message instead of its own.
                _addDeviceResponse.value = APIResultWrapper.Error(ErrorType.API_ERROR, "An unknown error occurred.")
            }
        }
    }

    fun getCredentials() {
        viewModelScope.launch {
            try {
                _credList.value = APIResultWrapper.Loading
                val result = APIResultWrapper.makeAPICall {
                    val response = apiService.listCredentials()
                    if (response.isNullOrEmpty()){
                        APIResultWrapper.Error(ErrorType.API_ERROR, "Empty or null response from the server.")
                    } else {
                        val jsonObj = JSONObject(response)
                        val message = APIResultWrapper.fetchErrorMessageFromResponse(jsonObj)
                        if (message.isEmpty()){
                            val gson = Gson()
                            val modelTypeToken = object : TypeToken<Map<String, List<Credential>>>() {}.type
                            // Gson parses the whole response body into a map whose top-level keys
                            // each hold a list of Credential; the JSONObject above is used only
                            // for the error check.
                            val modelMap = gson.fromJson<Map<String, List<Credential>>>(response, modelTypeToken)
                            // Stored before emitting, so a search that runs right after sees the
                            // new data.
                            backupCredList = modelMap
                            APIResultWrapper.Success(modelMap,SuccessType.NORMAL)
                        } else {
                            APIResultWrapper.Error(ErrorType.API_ERROR, message)
                        }
                    }
                }
                _credList.emit(result)
            }catch (e:Exception){
                _credList.emit(APIResultWrapper.Error(ErrorType.API_ERROR, "An unknown error occurred."))
            }
        }
    }

    fun ping(deviceName: String) {
        // A new ping puts the add-device result back to idle and marks the ping as loading.
        _addDeviceResponse.value =APIResultWrapper.LoadingMore("")
        _pingResponse.value = APIResultWrapper.Loading
        viewModelScope.launch {
            // Only an empty name skips the network call; a name made of spaces is still sent.
            val result = if (deviceName.isNotEmpty()){
                APIResultWrapper.makeAPICall {
                    val response = apiService.getPingResponse(deviceName = deviceName)
                    if (response.isNullOrEmpty()){
                        APIResultWrapper.Error(ErrorType.API_ERROR, "Empty or null response from the server.")
                    } else {
                        var responseObj = JSONObject(response)
                        val message = APIResultWrapper.fetchErrorMessageFromResponse(responseObj)
                        if (message.isEmpty()){
                            val pingResponseObj = responseObj.optJSONObject("PingResponse")
                            val details = pingResponseObj?.optString("Details")
                            // A missing PingResponse object leaves details null, which gives a
                            // Success carrying "Unknown error occurred"; a present object without
                            // Details gives Success("").
                            APIResultWrapper.Success(details ?: "Unknown error occurred",SuccessType.NORMAL)
                        } else {
                            APIResultWrapper.Error(ErrorType.API_ERROR, message)
                        }
                    }
                }
            } else {
                APIResultWrapper.Error(ErrorType.API_ERROR, "Please enter the valid Device Name/IP")
            }
            _pingResponse.emit(result)
        }
    }

    fun searchCred(searchText: String) {
        // Empty text restores the full backup map, which stays empty until a load succeeds.
        if (searchText.isEmpty()){
            _credList.value = APIResultWrapper.Success(backupCredList)
        } else if (_credList.value is APIResultWrapper.Success && backupCredList.isNotEmpty()) {
            // A group is kept whole when its key or any one of its credentials matches; for
            // example, "snmp" keeps every entry under key "SNMP", even ones whose own fields do
            // not match.
            val newList = backupCredList.filter { credMap ->
                credMap.key.contains(searchText, ignoreCase = true) ||
                credMap.value.any { credential ->
                    credential.credentialName.contains(searchText, ignoreCase = true) ||
                    credential.desc.contains(searchText, ignoreCase = true) ||
                    credential.type.contains(searchText, ignoreCase = true) ||
                    credential.credentialId.contains(searchText, ignoreCase = true)
                }
            }
            _credList.value = APIResultWrapper.Success(newList)
        }
    }
}
