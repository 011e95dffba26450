/*
 * Holds the state behind a legacy device picker and fetches both the device list and its filter
 * options over plain GET requests. Selection lives in deviceSelectionState, keyed by device name,
 * and each list update copies that map's flags onto the displayed LegacyDeviceListItem rows.
 * loadDeviceList builds its query from the current filterState, and getDeviceListFilterData
 * rebuilds that filterState from the server's severity and category counts. Call
 * setInitialSelectedDevices before the first loadDeviceList so the starting selection is captured,
 * and call viewmodelCleanup to make the next load behave like a first load again.
 */
package com.calvodex.pushnotification.notification.legacy.fragments

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.API
import com.calvodex.pushnotification.utils.Constants
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.isNetworkAvailable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.net.URLEncoder

class LegacyDeviceSelectionViewModel : ViewModel() {
    val toastMessage = MutableLiveData<String>()

    val deviceListItemList = MutableLiveData<List<LegacyDeviceListItem>>()
    /**
     * Source of truth for selection, keyed by deviceName; it may hold names that are absent from
     * the current list, and those still count as selected.
     */
    private val deviceSelectionState = mutableMapOf<String, Boolean>()
    /**
     * Holds the selected names seen on the first parsed list, captured only while isInitialLoad is
     * true.
     */
    private var initialSelectedDeviceNames = setOf<String>()
    var isInitialLoad = true

    /**
     * Returns every field to its starting value, so the next successful load recaptures
     * initialSelectedDeviceNames.
     */
    fun viewmodelCleanup() {
        isInitialLoad = true
        deviceListAPIStatus.value = NotificationAPIStatus.None
        filterAPIStatus.value = NotificationAPIStatus.None
        deviceSelectionState.clear()
        deviceListItemList.value = listOf()
        _filterState.value = FilterState(mutableListOf(), listOf())
        initialSelectedDeviceNames = setOf()
        currentAppliedFilterState = FilterState(mutableListOf(), listOf())
    }

    /**
     * Replaces any earlier selection; displayed rows pick up these flags only on the next parse.
     */
    fun setInitialSelectedDevices(devices: List<String>) {
        deviceSelectionState.clear()
        devices.forEach { deviceSelectionState[it] = true }
    }

    fun getSelectedDeviceNames(): Set<String> {
        // Keys whose flag is true, including devices that are not in the loaded list.
        return deviceSelectionState.filter { it.value }.keys
    }

    fun getInitialSelectedDeviceNames(): Set<String> {
        return initialSelectedDeviceNames
    }

    /**
     * The map is written even when no row matches, and a new list is always posted when a list
     * exists, so observers fire even without a visible change.
     */
    fun updateDeviceSelection(deviceName: String, isSelected: Boolean) {
        deviceSelectionState[deviceName] = isSelected

        val currentList = deviceListItemList.value
        val updatedList = currentList?.map { item ->
            if (item.deviceName == deviceName) {
                item.copy(isSelected = isSelected)
            } else {
                item
            }
        }
        updatedList?.let { deviceListItemList.value = it }
    }

    /**
     * An absent name reads as null, which differs from both true and false, so its first update
     * counts as a change: marking unseen "A" false still stores A=false and reposts the list.
     */
    fun updateMultipleDeviceSelections(deviceNames: List<String>, isSelected: Boolean) {
        var hasChanges = false
        deviceNames.forEach { deviceName ->
            if (deviceSelectionState[deviceName] != isSelected) {
                deviceSelectionState[deviceName] = isSelected
                hasChanges = true
            }
        }

        // Skipping the repost when nothing changed spares observers a redundant update.
        if (hasChanges) {
            val currentList = deviceListItemList.value
            val updatedList = currentList?.map { item ->
                if (deviceNames.contains(item.deviceName)) {
                    item.copy(isSelected = isSelected)
                } else {
                    item
                }
            }
            updatedList?.let { deviceListItemList.value = it }
        }
    }

    /**
     * Clearing the map drops every entry, including names not in the list, so all devices read as
     * unselected afterward.
     */
    fun clearAllDeviceSelections() {
        deviceSelectionState.clear()

        val currentList = deviceListItemList.value
        val updatedList = currentList?.map { item ->
            item.copy(isSelected = false)
        }
        updatedList?.let { deviceListItemList.value = it }
    }

    val deviceListAPIStatus = MutableLiveData<NotificationAPIStatus>(NotificationAPIStatus.None)
    fun loadDeviceList() {
        deviceListAPIStatus.value = NotificationAPIStatus.Loading

        // An empty token skips the request and reports a registration error instead.
        val token = NotificationUtils.fireToken

        // Records the filter state this request is built from, taken before the request is sent.
        currentAppliedFilterState = filterState.value

        val params = mutableMapOf<String, String>(
            "sortByColumn" to "addedTime",
            "sortByType" to "desc"
        )

        // Any key that the filter also returns replaces the sort default here, because putAll
        // overwrites.
        params.putAll(filterState.value.generateRequestParams())

        if (token.isNotEmpty()) {
            // Retrofit on Android delivers its callbacks on the main thread, which the LiveData
            // value assignments inside them require.
            viewModelScope.launch {
                val connectivityManager = NotificationUtils.application
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) {
                    deviceListAPIStatus.value = NotificationAPIStatus.Error("No internet connection")
                    return@launch
                }

                val deviceListURL = NotificationUtils.application.getString(R.string.url_notification_list_devices)

                makeGETRetrofitStringRequest(
                    "GET", deviceListURL,
                    params = params,
                    onSuccess = { response ->
                        val jsonResponse = try {
                            // An unparsable body is reported as an error and the current list is
                            // kept.
                            JSONObject(response)
                        } catch (e: Exception) {
                            deviceListAPIStatus.value = NotificationAPIStatus.Error(e.message ?: "An unknown error occurred")
                            return@makeGETRetrofitStringRequest
                        }
                        if (jsonResponse.has("rows")) {
                            // A "rows" value that is not an array yields null and so an empty
                            // list; a response with no "rows" key leaves the list unchanged but
                            // still ends in Success.
                            val rowsArray = jsonResponse.optJSONArray("rows")
                            parseAndStoreDeviceList(rowsArray)
                        }

                        NotificationUtils.callbacks.addEvent(
                            "ZA_NOTIFICATION_SOURCE_FETCH_SUCCESS-NOTIFICATION_SOURCE_CHANGE",
                            Constants.getAppticsCustomProperty(
                                mapOf("moduleName" to "Devices")
                            )
                        )
                        deviceListAPIStatus.value = NotificationAPIStatus.Success
                    },
                    onError = { error ->
                        NotificationUtils.callbacks.addEvent(
                            "ZA_NOTIFICATION_SOURCE_FETCH_FAILED-NOTIFICATION_SOURCE_CHANGE",
                            Constants.getAppticsCustomProperty(
                                mapOf("moduleName" to "Devices")
                            )
                        )
                        deviceListAPIStatus.value = NotificationAPIStatus.Error(error.message ?: "An unknown error occurred")
                    }
                )
            }
        } else {
            deviceListAPIStatus.value = NotificationAPIStatus.Error("This device is not registered for push notifications")
        }
    }

    /**
     * Each row becomes an item only if it has both deviceName and displayName; other entries and
     * non-object entries are dropped, and a null array gives an empty list.
     */
    private fun parseAndStoreDeviceList(deviceListJson: JSONArray?) {
        val newProcessedList = deviceListJson?.let { jsonArray ->
            (0 until jsonArray.length()).mapNotNull { i ->
                jsonArray.optJSONObject(i)?.let { deviceObject ->
                    if (deviceObject.has("deviceName") && deviceObject.has("displayName")) {
                        val deviceName = deviceObject.optString("deviceName")
                        val displayName = deviceObject.optString("displayName")
                        val probeName = deviceObject.optString("probeDisplayName", "")
                        // Selection comes from the map rather than the response, so it survives
                        // reloads and filter changes.
                        val isSelected = deviceSelectionState.getOrDefault(deviceName, false)

                        LegacyDeviceListItem(
                            deviceName = deviceName,
                            displayName = displayName,
                            probeDisplayName = probeName,
                            isSelected = isSelected
                        )
                    } else {
                        null
                    }
                }
            }
        } ?: emptyList()

        // Only names present in both the first list and the preset selection are kept: with {A, B}
        // preset and rows A and C, the set becomes {A}.
        if (isInitialLoad) {
            initialSelectedDeviceNames = newProcessedList
                .filter { it.isSelected }
                .map { it.deviceName }
                .toSet()
            isInitialLoad = false
        }

        deviceListItemList.value = newProcessedList
    }

    // Filter Stuffs
    private val _filterState = MutableStateFlow(FilterState(mutableListOf(), listOf()))
    val filterState: StateFlow<FilterState> = _filterState.asStateFlow()
    val filterLiveData: LiveData<FilterState> = filterState.asLiveData()
    /**
     * Set by loadDeviceList each time it runs and reset by viewmodelCleanup.
     */
    var currentAppliedFilterState = FilterState(mutableListOf(), listOf())
    fun resetFilterState() {
        // FilterState.deepCopy is called with true, and its result replaces the current state.
        _filterState.value = _filterState.value.deepCopy(true)
    }

    fun updateFilterState(newState: FilterState) {
        val oldState = _filterState.value
        // This comparison only feeds the log line and does not gate the update.
        val hasSameSelectedFilters = _filterState.value.hasSameSelectedFilters(newState)
        println("Updating filter state: $newState (old: $oldState) -> same filters selected ${hasSameSelectedFilters}")
        // On a MutableStateFlow, tryEmit always succeeds and behaves like assigning value.
        _filterState.tryEmit(newState)
    }

    companion object {
        /**
         * Maps a filter category key to its request parameter name, and returns null for any key
         * not listed.
         */
        internal fun getCategoryParamName(categoryName: String): String? {
            return when (categoryName) {
                "byCategory" -> "category"
                "byApps" -> "app"
                "byType" -> "type"
                "byGroup" -> "groupName"
                "byBusinessview" -> "bvName"
                "byVendor" -> "vendor"
                "byProtocol" -> "protocol"
                else -> null
            }
        }

        /**
         * This order fixes the order of categories in the rebuilt filter state, and only these
         * keys are read from the filter response.
         */
        private val categoryKeys = listOf(
            "byCategory",
            "byType",
            "byVendor",
            "byApps",
            "byProtocol",
            "byGroup",
            "byBusinessview",
        )

        fun getCategoryKeys(): List<String> {
            return categoryKeys
        }

        private fun getSeverityStatus(label: String): String? {
            // Matching is case-insensitive: "Service Down" lowercases to "service down" and maps
            // to "4".
            return when (label.lowercase()) {
                "critical" -> "1"
                "trouble" -> "2"
                "attention" -> "3"
                "service down" -> "4"
                "clear" -> "5"
                "info" -> "6"
                "unknown" -> "7"
                else -> null
            }
        }

        private fun makeGETRetrofitStringRequest(
            method: String,
            url: String,
            headers: Map<String, String> = emptyMap(),
            params: Map<String, String> = emptyMap(),
            onSuccess: (String) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // Query parameters are URL-encoded and appended to any existing query string
            val fullUrl = if (params.isNotEmpty()) {
                // With url "list?a=1" and param sortByType=desc this gives
                // "list?a=1&sortByType=desc"; URLEncoder also turns a space into "+".
                url + (if (url.contains("?")) "&" else "?") + params.entries.joinToString("&") {
                    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
            } else {
                url
            }

            // Any method other than GET, in any letter case, throws here before a request is
            // queued.
            if (method.uppercase() != "GET") {
                throw IllegalArgumentException("Unsupported method: $method")
            }

            API.INSTANCE.service.getRequest(fullUrl, headers).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        // A null body becomes an empty string, which JSONObject rejects in
                        // loadDeviceList and which the filter loader reports as "No Data
                        // Available".
                        onSuccess(response.body()?.string() ?: "")
                    } else {
                        onError(HttpException(response))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    onError(t)
                }
            })
        }
    }

    val filterAPIStatus = MutableLiveData<NotificationAPIStatus>(NotificationAPIStatus.None)
    /**
     * Unlike loadDeviceList, this path does not check the push token before making its request.
     */
    fun getDeviceListFilterData() {
        filterAPIStatus.value = NotificationAPIStatus.Loading

        viewModelScope.launch {
            val connectivityManager = NotificationUtils.application
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (!connectivityManager.isNetworkAvailable()) {
                filterAPIStatus.value = NotificationAPIStatus.Error("No internet connection")
                return@launch
            }

            val deviceFilterURL = NotificationUtils.application.getString(R.string.url_notification_devices_filter)
            val params = mapOf(
                "tabName" to "inventory",
            )

            makeGETRetrofitStringRequest(
                "GET", deviceFilterURL,
                params = params,
                onSuccess = { response ->
                    if (response.isEmpty()) {
                        filterAPIStatus.value = NotificationAPIStatus.Error("No Data Available")
                        return@makeGETRetrofitStringRequest
                    }

                    val jsonResponse = try {
                        JSONObject(response)
                    } catch (e: Exception) {
                        filterAPIStatus.value = NotificationAPIStatus.Error(e.message ?: "An unknown error occurred")
                        return@makeGETRetrofitStringRequest
                    }

                    var severities = mutableListOf<FilterState.SeverityInfo>()
                    if (jsonResponse.has("bySeverity")) {

                        try {
                            // optJSONArray returns null for a non-array value, which is then
                            // handled by the object fallback below.
                            val severityArray = jsonResponse.optJSONArray("bySeverity")
                                ?: throw IllegalStateException("bySeverity is not an array")
                            for (j in 0 until severityArray.length()) {
                                val severityObj = severityArray.optJSONObject(j)
                                var severityLabel = severityObj.optString("Label")
                                // The label is renamed to "Service Down", the same spelling that
                                // getSeverityStatus accepts in the object fallback.
                                if (severityLabel == "Service Went Down") {
                                    severityLabel = "Service Down"
                                }

                                // Status and Count fall back to 0 when they are missing or not
                                // numeric.
                                val severityStatus = severityObj.optInt("Status")
                                val severityCount = severityObj.optInt("Count")
                                severities.add(FilterState.SeverityInfo(
                                    severityLabel, severityStatus, severityCount
                                ))
                            }
                        } catch (e: Exception) {
                            // Fallback: severities given as an object of label to count
                            val severityObj = jsonResponse.optJSONObject("bySeverity")
                            val severityKey = severityObj?.keys()
                            if (severityKey != null) {
                                while (severityKey.hasNext()) {
                                    val severityLabel = severityKey.next()

                                    // Labels that getSeverityStatus does not recognize are
                                    // assigned status 7.
                                    val severityStatus = getSeverityStatus(severityLabel) ?: "7"
                                    val severityStatusInt = severityStatus.toInt()
                                    val severityCount = severityObj.optInt(severityLabel)
                                    severities.add(FilterState.SeverityInfo(
                                        severityLabel, severityStatusInt, severityCount
                                    ))
                                }
                            }
                        }
                    }

                    val categoryKeyList = getCategoryKeys()
                    val newFilterCategories = mutableListOf<FilterState.DeviceFilterCategory>()
                    for (categoryKey in categoryKeyList) {
                        val categoryDeviceFilterList = mutableListOf<FilterState.DeviceFilterCategory.DeviceFilterItem>()
                        if (jsonResponse.has(categoryKey)) {
                            // A category that is present but not an object contributes no items,
                            // yet the category is still added below with an empty list.
                            val parsedCategoryObject = jsonResponse.optJSONObject(categoryKey)
                            val nestedParsedCategoryObjectKeys = parsedCategoryObject?.keys()
                            if (nestedParsedCategoryObjectKeys != null) {
                                while (nestedParsedCategoryObjectKeys.hasNext()) {
                                    val categoryName = nestedParsedCategoryObjectKeys.next()
                                    // A value that is not an array is treated as empty, so the
                                    // item ends up with count 0.
                                    val categoryObjectList = parsedCategoryObject.optJSONArray(categoryName) ?: JSONArray()
                                    val severityInfoList = mutableListOf<FilterState.SeverityInfo>()
                                    for (j in 0 until categoryObjectList.length()) {
                                        val severityObj = categoryObjectList.optJSONObject(j)
                                        val severityLabel = severityObj.optString("Label")
                                        val severityCount = severityObj.optInt("Count")
                                        // A missing Status defaults to 7, the same fallback that
                                        // the severity object form uses.
                                        val severityStatus = severityObj.optInt("Status", 7)
                                        severityInfoList.add(FilterState.SeverityInfo(
                                            severityLabel, severityStatus, severityCount
                                        ))
                                    }

                                    // An item's count is the sum of its severity counts: entries
                                    // with counts 3 and 2 give 5.
                                    val categoryItemCount = severityInfoList.sumOf { it.count }
                                    categoryDeviceFilterList.add(
                                        FilterState.DeviceFilterCategory.DeviceFilterItem(categoryName,
                                            categoryItemCount, severityInfoList)
                                    )
                                }
                            }
                        }
                        // Items are ordered by count, highest first; categories themselves keep
                        // the categoryKeys order.
                        val sortedFilterCategoryList = categoryDeviceFilterList.sortedByDescending { it.count }
                        newFilterCategories.add(
                            FilterState.DeviceFilterCategory(categoryKey, sortedFilterCategoryList)
                        )
                    }

                    _filterState.value = FilterState(severities, newFilterCategories)
                    filterAPIStatus.value = NotificationAPIStatus.Success
                },
                onError = { error ->
                    filterAPIStatus.value = NotificationAPIStatus.Error(error.message ?: "An unknown error occurred")
                }
            )
        }
    }
}
