/*
 * Fetches policy anomaly details as a raw response string, parses it into JSON and returns either
 * an error wrapper or a wrapper around the parsed details model.
 */
package com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.viewmodels

import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import org.json.JSONObject

suspend fun fetchPolicyAnomalyDetails(rid: String, policyName: String, drillDownID: String)
        : APIResultWrapper<PolicyAnomalyDetailsModel> {

    val response = FWAUtil.apiService.getPolicyAnomalyDetails(
        rid, policyName, drillDownID
    )
    val json = JSONObject(response)

    val errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(json)
    // Any non-empty error message wins, so the model is parsed only from responses without one.
    if (errorMessage.isNotEmpty()) {
        return APIResultWrapper.Error.createAPIError(errorMessage)
    }

    return APIResultWrapper.Success(PolicyAnomalyDetailsModel.parse(json))
}
