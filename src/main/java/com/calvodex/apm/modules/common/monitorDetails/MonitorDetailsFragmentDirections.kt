/*
 * Builds the navigation actions that leave the monitor details screen. There is one private
 * NavDirections class per destination, and callers can create them only through the companion
 * factories. Each class pairs a fixed action ID with a Bundle. The Bundle is built fresh from the
 * constructor values each time arguments is read, under the key names the target screen reads.
 * Defaults in the factories (showLinked true, monitorImage -1) pass straight through to the
 * classes.
 */
package com.calvodex.apm.modules.common.monitorDetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

/**
 * The private constructor leaves the companion as the only entry point, so the type is never
 * instantiated.
 */
class MonitorDetailsFragmentDirections private constructor() {
    /**
     * As a data class, two actions with equal values compare equal.
     */
    private data class ActionMonitorDetailsFragmentToAlarmDetailsFragment(
        val resourceID: String,
        val showLinked: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_monitorDetailsFragment_to_alarmDetailsFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This key is spelled "resourceID", unlike the "resource_id" key used by the ping
                // action and MonitorDetailsFragmentArgs, so the alarm details screen must read
                // this exact spelling.
                result.putString("resourceID", this.resourceID)
                // The flag is always written, so the receiver sees true when the caller leaves it
                // out.
                result.putBoolean("show_linked", this.showLinked)
                return result
            }
    }

    private data class ActionMonitorDetailsFragmentToPingDialogFragment(
        val resourceId: String,
        val monitorImage: Int,
        val monitorName: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_monitorDetailsFragment_to_pingDialogFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Using "resource_id" here matches the key that MonitorDetailsFragmentArgs uses.
                result.putString("resource_id", this.resourceId)
                result.putInt("monitor_image", this.monitorImage)
                result.putString("monitor_name", this.monitorName)
                return result
            }
    }

    private data class ActionMonitorDetailsFragmentToPerformanceMetricsFragment(
        val content: String,
        val monitorName: String,
        val monitorImage: Int = -1
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_monitorDetailsFragment_to_performanceMetricsFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("content", this.content)
                // When the caller gives no image, -1 is stored under "monitor_image".
                result.putInt("monitor_image", this.monitorImage)
                result.putString("monitor_name", this.monitorName)
                return result
            }
    }

    /**
     * This carries the subtitle along with the content, image and name that the performance
     * metrics action also passes.
     */
    private data class ActionMonitorDetailsFragmentToChildMonitorsFragment(
        val subtitle: String,
        val content: String,
        val monitorImage: Int,
        val monitorName: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_monitorDetailsFragment_to_childMonitorsFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("subtitle", this.subtitle)
                result.putString("content", this.content)
                result.putInt("monitor_image", this.monitorImage)
                result.putString("monitor_name", this.monitorName)
                return result
            }
    }

    companion object {
        /**
         * Each factory returns only the NavDirections interface, so callers never see the private
         * class and just hand the result to navigation.
         */
        fun actionMonitorDetailsFragmentToAlarmDetailsFragment(
            resourceID: String,
            showLinked: Boolean = true
        ): NavDirections =
                ActionMonitorDetailsFragmentToAlarmDetailsFragment(resourceID, showLinked)

        fun actionMonitorDetailsFragmentToPingDialogFragment(
            resourceId: String,
            monitorImage: Int,
            monitorName: String
        ): NavDirections = ActionMonitorDetailsFragmentToPingDialogFragment(resourceId, monitorImage, monitorName)

        /**
         * monitorImage comes last so it can be left out while content and monitorName stay
         * positional.
         */
        fun actionMonitorDetailsFragmentToPerformanceMetricsFragment(
            content: String,
            monitorName: String,
            monitorImage: Int = -1
        ): NavDirections =
                ActionMonitorDetailsFragmentToPerformanceMetricsFragment(content, monitorName,
                        monitorImage)

        /**
         * Parameter order here follows the Bundle key order: subtitle, content, image, then name.
         */
        fun actionMonitorDetailsFragmentToChildMonitorsFragment(
            subtitle: String,
            content: String,
            monitorImage: Int,
            monitorName: String
        ): NavDirections =
                ActionMonitorDetailsFragmentToChildMonitorsFragment(subtitle, content, monitorImage,
                        monitorName)
    }
}
