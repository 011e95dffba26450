/*
 * Non-suspending fragment extension that simply calls makeGroupViewsVisible, nothing more.
 */
package com.calvodex.opm.android.fragments

internal fun DeviceDetailsFragment.showIntermediateGroupViews() {
    makeGroupViewsVisible()
}
