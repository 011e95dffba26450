package com.calvodex.opm.android.fragments

import kotlinx.coroutines.Deferred

suspend fun updateGroupMembers(job2: Deferred<Unit>, fragment: DeviceDetailsFragment) {
    // Awaiting job2 first means deviceresult is read only after that job finishes.
    job2.await()
    fragment.handleGroupMembersResult(fragment.deviceresult)
}
