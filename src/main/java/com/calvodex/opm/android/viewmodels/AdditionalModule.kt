/*
 * Immutable record of an add-on module; only path and showProbeUsage may be null.
 */
package com.calvodex.opm.android.viewmodels

data class AdditionalModule(
    val path : String?,
    val nodeValue : String,
    val displayName : String,
    val addonID : String,
    val showProbeUsage : Boolean?,
    val infoMsg: String
)
