package com.calvodex.mes_utils.common.utils.api_utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calvodex.mes_utils.R
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

/** True when the active network has internet (or, without capabilities, is connected). */
fun ConnectivityManager.isNetworkAvailable(): Boolean {
    val capabilities = getNetworkCapabilities(activeNetwork)
    if (capabilities != null) return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    @Suppress("DEPRECATION")
    return activeNetworkInfo?.isConnected == true
}

/** A readable message for a failed call: host, time-out and connection failures by name, else the exception. */
fun getCustomExceptionMessage(context: Context, e: Throwable): String = when {
    e is IOException && e.message.orEmpty().contains("Access Denied") -> e.message.orEmpty()
    e is UnknownHostException -> context.getString(R.string.unknown_host_exception)
    e is InterruptedIOException -> context.getString(R.string.timeout_exception)
    e is ConnectException -> context.getString(R.string.unknown_host_exception)
    else -> context.getString(R.string.unknown_exception) +
            "\n(${e.javaClass.simpleName}${e.message?.let { " : $it" } ?: ""})"
}

@JvmName("customExceptionMessageOf")
fun Context.getCustomExceptionMessage(e: Throwable): String = getCustomExceptionMessage(this, e)
