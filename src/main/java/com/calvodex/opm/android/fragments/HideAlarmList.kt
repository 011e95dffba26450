/*
 * Hides the alarm RecyclerView, and does nothing while that view is null.
 */
package com.calvodex.opm.android.fragments

import android.view.View

fun DeviceDetailsFragment.hideAlarmList() {
    alarmListLayout?.visibility = View.GONE
}
