/*
 * Tells whether the active network uses a cellular, Wi-Fi or VPN transport.
 */
package com.calvodex.pushnotification.utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

val expectedConnections =
    intArrayOf(
        NetworkCapabilities.TRANSPORT_CELLULAR,
        NetworkCapabilities.TRANSPORT_WIFI,
        NetworkCapabilities.TRANSPORT_VPN
    )

fun ConnectivityManager.isNetworkAvailable(): Boolean {
        // No active network or no capabilities gives null here, which skips the check and returns
        // false.
        val networkCapabilities = getNetworkCapabilities(activeNetwork)
        networkCapabilities?.let { cap ->
            if (expectedConnections.any { cap.hasTransport(it) }) return true
        }
        return false
    }
