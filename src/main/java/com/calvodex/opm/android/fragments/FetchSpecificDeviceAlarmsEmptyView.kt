/*
 * Shows a no-data empty view with a refresh hint, hides the loading view, and makes a tap on the
 * empty view call onRetry.
 */
package com.calvodex.opm.android.fragments

import android.view.View
import android.widget.TextView
import com.calvodex.opm.R

fun DeviceDetailsFragment.fetchSpecificDeviceAlarmsEmptyView() {
    (emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView).setText(R.string.NoData)
    (emptyView!!.findViewById<View>(R.id.content) as TextView).setText(R.string.Refresh)
    emptyView!!.visibility = View.VISIBLE
    loadingView?.visibility = View.GONE
    emptyView!!.setOnClickListener {
        onRetry()
    }
}
