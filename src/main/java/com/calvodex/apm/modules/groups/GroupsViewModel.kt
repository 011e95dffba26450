/*
 * Loads monitor groups from the API and publishes them to observers as an ApiResult paired with a
 * parsed GroupDetails list, next to a separate loading flag. fetchGroups raises loading, launches
 * a coroutine in viewModelScope, checks connectivity, turns the JSON response into GroupDetails
 * and then clears loading. exceptionMessage is shared state that the fetch fills from the server's
 * message or from a caught exception, so read it after data reports ERROR.
 */
package com.calvodex.apm.modules.groups

import android.content.Context
import android.net.ConnectivityManager
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.apm.api.API
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.modules.groups.models.GroupDetails
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getCustomExceptionMessage
import com.calvodex.apm.utils.kotlin_extensions.isNetworkAvailable
import com.calvodex.apm.utils.kotlin_extensions.optStringCaseInsensitive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class GroupsViewModel : ViewModel() {

    /**
     * Starts as LOADING with an empty list; NO_INTERNET and ERROR results carry null as the second
     * value, so observers must handle null there.
     */
    val data: MutableLiveData<Pair<ApiResult, List<GroupDetails>>> =
        MutableLiveData<Pair<ApiResult, List<GroupDetails>>>(Pair(ApiResult.LOADING, arrayListOf()))

    /**
     * True from construction, so progress shows before the first fetch finishes.
     */
    val loading = MutableLiveData(true)

    var searchQuery = ""
        set(value) {
            field = value
            // Setting LiveData to its current value still notifies data's observers, so they run
            // again with the new searchQuery without a new fetch.
            data.value = data.value
        }


    /**
     * Empty after a successful fetch; otherwise holds the server's message or a formatted
     * exception message. The NO_INTERNET branch leaves it unchanged.
     */
    var exceptionMessage = ""
    /**
     * Sets LiveData values directly, so it must be called on the main thread; type is forwarded
     * unchanged to fetchMonitorGroups.
     */
    fun fetchGroups(type: String = "all") {

        loading.value = true

        viewModelScope.launch {

            // Suspends for 250 ms without blocking the main thread before any network work starts.
            delay(250L)

            try {
                // The connectivity service comes from the activity held by OPMAPMUTILS, not from a
                // context owned by this ViewModel.
                val connectivityManager =
                    OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) {
                    data.value = Pair(ApiResult.NO_INTERNET, null)
                } else {
                    // The result is cast to String; any other type throws ClassCastException,
                    // which the catch reports as ERROR.
                    val response = API.service.fetchMonitorGroups(
                        type = type,
                        severityDetails = true
                    ) as String
                    val jsonResponse = JSONObject(response)
                    // A missing response-code becomes 0 and so counts as an error; a non-numeric
                    // one throws NumberFormatException, handled by the catch.
                    val responseCode = jsonResponse.optString("response-code", "0").toInt()
                    // Both !! assertions turn a missing response or result into a
                    // NullPointerException, which the catch maps to ERROR.
                    val responseObject = jsonResponse.optJSONObject("response")!!
                    val dataArray = responseObject.optJSONArray("result")!!
                    // Only the first result element is checked for a message, with the key matched
                    // case-insensitively. An empty result array gives null here, so with code 4000
                    // an empty SUCCESS list follows.
                    val messageObject = dataArray.optJSONObject(0)
                    exceptionMessage =
                        messageObject?.optStringCaseInsensitive("message", "").orEmpty()

                    // Example:
                    // {"response-code":"4000","response":{"result":[{"DISPLAYNAME":"Web","RESOURCEID":"10"}]}}
                    // yields SUCCESS with one group whose outages is empty, severity 0 and
                    // availability 0.0.
                    if (responseCode == 4000) {
                        if (exceptionMessage == "") {

                            val groupsList: ArrayList<GroupDetails> = arrayListOf()

                            for (i in 0 until dataArray.length()) {
                                // Missing keys fall back to an empty string, 0 or 0.0, so
                                // incomplete entries still become groups; an element that is not
                                // an object gives null and fails on the next line.
                                val dataObject = dataArray.optJSONObject(i)
                                val displayName =
                                    dataObject.optString("DISPLAYNAME")
                                val outages =
                                    dataObject.optString("OUTAGES")
                                val health_severity =
                                    dataObject.optInt("HEALTHSEVERITY")
                                val resource_id =
                                    dataObject.optString("RESOURCEID")
                                val todayAvailPercent =
                                    dataObject.optDouble("TODAYAVAILPERCENT", 0.0)

                                groupsList.add(
                                    GroupDetails(
                                        displayName,
                                        outages,
                                        health_severity,
                                        resource_id,
                                        todayAvailPercent
                                    )
                                )
                            }

                            data.value = Pair(ApiResult.SUCCESS, groupsList)
                        } else {
                            data.value = Pair(ApiResult.ERROR, null)
                        }


                    } else {
                        data.value = Pair(ApiResult.ERROR, null)
                    }

                }
            } catch (ex: Exception) {
                exceptionMessage = getCustomExceptionMessage(exception = ex)
                data.value = Pair(ApiResult.ERROR, null)
            }

            // Runs after SUCCESS, ERROR and NO_INTERNET alike, because the catch takes exceptions
            // from the whole try block.
            loading.value = false
        }
    }
}
