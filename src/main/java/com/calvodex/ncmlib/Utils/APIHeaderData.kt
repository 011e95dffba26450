/*
 * Immutable value pair holding a device ID string and a key string.
 */
package com.calvodex.ncmlib.Utils

data class APIHeaderData(
    val uniqueDeviceID: String,
    val encryptedKey: String
)
