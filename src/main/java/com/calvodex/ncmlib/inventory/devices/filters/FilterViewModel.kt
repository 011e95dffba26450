package com.calvodex.ncmlib.inventory.devices.filters

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

data class FilterValue(val key: String, val title: String, var isSelected: Boolean = false)

data class FilterGroup(val key: String, val title: String, val value: List<FilterValue>)

/** The filter groups of a list: an optional main group and the others. */
data class Filters(val mainFilter: FilterGroup?, val subFilter: MutableList<FilterGroup>?)

/** The applied filters as the list request's advancedFilters: {"group key": ["value key", ...]}. */
fun generateFilterQueryURL(filters: List<Pair<String, Pair<String, String>>>): String {
    if (filters.isEmpty()) return ""
    val json = JSONObject()
    filters.groupBy { it.first }.forEach { (group, values) -> json.put(group, JSONArray(values.map { it.second.first })) }
    return json.toString()
}

/** Loads the filter groups of the device list (isDevice) or of the changes list. */
class FilterViewModel : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val _filterData = MutableStateFlow<APIResultWrapper<Filters>>(APIResultWrapper.Loading)
    val filterData: StateFlow<APIResultWrapper<Filters>> = _filterData.asStateFlow()

    /** The groups as loaded, the base of RESET. */
    var oldData: Filters = Filters(null, mutableListOf())

    fun getFilters(isDevice: Boolean) {
        _filterData.value = APIResultWrapper.Loading
        scope.launch {
            _filterData.value = APIResultWrapper.makeAPICall {
                val response = JSONObject(if (isDevice) NCMUtil.apiService.getDeviceFilters() else NCMUtil.apiService.getConfigFilters())
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                val subs = response.optJSONArray("subFilters")
                val filters = Filters(response.optJSONObject("mainFilter")?.let { group(it) },
                    MutableList(subs?.length() ?: 0) { group(subs!!.getJSONObject(it)) })
                oldData = filters.copy(subFilter = filters.subFilter?.toMutableList())
                APIResultWrapper.Success(filters)
            }
        }
    }

    /** Makes the filters shown after RESET the loaded data. */
    fun setFilters(filters: Filters) {
        _filterData.value = APIResultWrapper.Success(filters)
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    private fun group(json: JSONObject): FilterGroup {
        val values = json.optJSONArray("values")
        return FilterGroup(json.optString("key"), json.optString("title"),
            List(values?.length() ?: 0) { values!!.getJSONObject(it).let { v -> FilterValue(v.optString("key"), v.optString("title")) } })
    }

    /** Every ticked value as (group key, (value key, value title)). */
    fun getSelectedFilters(filters: Filters): List<Pair<String, Pair<String, String>>> =
        (listOfNotNull(filters.mainFilter) + (filters.subFilter ?: emptyList())).flatMap { group ->
            group.value.filter { it.isSelected }.map { Pair(group.key, Pair(it.key, it.title)) }
        }
}
