package com.calvodex.opm.android.fragments

import android.view.View

import kotlinx.coroutines.Deferred

suspend fun updateDialsSection(groupInfoJob: Deferred<Unit>, fragment: DeviceDetailsFragment) {
    // Awaiting groupInfoJob first means dials is read only after that job has finished; null hides the
    // whole chart section.
    groupInfoJob.await()
    if (fragment.dials == null) {
        fragment.summaryLayout?.visibility = View.GONE
        fragment.chartContainer?.visibility = View.GONE
        fragment.chartTitle?.visibility = View.GONE
    } else {
        fragment.displayAvailabiltyGraph(fragment.dials!!)
    }
}
