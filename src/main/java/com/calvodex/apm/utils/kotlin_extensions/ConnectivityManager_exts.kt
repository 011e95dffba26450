/*
 * Defines which transports count as connectivity (cellular, Wi-Fi or VPN) and uses that one list
 * both for an immediate check and for building a network request, so the two agree.
 */
package com.calvodex.apm.utils.kotlin_extensions

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

val expectedConnections =
    intArrayOf(
        NetworkCapabilities.TRANSPORT_CELLULAR,
        NetworkCapabilities.TRANSPORT_WIFI,
        NetworkCapabilities.TRANSPORT_VPN
    )

/**
 * Returns true at the first listed transport the active network has. Null capabilities give false.
 */
fun ConnectivityManager.isNetworkAvailable(): Boolean {
    getNetworkCapabilities(activeNetwork)?.run {
        expectedConnections.forEach { item ->
            if (hasTransport(item)) {
                return true
            }
        }
    }
    return false
}

fun getNetworkRequest(): NetworkRequest {
    val request = NetworkRequest.Builder()
    expectedConnections.forEach { request.addTransportType(it) }
    return request.build()
}
