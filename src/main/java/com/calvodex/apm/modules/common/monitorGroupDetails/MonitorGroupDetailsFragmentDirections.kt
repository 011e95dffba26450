package com.calvodex.apm.modules.common.monitorGroupDetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.calvodex.apm.R

class MonitorGroupDetailsFragmentDirections private constructor() {
    private data class ActionMonitorGroupDetailsFragmentToRootCauseAnalysisFragment(
        val rcaContent: String,
        val name: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_monitorGroupDetailsFragment_to_rootCauseAnalysisFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("rca_content", this.rcaContent)
                result.putString("name", this.name)
                return result
            }
    }

    private data class ActionMonitorGroupDetailsFragmentToMonitorGroupList(
        val contentStr: String,
        val contentType: String,
        val contentName: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_monitorGroupDetailsFragment_to_monitorGroupList

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("content_str", this.contentStr)
                result.putString("content_type", this.contentType)
                result.putString("content_name", this.contentName)
                return result
            }
    }

    companion object {
        fun actionMonitorGroupDetailsFragmentToRootCauseAnalysisFragment(rcaContent: String, name: String): NavDirections =
            ActionMonitorGroupDetailsFragmentToRootCauseAnalysisFragment(rcaContent, name)

        fun actionMonitorGroupDetailsFragmentToMonitorGroupList(
            contentStr: String,
            contentType: String,
            contentName: String
        ): NavDirections = ActionMonitorGroupDetailsFragmentToMonitorGroupList(contentStr, contentType, contentName)
    }
}
