package com.calvodex.oputils.core.android.ip.model

/**
 * One row of the IP address list; statusInt is the scan status code that colours the row.
 */
data class IPModel(val ipaddress: String, val macAddress: String, val status: String, val dnsName: String, val statusInt: Int)
