/*
 * Starts the view model's sound check on the main thread, handing it the audio manager and the
 * shared stop-button state, and stores the launched job on the diagnosis object.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import android.media.AudioManager
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SoundCheckAction(private val diagnosis: PushDiagnosis,
                      private val viewModel: PushDiagnosisViewModel,
                      private val audioManager: AudioManager,
                      private val isStopButtonClicked: MutableState<Boolean>) {
    fun start() {
        // A new scope is created per call, so the coroutine is not tied to any lifecycle;
        // diagnosis.job keeps only the latest job.
        diagnosis.job = CoroutineScope(Dispatchers.Main).launch {
            viewModel.soundCheck(audioManager, isStopButtonClicked)
        }
    }
}
