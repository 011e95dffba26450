package com.calvodex.opm.android.fragments

import kotlinx.coroutines.Deferred

suspend fun updateAlarms(job3: Deferred<Unit>, fragment: DeviceDetailsFragment) {
    // alarmsResult is read only after job3 has completed.
    job3.await()
    fragment.setSpecificAlarms(fragment.alarmsResult, null, null)
}
