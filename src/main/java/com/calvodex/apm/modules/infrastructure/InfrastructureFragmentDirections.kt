/*
 * Builds the navigation action from the infrastructure screen to the associated monitors screen,
 * which carries three arguments. The companion factory is the only way to create it, and it
 * returns a private data class whose arguments getter packs the values into a Bundle under fixed
 * keys.
 */
package com.calvodex.apm.modules.infrastructure

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class InfrastructureFragmentDirections private constructor() {
  private data class ActionNavInfrastructureToAssociatedMonitorsFragment(
    val monitorTypeName: String,
    val monitorGroupName: String,
    val monitorGroupImageRes: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_nav_infrastructure_to_associatedMonitorsFragment

    override val arguments: Bundle
      get() {
        // Each read of arguments builds a new Bundle. These string keys are the names under which
        // the destination receives the values.
        val result = Bundle()
        result.putString("monitor_type_name", this.monitorTypeName)
        result.putString("monitor_group_name", this.monitorGroupName)
        result.putInt("monitor_group_image_res", this.monitorGroupImageRes)
        return result
      }
  }

  companion object {
    fun actionNavInfrastructureToAssociatedMonitorsFragment(
      monitorTypeName: String,
      monitorGroupName: String,
      monitorGroupImageRes: Int
    ): NavDirections =
        ActionNavInfrastructureToAssociatedMonitorsFragment(monitorTypeName, monitorGroupName,
        monitorGroupImageRes)
  }
}
