package com.calvodex.fwa.modules.compliance.change_management.diff_view

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.ChangesDiffModel
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.DiffFilterModel
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.DiffVersionModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A configuration diff of one device: the two sides compared (config type and version; one side
 * for a change list or conflict), the filter, and the versions known per config type.
 */
class DiffViewViewModel : ViewModel() {
    lateinit var rID: String
    lateinit var leftConfig: DiffVersionModel.ConfigVersion
    var rightConfig: DiffVersionModel.ConfigVersion? = null
    var appliedFilter: DiffFilterModel.ChangesFilterCheckedStatus? = null
    val versionsMapping = mutableMapOf<String, List<DiffVersionModel>>()

    val diffState = mutableStateOf<APIResultWrapper<ChangesDiffModel>>(APIResultWrapper.Loading())
    private var job: Job? = null

    fun init(rid: String, configType: String, version: String) {
        if (::rID.isInitialized) return
        rID = rid
        leftConfig = DiffVersionModel.ConfigVersion(configType, version)
        loadDiff()
    }

    fun loadDiff() {
        job?.cancel()
        diffState.value = APIResultWrapper.Loading()
        job = viewModelScope.launch {
            diffState.value = APIResultWrapper.makeAPICall(FWAUtil.application) { fetchDiffResult() }
        }
    }

    fun applyFilter(filter: DiffFilterModel.ChangesFilterCheckedStatus?) {
        appliedFilter = filter
        loadDiff()
    }

    /** Compares another version on one side; the versions of its config type are loaded first when unknown. */
    fun selectVersion(isRight: Boolean, version: DiffVersionModel.ConfigVersion) {
        if (isRight) rightConfig = version else leftConfig = version
        loadDiff()
    }

    /** Loads the versions of [configType] (for the version picker); [onLoaded] runs when they are known. */
    fun loadVersions(configType: String, isRight: Boolean, onLoaded: () -> Unit) {
        if (versionsMapping.containsKey(configType)) return onLoaded()
        viewModelScope.launch {
            val result = APIResultWrapper.makeAPICall(FWAUtil.application) { fetchConfigVersionResult(configType, isRight) }
            if (result is APIResultWrapper.Success) onLoaded()
        }
    }
}
