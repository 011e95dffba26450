/*
 * Builds navigation directions from the monitor group list to one of two screens: a monitor
 * group's details or a single monitor's details. Each companion factory wraps the resource id in a
 * private data class. That class's NavDirections bundle carries the id under the "resource_id"
 * key.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails.monitorGroupList

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class MonitorGroupListDirections private constructor() {
    companion object {
        fun actionMonitorGroupListToMonitorGroupDetailsFragment(resourceId: String): NavDirections =
            ActionMonitorGroupListToMonitorGroupDetailsFragment(resourceId)

        fun actionMonitorGroupListToMonitorDetailsFragment(resourceId: String): NavDirections =
            ActionMonitorGroupListToMonitorDetailsFragment(resourceId)
    }

    /**
     * Data class equality on resourceId means two directions built for the same resource compare
     * equal.
     */
    private data class ActionMonitorGroupListToMonitorGroupDetailsFragment(
        val resourceId: String,
    ) : NavDirections {
        /**
         * A new Bundle is built on each read, so callers never share or change one another's
         * arguments.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putString("resource_id", this@ActionMonitorGroupListToMonitorGroupDetailsFragment.resourceId)
        }

        /**
         * The action id is fixed per class, and it alone selects which destination the id is
         * delivered to.
         */
        override val actionId: Int = R.id.action_monitorGroupList_to_monitorGroupDetailsFragment
    }

    private data class ActionMonitorGroupListToMonitorDetailsFragment(
        val resourceId: String,
    ) : NavDirections {
        override val arguments: Bundle get() = Bundle().apply {
            putString("resource_id", this@ActionMonitorGroupListToMonitorDetailsFragment.resourceId)
        }

        override val actionId: Int = R.id.action_monitorGroupList_to_monitorDetailsFragment
    }
}
