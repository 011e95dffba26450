/*
 * Builds a side-by-side diff view model from a JSON response. parse reads each side's config type
 * and version and collects version histories keyed by config type. It then either returns a model
 * carrying only a limit message, or parses the left and right row arrays, pads them to equal
 * length and reads the change counts. The data constructor fills every lateinit field and the
 * message constructor fills none, so a caller of the message constructor must assign them before
 * they are read, as parse does.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view.model

import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import org.json.JSONArray
import org.json.JSONObject

class ChangesDiffModel {


    /**
     * One display row; rowCount and rowType come from the JSON row, and a padding row added by
     * parse keeps the rowCount of the row it mirrors.
     */
    data class ChangesDiffItemModel(
        val rowCount: Int,
        val rowData: String,
        val rowId: String,
        val rowType: ChangesDiffLineType,
    )

    enum class ChangesDiffLineType {
        NORMAL_LINE, ADDED_LINE, DELETED_LINE, MODIFIED_LINE
    }


    /**
     * After parse, leftDiff and rightDiff always hold the same number of rows, so index i on each
     * side forms one visual line.
     */
    lateinit var leftDiff: List<ChangesDiffItemModel>

    lateinit var rightDiff: List<ChangesDiffItemModel>

    lateinit var diffCount: DiffFilterModel.DiffFilterCount

    lateinit var leftConfigType: String
    lateinit var leftVersion: String

    lateinit var rightConfigType: String
    lateinit var rightVersion: String

    /**
     * Maps a config type to its version history; it stays empty when the response has neither
     * side's pair of version and backup-time arrays.
     */
    var versionsMap: Map<String, List<DiffVersionModel>> = mapOf()


    /**
     * Non-null only when the model is built through the message constructor, which parse uses for
     * a response flagged diffLimitExceeds.
     */
    var diffLimitExceedsMessage: String? = null

    /**
     * Sets no lateinit field, so reading leftDiff or any of the others before assignment throws
     * UninitializedPropertyAccessException.
     */
    constructor(message: String) {
        diffLimitExceedsMessage = message
    }

    constructor(
        leftDiff: List<ChangesDiffItemModel>, rightDiff: List<ChangesDiffItemModel>,
        diffCount: DiffFilterModel.DiffFilterCount, leftConfigType: String, leftVersion: String,
        rightConfigType: String, rightVersion: String,
    ) {
        this.leftDiff = leftDiff
        this.rightDiff = rightDiff
        this.diffCount = diffCount
        this.leftConfigType = leftConfigType
        this.leftVersion = leftVersion
        this.rightConfigType = rightConfigType
        this.rightVersion = rightVersion
    }

    companion object {

        /**
         * A null appliedFilter selects the full row arrays and any non-null value selects the
         * diff-only arrays; nothing else about the filter is read.
         */
        fun parse(
            jsonObject: JSONObject, appliedFilter: DiffFilterModel.ChangesFilterCheckedStatus?,
        ): ChangesDiffModel {

            val leftConfigType = jsonObject.optString("file1_configType")
            val leftVersion = jsonObject.optString("file1_versionNo")

            val rightConfigType = jsonObject.optString("file2_configType")
            val rightVersion = jsonObject.optString("file2_versionNo")

            val versionsMap = mutableMapOf<String, List<DiffVersionModel>>()
            // Both keys must be present, and a key holding a non-array value falls back to an
            // empty array. If both sides share a config type, the right list replaces the left
            // one.
            if (jsonObject.has("leftVersions") && jsonObject.has("leftVersionsBackupTime")) {
                val leftVersions = jsonObject.optJSONArray("leftVersions") ?: JSONArray()
                val leftVersionsBackupTime =
                    jsonObject.optJSONArray("leftVersionsBackupTime") ?: JSONArray()
                val list = DiffVersionModel.parse(leftVersions, leftVersionsBackupTime)
                versionsMap[leftConfigType] = list
            }

            if (jsonObject.has("rightVersions") && jsonObject.has("rightVersionsBackupTime")) {
                val rightVersions = jsonObject.optJSONArray("rightVersions") ?: JSONArray()
                val rightVersionsBackupTime =
                    jsonObject.optJSONArray("rightVersionsBackupTime") ?: JSONArray()
                val list = DiffVersionModel.parse(rightVersions, rightVersionsBackupTime)
                versionsMap[rightConfigType] = list
            }

            // Versions are parsed before this check so that the limit model still carries them;
            // its rows are empty and all its counts are zero.
            if (jsonObject.optBoolean("diffLimitExceeds", false)) {
                val diffLimitMsg = jsonObject.optString("diffLimitMsg", "Diff limit exceeds the count.")
                val model = ChangesDiffModel(diffLimitMsg).apply {
                    leftDiff = emptyList()
                    rightDiff = emptyList()
                    this.diffCount = DiffFilterModel.DiffFilterCount(0, 0, 0)
                    this.leftConfigType = leftConfigType
                    this.leftVersion = leftVersion
                    this.rightConfigType = rightConfigType
                    this.rightVersion = rightVersion
                    this.versionsMap = versionsMap
                }
                return model
            }

            val leftList = mutableListOf<ChangesDiffItemModel>()
            jsonObject.optJSONArray(
                if (appliedFilter == null) "allLeft" else "diffLeft",
            ).forEachJsonObject { leftList.add(parseDiffItem(it)) }

            val rightList = mutableListOf<ChangesDiffItemModel>()
            jsonObject.optJSONArray(
                if (appliedFilter == null) "allRight" else "diffRight",
            ).forEachJsonObject { rightList.add(parseDiffItem(it)) }

            // Pad the shorter side with blank lines so both sides have the same row count
            if (leftList.size > rightList.size) {
                // Example: 5 left rows and 3 right rows give right rows 3 and 4 as copies of
                // left[3] and left[4] with blank data and id, typed NORMAL_LINE, and keeping their
                // rowCount.
                while (rightList.size < leftList.size) {
                    rightList.add(
                        leftList[rightList.size].copy(
                            rowData = "",
                            rowId = "",
                            rowType = ChangesDiffLineType.NORMAL_LINE,
                        )
                    )
                }
            } else {
                // Also reached when both sides have the same size, in which case the loop adds
                // nothing.
                while (leftList.size < rightList.size) {
                    leftList.add(
                        rightList[leftList.size].copy(
                            rowData = "",
                            rowId = "",
                            rowType = ChangesDiffLineType.NORMAL_LINE,
                        )
                    )
                }
            }

            // The counts come straight from the response rather than from the parsed rows, and a
            // missing key yields 0.
            val addedCount = jsonObject.optInt("addedCount")
            val modifiedCount = jsonObject.optInt("modifiedCount")
            val deletedCount = jsonObject.optInt("deltedCount")
            val count = DiffFilterModel.DiffFilterCount(addedCount, modifiedCount, deletedCount)

            val model = ChangesDiffModel(
                leftList,
                rightList,
                count,
                leftConfigType,
                leftVersion,
                rightConfigType,
                rightVersion,
            )

            // Assigned after construction because neither constructor takes the map.
            model.versionsMap = versionsMap

            return model

        }

        private fun parseDiffItem(jsonObject: JSONObject): ChangesDiffItemModel {
            val styleClass = jsonObject.optString("styleClass")
            // Two style classes both map to ADDED_LINE, and a missing or unrecognised styleClass
            // becomes NORMAL_LINE.
            val type = when (styleClass) {
                "diffNewLine" -> ChangesDiffLineType.ADDED_LINE
                "diffModifiedLine" -> ChangesDiffLineType.MODIFIED_LINE
                "diffDeletedLine" -> ChangesDiffLineType.DELETED_LINE
                "diffAddedLine" -> ChangesDiffLineType.ADDED_LINE
                else -> ChangesDiffLineType.NORMAL_LINE
            }
            // Missing fields fall back to the optInt and optString defaults instead of throwing.
            val rowCount = jsonObject.optInt("rowCount")
            val rowId = jsonObject.optString("rowId")
            val rowData = jsonObject.optString("rowData")
            return ChangesDiffItemModel(rowCount, rowData, rowId, type)
        }

    }
}
