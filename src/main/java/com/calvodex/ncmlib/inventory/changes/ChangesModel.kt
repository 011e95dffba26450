/*
 * Wraps one paged grid reply for changes. The paging and record accessors read top-level fields,
 * falling back to 0 or "" when a field is missing. getChangesList turns each row's "cell" array
 * into a Change by reading fixed positions.
 */
package com.calvodex.ncmlib.inventory.changes

import org.json.JSONObject

class ChangesModel(private val response : JSONObject) {

    fun getTotalNoOfPages() = response.optInt("total")

    fun getCurPage() = response.optInt("page")

    /**
     * Gives "" when there is no "error" object or it has no message, and callers treat "" as
     * success.
     */
    fun getMessage() : String{
        return response.optJSONObject("error")?.optString("message")?:""
    }

    fun getRecords() = response.optString("records")

    fun getChangesList() : List<Change> {
        val rowIteratorValue = response.optJSONArray("rows")
        val changesList: ArrayList<Change> = ArrayList()
        // A response without "rows" gives an empty list.
        for (rowCount in 0 until (rowIteratorValue?.length() ?: 0)) {
            val row = rowIteratorValue!!.getJSONObject(rowCount)
            // A row without a "cell" array throws, which stops the whole list.
            val cellWithinRow = row.getJSONArray("cell")

            //row data
            val id = row.optString("id")
            //cell data
            val ip = cellWithinRow.optString(3)
            // The cell order is: 1 capture time, 2 host, 3 IP, 4 version, 5 changed by, 6 config
            // type. Position 0 is not read.
            val capturedOn = cellWithinRow.optString(1)
            val version = cellWithinRow.optString(4)
            val hostName = cellWithinRow.optString(2)
            val configType = cellWithinRow.optString(6)
            val changeBy = cellWithinRow.optString(5)
            // A 0 in cell 7 means authorized, and a missing value also reads as 0. A 1 gives
            // false.
            val isAuthorized = cellWithinRow.optInt(7) == 0

            changesList.add(
                Change(
                    id,
                    ip,
                    capturedOn,
                    version,
                    hostName,
                    configType,
                    changeBy,
                    isAuthorized
                )
            )
        }

        return changesList
    }
}
