/*
 * Holds a searchable, paged list of unmanaged devices as an observable state flow. Construction
 * runs a reset fetch. Each fetchDeviceList call first updates the page counter and search state on
 * the caller's thread. It then starts one IO coroutine that replaces any earlier fetch and
 * publishes the wrapped result of fetchDeviceListRequest. The scope is cancelled in onCleared.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.lifecycle.ViewModel

import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UnmanagedDeviceViewModel : ViewModel() {


    internal var currentPaginationPage: Int = 1

    internal val _deviceList = MutableStateFlow<APIResultWrapper<List<UnmanagedDevice>>>(APIResultWrapper.Loading)
    val deviceList: StateFlow<APIResultWrapper<List<UnmanagedDevice>>> = _deviceList.asStateFlow()

    var backupDeviceList: List<UnmanagedDevice> = emptyList()
    var currentListPosition = 0
    var currentSearchQuery = ""
    var currentSearchField: String? = null
    val apiService: ApiTemplate = NCMUtil.apiService
    /**
     * This is its own IO scope rather than the lifecycle one, so onCleared must cancel it
     * explicitly.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    private var fetchJob: Job? = null

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    internal var totalNoOfPage = 0
    internal var pageNo = 0
    var isReset: Boolean = true


    /**
     * Kept as text and parsed with toInt during pagination, so it must hold an integer string.
     */
    var totalRecords = "0"

    init {
        refresh()
    }

    fun refresh(searchString: String = currentSearchQuery) {
        fetchDeviceList(true, searchString)
    }

    fun fetchDeviceList(
        reset: Boolean = false,
        searchQuery: String = currentSearchQuery,
        // Newer builds expose the resource name field under NCMResource
       searchBy: String = currentSearchField ?: if (NCMUtil.buildNoStr.toInt() >= 127132) "NCMResource__RESOURCENAME" else "NCMDevices__RESOURCENAME" ,
        currentAppliedFilter: String = "",
        paginate: Boolean=false
    ) {

        isReset = reset
        if (reset) {
            currentPaginationPage = 1
            _deviceList.value = APIResultWrapper.Loading
        } else if (deviceList.value is APIResultWrapper.Success) {
            val data = (deviceList.value as APIResultWrapper.Success<List<UnmanagedDevice>>).data
            // Null data counts as zero. With 50 items loaded and totalRecords "50", nothing is
            // fetched; with 25 of 50 loaded, the page goes from 1 to 2.
            if ((data?.size ?: 0) >= (this.totalRecords.toInt())) {
                return
            } else {
                currentPaginationPage++
            }
        }
        currentSearchQuery = searchQuery

        val hasExecutedSearch = searchQuery.isNotEmpty()
        val filter: String? = if (hasExecutedSearch) generateFilter(searchQuery,searchBy) else null

        // Cancelling the previous job keeps an older request from publishing after a newer one
        // starts.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // Pagination tags the current success value as PAGINATION and waits 400 ms before
            // requesting; a full load resets the list position instead.
            if (paginate) {
                (_deviceList.value as? APIResultWrapper.Success<*>)?.successType = APIResultWrapper.SuccessType.PAGINATION
                delay(400)
            }
            else {
                currentListPosition = 0
            }
            try {
                val result =
                    APIResultWrapper.makeAPICall {
                        fetchDeviceListRequest(
                            viewModel = this@UnmanagedDeviceViewModel,
                            appliedFilter = currentAppliedFilter,
                            hasExecutedSearch = hasExecutedSearch,
                            filter = filter,
                            paginate = paginate
                        )
                    }
                // A job cancelled by a newer fetch throws here, and the catch below skips
                // publishing its stale result.
                ensureActive()
                _deviceList.value = result
            } catch (e: Exception) {
            }
        }
    }
}
