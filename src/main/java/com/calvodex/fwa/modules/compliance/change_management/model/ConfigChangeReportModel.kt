/*
 * Builds chart data of change counts per date from a response and keeps the time filter it came
 * with. parse reads one [date, count] row from each WidgetData.chartData entry into an item. Each
 * item parses its date once and formats the month and day from it on each read.
 */
package com.calvodex.fwa.modules.compliance.change_management.model

import com.calvodex.mes_utils.common.components.filter.TimeFilterParamData
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONObject
import java.util.Date

class ConfigChangeReportModel(
    val chartData: List<ConfigChangeReportItemModel>,
    val timeFilterParamData: TimeFilterParamData,
) {

    companion object {
        fun parse(
            jsonObject: JSONObject,
            timeFilterParamData: TimeFilterParamData
        ): ConfigChangeReportModel {

            val chartData = ArrayList<ConfigChangeReportItemModel>()
            jsonObject.optJSONObject("WidgetData")?.optJSONArray("chartData")
                ?.forEachJsonObject { jObj ->
                    // Each entry holds its [changedOn, changeCount] pair as the first row of "data"
                    jObj.optJSONArray("data")?.optJSONArray(0)?.let {
                        val changedOn = it.optString(0)
                        // optInt gives 0 when the count is absent or not numeric, and entries
                        // without a first row are skipped.
                        val changeCount = it.optInt(1)

                        chartData.add(ConfigChangeReportItemModel(changedOn, changeCount))
                    }
                }

            return ConfigChangeReportModel(chartData, timeFilterParamData)
        }
    }

    data class ConfigChangeReportItemModel(
        var changedOn: String,
        var changeCount: Int,
    ) {

        /**
         * The date is parsed once at construction, so a later change to changedOn does not move
         * dateObj. The !! makes construction throw if parsing yields null.
         */
        val dateObj: Date = inputFormat.parse(changedOn)!!

        val month get() = outputMonthFormat.format(dateObj)
        val day get() = outputDayFormat.format(dateObj)
    }

}
