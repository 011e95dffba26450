/*
 * Suspending fragment extension that forwards straight to getLogicalGroupInfo without extra logic.
 */
package com.calvodex.opm.android.fragments

internal suspend fun DeviceDetailsFragment.loadLogicalGroupInfoJob() {
    getLogicalGroupInfo()
}
