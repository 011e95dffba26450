/*
 * Wraps a paged JSON response about vulnerable devices and reads its paging fields, error message,
 * record count and device rows on demand. Each getter reads the stored object again, so nothing is
 * cached between calls.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details

import com.calvodex.ncmlib.Utils.NCMUtil

import org.json.JSONObject

class VulDeviceModel(val response: JSONObject) {

    /**
     * optInt falls back to 0 when the key is absent or not numeric.
     */
    fun getTotalNoOfPages(): Int {
        return response.optInt("total")
    }

    fun getCurPage(): Int {
        return response.optInt("page")
    }

    fun getMessage(): String {
        return response.optJSONObject("error")?.optString("message") ?: ""
    }

    fun getRecords(): String {
        return response.optString("records")
    }

    /**
     * Missing rows yield an empty list, and rows whose cell is not an array are skipped.
     */
    fun getList(): List<VulDevice> {

        val rows = response.optJSONArray("rows")

        val data = mutableListOf<VulDevice>()

        if (rows != null) {

            for (i in 0..<rows.length()) {
                val row = rows.optJSONObject(i).optJSONArray("cell")

                if (row != null) {
                    // The cell layout depends on the build number. At 128316 or above, every field
                    // is read one index later, for example id from cell[1] rather than cell[0] and
                    // reported from cell[7] rather than cell[6]. buildNoStr must parse as an
                    // integer, or toInt throws.
                    if (NCMUtil.buildNoStr.toInt() >= 128316) {
                        data.add(
                            element = VulDevice(
                                id = row.optString(1),
                                hostname = row.optString(2),
                                vendor = row.optString(3),
                                version = row.optString(4),
                                series = row.optString(5),
                                model = row.optString(6),
                                reported = row.optString(7)
                            )
                        )
                    } else {
                        data.add(
                            element = VulDevice(
                                id = row.optString(0),
                                hostname = row.optString(1),
                                vendor = row.optString(2),
                                version = row.optString(3),
                                series = row.optString(4),
                                model = row.optString(5),
                                reported = row.optString(6)
                            )
                        )
                    }
                }
            }
        }

        return data
    }
}
