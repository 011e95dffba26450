/*
 * Wraps a JSON response about startup-versus-running configuration conflicts and reads its fields
 * through getters that reparse the JSON on every access. Missing keys fall back to defaults: zero
 * for the total and empty strings for text. configConflicts turns each entry of the "rows" array
 * into a ConflictDataItem and returns a new list per call.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning

import org.json.JSONObject

class StartupVsRunningConflictModel(private val response: JSONObject) {
    val totalNoOfPages: Int
        get() = response.optInt("total")

    val message: String
        get() {
            val message = response.optJSONObject("error")?.optString("message")
            return message ?: ""
        }

    val records: String
        get() = response.optString("records")

    val configConflicts: MutableList<ConflictDataItem>
        get() {
            val conflictArray = response.optJSONArray("rows")
            val conflicts = mutableListOf<ConflictDataItem>()
            // A missing "rows" array gives zero iterations, so the not-null assertion below only
            // runs when the array exists.
            for (index in 0 until (conflictArray?.length() ?: 0)) {
                val conflict = conflictArray!!.optJSONObject(index)
                // Rows without a "cell" array are skipped, not added with blanks.
                val cell = conflict.optJSONArray("cell")
                cell?.let {
                    // The id comes from the row object and the rest from fixed cell positions,
                    // e.g. model from 5 and lastOperationStatus from 9; absent positions give
                    // empty strings.
                    val conflictItem =
                        ConflictDataItem(
                            conflict.optString("id"),
                            cell.optString(5),
                            cell.optString(9),
                            cell.optString(7),
                            cell.optString(3),
                            cell.optString(4),
                            cell.optString(6)
                        )
                    conflicts.add(conflictItem)
                }
            }
            return conflicts
        }
}
