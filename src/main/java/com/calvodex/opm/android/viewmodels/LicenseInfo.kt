/*
 * Holds licence details as strings, including the numeric counts, which callers must parse before
 * doing arithmetic.
 */
package com.calvodex.opm.android.viewmodels

data class LicenseInfo(
    val expiryDate: String,
    val storageBundleCount: String,
    val usedElementsCount: String,
    val serverBundleCount: String,
    val exceededElementsCount: String,
    val networkBundleCount: String,
    val additionalModules: List<AdditionalModule>,
    val licenseType: String,
    val licensedElementsCount: String
)
