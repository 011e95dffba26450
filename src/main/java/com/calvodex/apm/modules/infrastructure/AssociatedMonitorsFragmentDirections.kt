package com.calvodex.apm.modules.infrastructure

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class AssociatedMonitorsFragmentDirections private constructor() {
    private data class ActionAssociatedMonitorsFragmentToMonitorDetailsFragment(
        val resourceId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_associatedMonitorsFragment_to_monitorDetailsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key MonitorDetailsFragment reads.
                result.putString("resource_id", this.resourceId)
                return result
            }
    }

    companion object {
        fun actionAssociatedMonitorsFragmentToMonitorDetailsFragment(resourceId: String): NavDirections =
            ActionAssociatedMonitorsFragmentToMonitorDetailsFragment(resourceId)
    }
}
