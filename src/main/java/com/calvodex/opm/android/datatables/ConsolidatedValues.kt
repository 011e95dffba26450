/*
 * Holds one series' summary strings; currVal defaults to empty.
 */
package com.calvodex.opm.android.datatables

data class ConsolidatedValues(
    val seriesName:String,
    val max :String,
    val min :String,
    val avg :String,
    val perc95 :String,
    val currVal :String = ""
)
