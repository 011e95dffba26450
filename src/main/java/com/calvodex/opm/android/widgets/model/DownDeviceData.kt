/*
 * Describes one down device; every field is optional and defaults to null.
 */
package com.calvodex.opm.android.widgets.model

data class DownDeviceData(
    val name: String? = null,
    val type: String? = null,
    val category: String? = null,
    val displayName: String? = null,
    val errorMessage: String? = null
)
