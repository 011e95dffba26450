/*
 * Loads the filter options for one inventory tab from the server and publishes them through a
 * LiveData pair of status and parsed model. A caller sets tabType first and then calls fetchData.
 * Each call marks the data as loading, cancels any earlier request, checks connectivity, picks an
 * endpoint by tab and parses the JSON reply. Error text goes into exceptionMessage before the
 * ERROR status is posted, so observers can read it when they react.
 */
package com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.R
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.FilterListDataModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.mes_utils.common.utils.api_utils.getCustomExceptionMessage
import com.calvodex.mes_utils.common.utils.api_utils.isNetworkAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class InventoryFilterViewModel : ViewModel() {

    /**
     * Starts as LOADING with no model, and the model is non-null only alongside SUCCESS.
     */
    val data = MutableLiveData<Pair<ApiResult, FilterListDataModel?>>(ApiResult.LOADING to null)
    /**
     * Must be set before fetchData runs, or reading it inside the coroutine throws.
     */
    lateinit var tabType: InventoryTab
    var exceptionMessage = ""

    private var fetchJob: Job? = null

    fun fetchData(timeFrame: String, onSuccessCallback: () -> Unit = {}) {
        data.value = ApiResult.LOADING to null
        // Cancelling the previous job keeps an older, slower reply from overwriting the result for
        // a newer time frame.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                val connectivityManager = FWAUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                if (!connectivityManager.isNetworkAvailable()) {
                    exceptionMessage = FWAUtil.application.getString(R.string.no_network_connectivity)
                    data.value = ApiResult.ERROR to null
                    return@launch
                }

                // The when covers every InventoryTab value with no else, so adding a tab means
                // adding an endpoint here.
                val term = when (tabType) {
                    InventoryTab.DEVICES -> "listDeviceFilters"
                    InventoryTab.INTERFACES -> "listInterfaceFilters"
                    InventoryTab.USERS -> "listUserFilters"
                    InventoryTab.USED_RULES -> "listRuleFilters"
                    InventoryTab.CLOUD_SERVICES -> "listCloudFilters"
                }

                val path = "/api/json/fwainventory/$term"
                // From build 126133 on, device and interface filters are requested without a time frame
                val response = FWAUtil.apiService.fetchInventoryFilters(
                    path,
                    if ((tabType == InventoryTab.DEVICES || tabType == InventoryTab.INTERFACES) &&
                        ServerConfiguration.buildNumber >= 126133
                    ) null else timeFrame
                )

                // A reply holding an "error" object with a message is treated as failure; a
                // missing error object or message yields an empty string, which means success.
                exceptionMessage =
                    JSONObject(response).optJSONObject("error")?.optString("message") ?: ""

                if (exceptionMessage == "") {
                    data.value = ApiResult.SUCCESS to InventoryFilterFragment.parseFilterResponseFromJSON(response)
                    // cacheDisplayValues is called on the model just posted, before
                    // onSuccessCallback runs.
                    data.value?.second?.cacheDisplayValues("Inventory", tabType.toString())
                    onSuccessCallback()
                } else {
                    data.value = ApiResult.ERROR to null
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so a superseded fetch ends quietly instead of posting
                // ERROR.
                if (e is CancellationException) throw e
                exceptionMessage = getCustomExceptionMessage(FWAUtil.application, e)
                data.value = ApiResult.ERROR to null
            }
        }
    }
}
