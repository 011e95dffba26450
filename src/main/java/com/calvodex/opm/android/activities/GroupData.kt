/*
 * Holds one group's identifier, names and type strings as an immutable value with generated
 * equality and copy.
 */
package com.calvodex.opm.android.activities

data class GroupData(val groupType: String,
                val groupID: String, val groupDisplayName: String, val groupName: String,
                val displayGroupType: String) {
}
