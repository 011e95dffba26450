package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.runtime.MutableState
import com.calvodex.opm.R
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

// Handle click events on diagnosis button (start, stop, restart and done)
class DiagnosisStopClickHandler(
    private val viewModel: PushDiagnosisViewModel,
    private val diagnosis: PushDiagnosis,
    private val isStopButtonClicked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Branches match these exact literal labels. A label loaded from a string resource only
        // takes effect if it reads exactly one of them. Any other value makes the click do
        // nothing.
        when (viewModel.buttonString.value) {
            "START DIAGNOSIS" -> {
                // Only start and restart are logged; stop and done send no analytics event.
                AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_NOTIFICATION_DIAGNOSIS_STARTED)
                // Set button text to stop
                isStopButtonClicked.value = false
                // Start only clears the stop flag and swaps the label. It cancels no job and
                // resets no states.
                viewModel.buttonString.value =
                    diagnosis.getString(R.string.stopDiagnosis)
            }

            "STOP DIAGNOSIS" -> {
                // Stop diagnosis and clear up the progress steps already achieved
                diagnosis.job?.cancel()
                isStopButtonClicked.value = true
                diagnosis.resetStates(viewModel)
                // Set button text to start
                viewModel.buttonString.value = diagnosis.getString(R.string.startDiagnosis)
            }

            "DONE" -> {
                // Go back to the previous screen
                diagnosis.requireActivity().supportFragmentManager.popBackStack()
            }

            "RESTART DIAGNOSIS" -> {
                AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_NOTIFICATION_DIAGNOSIS_RESTARTED)
                // Stop diagnosis and clear up the progress steps already achieved
                diagnosis.job?.cancel()
                // Restart clears the flag that stop sets, so the new run is not seen as
                // user-stopped.
                isStopButtonClicked.value = false
                diagnosis.resetStates(viewModel)
                // Set button text to stop
                viewModel.buttonString.value = diagnosis.getString(R.string.stopDiagnosis)
            }
        }
    }
}
