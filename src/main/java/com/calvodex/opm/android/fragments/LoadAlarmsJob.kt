/*
 * Suspending fragment extension whose entire body is one GetAlarms call.
 */
package com.calvodex.opm.android.fragments

internal suspend fun DeviceDetailsFragment.loadAlarmsJob() {
    GetAlarms()
}
