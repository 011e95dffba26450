/*
 * Turns a group-details JSON response into either a GroupDetails or an error message.
 * getGroupDetails reads the four sections under dGroup. Each section has a data array of rows, and
 * the method takes the number at index 1 of each section's first three rows. getMessage reads
 * error.message on its own, so a caller can try the details first and fall back to the message
 * when the result is null.
 */
package com.calvodex.ncmlib.inventory.groups

import org.json.JSONObject

class GroupsDetailsModel constructor(private val response: JSONObject) {

    fun getGroupDetails(): GroupDetails? {
        val dGroup = response.optJSONObject("dGroup")
        if (dGroup != null) {
            val backUpObjData = dGroup.optJSONObject("backupData")?.optJSONArray("data")
            val startUpConflictData = dGroup.optJSONObject("startupConflict")?.optJSONArray("data")
            val baselineConflictData = dGroup.optJSONObject("baselineConflict")?.optJSONArray("data")
            val complianceData = dGroup.optJSONObject("compliance")?.optJSONArray("data")
            // If any of the four sections or its data array is missing, the whole result is null
            // rather than a partial object.
            if (backUpObjData != null && startUpConflictData!=null && baselineConflictData!=null && complianceData!=null) {
                val id = dGroup.optString("id")
                // Each count comes from column 1 of row i. For data [["a",4],["b",7]] the result
                // is (4, 7, 0), because a missing row or a non-numeric value gives 0.
                val backupData = BackupData(
                    backUpObjData.optJSONArray(0)?.optInt(1) ?: 0,
                    backUpObjData.optJSONArray(1)?.optInt(1) ?: 0,
                    backUpObjData.optJSONArray(2)?.optInt(1) ?: 0
                )
                val startUpConflictList = StartupConflict(
                    startUpConflictData.optJSONArray(0)?.optInt(1) ?: 0,
                    startUpConflictData.optJSONArray(1)?.optInt(1) ?: 0,
                    startUpConflictData.optJSONArray(2)?.optInt(1) ?: 0

                )
                val baselineConflictList = BaseLineConflict(
                    baselineConflictData.optJSONArray(0)?.optInt(1) ?: 0,
                    baselineConflictData.optJSONArray(1)?.optInt(1) ?: 0,
                    baselineConflictData.optJSONArray(2)?.optInt(1) ?: 0
                )
                val complianceList = Compliance(
                    complianceData.optJSONArray(0)?.optInt(1) ?: 0,
                    complianceData.optJSONArray(1)?.optInt(1) ?: 0,
                    complianceData.optJSONArray(2)?.optInt(1) ?: 0
                )

                return GroupDetails(id,backupData , startUpConflictList, baselineConflictList, complianceList)

            }
        }
        return null
    }

    fun getMessage(): String {
        return response.optJSONObject("error")?.optString("message") ?: ""
    }
}
