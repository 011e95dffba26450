package com.calvodex.ncmlib.inventory.unmanagedDevices

import com.calvodex.ncmlib.api.APIResultWrapper
import org.json.JSONObject

/**
 * One page of unmanaged devices for the view model's current page; a further page is added after
 * the rows loaded before it.
 */
suspend fun fetchDeviceListRequest(
    viewModel: UnmanagedDeviceViewModel,
    appliedFilter: String,
    hasExecutedSearch: Boolean,
    filter: String?,
    paginate: Boolean
): APIResultWrapper<List<UnmanagedDevice>> {
    val model = UnmanagedDeviceModel(JSONObject(viewModel.apiService.getUnManagedDevices(
        jqgrid_id = "UnManagedDevicesList", advancedFilters = appliedFilter, page = viewModel.currentPaginationPage,
        filters = if (hasExecutedSearch) filter ?: "" else "")))
    if (model.message.isNotEmpty()) return APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, model.message)
    viewModel.totalRecords = model.records.ifEmpty { "0" }
    viewModel.backupDeviceList = if (paginate) viewModel.backupDeviceList + model.deviceList else model.deviceList
    return APIResultWrapper.Success(viewModel.backupDeviceList)
}
