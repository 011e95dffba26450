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
import com.calvodex.apm.modules.infrastructure.models.AssociatedMonitorsDetails
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getCustomExceptionMessage
import com.calvodex.apm.utils.kotlin_extensions.isNetworkAvailable
import com.calvodex.apm.utils.kotlin_extensions.optStringCaseInsensitive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds the monitors of one monitor type (GET ListMonitor?type=..) and the fetch state, in the
 * same way InfrastructureViewModel holds the types.
 */
class AssociatedMonitorsViewModel : ViewModel() {
    var exceptionMessage = ""

    var searchQuery = ""
        set(value) {
            field = value
            // Re-emit the current data so observers filter again
            data.value = data.value
        }

    val data = MutableLiveData<Pair<ApiResult, List<AssociatedMonitorsDetails>?>>(Pair(ApiResult.LOADING, ArrayList()))
    val loading = MutableLiveData<Boolean>()

    fun fetchAssociatedMonitors(type: String) {
        loading.value = true
        viewModelScope.launch {
            delay(API.DELAY)
            try {
                val connectivityManager = OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) data.value = Pair(ApiResult.NO_INTERNET, null)
                else {
                    val response = JSONObject(API.service.fetchMonitors(type = type))
                    val responseCode = response.optString("response-code", "0").toInt()
                    val resultArray = response.optJSONObject("response")!!.optJSONArray("result")!!
                    // No monitors of this type reads as the no-data message.
                    val first = resultArray.optJSONObject(0)
                        ?: JSONObject().put("message", OPMAPMUTILS.activity.getString(R.string.no_data_available))
                    exceptionMessage = first.optStringCaseInsensitive("message", "")
                    if (responseCode == 4000 && exceptionMessage == "") {
                        val monitors = ArrayList<AssociatedMonitorsDetails>()
                        for (i in 0 until resultArray.length()) {
                            val item = resultArray.optJSONObject(i)
                            monitors.add(
                                AssociatedMonitorsDetails(
                                    display_name = item.optString("DISPLAYNAME"),
                                    resource_id = item.optString("RESOURCEID"),
                                    health_severity = item.optInt("HEALTHSEVERITY")
                                )
                            )
                        }
                        data.value = Pair(ApiResult.SUCCESS, monitors)
                    } else data.value = Pair(ApiResult.ERROR, null)
                }
            } catch (e: Exception) {
                exceptionMessage = getCustomExceptionMessage(e)
                data.value = Pair(ApiResult.ERROR, null)
            }
            loading.value = false
        }
    }
}
