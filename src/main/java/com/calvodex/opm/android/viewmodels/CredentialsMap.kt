/*
 * Wraps a map from string keys to Credential lists; equality compares contents.
 */
package com.calvodex.opm.android.viewmodels

data class CredentialsMap(
    val credentials: Map<String,List<Credential>>
)
