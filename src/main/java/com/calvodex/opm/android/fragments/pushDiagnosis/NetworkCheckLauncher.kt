/*
 * Logs an analytics event marking the start of the diagnosis, then runs the view model's network
 * check in a new main-thread coroutine.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.runtime.MutableState

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun PushDiagnosis.startNetworkCheck(
    viewModel: PushDiagnosisViewModel,
    isStopButtonClicked: MutableState<Boolean>
) {
    AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_NOTIFICATION_DIAGNOSIS_STARTED)
    // Each call builds a fresh scope, and the returned Job replaces whatever job held before.
    job = CoroutineScope(Dispatchers.Main).launch {
        viewModel.networkCheck(isStopButtonClicked)
    }
}
