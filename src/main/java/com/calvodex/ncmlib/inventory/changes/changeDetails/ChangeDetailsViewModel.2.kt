package com.calvodex.ncmlib.inventory.changes.changeDetails

import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import org.json.JSONArray
import org.json.JSONObject

 /**
  * Error text found in the response takes precedence over isSuccess, so both outcomes report
  * API_ERROR.
  */
 suspend fun exeAuthorize(versionId : String, isAuthorize : Boolean, msg : String): APIResultWrapper<*> {
    return APIResultWrapper.makeAPICall<String> {
        // versionId is sent as a one-element JSON array string, e.g. "12" becomes ["12"].
        val result = NCMUtil.apiService.exeAuthorize( versionId = JSONArray().put(versionId).toString(),
            isAuthorize = isAuthorize, comment = msg)
        val responseObj = JSONObject(result)

        val errorMsg = APIResultWrapper.fetchErrorMessageFromResponse(responseObj)
        return@makeAPICall if (errorMsg.isEmpty()) {
            // A missing isSuccess reads as false, giving API_ERROR with statusMsg, which may be
            // empty.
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
