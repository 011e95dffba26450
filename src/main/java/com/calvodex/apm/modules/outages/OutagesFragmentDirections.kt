/*
 * Builds the navigation action from the outages screen to monitor details, wrapping a resource id
 * in a private NavDirections.
 */
package com.calvodex.apm.modules.outages

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class OutagesFragmentDirections private constructor() {
  private data class ActionNavOutagesToMonitorDetailsFragment(
    val resourceId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_nav_outages_to_monitorDetailsFragment

    /**
     * A new Bundle is built on each read, carrying the id under "resource_id".
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("resource_id", this.resourceId)
        return result
      }
  }

  companion object {
    public fun actionNavOutagesToMonitorDetailsFragment(resourceId: String): NavDirections =
        ActionNavOutagesToMonitorDetailsFragment(resourceId)
  }
}
