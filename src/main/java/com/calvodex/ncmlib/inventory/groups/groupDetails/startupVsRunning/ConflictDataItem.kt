/*
 * Immutable record of one conflicting device row: identifiers, model, last operation details and
 * backup time.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning

data class ConflictDataItem(val id: String, val model: String,
                            val lastOperationStatus: String, val lastOperation: String, val hostname: String,
                            val deviceType: String, val lastBackupAt: String)
