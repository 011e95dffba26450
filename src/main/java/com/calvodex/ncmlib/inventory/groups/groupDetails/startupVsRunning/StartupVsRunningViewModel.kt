package com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning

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
import org.json.JSONObject

/** Runs one device-list request of a group and keeps its rows and record count. */
abstract class GroupDeviceListViewModel : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val _conflictList = MutableStateFlow<APIResultWrapper<List<ConflictDataItem>>>(APIResultWrapper.Loading)
    val conflictList: StateFlow<APIResultWrapper<List<ConflictDataItem>>> = _conflictList.asStateFlow()
    var totalRecords = ""

    protected abstract suspend fun request(): String

    fun refresh() {
        _conflictList.value = APIResultWrapper.Loading
        scope.launch {
            _conflictList.value = APIResultWrapper.makeAPICall {
                val model = StartupVsRunningConflictModel(JSONObject(request()))
                if (model.message.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, model.message)
                totalRecords = model.records
                APIResultWrapper.Success(model.configConflicts)
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}

/**
 * Devices of a group by startup-vs-running (isStartup) or baseline-vs-running conflict:
 * selectedItem 0 in sync, 1 conflict, 2 not available.
 */
class StartupVsRunningViewModel(private val selectedItem: Int?, private val groupId: String, private val isStartup: Boolean) : GroupDeviceListViewModel() {
    init {
        refresh()
    }

    override suspend fun request(): String {
        val api = NCMUtil.apiService
        return when (selectedItem) {
            0 -> if (isStartup) api.inSyncConflicts(id = groupId, page = 1, filters = "") else api.baseRunningInSync(id = groupId, page = 1, filters = "")
            1 -> if (isStartup) api.conflictConflicts(id = groupId, page = 1, filters = "") else api.baseRunningConflict(id = groupId, page = 1, filters = "")
            else -> api.notBackedUpConflicts(id = groupId, page = 1, filters = "")
        }
    }
}
