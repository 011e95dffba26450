/*
 * Turns a grid response into a list of configuration change rows. parse reads each object in
 * gridData field by field into an item, with absent strings becoming empty and absent counts
 * becoming zero. A missing gridData gives an empty list. Each item parses Changed_On once on
 * construction and formats the date and time from it on every read.
 */
package com.calvodex.fwa.modules.compliance.change_management.model

import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONObject
import java.util.Date

class ConfigChangesModel(
    val configChanges: List<ConfigChangeItemModel>
) {

    companion object {
        fun parse(jsonObject: JSONObject): ConfigChangesModel {
            val configChanges = ArrayList<ConfigChangeItemModel>()

            jsonObject.optJSONArray("gridData")?.forEachJsonObject {
                val type = it.optString("Type")
                val changedBy = it.optString("Changed_By")
                val changedFrom = it.optString("Changed_From")
                val totalChanges = it.optInt("Total_Changes")
                val versionNo = it.optString("VersionNo")
                val changedOn = it.optString("Changed_On")
                val ruleChangeCount = it.optInt("ruleChangeCount")

                configChanges.add(
                    ConfigChangeItemModel(
                        type,
                        changedBy,
                        changedFrom,
                        totalChanges,
                        versionNo,
                        changedOn,
                        ruleChangeCount
                    )
                )
            }
            return ConfigChangesModel(configChanges)
        }
    }

    class ConfigChangeItemModel(
        var type: String,
        var changedBy: String,
        var changedFrom: String,
        var totalChanges: Int,
        var versionNo: String,
        var changedOn: String,
        var ruleChangeCount: Int
    ) {
        /**
         * The value is computed once from the constructor value, so reassigning changedOn later
         * leaves dateTime, date and time unchanged. If parsing yields null, the !! throws and the
         * whole parse call fails.
         */
        val dateTime: Date = inputFormat.parse(changedOn)!!

        val date get() = outputDateFormat.format(dateTime)
        val time get() = outputTimeFormat.format(dateTime)
    }
}
