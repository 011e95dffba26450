/*
 * Describes one licence module's counts as strings; the two additional-licence counts are
 * nullable, so their absence stays distinct from empty text.
 */
package com.calvodex.opm.android.viewmodels

data class ModuleDetail(
    val name: String,
    val isPrimaryModule: Boolean,
    val totalUnManagedCount: String,
    val additionalLicenseAllowed: Boolean,
    val totalAllowedCount: String,
    val totalManagedCount: String,
    val allowedElementsCount: String,
    val usedElementsCount: String,
    val allowedAdditionalLicenseCount: String?,
    val usedAdditionalLicenseCount: String?
)
