/*
 * Keeps a loading flag, an error message and a LiveData result for each alarm status key:
 * "critical", "warning" and "clear". fetchAlarms raises the key's flag, checks connectivity, calls
 * the alarms API, parses the JSON reply into AlarmDetails, posts a Pair of ApiResult and list to
 * that key's data entry, then lowers the flag. Setting searchQuery re-posts current values so
 * observers filter again. Any other status string still runs the request, but the safe calls drop
 * its flag and result.
 */
package com.calvodex.apm.modules.alarms

import android.content.Context
import android.net.ConnectivityManager
import android.util.Pair

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.apm.api.API
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.modules.alarms.models.AlarmDetails
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getCustomExceptionMessage
import com.calvodex.apm.utils.kotlin_extensions.isNetworkAvailable
import com.calvodex.apm.utils.kotlin_extensions.optStringCaseInsensitive

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class AlarmsViewModel : ViewModel() {

    /**
     * True while a fetch for that key is running, false once it ends either way.
     */
    val loading = mutableMapOf<String, MutableLiveData<Boolean>>(
        "critical" to MutableLiveData(),
        "warning" to MutableLiveData(),
        "clear" to MutableLiveData(),
    )

    /**
     * Empty means no error; otherwise holds the server's message or the caught exception's text.
     */
    var exceptionMessage : MutableMap<String,String> = mutableMapOf(
        "critical" to "",
        "warning" to "",
        "clear" to "",
    )
    var searchQuery : String = ""
        set(value) {
            field = value
            // Re-emit the current value so active observers re-apply the query
            val keys = listOf("critical","warning","clear")
            for (key in keys) {
                if (data[key]?.hasActiveObservers() == true) {
                    data[key]?.value = data[key]?.value
                }
            }
        }

    /**
     * Starts as LOADING with an empty list; NO_INTERNET and ERROR carry a null list instead.
     */
    val data = mutableMapOf<String, MutableLiveData<Pair<ApiResult, List<AlarmDetails>?>>>(
        "critical" to MutableLiveData(Pair(ApiResult.LOADING, listOf())),
        "warning" to MutableLiveData(Pair(ApiResult.LOADING, listOf())),
        "clear" to MutableLiveData(Pair(ApiResult.LOADING, listOf())),
    )

    fun fetchAlarms(status: String) {
        // Set before the coroutine starts, so observers see loading at once.
        loading[status]?.value = true
        viewModelScope.launch {
            delay(250)
            try{
                // Needs OPMAPMUTILS.activity set before any fetch, or this throws and the catch
                // reports ERROR.
                val connectivityManager = (OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                if (!connectivityManager.isNetworkAvailable()) {
                    data[status]?.value = Pair(ApiResult.NO_INTERNET,null)
                } else {
                    // Malformed JSON in the body throws here and is reported through the catch.
                    val response = API.service.fetchAlarms(status = status).run { JSONObject(this) }
                    // A reply without a code defaults to "0" and so counts as an error; a
                    // non-numeric code throws.
                    val responseCode = response.optString("response-code","0").toInt()
                    // A missing response or result throws here, which also ends as ERROR.
                    val result = response.optJSONObject("response")!!.optJSONArray("result")!!
                    // A non-empty message on the first entry marks the whole reply as failed, even
                    // with code 4000. An empty result is no alarms.
                    exceptionMessage[status] = result.optJSONObject(0)?.optStringCaseInsensitive("message").orEmpty()

                    if (responseCode == 4000 && exceptionMessage[status].isNullOrEmpty()) {
                        val alarms = mutableListOf<AlarmDetails>()
                        for (i in 0 until result.length()) {
                            // A non-object entry yields null, so the next optString throws and
                            // fails the whole fetch.
                            val singleResult = result.optJSONObject(i)
                            alarms.add(
                                AlarmDetails(
                                    alarmID = singleResult.optString("RESOURCEID"),
                                    name = singleResult.optString("DISPLAYNAME"),
                                    type = singleResult.optString("TYPE"),
                                    img = singleResult.optString("IMAGEPATH"),
                                    modTime = singleResult.optLong("MODTIME"),
                                    shortMsg = singleResult.optString("SHORTMESSAGE"),
                                    status = singleResult.optString("STATUS"),
                                    typeDisplayName = singleResult.optString("TYPEDISPLAYNAME"),
                                )
                            )
                        }
                        // Alarms keep the order of the server's array.
                        data[status]?.value = Pair(ApiResult.SUCCESS,alarms)
                    } else {
                        data[status]?.value = Pair(ApiResult.ERROR,null)
                    }
                }
            } catch (e : Exception) {
                // Replaces any message read from the reply.
                exceptionMessage[status] = getCustomExceptionMessage(e)
                data[status]?.value = Pair(ApiResult.ERROR,null)
            }
            // Runs after success, error and caught exceptions alike, as the catch does not
            // rethrow.
            loading[status]?.value = false
        }
    }
}
