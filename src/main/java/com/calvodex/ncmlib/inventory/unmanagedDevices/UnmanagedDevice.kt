/*
 * Immutable record of one unmanaged device row from the device list.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

data class UnmanagedDevice(
    val id: String,
    val probeName: String,
    val ipAddress: String,
    val resourceName: String,
)
