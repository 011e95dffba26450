/*
 * Holds the rules behind one policy anomaly and lays the first two of them side by side for a
 * comparison table. parse builds the model from a JSON object's "description" string and "data"
 * array. getSupportedParams picks which rule fields to compare, based on vendor or group
 * selection. asComparisonTableData turns each of those fields into a pair of cell-value lists, one
 * list per rule, and uses parseItem for every cell. getPropertiesKey maps the same field names to
 * display-text keys and chooses zone or interface wording for the source and destination fields.
 */
package com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.viewmodels

import com.calvodex.fwa.modules.rule_management.overview.CommonOverviewDetails
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import com.calvodex.mes_utils.common.utils.api_utils.toMap
import org.json.JSONObject

class PolicyAnomalyDetailsModel(val rules : List<Map<String,String>>, val description: String) {

    /**
     * Needs at least two rules: only rules 0 and 1 are compared, and with fewer the indexing
     * throws IndexOutOfBoundsException. Rows follow the order of supportedParams, and a field that
     * a rule lacks shows "-". For example, with params [Rule, Action] and rule 2 lacking Action,
     * the Action row pairs rule 1's parsed cells with a single "-" cell.
     */
    fun asComparisonTableData(supportedParams: List<String>): List<Pair<String, Pair<List<CommonOverviewDetails.Companion.RowValue>, List<CommonOverviewDetails.Companion.RowValue>>>> {
        val rule1 = rules[0].filterKeys { supportedParams.contains(it) }
        val rule2 = rules[1].filterKeys { supportedParams.contains(it) }
        return supportedParams.map { prop ->
            Pair(
                first = prop,
                second = Pair(
                    first = parseItem(rule1[prop] ?: "-"),
                    second = parseItem(rule2[prop] ?: "-")
                )
            )
        }
    }

    /**
     * An empty string and "-" both become a single "-" cell. A string wrapped in an anchor tag is
     * split by parseTableRowHTML with "<br>" as the separator. Anything else becomes one
     * plain-text cell.
     */
    private fun parseItem(item: String): List<CommonOverviewDetails.Companion.RowValue> {
        return if (item.isNotEmpty() && item != "-") {
            if (item.startsWith("<a") && item.endsWith("</a>")){
                CommonOverviewDetails.parseTableRowHTML(item, listOf("<br>"))
            } else {
                listOf(CommonOverviewDetails.Companion.RowValue().apply { text = item })
            }
        } else {
            listOf(CommonOverviewDetails.Companion.RowValue().apply { text = item.ifEmpty { "-" } })
        }
    }

    companion object {

        fun parse(jsonObject: JSONObject): PolicyAnomalyDetailsModel {
            val description = jsonObject.optString("description")
            val rules = mutableListOf<Map<String,String>>()
            // When "data" is absent, rules stays empty.
            jsonObject.optJSONArray("data")?.forEachJsonObject { ruleObj ->
                rules.add(ruleObj.toMap())
            }
            return PolicyAnomalyDetailsModel(rules,description)
        }

        /**
         * Group selection, and the vendors Paloalto, Firepower and FortiGate, get eight fields
         * including Application. Every other vendor name gets the same seven fields without
         * Application. Vendor names are matched exactly, including case.
         */
        fun getSupportedParams(vendorName: String, isGroupSelected: Boolean): List<String> {
            return if (isGroupSelected) listOf(
                "Rule",
                "Source",
                "Destination",
                "SrcInt",
                "DstInt",
                "Application",
                "Service",
                "Action"
            ) else when(vendorName) {
                "Paloalto", "Firepower","FortiGate" -> listOf("Rule",
                    "Source",
                    "Destination",
                    "SrcInt",
                    "DstInt",
                    "Application",
                    "Service",
                    "Action")
                "HUAWEI", "SonicWall", "SRX Log Format","Netscreen Native" -> listOf("Rule",
                    "Source",
                    "Destination",
                    "SrcInt",
                    "DstInt",
                    "Service",
                    "Action")
                else -> listOf("Rule",
                    "Source",
                    "Destination",
                    "SrcInt",
                    "DstInt",
                    "Service",
                    "Action")
            }
        }

        /**
         * SrcInt and DstInt use zone wording when vendorName is in getZoneVendors and interface
         * wording otherwise. Any key not listed is returned unchanged.
         */
        fun getPropertiesKey(key: String, vendorName: String?): String {
            return when(key){
                "Rule" -> "webclient.admin.alarmesc.ruleTitle"
                "Source" -> "webclient.admin.eventlog.configrule.source"
                "Destination" -> "NFAWidget.Dst"
                "Service" -> "fwa.rule.service"
                "SrcInt" -> if(vendorName in CommonOverviewDetails.getZoneVendors()) "webclient.fwa.source.zone" else "webclient.WAN.SourceInterface"
                "DstInt" -> if(vendorName in CommonOverviewDetails.getZoneVendors()) "webclient.fwa.destination.zone" else "fwa.webclient.destination.interface"
                "Action" -> "webclient.admin.traps.action"
                "Application" -> "NFAWidget.App"
                else -> key
            }
        }

    }

}
