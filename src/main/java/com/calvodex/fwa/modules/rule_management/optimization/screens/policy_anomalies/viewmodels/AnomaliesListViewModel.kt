/*
 * Keeps the state of a policy anomalies list screen: a search controller created on first use and
 * a Compose state that holds the Loading, error or success result of the anomalies request.
 * fetchAnomalies is the entry point. It cancels any running request, shows Loading and launches
 * callAnomaliesApi in the view model scope. callAnomaliesApi calls the policy anomalies overview
 * API and turns each grid row into a map of strings. When the response holds fewer rows than the
 * reported total, it asks again for that total. A request that was cancelled does not publish its
 * result.
 */
package com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MaterialSearchController
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import com.calvodex.mes_utils.common.utils.api_utils.forEachString
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

class AnomaliesListViewModel: ViewModel() {

    /**
     * lateinit, so initSearchController must run before anything reads this, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchController: MaterialSearchController

    val searchCondition: MutableState<Pair<String,String>?> = mutableStateOf(null)

    /**
     * Default page size; it also tells the first request apart from the follow-up request that
     * asks for the full record count.
     */
    private val rowsPerPage = 50

    /**
     * Starts as Loading, so the screen shows progress before the first fetch finishes.
     */
    val anomaliesListState: MutableState<APIResultWrapper<List<Map<String,String>>>> = mutableStateOf(APIResultWrapper.Loading())

    /**
     * The request now in flight, kept so the next fetch can cancel it.
     */
    private var activeJob: Job? = null

    fun initSearchController(onValueChange: (Pair<String, String>) -> Unit, searchParams: Map<String, String>) {
        // The controller is built only once per view model. Later calls swap in only the callback
        // and the supported parameters, so the preference key and login preferences stay the ones
        // from the first call.
        if (::searchController.isInitialized.not()){
            searchController = MaterialSearchController(
                searchCallBack = onValueChange,
                sharedPreferenceKey = "Policy_anomaly",
                supportedParams = searchParams,
                mesLoginPreference = FWAUtil.getCurrentLoginPreferences()
            )
        } else {
            searchController.updateCallback(
                searchCallBack = onValueChange,
                supportedParams = searchParams
            )
        }

    }

    fun fetchAnomalies(selectedDeviceOrGroupID: String, isGroupSelected: Boolean, anomalyType: String, rows: Int = rowsPerPage){
        // Cancelling here and checking isActive below keep a slower request that was replaced from
        // overwriting the newer result.
        activeJob?.cancel()
        anomaliesListState.value = APIResultWrapper.Loading()
        activeJob = viewModelScope.launch {
            val result = callAnomaliesApi(selectedDeviceOrGroupID, isGroupSelected, anomalyType, rows)
            if (isActive) anomaliesListState.value = result
        }
    }

    suspend fun callAnomaliesApi(selectedDeviceOrGroupID: String, isGroupSelected: Boolean, anomalyType: String, rows: Int = rowsPerPage): APIResultWrapper<List<Map<String,String>>> {
        // isFirstPage is true only when rows equals the default of 50, so the follow-up call with
        // the full count is flagged as not the first page.
        return APIResultWrapper.makeAPICall(FWAUtil.getApplication(), isFirstPage = rows == rowsPerPage) {
            // isGroupSelected is sent only when the server build number is at least 127130,
            // otherwise null. The same ID goes into exactly one of deviceID and groupID. page is
            // always 1, so more records are reached by raising rows.
            val response = FWAUtil.getApiService().getPolicyAnomaliesOverview(
                isGroupSelected = if (ServerConfiguration.getBuildNumber() >= 127130) isGroupSelected else null,
                deviceID = if (isGroupSelected.not()) selectedDeviceOrGroupID else null,
                groupID = if (isGroupSelected) selectedDeviceOrGroupID else null,
                anomalyType = anomalyType,
                loadGraph = false,
                rows = rows,
                page = 1
            )
            val responseJSON = JSONObject(response)
            val errorString = APIResultWrapper.fetchErrorMessageFromResponse(responseJSON)

            // A non-empty error message in the response body becomes an API error, and no rows are
            // parsed.
            if (errorString.isNotEmpty()) {
                APIResultWrapper.Error.createAPIError(errorString)
            } else {
                val resultList = mutableListOf<Map<String, String>>()
                responseJSON.optJSONArray("gridData").forEachJsonObject { item ->
                    val dataMap = mutableMapOf<String, String>()
                    item.forEachString { key, value -> dataMap[key] = value }
                    resultList.add(dataMap)
                }
                // optInt gives 0 when TotalRecords is missing, so the size check below passes and
                // the rows are returned as they are.
                val totalRecords = responseJSON.optInt("TotalRecords")
                // Example: with rows 50 and TotalRecords 120, only 50 rows come back. Since 50 <
                // 120, the method calls itself with rows = 120 and returns Success once all 120
                // arrive.
                if (resultList.size >= totalRecords) {
                    APIResultWrapper.Success(resultList).enablePagination(totalRecords) {   }
                } else {
                    // Not every record came back; fetch again asking for the full count
                    callAnomaliesApi(selectedDeviceOrGroupID, isGroupSelected, anomalyType, rows = totalRecords)
                }
            }
        }
    }

}
