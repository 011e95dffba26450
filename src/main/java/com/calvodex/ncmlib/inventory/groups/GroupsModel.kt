/*
 * Reads a paged groups-listing response. getGroupsList turns each entry in rows into a Group from
 * its id and cell values. The other getters read the paging fields and error.message, each
 * independently.
 */
package com.calvodex.ncmlib.inventory.groups

import org.json.JSONException
import org.json.JSONObject

class GroupsModel constructor(private val groupsResponse: JSONObject) {

    @Throws(JSONException::class)
    fun getGroupsList(): List<Group> {
        val rows = groupsResponse.optJSONArray("rows")
        val gloupsList = mutableListOf<Group>()
        // Rows without a cell array are skipped, so the list can be shorter than rows.
        // A response without "rows" gives an empty list.
        for (rowCount in 0 until (rows?.length() ?: 0)) {
            // getJSONObject throws JSONException when a row is not an object, and the @Throws
            // declaration passes this on to callers.
            val rowObj = rows!!.getJSONObject(rowCount)
            val cellArray = rowObj.optJSONArray("cell")
            if (cellArray != null) {
                val id = rowObj.optString("id")
                // Title and desc come from cell positions 1 and 3, and positions 0 and 2 are
                // ignored. A missing position gives an empty string.
                val title = cellArray.optString(1)
                val desc = cellArray.optString(3)
                gloupsList.add(Group(id, title, desc))
            }
        }
        return gloupsList
    }

    fun getTotalNoOfPages(): Int {
        return groupsResponse.optInt("total")
    }

    fun getCurPage(): Int {
        return groupsResponse.optInt("page")
    }

    fun getMessage(): String {
        return groupsResponse.optJSONObject("error")?.optString("message") ?: ""
    }

    fun getRecords(): String {
        return groupsResponse.optString("records")
    }

}
