/*
 * Turns a server JSON response for NAT rules into row models plus a total count, and decides which
 * columns the rule table offers. A column layout parsed from "widgetAdditionalData" can be stored
 * in the shared companion field colsListModelCacheForCurrentDevice. Both parse and
 * getSupportedParams read that field, so it has to be set before they run for the layout to take
 * effect. On server builds 128100 and later, the layout can hide the name or status of each row
 * and supplies the visible column keys. On older builds a fixed key list and a lowercase "status"
 * key are used instead.
 */
package com.calvodex.fwa.modules.rule_management.overview.model

import com.calvodex.fwa.modules.rule_management.overview.CommonOverviewDetails
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObjectIndexed
import org.json.JSONArray
import org.json.JSONObject

class NATRulesModel(
    var rules: List<NATRulesModel.Companion.NATRuleItemModel>,
    val total: Int
) {
    companion object {
        /**
         * Shared across every caller of the companion; null means no layout is stored, and both
         * readers then fall back to their defaults.
         */
        var colsListModelCacheForCurrentDevice: ColsListModel? = null

        val drillDownSupportedColumns = listOf(
            "SRC_IP",
            "MAPPED_SRC_IP",
            "DST_IP",
            "MAPPED_DST_IP",
            "SERVICE",
            "MAPPED_SERVICE",
            "SRC_PORT_TRANSLATION",
            "DST_PORT_TRANSLATION"
        )

        /**
         * data keeps the whole raw row so that columns without their own field can still be read.
         * name is null when it is hidden or empty, and status is null when it is hidden.
         */
        data class NATRuleItemModel(
            val name: String?,
            val sourceIP: String,
            val mappedSourceIP: String,
            val destinationIP: String,
            val mappedDestinationIP: String,
            val status: Boolean?,
            val data: JSONObject
        )

        class ColsListModel(val colsList: List<ColListItemModel>) {

            // If two columns share a name, the later one overwrites the earlier entry, so the last
            // label wins.
            fun asI18Mapping(): Map<String, String> {
                val map = mutableMapOf<String, String>()
                colsList.forEach {
                    map[it.name] = it.i18String
                }
                return map
            }

            companion object {
                data class ColListItemModel(
                    val name: String,
                    val hidden: Boolean,
                    val i18String: String
                )

                /**
                 * Returns null only when "widgetAdditionalData" is missing; missing arrays just
                 * give an empty layout. Labels pair with columns by position, so the column at
                 * index 2 of colModelList takes entry 2 of colNameList. The exception is STATUS,
                 * which always gets the localized "Status" string instead.
                 */
                fun parse(jsonObject: JSONObject): ColsListModel? {
                    val list = mutableListOf<ColListItemModel>()

                    val additionalData = jsonObject.optJSONObject("widgetAdditionalData") ?: return null

                    val colModelList = additionalData.optJSONArray("colModelList") ?: JSONArray()
                    val colNameList = additionalData.optJSONArray("colNameList") ?: JSONArray()

                    colModelList.forEachJsonObjectIndexed { index, colModelObject: JSONObject ->
                        val colKey = colModelObject.optString("name")!!
                        val hidden = colModelObject.optBoolean("hidden")
                        val i18String = if (colKey == "STATUS") {
                            FWAUtil.getAPIClientString("Status")
                        } else {
                            colNameList.optString(index)!!
                        }
                        list.add(
                            ColListItemModel(
                                name = colKey,
                                hidden = hidden,
                                i18String = i18String
                            )
                        )
                    }
                    return ColsListModel(list)
                }
            }
        }

        fun parse(response: JSONObject): NATRulesModel {

            // Joins the text of each parsed entry with ", ", the joinToString default, so entries
            // "a" and "b" give "a, b". If nothing parses, it returns "-".
            fun parseClickableValue(value: String): String {
                val valueList = CommonOverviewDetails.parseClickableValue(value)
                return if (valueList.isEmpty()) {
                    "-"
                } else {
                    valueList.joinToString { it.text }
                }
            }

            val list = mutableListOf<NATRuleItemModel>()
            // The total is read from "TotalRecords" and defaults to 0; it is not derived from the
            // size of the data array.
            val total = response.optInt("TotalRecords", 0)
            val data = response.optJSONArray("data") ?: JSONArray()
            // Both hide checks run once, before the loop, so every row in one response shares the
            // same hidden state.
            fun isStatusMarkedAsHidden(): Boolean {
                return if (ServerConfiguration.buildNumber >= 128100L) {
                    colsListModelCacheForCurrentDevice?.colsList?.firstOrNull { it.name == "STATUS" }?.hidden
                        ?: false
                } else {
                    false
                }
            }

            fun isNameMarkedAsHidden(): Boolean {
                return if (ServerConfiguration.buildNumber >= 128100L) {
                    colsListModelCacheForCurrentDevice?.colsList?.firstOrNull { it.name == "NATRULE_NAME" }?.hidden
                        ?: false
                } else {
                    false
                }
            }

            val hideStatus = isStatusMarkedAsHidden()
            val hideName = isNameMarkedAsHidden()

            // For each row, the status key depends on the server build. Empty IP fields are
            // replaced with "-" before they are parsed as clickable values.
            data.forEachJsonObject { data ->
                val status =
                    SecurityRulesModel.getActiveStatus(data.optString(if (ServerConfiguration.buildNumber < 128100L) "status" else "STATUS")
                        .takeIf { it.isNotEmpty() } ?: "")
                val name = data.optString("NATRULE_NAME").takeIf { it.isNotEmpty() }
                val srcIP =
                    parseClickableValue(data.optString("SRC_IP").takeIf { it.isNotEmpty() } ?: "-")
                val mappedSrcIP =
                    parseClickableValue(data.optString("MAPPED_SRC_IP").takeIf { it.isNotEmpty() } ?: "-")
                val dstIP =
                    parseClickableValue(data.optString("DST_IP").takeIf { it.isNotEmpty() } ?: "-")
                val mappedDstIP =
                    parseClickableValue(data.optString("MAPPED_DST_IP").takeIf { it.isNotEmpty() } ?: "-")
                list.add(
                    NATRuleItemModel(
                        name = if (hideName) null else name,
                        sourceIP = srcIP,
                        mappedSourceIP = mappedSrcIP,
                        destinationIP = dstIP,
                        mappedDestinationIP = mappedDstIP,
                        status = if (hideStatus) null else status,
                        data = data
                    )
                )
            }
            return NATRulesModel(
                rules = list,
                total = total
            )
        }

        fun getSupportedParams(): List<String> {
            // The stored layout applies only on build 128100 or later and only if it has at least
            // one column. Otherwise the fixed default list is returned, including the lowercase
            // "status" key used by older builds.
            if (ServerConfiguration.buildNumber >= 128100L && colsListModelCacheForCurrentDevice?.colsList?.isNotEmpty() == true) {
                val list = mutableListOf<String>()
                // Keeps the layout's order and drops hidden columns, so a layout whose columns are
                // all hidden gives an empty list rather than the defaults.
                colsListModelCacheForCurrentDevice!!.colsList.forEach {
                    if (!it.hidden) {
                        list.add(it.name)
                    }
                }
                return list
            } else {
                return mutableListOf(
                    "status",
                    "SRC_INTF",
                    "DST_INTF",
                    "SRC_IP",
                    "MAPPED_SRC_IP",
                    "DST_IP",
                    "MAPPED_DST_IP",
                    "TYPE",
                    "SRC_PORT_TRANSLATION",
                    "DST_PORT_TRANSLATION",
                    "DESCRIPTION"
                )
            }
        }
    }
}
