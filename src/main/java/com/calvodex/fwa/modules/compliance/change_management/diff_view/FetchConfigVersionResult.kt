/*
 * Loads the version list for one config type of the current rID and caches it in versionsMapping
 * under that type. Success returns the config type paired with isRight, so the caller knows which
 * side asked; an API error message or an empty list becomes an Error.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view

import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.DiffVersionModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun DiffViewViewModel.fetchConfigVersionResult(
    configType: String,
    isRight: Boolean
): APIResultWrapper<Pair<String, Boolean>> {
    val response = FWAUtil.apiService.fetchConfigVersions(
        rID, configType
    )
    val json = JSONObject(response)
    val error = APIResultWrapper.fetchErrorMessageFromResponse(json)
    return if (error.isEmpty()) {
        val versions = DiffVersionModel.parse(
            json.optJSONArray("versions") ?: JSONArray(),
            json.optJSONArray("versionsTimeList") ?: JSONArray()
        )
        // An empty list returns NO_DATA before the cache is written, so any earlier entry for this
        // type stays.
        if (versions.isEmpty()) {
            return APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA, "")
        }

        versionsMapping[configType] = versions
        APIResultWrapper.Success(configType to isRight)
    } else {
        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
    }
}
