/*
 * Loads one alarm's details from the API and publishes them through data as an ApiResult paired
 * with the parsed details, or with null on failure. It also runs pick, unpick and clear actions on
 * that alarm, then reloads the details so observers see the new state. The two share state: entity
 * and resourceID are filled only by a successful load, and alarmOperation reads them. An action
 * before any successful load therefore throws inside its try and comes back as ERROR.
 */
package com.calvodex.apm.modules.common.alarmDetails

import android.content.Context
import android.net.ConnectivityManager
import android.util.Pair

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.apm.api.API
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.modules.common.alarmDetails.models.AlarmDetailsExtended
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getCustomExceptionMessage
import com.calvodex.apm.utils.kotlin_extensions.isNetworkAvailable
import com.calvodex.apm.utils.kotlin_extensions.optStringCaseInsensitive

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class AlarmDetailsViewModel : ViewModel() {
    val data = MutableLiveData<Pair<ApiResult, AlarmDetailsExtended?>>()
    /**
     * Starts true, and this class only ever sets it to true, in fetchAlarmDetails.
     */
    val loading = MutableLiveData(true)
    /**
     * Holds the server's message from the last load, or the custom text of a caught exception. An
     * empty value means the server sent no message.
     */
    var exceptionMessage = ""
    lateinit var entity: String
    lateinit var resourceID:String

    /**
     * Passing false for simulateLoadingEffect lets a refresh run without touching loading.
     */
    fun fetchAlarmDetails(resourceID: String, simulateLoadingEffect: Boolean=true) {
        if(simulateLoadingEffect)
            loading.value = true
        // viewModelScope runs on the main dispatcher, which lets callSuspendFunc assign data.value
        // directly, and the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            callSuspendFunc(resourceID)
        }
    }

    private suspend fun callSuspendFunc(resourceID: String) {
        try {
            val connectivityManager =
                OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (!connectivityManager.isNetworkAvailable()) {
                data.value = Pair(ApiResult.NO_INTERNET, null)
                return
            }
            // The first two request parameters keep their defaults
            val response = API.service.fetchAlarms(
                resourceID = resourceID)
            val jsonObject = JSONObject(response)
            // A missing code becomes "0", which is not 4000 and ends as ERROR; a non-numeric code
            // throws NumberFormatException, which the catch turns into ERROR.
            val responseCode = jsonObject.optString("response-code", "0").toInt()
            // The !! here and on the next line, and the null that optJSONObject(0) gives for an
            // empty array, all raise exceptions that end in the catch as ERROR.
            val jsonObjectResponse = jsonObject.optJSONObject("response")!!
            val jsonArrayResult = jsonObjectResponse.optJSONArray("result")!!
            val jsonObjectResult = jsonArrayResult.optJSONObject(0)
            val exceptionMessage = jsonObjectResult.optStringCaseInsensitive("message", "")
            this.exceptionMessage = exceptionMessage
            // Success needs both code 4000 and an empty message. Code 4000 with a non-empty
            // message still posts ERROR, and that message stays in exceptionMessage.
            if (responseCode == 4000) {
                if (exceptionMessage == "") {
                    val alarmDetailsExtended =
                        AlarmDetailsExtended(
                            resourceID = jsonObjectResult.optString("RESOURCEID"),
                            img = jsonObjectResult.optString("IMAGEPATH"),
                            name = jsonObjectResult.optString("DISPLAYNAME"),
                            type = jsonObjectResult.optString("TYPE"),
                            typeDisplayName = jsonObjectResult.optString("TYPEDISPLAYNAME"),
                            severity = jsonObjectResult.optInt("HEALTHSEVERITY", 0),
                            modTime = jsonObjectResult.optLong("MODTIME"),
                            _technician = jsonObjectResult.optString("TECHNICIAN"),
                            rootCauseAnalysis = jsonObjectResult.optString("MESSAGE"),
                            shortMessage = jsonObjectResult.optString("SHORTMESSAGE"),
                            attributeID = jsonObjectResult.optString("ATTRIBUTEID"),
                        )
                    // Kept for alarmOperation, which needs both values after this load.
                    entity = alarmDetailsExtended.entity
                    this.resourceID = alarmDetailsExtended.resourceID
                    data.value = Pair(ApiResult.SUCCESS, alarmDetailsExtended)
                    return
                }
                data.value = Pair(ApiResult.ERROR, null)
                return
            }
            data.value = Pair(ApiResult.ERROR, null)
            return
        } catch (e: Exception) {
            exceptionMessage = e.getCustomExceptionMessage()
            data.value = Pair(ApiResult.ERROR, null)
        }
    }


    /** Picks the alarm while nobody holds it (technician "None"), else hands it back. */
    suspend fun acknowledgeAlarm(): Pair<ApiResult, String> =
        alarmOperation(if (data.value?.second?.acknowledgable != false) "pick" else "unpick")

    suspend fun clearAlarm(): Pair<ApiResult, String> = alarmOperation("clear")

    /**
     * Unlike a load, a 4000 response counts as success here even when the message is non-empty,
     * and the message goes back to the caller.
     */
    suspend fun alarmOperation(action: String): Pair<ApiResult, String> {
        try {
            val connectivityManager =
                OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (!connectivityManager.isNetworkAvailable()) {
                // This also clears the shown details by posting NO_INTERNET with null, while the
                // caller gets an empty message.
                data.value = Pair(ApiResult.NO_INTERNET, null)
                return Pair(ApiResult.NO_INTERNET, "")
            }
            delay(250)
            // The first request parameter keeps its default
            val response =
                API.service.alarmAction(
                    action = action,
                    entity = entity,
                )
            val jsonObject = JSONObject(response)
            val responseCode = jsonObject.optString("response-code", "0").toInt()
            val jsonObjectResponse = jsonObject.optJSONObject("response")!!
            val jsonArrayResult = jsonObjectResponse.optJSONArray("result")!!
            val jsonObjectResult = jsonArrayResult.optJSONObject(0)
            val message = jsonObjectResult.optStringCaseInsensitive("message", "")
            if (responseCode == 4000) {
                // The reload finishes before SUCCESS is returned, so data already holds the
                // updated alarm when the caller reacts.
                callSuspendFunc(resourceID)
                return Pair(ApiResult.SUCCESS, message)
            }
            return Pair(ApiResult.ERROR, message)
        } catch (e: Exception) {
            // A failed action returns its message instead of storing it in exceptionMessage, and
            // leaves data unchanged.
            return Pair(ApiResult.ERROR, e.getCustomExceptionMessage())
        }
    }

}
