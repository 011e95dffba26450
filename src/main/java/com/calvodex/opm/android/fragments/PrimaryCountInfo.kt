/*
 * Immutable value whose equality compares module, device and component names.
 */
package com.calvodex.opm.android.fragments

data class PrimaryCountInfo(
        val moduleName:String,
        val deviceName:String,
        val componentName:String
)
