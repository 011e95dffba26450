/*
 * Routes a group members response to one of four outcomes. An exception is reported through
 * opmUtil and its message is shown in the empty view. A body containing "error" falls back to
 * showEmptyView. Any other body is stored in groupMembersResponse and then listed. A null body
 * gets the no-data empty view, which retries on tap.
 */
package com.calvodex.opm.android.fragments

import android.view.View
import android.widget.TextView
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate

/*
Shows the group members result, or the empty view on an error or when there is no data.
 */
suspend fun
        DeviceDetailsFragment.handleGroupMembersResult(
    error: Exception?,
    result: String?
) {
    if (error != null) {
        loadingView?.visibility = View.GONE
        opmUtil.handleException(
            error.javaClass.toString(),
            OPMDelegate.dINSTANCE.getCustomMessageFromException(error)
        )
        (emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView).text = error.message
        (emptyView!!.findViewById<View>(R.id.content) as TextView).setText(R.string.Refresh)
        fabAction?.hide()
        emptyView!!.visibility = View.VISIBLE
        emptyView!!.setOnClickListener {
            onRetry()
        }
        // The scrolling details are hidden only on the exception path.
        device_scroll?.visibility = View.GONE
    } else {
        if (result != null) {
            // This is a plain substring match, so a body like {"error":...}, or a member name
            // containing "error", takes this branch.
            if (result.contains("error")) {
                loadingView?.visibility = View.GONE
                showEmptyView(null)
                return
            } else {
                groupMembersResponse = result
                listGroupMembers(result)
            }
        } else {
            (emptyView!!.findViewById<View>(R.id.emptyMessage) as TextView).setText(R.string.NoData)
            (emptyView!!.findViewById<View>(R.id.content) as TextView).setText(R.string.Refresh)
            fabAction?.hide()
            emptyView!!.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE
            emptyView!!.setOnClickListener {
                onRetry()
            }
        }
    }
}
