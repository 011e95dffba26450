/*
 * Launches the diagnosis run on the main thread and keeps its Job in a shared reference so it can
 * be cancelled later.
 */
package com.calvodex.pushnotification.rundiagnosis

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun startDiagnosisJob(
    job: Ref.ObjectRef<Job?>,
    viewModel: PushDiagnosisViewModel,
    isStopButtonClicked: MutableState<Boolean>
) {
    // The scope is not tied to any lifecycle, so cancelling job.element is what stops this run.
    job.element = CoroutineScope(Dispatchers.Main).launch {
        viewModel.sendTestNotification(isStopButtonClicked)
    }
}
