/*
 * Row model for a device list, with a mutable selection flag.
 */
package com.calvodex.pushnotification.notification.legacy.fragments

data class LegacyDeviceListItem(
    val deviceName: String,
    val displayName: String,
    val probeDisplayName: String,
    var isSelected: Boolean = false
)
