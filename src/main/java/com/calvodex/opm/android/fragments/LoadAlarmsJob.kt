package com.calvodex.opm.android.fragments

private suspend fun DeviceDetailsFragment.loadAlarmsJob() {
    // Exceptions from GetAlarms propagate unchanged to the calling coroutine.
    GetAlarms()
}
