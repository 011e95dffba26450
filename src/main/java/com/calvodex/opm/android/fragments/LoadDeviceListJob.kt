/*
 * Suspending fragment extension that only delegates to GetDeviceList, adding nothing.
 */
package com.calvodex.opm.android.fragments

internal suspend fun DeviceDetailsFragment.loadDeviceListJob() {
    GetDeviceList()
}
