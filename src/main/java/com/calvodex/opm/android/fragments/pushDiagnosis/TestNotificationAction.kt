/*
 * Launches the view model's test notification send in a fresh main-thread coroutine and keeps its
 * job on the shared diagnosis object.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TestNotificationAction(private val diagnosis: PushDiagnosis,
                            private val viewModel: PushDiagnosisViewModel,
                            private val isStopButtonClicked: MutableState<Boolean>) {
    fun start() {
        // Repeated calls replace diagnosis.job, leaving any earlier coroutine running without a
        // stored reference.
        diagnosis.job = CoroutineScope(Dispatchers.Main).launch {
            viewModel.sendTestNotification(isStopButtonClicked)
        }

    }

}
