/*
 * Bundles a group's id with four three-number summaries built by GroupsDetailsModel.
 */
package com.calvodex.ncmlib.inventory.groups

data class GroupDetails constructor(
    val id: String,
    val backupData: BackupData,
    val startupConflict: StartupConflict,
    val baseLineConflict: BaseLineConflict,
    val compliance: Compliance
)
