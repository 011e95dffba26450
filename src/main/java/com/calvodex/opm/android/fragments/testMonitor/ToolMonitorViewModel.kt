package com.calvodex.opm.android.fragments.testMonitor

/**
 * Returns the text after the last '.', e.g. "a.b.42" gives "42". Input without a dot comes back
 * unchanged.
 */
fun getProbeID(inputString: String): String {
    val lastDotIndex = inputString.lastIndexOf('.')
    return if (lastDotIndex != -1) {
        inputString.substring(lastDotIndex + 1)
    } else {
        inputString
    }
}
