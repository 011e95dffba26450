package com.calvodex.fwa.modules.rule_management.overview.model

import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONObject

/** The rule counts of a device or group, one per rule category ("Total Rules", "Allowed Rules"…). */
class SummaryModel(val statistics: List<Companion.StatisticsItemModel>) {
    companion object {
        /** One category: its name as the server takes it (rbbName), its label and its count. */
        class StatisticsItemModel(val rbbName: String, val i18NTitle: String, val count: Int)

        /** {"statistics":[{"rbbName", "title", "count"}]}. */
        fun parseSummary(json: JSONObject): SummaryModel {
            val items = mutableListOf<StatisticsItemModel>()
            json.optJSONArray("statistics").forEachJsonObject {
                val name = it.optString("rbbName")
                items.add(StatisticsItemModel(name, it.optString("title", name), it.optInt("count")))
            }
            return SummaryModel(items)
        }
    }
}
