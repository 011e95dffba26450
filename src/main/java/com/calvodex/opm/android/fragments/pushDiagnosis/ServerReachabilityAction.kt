/*
 * Starts the view model's server reachability check in a new main-thread coroutine and records
 * that coroutine's job on the shared diagnosis object.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServerReachabilityAction(private val diagnosis: PushDiagnosis,
                             private val viewModel: PushDiagnosisViewModel,
                              private val isStopButtonClicked: MutableState<Boolean>) {

    fun start() {
        // Each call overwrites diagnosis.job, so an earlier launch keeps running unless its job
        // was cancelled first.
        diagnosis.job = CoroutineScope(Dispatchers.Main).launch {
            viewModel.serverReachabilityCheck(isStopButtonClicked)
        }
    }
}
