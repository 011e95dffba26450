package com.calvodex.opm.android.fragments

import kotlinx.coroutines.Deferred

suspend fun updateAlarms(alarmsJob: Deferred<Unit>, fragment: DeviceDetailsFragment) {
    // alarmsResult is read only after alarmsJob has completed.
    alarmsJob.await()
    fragment.setSpecificAlarms(fragment.alarmsResult, null, null)
}
