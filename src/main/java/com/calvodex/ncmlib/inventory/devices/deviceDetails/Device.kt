/*
 * Holds one device row built by DeviceModel.getDeviceList. osType, version and isManaged can be
 * reassigned after it is built.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

data class Device(
    val id: String, val backUpStatus: String,
    val resourceName: String,
    val dt_name: String,
    val series: String,
    val model: String,
    var osType: String,
    var version: String,
    var isManaged: Boolean,
    val lastOperation: String,
    val lastOperationStatus: String,
    val complianceStatus: String
)
