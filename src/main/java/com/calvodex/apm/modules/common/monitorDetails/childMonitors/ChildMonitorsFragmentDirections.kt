package com.calvodex.apm.modules.common.monitorDetails.childMonitors

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class ChildMonitorsFragmentDirections private constructor() {
    private data class ActionChildMonitorsFragmentToPerformanceMetricsFragment(
        val content: String,
        val monitorName: String,
        val monitorImage: Int = -1
    ) : NavDirections {
        override val actionId: Int = R.id.action_childMonitorsFragment_to_performanceMetricsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The keys PerformanceMetricsFragment reads; -1 means no image.
                result.putString("content", this.content)
                result.putInt("monitor_image", this.monitorImage)
                result.putString("monitor_name", this.monitorName)
                return result
            }
    }

    companion object {
        fun actionChildMonitorsFragmentToPerformanceMetricsFragment(
            content: String,
            monitorName: String,
            monitorImage: Int = -1
        ): NavDirections = ActionChildMonitorsFragmentToPerformanceMetricsFragment(content, monitorName, monitorImage)
    }
}
