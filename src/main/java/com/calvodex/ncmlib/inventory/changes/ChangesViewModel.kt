package com.calvodex.ncmlib.inventory.changes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.ConstantUtil
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.net.URLEncoder

class ChangesViewModel : ViewModel() {

    val viewModelScope = CoroutineScope(Dispatchers.IO)
    val apiService = NCMUtil.apiService
    private var totalNoOfPage = 0
    private var pageNo = 0
    var totalRecords = ""
    private var currentPaginationPage = 1
    var currentSearchQuery: String? = null
    var currentSearchField: String? = null
    var currentListPosition = 0
    var currentListOffset = 0
    private var currentAppliedFilterURLEncoded: String? = null
    private val _changesList =
        MutableStateFlow<APIResultWrapper<List<Change>?>>(APIResultWrapper.Loading)
    val changesList = _changesList.asStateFlow()
    var backupChangeList: List<Change> = emptyList()
    var authorizeItem: Change? by mutableStateOf(null)

    var isReset = true  // true when the last request reloaded the list instead of paginating it

    init {
        fetchChangesList(isReset, "")
    }

    fun getCurrentAppliedFilterURLEncoded(): String? {
        return currentAppliedFilterURLEncoded
    }

    fun setCurrentAppliedFilterURLEncoded(currentAppliedFilterURLEncoded: String?) {
        this.currentAppliedFilterURLEncoded = currentAppliedFilterURLEncoded
    }

    fun fetchChangesList(
        reset: Boolean,
        searchQuery: String = currentSearchQuery ?: "",
        searchBy: String = currentSearchField
            ?: if (NCMUtil.buildNoStr.toInt() >= 127132) "NCMResource__RESOURCENAME" else "NCMDevices__RESOURCENAME",
        currentAppliedFilter: String = "",
        paginate: Boolean = false,
        onResponse: () -> Unit = {}
    ) {

        // Offset choice and backup-list handling later read this field inside the coroutine.
        isReset = reset

        if(reset) {
            currentPaginationPage = 1
            _changesList.value = APIResultWrapper.Loading
        } else if (changesList.value is APIResultWrapper.Success) {
            val currentList = (changesList.value as APIResultWrapper.Success).data
            // Once the loaded rows reach the server total, nothing is requested and the page
            // number stays as it is.
            if ((currentList?.size ?: 0) >= totalRecords.toInt()) {
                return
            }
            // Pages are 1-based with 50 rows each, so page 3 gives offset (3 * 50) - 50 = 100.
            currentPaginationPage++
        }

        // Tags the list already shown as a pagination result while the next page loads.
        if (paginate) {
            (_changesList.value as? APIResultWrapper.Success<*>)?.successType = APIResultWrapper.SuccessType.PAGINATION
        }

        currentSearchQuery = searchQuery
        val isSearch = searchQuery.isNotEmpty()
        val searchFilter = if (isSearch) {
            generateFilter(searchQuery, searchBy)
        } else null

        viewModelScope.launch {
            _changesList.value = APIResultWrapper.makeAPICall {

                val body = mapOf(
                    "filter" to currentAppliedFilter.run {
                        // A search filter goes first, joined to any applied filter with "^".
                        // Without a search, the applied filter is sent as given.
                        if (isSearch) {
                            "$searchFilter${
                                if (currentAppliedFilter.isNotEmpty()) {
                                    "^" + currentAppliedFilter
                                } else {
                                    ""
                                }
                            }"
                        } else this
                    }.run {
                        val urlEncode = URLEncoder.encode(this, Charsets.UTF_8.name())
                        // The encoded filter of the latest request is kept for
                        // getCurrentAppliedFilterURLEncoded.
                        currentAppliedFilterURLEncoded = urlEncode
                        urlEncode
                    },
                    "limit" to "50",
                    "offset" to if (isReset) {
                        // A reload drops the backup list here. It is refilled only from a
                        // successful first page.
                        backupChangeList = emptyList()
                        0
                    } else {
                        ((currentPaginationPage * 50) - 50)
                    },

                    )

                apiService.getChangesList(body).run {
                    val message = messages?.get(0)?.message ?: ""
                    // Any first message other than the success text becomes an Error carrying that
                    // message, which may be empty.
                    if (message == ConstantUtil.message_success) {

                        val totalCount = keyValues?.totalCount ?: 0
                        totalRecords = totalCount.toString()

                        // onResponse fires only for non-pagination loads that found at least one
                        // record.
                        if (totalCount > 0 && !paginate) {
                            onResponse()
                        }

                        val array = keyValues?.setupDetails
                            ?.toList() ?: emptyList()

                        val list = Change.fromJSONArray(array)

                        if (isReset) {
                            backupChangeList = list
                        }

                        // Success holds only the rows of this page, not the rows loaded before it.
                        APIResultWrapper.Success(list)
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                    }

                }

            }
        }
    }
}
