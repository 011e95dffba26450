/*
 * Turns a rules response into SecurityRulesModel rows and works out which rule columns a vendor
 * reports. getSupportedParams returns either the fixed group list or the device list minus
 * vendor-specific positions. parse calls it first and uses the result to decide whether devname
 * and policyname are read for each row. getLogging, getActiveStatus and getAction turn raw field
 * strings into the flags and label that each SecurityRuleItemModel carries, and the raw JSONObject
 * is kept for the other columns.
 */
package com.calvodex.fwa.modules.rule_management.overview.model

import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONArray
import org.json.JSONObject

class SecurityRulesModel(
    var rules: List<SecurityRuleItemModel>,
    val total: Int
) {
    companion object {
        /**
         * This is the full column list for a single device; the vendor positions in
         * getSupportedParams count into it from 1, so reordering or inserting entries changes
         * which columns get dropped.
         */
        private val colModelDevices = listOf(
            "logging",
            "status",
            "policyname",
            "rulename",
            "rule_src",
            "rule_dst",
            "src_int",
            "dst_int",
            "application",
            "service",
            "authetication",
            "direction",
            "nat",
            "utm",
            "schedule",
            "schedule_timeout",
            "traffic_shaper",
            "comments",
            "Applied_On",
            "url",
            "log_level",
            "log_interval",
            "type",
            "Track",
            "action"
        )

        /**
         * Group mode skips vendor filtering and returns this list unchanged, and it includes both
         * devname and policyname.
         */
        private val colModelDevGrp = listOf(
            "logging",
            "status",
            "devname",
            "policyname",
            "rulename",
            "rule_src",
            "rule_dst",
            "src_int",
            "dst_int",
            "application",
            "service",
            "action"
        )

        val policyNameNotSupportedDevices = listOf(
            "Stormshield",
            "Hillstone Firewall",
            "FortiGate",
            "Paloalto",
            "SRX Log Format",
            "Netscreen Native",
            "SonicWall",
            "WatchGuard Firewall",
            "HUAWEI",
            "Pfsense",
            "Sophos",
            "Sophos XG"
        )

        fun getSupportedParams(vendorName: String, isGroupSelected: Boolean): List<String> {
            if (isGroupSelected) {
                return colModelDevGrp
            }
            // Works on a copy so that removeAll leaves colModelDevices intact for later calls.
            val supportedParams = colModelDevices.toMutableList()
            // 1-based positions in colModelDevices of the columns the vendor doesn't report
            val supportedParamIndices = when (vendorName) {
                "MikroTik", "Netfilter", "Cisco", "Firepower", "Cisco Meraki" -> listOf(
                    9,
                    13,
                    14,
                    16,
                    17,
                    24
                )

                "FortiGate", "Paloalto" -> listOf(3, 19, 20, 21, 22, 23, 24)
                "Check Point" -> listOf(7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23)
                "SRX Log Format", "Netscreen Native" -> listOf(3, 9, 16, 17, 19, 20, 21, 22, 23, 24)
                "Stormshield", "Hillstone Firewall", "SonicWall", "Sophos", "Pfsense", "Sophos XG", "HUAWEI" -> listOf(
                    3, 9, 19, 20, 21, 22, 23, 24
                )

                "Vyatta" -> listOf(9, 19, 20, 21, 22, 23, 24)
                "WatchGuard Firewall" -> listOf(3, 9, 13, 14, 19, 20, 21, 22, 23, 24)
                "Forcepoint" -> listOf(9, 19, 20, 21, 22, 23, 24)
                else -> listOf(8, 9, 19, 20, 24)
            }.sorted()
            // All names are looked up against the untouched copy before any are removed, because
            // removing by position inside the loop would shift the later positions. For example,
            // Vyatta's 9, 19 and 24 map to application, Applied_On and Track, and an unknown
            // vendor loses dst_int, application, Applied_On, url and Track.
            val unspportedParams = arrayListOf<String>()
            supportedParamIndices.forEach {
                // Position 25, action, is in no vendor list, so it is kept for every vendor; a
                // position above 25 would throw IndexOutOfBoundsException.
                val columnName = supportedParams[it - 1]
                unspportedParams.add(columnName)
            }
            supportedParams.removeAll(unspportedParams)
            return supportedParams
        }

        fun parse(
            response: JSONObject,
            vendorName: String,
            isGroupSelected: Boolean
        ): SecurityRulesModel {
            val supportedParams = getSupportedParams(vendorName, isGroupSelected)
            val rules = arrayListOf<SecurityRuleItemModel>()
            // Unlike ObjectDetailsModel, a missing "TotalRecords" gives 0 here rather than the row
            // count.
            val total = response.optInt("TotalRecords", 0)
            (response.optJSONArray("data") ?: JSONArray()).forEachJsonObject {
                val devName = if (supportedParams.contains("devname")) {
                    it.optString("devname").ifEmpty { null }
                } else null
                // For a vendor whose list drops position 3, such as FortiGate, policyName stays
                // null even when the row has a value.
                val policyName = if (supportedParams.contains("policyname")) {
                    it.optString("policyname").ifEmpty { null }
                } else null
                val logging = getLogging(it.optString("logging").ifEmpty { null })
                val status =
                    getActiveStatus(it.optString("status").ifEmpty { null }.orEmpty())
                val action = getAction(it.optString("action").ifEmpty { null })
                val ruleName = it.optString("rulename")
                rules.add(
                    SecurityRuleItemModel(
                        logging,
                        status,
                        ruleName,
                        devName,
                        policyName,
                        action,
                        it
                    )
                )
            }
            return SecurityRulesModel(rules, total)
        }

        /**
         * Returns true only for the exact string "enable"; "Enable", "enabled", an empty string
         * and null all give false.
         */
        fun getLogging(logValue: String?): Boolean {
            return !logValue.isNullOrEmpty() && logValue == "enable"
        }

        /**
         * The match is case-sensitive: "Yes" and "enabled" count as active, but "yes" or an empty
         * string do not.
         */
        fun getActiveStatus(status: String): Boolean {
            return listOf("Yes", "enabled").contains(status)
        }

        /**
         * Matching is case-insensitive, so "ACCEPT" becomes "Allow" and "Drop" becomes "Deny". Any
         * other value, such as "reject", is returned unchanged, and null or empty gives "".
         */
        fun getAction(status: String?): String {
            if (status.isNullOrEmpty()) {
                return ""
            }
            if (listOf("permit", "allow", "accept").contains(status.lowercase())) {
                return "Allow"
            }
            if (listOf("deny", "drop").contains(status.lowercase())) {
                return "Deny"
            }

            return status
        }

        /**
         * ruleNumberOrId holds the raw "rulename" string, which is "" when that key is absent;
         * data keeps the whole row for columns not copied into fields.
         */
        data class SecurityRuleItemModel(
            val logging: Boolean,
            val status: Boolean,
            val ruleNumberOrId: String,
            val deviceName: String?,
            val policyName: String?,
            val action: String,
            val data: JSONObject
        )
    }
}
