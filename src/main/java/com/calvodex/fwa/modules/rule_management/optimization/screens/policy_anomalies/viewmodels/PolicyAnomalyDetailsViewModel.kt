package com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import kotlinx.coroutines.launch

/** The two rules of one policy anomaly. */
class PolicyAnomalyDetailsViewModel : ViewModel() {
    val policyAnomalyDetailsState = mutableStateOf<APIResultWrapper<PolicyAnomalyDetailsModel>>(APIResultWrapper.Loading())

    fun fetchAnomalyDetails(rid: String, policyName: String, drillDownId: String) {
        policyAnomalyDetailsState.value = APIResultWrapper.Loading()
        viewModelScope.launch {
            policyAnomalyDetailsState.value = APIResultWrapper.makeAPICall(FWAUtil.application) {
                fetchPolicyAnomalyDetails(rid, policyName, drillDownId)
            }
        }
    }
}
