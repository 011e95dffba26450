/*
 * Pairs a probe's id with its display name, both non-null strings.
 */
package com.calvodex.opm.android.datatables

data class ProbeData(
        val probeId:String,
        val probeDisplayName:String
)
