/*
 * Starts the view model's server reachability check in a main-thread coroutine and stores its Job
 * in the caller's reference so the caller can cancel it.
 */
package com.calvodex.pushnotification.rundiagnosis

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun launchServerReachabilityCheck(
    job: Ref.ObjectRef<Job?>,
    viewModel: PushDiagnosisViewModel,
    isStopButtonClicked: MutableState<Boolean>
) {
    // The new scope is not kept, so the Job in the reference is the only handle to this coroutine.
    job.element = CoroutineScope(Dispatchers.Main).launch {
        viewModel.serverReachabilityCheck(isStopButtonClicked)
    }
}
