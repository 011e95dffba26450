/*
 * Reads the gridData array of a response into conflict rows that hold who made a change, how many
 * changes and when, all kept as text. A missing array gives an empty list.
 */
package com.calvodex.fwa.modules.compliance.change_management.model

import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONObject

class StartupRunningConflictsModel(
    val conflicts: List<StartupRunningConflictItemModel>
) {

    companion object {
        fun parse(jsonObject: JSONObject): StartupRunningConflictsModel {
            val conflicts = ArrayList<StartupRunningConflictItemModel>()

            jsonObject.optJSONArray("gridData")?.forEachJsonObject {
                val changedBy = it.optString("Changed_By")
                // This is read as a string, so a numeric value arrives as its text form and an
                // absent one as an empty string.
                val totalChanges = it.optString("Total_Changes")
                val changedOn = it.optString("Changed_On")

                conflicts.add(
                    StartupRunningConflictItemModel(changedBy, totalChanges, changedOn)
                )
            }

            return StartupRunningConflictsModel(conflicts)
        }
    }

    data class StartupRunningConflictItemModel(
        val changedBy: String,
        val totalChanges: String,
        val changedOn: String
    )
}
