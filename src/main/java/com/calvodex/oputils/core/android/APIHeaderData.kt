/*
 * Immutable value pairing a unique device ID with an encrypted key.
 */
package com.calvodex.oputils.core.android

data class APIHeaderData(val uniqueDeviceID: String, val encryptedKey: String)
