/*
 * One configuration change row. Only isAuthorized can be changed after creation.
 */
package com.calvodex.ncmlib.inventory.changes

data class Change(
    val id: String,
    val ip: String,
    val capturedOn: String,
    val version: String,
    val hostName: String,
    val configType: String,
    val changeBy: String,
    var isAuthorized: Boolean
)
