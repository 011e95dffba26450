/*
 * Runs the view model's network check as a main-thread coroutine and hands its Job back through
 * the caller's reference.
 */
package com.calvodex.pushnotification.rundiagnosis

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun launchNetworkCheck(
    job: Ref.ObjectRef<Job?>,
    viewModel: PushDiagnosisViewModel,
    isStopButtonClicked: MutableState<Boolean>
) {
    // Each call builds a new scope that is not kept, so the stored Job is the only handle to this
    // coroutine.
    job.element = CoroutineScope(Dispatchers.Main).launch {
        viewModel.networkCheck(isStopButtonClicked)
    }
}
