/*
 * Parses one standard's report response into display data: network zones, ordered rule sections,
 * the compliant percentage, a reformatted report date and a link pulled from the report
 * description. Top-level fields come from the response itself. Everything else is read from its
 * nested "resultJSONObject", and the section summary is found under a key built from the standard
 * name.
 */
package com.calvodex.fwa.modules.compliance.standards.model

import com.calvodex.mes_utils.common.utils.api_utils.asStringList
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

class StandardDetailsModel(
    val networkDetailsModel: ComplianceStandardsModel.NetworkDetailsModel,
    val sections: List<Section>,
    val compliantPercentage: Int,
    val reportDate: String,
    val officialWebsiteLink: String,
    val displayName: String,
    val resourceName: String,
    val reportID: String,
    val vendor: String,
) {
    class Section(val description: String, val rule: String, val status: String) {
        companion object {
            /**
             * Builds a mutable list with one Section per object in the array. Absent Description,
             * rule or Status fields become empty strings through optString.
             */
            fun parse(summaryJsonArray: JSONArray?) = mutableListOf<Section>().apply {
                summaryJsonArray.forEachJsonObject {
                    add(
                        Section(
                            it.optString("Description"),
                            it.optString("rule"),
                            it.optString("Status")
                        )
                    )
                }
            }

        }
    }

    companion object {

        /**
         * The resultJSONObject, sectionDisplayOrder and reportRes entries are required, and a
         * missing one throws JSONException. The other fields fall back to defaults.
         */
        @Throws(JSONException::class)
        fun parseStandardDetails(response: JSONObject, standardName: String): StandardDetailsModel {
            val displayName = response.optString("displayName")
            val resourceName = response.optString("resourceName")
            val reportID = response.optString("REPORTID")
            val vendor = response.optString("VENDOR_TYPE")

            val resultJSONObject = response.getJSONObject("resultJSONObject")

            val networkDetailsModel = ComplianceStandardsModel.NetworkDetailsModel.parse(
                resultJSONObject.optJSONObject("netWorkDetails") ?: JSONObject()
            )
            val sectionDisplayOrder =
                resultJSONObject.getJSONArray("sectionDisplayOrder").asStringList()
            // The summary key is the standard name plus " Summary", for example "PCI Summary".
            // Sections are sorted by their rule's position in sectionDisplayOrder. A rule absent
            // from that list gets index -1 and sorts ahead of every listed rule. The sort is
            // stable, so ties keep their array order.
            val sectionItems = Section.parse(
                resultJSONObject
                    .getJSONObject("reportRes")
                    .optJSONArray("$standardName Summary")
            ).sortedWith { o1: Section, o2: Section ->
                sectionDisplayOrder.indexOf(o1.rule) - sectionDisplayOrder.indexOf(o2.rule)
            }
            val rawReportDate = resultJSONObject.optString("reportDate")
            // A date in "yyyy-MM-dd HH:mm" form is rewritten as weekday, day, month name, year and
            // "at" time in the default locale. Any parse failure, including an empty or missing
            // value, falls back to the raw string.
            val reportDate = try {
                val oldFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                val dateObject = oldFormat.parse(rawReportDate)
                val newFormat = SimpleDateFormat("EEEE',' d MMMM yyyy 'at' HH:mm", Locale.getDefault())
                newFormat.format(dateObject!!)
            } catch (e: Exception) {
                rawReportDate
            }
            // Group 2 is the quoted href value. The greedy leading .* makes the match land on the
            // last anchor carrying an href, and text without one yields an empty string.
            val rawReportDesc = resultJSONObject.optString("reportDesc")
            // Takes the href of the link in the report description
            val officialWebsiteLink = Regex(""".*<a\s+(.+\s+)?href=["'](.*?)["'].*""")
                .find(rawReportDesc)?.groupValues?.get(2) ?: ""
            // A missing ruleConfigPerc reads as 0.
            val compliantPercentage = resultJSONObject.optInt("ruleConfigPerc", 0)
            return StandardDetailsModel(
                networkDetailsModel, sectionItems, compliantPercentage, reportDate, officialWebsiteLink,
                displayName, resourceName, reportID, vendor
            )
        }
    }

}
