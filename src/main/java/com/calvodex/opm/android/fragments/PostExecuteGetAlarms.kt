/*
 * Suspending fragment extension that, like loadAlarmsJob, consists solely of calling GetAlarms.
 */
package com.calvodex.opm.android.fragments

internal suspend fun DeviceDetailsFragment.postExecuteGetAlarms() {
    GetAlarms()
}
