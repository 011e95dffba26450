/*
 * Turns a response JSON into an OverallSummaryData: getSummary reads alarm counts and text fields
 * from the WidgetData object, and message reads an error message from that same object. Both go
 * through widgetData, which is read once when the model is built.
 */
package com.calvodex.opm.android.utils

import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONObject

class OverallSummaryModel(private val response: JSONObject) {

    fun getSummary(): OverallSummaryData {
        // Starts from zeros and empty strings, and these are returned unchanged when WidgetData is
        // absent.
        val overallSummaryData = OverallSummaryData(0, 0, 0, 0, 0, "", "", "", "")
        widgetData?.let {
            // Matching is case-insensitive on text, so {"text":"Service Down","count":4} sets
            // serviceDown to 4. Unknown texts are ignored, and a later duplicate overwrites an
            // earlier one.
            it.optJSONArray("alarms").forEachJsonObject { jsonObject ->
                when (jsonObject.optString("text").lowercase()) {
                    "critical" -> overallSummaryData.critical = jsonObject.optInt("count", 0)
                    "trouble" -> overallSummaryData.trouble = jsonObject.optInt("count", 0)
                    "attention" -> overallSummaryData.attention = jsonObject.optInt("count", 0)
                    "service down" -> overallSummaryData.serviceDown = jsonObject.optInt("count", 0)
                    "clear" -> overallSummaryData.clear = jsonObject.optInt("count", 0)
                }
            }
            overallSummaryData.availability = it.optString("availability")
            overallSummaryData.totalCount = it.optString("totalCount")
            overallSummaryData.health = it.optString("health")
            // groupId comes from the top-level response rather than from WidgetData.
            overallSummaryData.groupId = response.optJSONObject("WidgetAdditionalData")?.optString("logicalGroupMoID") ?: ""
            overallSummaryData.isClearEnabled = it.optString("isSeverityClearEnabled") == "true"
        }
        return overallSummaryData
    }

    val message: String
        get() = widgetData?.optJSONObject("error")?.optString("message") ?: ""

    val widgetData = response.optJSONObject("WidgetData")

}
