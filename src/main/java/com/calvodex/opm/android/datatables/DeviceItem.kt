/*
 * Holds a device's display name and name, plus an optional probe name.
 */
package com.calvodex.opm.android.datatables

data class DeviceItem(
    val displayName:String,
    val deviceName:String,
    val probeName :String="",
)
