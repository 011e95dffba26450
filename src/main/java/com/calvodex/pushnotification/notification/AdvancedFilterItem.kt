/*
 * Serializable filter selection; deviceName is the key matched against source item IDs.
 */
package com.calvodex.pushnotification.notification

import kotlinx.serialization.Serializable

@Serializable
data class AdvancedFilterItem(
    val displayName: String,
    val deviceName: String,
    val routerName:String?= null,
    val probeDisplayName:String?=null
)
