/*
 * Loads a paged, filterable list of changes from the API and exposes it as a StateFlow that is
 * Loading, Success or Error. Each call to fetchChangesList either starts again at page 1 or moves
 * to the next page while fewer rows are loaded than totalRecords. It then launches an IO coroutine
 * that builds the filter, calls listChanges and either replaces or extends backupChangeList.
 * Between calls the view model keeps the last search query, the encoded filter and the total
 * count, and init starts the first load with an empty query.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLEncoder

class ChangesViewModel : ViewModel() {

    /**
     * A scope of its own on the IO dispatcher, cancelled in onCleared so that pending requests
     * stop with the view model.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    val apiService = NCMUtil.apiService
    private var totalNoOfPage = 0
    private var pageNo = 0
    /**
     * Kept as a string and parsed back on each paginating call, where an empty or non-numeric
     * value counts as 0.
     */
    var totalRecords = ""
    private var currentPaginationPage = 1
    var currentSearchQuery: String? = null
    var currentSearchField: String? = null
    var currentListPosition = 0
    var currentListOffset = 0
    /**
     * Rewritten by each request's coroutine with the URL-encoded filter it sent.
     */
    private var currentAppliedFilterURLEncoded: String? = null
    private val _changesList =
        MutableStateFlow<APIResultWrapper<List<Change>>>(APIResultWrapper.Loading)
    val changesList = _changesList.asStateFlow()
    /**
     * Rows of every page loaded since the last reset; each Success wraps this whole list.
     */
    var backupChangeList: List<Change> = emptyList()
    var authorizeItem: Change? by mutableStateOf(null)

    var isReset = true  // true when the last request reloaded the list instead of paginating it

    init {
        fetchChangesList(isReset, "")
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    fun getCurrentAppliedFilterURLEncoded(): String? {
        return currentAppliedFilterURLEncoded
    }

    fun setCurrentAppliedFilterURLEncoded(currentAppliedFilterURLEncoded: String?) {
        this.currentAppliedFilterURLEncoded = currentAppliedFilterURLEncoded
    }

    /**
     * searchBy falls back to the NCMResource field on builds numbered 127132 or higher. For
     * example, with 100 rows loaded and totalRecords "250", a non-reset call moves from page 1 to
     * page 2 and appends its rows; once 250 rows are loaded, the call returns early. When the
     * state is Loading or Error and reset is false, the page is not advanced, so the same page is
     * requested again.
     */
    fun fetchChangesList(
        reset: Boolean,
        searchQuery: String = currentSearchQuery ?: "",
        searchBy: String = currentSearchField
            ?: if (NCMUtil.buildNoStr.toInt() >= 127132) "NCMResource__RESOURCENAME" else "NCMDevices__RESOURCENAME",
        currentAppliedFilter: String = "",
        paginate: Boolean = false,
        onResponse: () -> Unit = {}
    ) {

        // The kind of the latest request; the coroutine below uses its own reset and page.
        isReset = reset

        if(reset) {
            currentPaginationPage = 1
            _changesList.value = APIResultWrapper.Loading
        } else if (changesList.value is APIResultWrapper.Success) {
            val currentList = (changesList.value as APIResultWrapper.Success).data
            // If totalRecords is 0 or unparseable, any non-reset call on a Success list returns
            // without a request.
            if (currentList.size >= (totalRecords.toIntOrNull() ?: 0)) {
                return
            }
            // Pages are 1-based with 100 rows each.
            currentPaginationPage++
        }

        // Tags the current Success in place with the PAGINATION type; if the state is not a
        // Success, nothing changes.
        if (paginate) {
            (_changesList.value as? APIResultWrapper.Success<*>)?.successType = APIResultWrapper.SuccessType.PAGINATION
        }

        // Later calls that omit searchQuery reuse it, while currentSearchField is not written
        // here.
        currentSearchQuery = searchQuery
        val isSearch = searchQuery.isNotEmpty()
        val searchFilter = if (isSearch) {
            generateFilter(searchQuery, searchBy)
        } else null

        // Copied before launch so the coroutine requests the page this call chose, even if a later
        // call increments currentPaginationPage first.
        val requestPage = currentPaginationPage
        viewModelScope.launch {
            _changesList.value = APIResultWrapper.makeAPICall {

                // Joins the search filter and the applied filter with '^', so S and F give "S^F";
                // without a search, only the applied filter, possibly empty, is sent.
                val filter = if (isSearch) {
                    "$searchFilter${if (currentAppliedFilter.isNotEmpty()) "^$currentAppliedFilter" else ""}"
                } else currentAppliedFilter
                currentAppliedFilterURLEncoded = URLEncoder.encode(filter, Charsets.UTF_8.name())

                ChangesModel(JSONObject(apiService.listChanges(advancedFilters = "", page = requestPage, filters = filter))).run {
                    val message = getMessage()
                    // A response without an error message is a success.
                    if (message.isEmpty()) {

                        val totalCount = getRecords().toIntOrNull() ?: 0
                        totalRecords = totalCount.toString()

                        // Runs only for non-paginated requests that found records, on the IO
                        // dispatcher inside the coroutine.
                        if (totalCount > 0 && !paginate) {
                            onResponse()
                        }

                        // A further page is added after the rows loaded before it; a reload
                        // starts the list again.
                        backupChangeList = if (reset) getChangesList() else backupChangeList + getChangesList()

                        APIResultWrapper.Success(backupChangeList)
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                    }

                }

            }
        }
    }
}
