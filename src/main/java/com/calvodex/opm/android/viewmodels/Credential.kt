/*
 * Immutable value holding one credential's id, name, type, description and default flag.
 */
package com.calvodex.opm.android.viewmodels

data class Credential(
    val isDefault:Boolean,
    val credentialId: String,
    val credentialName: String,
    val type: String,
    val desc: String,
)
