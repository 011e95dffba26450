package com.calvodex.opm.android.fragments

import kotlinx.coroutines.Deferred

// Waits for the logical group info to load before displaying it
internal suspend fun DeviceDetailsFragment.displayGroupInfoAfter(groupInfoJob: Deferred<Unit>) {
    // If groupInfoJob failed or was cancelled, await rethrows here and displayGroupInfo is skipped.
    groupInfoJob.await()
    displayGroupInfo(dials)
}
