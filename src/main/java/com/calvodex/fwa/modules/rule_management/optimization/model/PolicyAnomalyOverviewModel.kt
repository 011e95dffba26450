package com.calvodex.fwa.modules.rule_management.optimization.model

import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONObject

/** The policy anomalies of a device or group, counted per anomaly type. */
class PolicyAnomalyOverviewModel(val anomalyTypes: List<AnomalyType>) {
    /** One type: its key as the server takes it ("shadow"…), its label and how many rules have it. */
    class AnomalyType(val type: String, val displayName: String, val count: Int)

    val total: Int get() = anomalyTypes.sumOf { it.count }

    companion object {
        /** {"anomalyTypes":[{"type", "displayName", "count"}]}. */
        fun parse(json: JSONObject): PolicyAnomalyOverviewModel {
            val types = mutableListOf<AnomalyType>()
            json.optJSONArray("anomalyTypes").forEachJsonObject {
                types.add(AnomalyType(it.optString("type"), it.optString("displayName", it.optString("type")), it.optInt("count")))
            }
            return PolicyAnomalyOverviewModel(types)
        }
    }
}
