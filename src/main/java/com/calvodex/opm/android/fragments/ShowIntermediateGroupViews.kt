package com.calvodex.opm.android.fragments

private fun DeviceDetailsFragment.showIntermediateGroupViews() {
    // This is not suspend, so it runs on whatever thread the caller uses.
    makeGroupViewsVisible()
}
