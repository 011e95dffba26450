/*
 * Builds the navigation directions from the alarm details screen to the monitor and monitor group
 * detail screens. Each one pairs a navigation action id with a Bundle holding the resource id
 * under "resource_id". The private constructor and private classes leave the companion factories
 * as the only way in.
 */
package com.calvodex.apm.modules.common.alarmDetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class AlarmDetailsFragmentDirections private constructor() {
    private data class ActionAlarmDetailsFragmentToMonitorDetailsFragment(
        val resourceId: String
    ) : NavDirections {
        /**
         * The NavController resolves this action id against the navigation graph to find the
         * destination.
         */
        override val actionId: Int = R.id.action_alarmDetailsFragment_to_monitorDetailsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This key is "resource_id", not the "resourceID" that the alarm details arguments
                // use, so the destination must read this spelling.
                result.putString("resource_id", this.resourceId)
                return result
            }
    }

    private data class ActionAlarmDetailsFragmentToMonitorGroupDetailsFragment(
        val resourceId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_alarmDetailsFragment_to_monitorGroupDetailsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("resource_id", this.resourceId)
                return result
            }
    }

    /**
     * Factory methods for the navigation actions leaving the alarm details screen.
     */
    companion object {
        fun actionAlarmDetailsFragmentToMonitorDetailsFragment(resourceId: String): NavDirections =
            ActionAlarmDetailsFragmentToMonitorDetailsFragment(resourceId)

        fun actionAlarmDetailsFragmentToMonitorGroupDetailsFragment(resourceId: String): NavDirections =
            ActionAlarmDetailsFragmentToMonitorGroupDetailsFragment(resourceId)
    }
}
