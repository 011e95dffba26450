/*
 * Spins an indicator while its diagnosis step is loading; for any other state it returns at once
 * and leaves the animation untouched.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState

suspend fun pushNotificationRotation(
    state: PushDiagnosisViewModel.PushDiagnosisState,
    rotation: Animatable<Float, AnimationVector1D>,
    currentRotation: MutableFloatState
) {
    if (state == PushDiagnosisViewModel.PushDiagnosisState.LOADING) {
        // The target is one turn past the stored angle, repeated linearly every 1000 ms; for
        // example, a stored 90f spins 90 to 450 and restarts. This suspends until the animation is
        // cancelled or interrupted.
        rotation.animateTo(
            targetValue = currentRotation.value + 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        ) {
            // Writes each frame's angle back, so a later call computes its target from the last
            // reached angle.
            currentRotation.value = this.value
        }
    }
}
