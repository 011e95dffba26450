/*
 * Holds per-category monitor counts as integers, zero when absent.
 */
package com.calvodex.opm.android.viewmodels

data class LiteDeviceCount(
    val devices: Int,
    val accessPoints: Int,
    val networkPath: Int,
    val urlMonitors: Int,
    val wanIPS: Int
)
