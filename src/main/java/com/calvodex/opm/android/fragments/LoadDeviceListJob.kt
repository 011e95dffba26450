package com.calvodex.opm.android.fragments

private suspend fun DeviceDetailsFragment.loadDeviceListJob() {
    // Exceptions from GetDeviceList propagate unchanged to the calling coroutine.
    GetDeviceList()
}
