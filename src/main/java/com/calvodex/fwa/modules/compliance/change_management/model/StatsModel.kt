package com.calvodex.fwa.modules.compliance.change_management.model

import com.calvodex.mes_utils.common.components.filter.TimeFilterParamData
import org.json.JSONObject

/** Change counts of a device in a time range: configuration changes and rule changes. */
class StatsModel(
    val configChanges: StatsItemModel,
    val ruleChanges: StatsItemModel,
    val timeFilterParamData: TimeFilterParamData
) {
    class StatsItemModel(val added: Int, val modified: Int, val deleted: Int) {
        val total get() = added + modified + deleted
    }

    companion object {
        private fun item(json: JSONObject?) =
            StatsItemModel(json?.optInt("added") ?: 0, json?.optInt("modified") ?: 0, json?.optInt("deleted") ?: 0)

        fun parse(json: JSONObject, timeFilterParamData: TimeFilterParamData) =
            StatsModel(item(json.optJSONObject("configChanges")), item(json.optJSONObject("ruleChanges")), timeFilterParamData)
    }
}
