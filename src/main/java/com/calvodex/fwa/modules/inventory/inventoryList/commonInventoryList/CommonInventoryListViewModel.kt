/*
 * Loads the list for one inventory tab from the server and publishes it through LiveData, paired
 * with an ApiResult status. The tab type chosen by the caller decides both the endpoint and the
 * parser used on the response. fetchData first shows loading and checks connectivity, then
 * requests the endpoint with the current filters. It either parses the JSON into models or records
 * an error message, and clears loading when done. Setting searchQuery re-emits the current data
 * without starting a new request.
 */
package com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListCloudServicesModel
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListCommonDataModel
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListDevicesModel
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListInterfacesModel
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListUsedRulesModel
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListUsersModel
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.GlobalConfigs
import com.calvodex.mes_utils.common.utils.api_utils.getCustomExceptionMessage
import com.calvodex.mes_utils.common.utils.api_utils.isNetworkAvailable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class CommonInventoryListViewModel : ViewModel() {

    /**
     * Must be assigned before fetchData runs, because reading this lateinit property uninitialized
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tabType : InventoryTab

    var currentAppliedTimeFilter = ""

    /**
     * Sent with every request, and also checked to decide whether the device result is cached;
     * both an empty string and "{}" count as no filter.
     */
    var currentAppliedOthersFilter = ""

    /**
     * Holds the server's error.message or the text for a caught exception, and is reset to empty
     * after a successful response.
     */
    var exceptionMessage = ""

    /**
     * Starts as LOADING with an empty list, so observers see a loading state before the first
     * fetch completes.
     */
    val data = MutableLiveData<Pair<ApiResult, List<InventoryListCommonDataModel>?>>(
        Pair(
            ApiResult.LOADING,
            ArrayList()
        )
    )

    val loading = MutableLiveData<Boolean>()

    var searchQuery = ""
        set(value) {
            field = value
            // Assigning the same value back notifies observers again with the unchanged list, so
            // they can react to the new query without a fetch.
            data.value = data.value
        }

    fun fetchData() {
        loading.value = true
        viewModelScope.launch {
            delay(250)
            try {
                val connectivityManager =
                    FWAUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) {
                    data.value = Pair(ApiResult.NO_INTERNET, null)
                    loading.value = false
                    return@launch
                }

                val url =
                    when (tabType) {
                        InventoryTab.DEVICES -> "fwainventory/getFWAInventoryDeviceList"
                        InventoryTab.INTERFACES -> "livetraffic/getInterfaceList"
                        InventoryTab.USERS -> "fwainventory/getUserTabList"
                        InventoryTab.USED_RULES -> "fwainventory/getRuleTabList"
                        InventoryTab.CLOUD_SERVICES -> "fwainventory/getCloudTabList"
                    }

                // The device and interface tabs send null for the time filter, while the other
                // three tabs send currentAppliedTimeFilter.
                val finalString = FWAUtil.apiService.fetchInventoryList("/api/json/$url", if (tabType == InventoryTab.DEVICES || tabType == InventoryTab.INTERFACES) null else currentAppliedTimeFilter, currentAppliedOthersFilter)

                // Safer way to extract the exception only when it is there
                exceptionMessage = if (finalString[0] == '[') "" else JSONObject(finalString).optJSONObject("error")?.optString("message").orEmpty()

                // An empty message means the body was an array, or an object without
                // error.message, and either is parsed as the tab's list. For example,
                // {"error":{"message":"Denied"}} stores "Denied" and posts ERROR with null data.
                if (exceptionMessage == "") {

                    when (tabType) {
                        InventoryTab.DEVICES -> {
                            val result = InventoryListDevicesModel.parseDataFromJson(finalString)
                            // Cache the full device list only when no other filter is applied
                            if (currentAppliedOthersFilter.isEmpty() || currentAppliedOthersFilter.trim() == "{}")
                                // The filter is trimmed before the comparison, so " {} " also
                                // counts as unfiltered. toList stores a separate list, so later
                                // changes to result do not reach the cache.
                                GlobalConfigs.commonDevicesList = result.toList()
                            data.value = Pair(ApiResult.SUCCESS, result)
                        }
                        InventoryTab.INTERFACES -> {
                            val result = InventoryListInterfacesModel.parseDataFromJson(finalString)
                            data.value = Pair(ApiResult.SUCCESS, result)
                        }
                        InventoryTab.USERS -> {
                            val result = InventoryListUsersModel.parseDataFromJson(finalString)
                            data.value = Pair(ApiResult.SUCCESS, result)
                        }
                        InventoryTab.USED_RULES -> {
                            val result = InventoryListUsedRulesModel.parseDataFromJson(finalString)
                            data.value = Pair(ApiResult.SUCCESS, result)
                        }
                        InventoryTab.CLOUD_SERVICES -> {
                            val result = InventoryListCloudServicesModel.parseDataFromJson(finalString)
                            data.value = Pair(ApiResult.SUCCESS, result)
                        }
                    }
                } else
                    data.value = Pair(ApiResult.ERROR, null)
            } catch (e: Exception) {
                // Failures from the network call or from JSON parsing are turned into a message
                // via getCustomExceptionMessage and reported as ERROR with null data.
                exceptionMessage = getCustomExceptionMessage(FWAUtil.application,e)
                data.value = Pair(ApiResult.ERROR, null)
            }
            // Reached after success, a server error or an exception. The no-internet branch clears
            // loading itself before it returns.
            loading.value = false
        }
    }
}
