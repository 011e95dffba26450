/*
 * Builds the navigation action from the groups list to the group details screen, carrying the
 * chosen group's id in the argument bundle.
 */
package com.calvodex.apm.modules.groups

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class GroupsFragmentDirections private constructor() {
  private data class ActionNavMonitorGroupsToMonitorGroupDetailsFragment(
    val resourceId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_nav_monitor_groups_to_monitorGroupDetailsFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // This key must match the argument name the details destination reads.
            result.putString("resource_id", this.resourceId)
            return result
        }
 }

  companion object {
    fun actionNavMonitorGroupsToMonitorGroupDetailsFragment(resourceId: String): NavDirections =
        ActionNavMonitorGroupsToMonitorGroupDetailsFragment(resourceId)
 }
}
