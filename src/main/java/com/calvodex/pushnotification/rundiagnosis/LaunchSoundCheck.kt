/*
 * Starts the view model's sound check in a main-thread coroutine. It hands over the audio manager
 * and stop flag and publishes the Job through the reference.
 */
package com.calvodex.pushnotification.rundiagnosis

import android.media.AudioManager
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun launchSoundCheck(
    job: Ref.ObjectRef<Job?>,
    viewModel: PushDiagnosisViewModel,
    audioManager: AudioManager,
    isStopButtonClicked: MutableState<Boolean>
) {
    // Dispatchers.Main runs the check on the Android main thread unless the check itself suspends
    // or switches context.
    job.element = CoroutineScope(Dispatchers.Main).launch {
        viewModel.soundCheck(audioManager, isStopButtonClicked)
    }
}
