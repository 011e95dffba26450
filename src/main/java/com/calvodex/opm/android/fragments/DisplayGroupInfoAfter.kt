package com.calvodex.opm.android.fragments

import kotlinx.coroutines.Deferred

// Waits for the logical group info to load before displaying it
internal suspend fun DeviceDetailsFragment.displayGroupInfoAfter(job1: Deferred<Unit>) {
    // If job1 failed or was cancelled, await rethrows here and displayGroupInfo is skipped.
    job1.await()
    displayGroupInfo(dials)
}
