/*
 * Loads the infrastructure list for the screen and publishes it through LiveData.
 * fetchInfrastructures sets loading, checks connectivity, and parses the monitor-types JSON into
 * InfrastructureDetails. It then posts a status/list pair into data and clears loading.
 * exceptionMessage holds the text to show when that status is ERROR. searchQuery is kept here too,
 * and changing it re-posts data so observers filter again without a new request.
 */
package com.calvodex.apm.modules.infrastructure

import android.content.Context
import android.net.ConnectivityManager
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.apm.R
import com.calvodex.apm.api.API
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.modules.infrastructure.models.InfrastructureDetails
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getCustomExceptionMessage
import com.calvodex.apm.utils.kotlin_extensions.isNetworkAvailable
import com.calvodex.apm.utils.kotlin_extensions.optStringCaseInsensitive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class InfrastructureViewModel : ViewModel() {
    /**
     * Set from the response's message field or from the caught exception, and read together with
     * an ERROR result.
     */
    var exceptionMessage = ""

    var searchQuery = ""
        set(value) {
            field = value
            // Re-emit the current data so observers refresh
            data.value = data.value
        }

    /**
     * Starts as LOADING with an empty list; NO_INTERNET and ERROR carry a null list, while SUCCESS
     * carries a non-null one.
     */
    val data = MutableLiveData<Pair<ApiResult, List<InfrastructureDetails>?>>(Pair(ApiResult.LOADING, ArrayList<InfrastructureDetails>()))
    val loading = MutableLiveData<Boolean>()

    fun fetchInfrastructures() {
        loading.value = true
        viewModelScope.launch {
            delay(250)
            try {
                val connectivityManager = OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) data.value = Pair(ApiResult.NO_INTERNET, null)
                else {
                    val response = JSONObject(API.service.fetchMonitorTypes())
                    // A missing code defaults to "0" and so fails the 4000 check below; a
                    // non-numeric code throws here and lands in the catch.
                    val responseCode = response.optString("response-code", "0").toInt()
                    // A missing response or result object throws here, and the catch reports it as
                    // ERROR.
                    val response_object = response.optJSONObject("response")!!
                    val result_array = response_object.optJSONArray("result")!!
                    // An empty result array has no first object, so a substitute message is used
                    // instead. Because that message is non-empty, the call ends as ERROR with that
                    // text in exceptionMessage.
                    val result_object = result_array.optJSONObject(0) ?: JSONObject("{\"message\":\"${OPMAPMUTILS.activity.getString(R.string.no_data_available)}\"}")
                    val message = result_object.optStringCaseInsensitive("message", "")
                    exceptionMessage = message
                    // Only code 4000 with an empty message counts as success; for example, code
                    // 4000 with message "x" gives ERROR.
                    if (responseCode == 4000 && message == "") {
                        val infrastructuresList = ArrayList<InfrastructureDetails>()
                        for (itemIndex in 0 until result_array.length()) {
                            val item = result_array.optJSONObject(itemIndex)
                            val display_name = item.optString("DISPLAYNAME")
                            val subgroup = item.optString("SUBGROUP")
                            val outages = item.optString("OUTAGES")
                            // A missing HEALTHSEVERITY reads as 0.
                            val health_severity = item.optInt("HEALTHSEVERITY")
                            val image_url = item.optString("IMAGE")
                            infrastructuresList.add(
                                InfrastructureDetails(
                                    display_name = display_name,
                                    subgroup = subgroup,
                                    outages = outages,
                                    image = image_url,
                                    health_severity = health_severity
                                )
                            )
                        }
                        data.value = Pair(ApiResult.SUCCESS, infrastructuresList)
                    } else data.value = Pair(ApiResult.ERROR, null)
                }
            } catch (e: Exception) {
                exceptionMessage = getCustomExceptionMessage(e)
                data.value = Pair(ApiResult.ERROR, null)
            }
            // Runs after both the success and the failure paths, so loading is cleared whatever
            // data ends up holding.
            loading.value = false
        }
    }
}
