/*
 * Holds one version number with its backup timestamp and formats the pair as a short or long
 * label. parse builds a list of these by pairing two JSON arrays index by index.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view.model

import com.calvodex.mes_utils.common.utils.api_utils.asStringList
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiffVersionModel(
        val version: String,
        val backupTime: String,
        dateFormat: String = "yyyy-MM-dd HH:mm:ss",
) {

    /**
     * Parsed once at construction with an English locale, so a backupTime that does not match
     * dateFormat throws here rather than when a label is read.
     */
    private val dateTime: Date = SimpleDateFormat(dateFormat, Locale.ENGLISH).parse(backupTime)!!

    fun getDateStr(): String = outputDateFormat.format(dateTime)

    fun getTimeStr(): String = outputTimeFormat.format(dateTime)

    val formattedShort: String
        get() = "Ver $version (${getDateStr()} ${getTimeStr()})"

    val formattedLong: String
        get() = "Version $version (${getDateStr()} ${getTimeStr()})"

    data class ConfigVersion(
        val configType: String,
        val version: String?,
    )

    companion object {

        /**
         * Iterates over the indices of versions only; the entry at the same index in backupTime
         * supplies each timestamp.
         */
        fun parse(versions: JSONArray, backupTime: JSONArray): List<DiffVersionModel> {
            val list = mutableListOf<DiffVersionModel>()
            versions.asStringList().forEachIndexed { index, _ ->
                list.add(
                        DiffVersionModel(
                                versions.optString(index),
                                backupTime.optString(index),
                        )
                )
            }
            return list
        }

    }

}
