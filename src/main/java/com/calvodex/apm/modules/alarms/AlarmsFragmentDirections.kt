package com.calvodex.apm.modules.alarms

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class AlarmsFragmentDirections private constructor() {
    private data class ActionNavAlarmsToAlarmDetailsFragment(
        val resourceID: String,
        val showLinked: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_nav_alarms_to_alarmDetailsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The keys AlarmDetailsFragment reads.
                result.putString("resourceID", this.resourceID)
                result.putBoolean("show_linked", this.showLinked)
                return result
            }
    }

    companion object {
        fun actionNavAlarmsToAlarmDetailsFragment(resourceID: String, showLinked: Boolean = true): NavDirections =
            ActionNavAlarmsToAlarmDetailsFragment(resourceID, showLinked)
    }
}
