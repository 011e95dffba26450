/*
 * Callback for finished device fetches; its default no-op body makes overriding optional.
 */
package com.calvodex.opm.android.fragments.testMonitor

interface DevicesFetched {
    fun onDataFetched() {}
}
