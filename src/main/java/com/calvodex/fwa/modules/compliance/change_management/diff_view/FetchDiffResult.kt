/*
 * Requests the diff for the current left/right selection, then writes the server's reply back into
 * the view model. Parameters depend on whether rightConfig is set; afterwards leftConfig and
 * rightConfig hold the versions the response reports, and its versions are merged into
 * versionsMapping.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view

import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.ChangesDiffModel
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.DiffVersionModel
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.getLines
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import org.json.JSONObject

internal suspend fun DiffViewViewModel.fetchDiffResult(): APIResultWrapper<ChangesDiffModel>{
    val param: Map<String, String> = if(this.rightConfig == null) {
        // "conflict", "fetch" and "latest" are sent as the viewType with no selVersion; e.g.
        // "latest" gives {configType, viewType=latest}, while any other version goes as selVersion
        // under changeList.
        val hello  = listOf("conflict", "fetch", "latest").contains(leftConfig.version)
        if(!hello) {
            mapOf(
                "selVersion" to leftConfig.version!!,
                "configType" to leftConfig.configType,
                "viewType" to "changeList"
            )
        }else {
            mapOf(
                "configType" to leftConfig.configType,
                "viewType" to leftConfig.version!!
            )
        }
    }else{
        // With both sides chosen, each version and type pair is sent under specificDiff.
        mapOf(
            "viewType" to "specificDiff",
            "version1" to leftConfig.version!!,
            "configType1" to leftConfig.configType,
            "version2" to rightConfig!!.version!!,
            "configType2" to rightConfig!!.configType
        )
    }
    // A filter marks the call as a search and supplies its line count; without one, 0 is sent.
    val isSearch = appliedFilter != null
    val strResponse = FWAUtil.apiService.fetchConfigDiffDetails(rID, appliedFilter?.getLines() ?: 0 ,isSearch,param)
    val json = JSONObject(strResponse)
    val error = APIResultWrapper.fetchErrorMessageFromResponse(json)
    return if (error.isEmpty()) {
        val model = ChangesDiffModel.parse(json, appliedFilter)
        versionsMapping.putAll(model.versionsMap)
        this.leftConfig = DiffVersionModel.ConfigVersion(model.leftConfigType, model.leftVersion)
        this.rightConfig = DiffVersionModel.ConfigVersion(model.rightConfigType, model.rightVersion)
        APIResultWrapper.Success(model)
    } else {
        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
    }
}
