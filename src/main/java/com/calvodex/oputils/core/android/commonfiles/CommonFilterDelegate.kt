package com.calvodex.oputils.core.android.commonfiles

/**
 * Receives the value of the option applied in the filter popup ("" for All).
 */
interface CommonFilterDelegate {
    fun applyFilter(severity: String)
}
