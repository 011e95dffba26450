/*
 * Shows the no-data empty view, retryable on tap, only when the logical group info result is null;
 * a non-null result leaves every view untouched.
 */
package com.calvodex.opm.android.fragments

import android.view.View
import android.widget.TextView
import com.calvodex.opm.R

fun DeviceDetailsFragment.getLogicalGroupInfoEmptyView(result: String?) {
    if (result == null) {
        (emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView).setText(R.string.NoData)
        (emptyView!!.findViewById<View>(R.id.content) as TextView).setText(R.string.Refresh)
        emptyView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        emptyView!!.setOnClickListener {
            onRetry()
        }
    }
}
