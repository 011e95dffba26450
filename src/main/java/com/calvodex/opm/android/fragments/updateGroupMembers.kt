package com.calvodex.opm.android.fragments

import kotlinx.coroutines.Deferred

suspend fun updateGroupMembers(deviceListJob: Deferred<Unit>, fragment: DeviceDetailsFragment) {
    // Awaiting deviceListJob first means deviceresult is read only after that job finishes.
    deviceListJob.await()
    fragment.handleGroupMembersResult(fragment.deviceresult)
}
