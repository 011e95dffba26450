/*
 * Holds one alarm's details and derives three values from them: a display name for the technician,
 * whether the alarm can still be acknowledged, and a key that joins the resource and attribute
 * IDs.
 */
package com.calvodex.apm.modules.common.alarmDetails.models

import com.calvodex.apm.R
import com.calvodex.apm.utils.OPMAPMUTILS

class AlarmDetailsExtended(val resourceID: String,
                           val img: String,
                           val name: String,
                           val type: String,
                           val typeDisplayName: String,
                           var severity: Int,
                           val modTime: Long,
                           var _technician: String,
                           val rootCauseAnalysis: String,
                           val shortMessage:String,
                           val attributeID: String) {
    /**
     * Both "None" and an empty string become the localized none text, which is read through
     * OPMAPMUTILS.activity on each access.
     */
    val technician: String
        get() = when (_technician) {
            "None", "" -> OPMAPMUTILS.activity.getString(R.string.none)
            else -> _technician
        }
    /**
     * Only the exact "None" counts, so an empty _technician shows as none but is not
     * acknowledgable.
     */
    val acknowledgable: Boolean
        get() = _technician =="None"
    /**
     * For example, resource "12" and attribute "7" give "12_7".
     */
    val entity: String
        get() = "${resourceID}_${attributeID}"
}
