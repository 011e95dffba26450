/*
 * Fetches the details of one configuration version and exposes them as a StateFlow, and a
 * top-level suspend function authorizes or rejects a version. The view model starts the fetch in
 * init with its constructor's versionId. getConfigFileDetails can be called again to reload, and
 * it replaces the state with a Success holding a ChangeDetailsData or an Error carrying the API
 * message. exeAuthorize does not use the view model and hands its result straight back to the
 * caller.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.calvodex.ncmlib.api.ApiTemplate
import org.json.JSONArray

class ChangeDetailsViewModel(versionId: String) : ViewModel() {
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    val service = NCMUtil.apiService
    private val _data = MutableStateFlow<APIResultWrapper<ChangeDetailsData>>(APIResultWrapper.Loading)
    val data = _data.asStateFlow()

    init {
        getConfigFileDetails(versionId)
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    /**
     * The state is not set back to Loading, so a previous result stays in place until the new one
     * arrives; onSuccess runs on the IO dispatcher before Success is published.
     */
    fun getConfigFileDetails(versionId: String, onSuccess: () -> Unit = {}) {
        viewModelScope.launch {
            _data.value = APIResultWrapper.makeAPICall {

                JSONObject(
                    service.getConfigFileDetails(versionId = versionId)
                ).run {
                    ChangeDetailsModel(this)
                }.run {
                    // An empty message from ChangeDetailsModel means the response is treated as a
                    // success.
                    if (message.isEmpty()) {
                        onSuccess()
                        // Inside this run block, this.versionId is the model's field, not the
                        // function's parameter.
                        APIResultWrapper.Success(
                            ChangeDetailsData(
                                summaryData = summaryData,
                                diffWithPrev = diffWithPrev,
                                diffWithBase = diffWithBase,
                                content = content,
                                baselineVer = baselineVer,
                                versionId = this.versionId,
                                fileType = fileType,
                                running = running,
                                startup = startup,
                                versionNo = versionNo
                            )
                        )
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                    }
                }

            }
        }
    }

}

 /**
  * Wraps the single versionId in a JSON array string, so "v1" is sent as ["v1"].
  */
 suspend fun exeAuthorize(versionId : String, isAuthorize : Boolean, msg : String): APIResultWrapper<*> {
    return APIResultWrapper.makeAPICall<String> {
        val result = NCMUtil.apiService.exeAuthorize( versionId = JSONArray().put(versionId).toString(),
            isAuthorize = isAuthorize, msg = msg)
        val responseObj = JSONObject(result)

        // An error message found in the response wins; only without one does the isSuccess flag
        // decide.
        val errorMsg = APIResultWrapper.fetchErrorMessageFromResponse(responseObj)
        return@makeAPICall if (errorMsg.isEmpty()) {
            // optBoolean gives false when isSuccess is absent, so such a response becomes an Error
            // carrying statusMsg.
            val isSuccess = responseObj.optBoolean("isSuccess")
            val statusMsg = responseObj.optString("statusMsg")
            if (isSuccess) {
                APIResultWrapper.Success(statusMsg)
            } else {
                APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, statusMsg)
            }
        } else {
            APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errorMsg)
        }
    }
}
