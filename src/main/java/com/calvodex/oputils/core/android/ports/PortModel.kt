package com.calvodex.oputils.core.android.ports

/**
 * One row of a port list; statusInt is the scan status code (1 used, 2 transient, 5 available).
 */
data class PortModel(val ifIndex: String, val portNumber: String, val ifSpeed: String, val ifName: String, val status: String, val statusInt: Int, val switch_IP: String)
