/*
 * Scrolls the diagnosis list to its first LOADING entry, or to the bottom when no entry is
 * loading.
 */
package com.calvodex.pushnotification.rundiagnosis

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.delay

suspend fun scrollToLoading(
    pushNotificationData: SnapshotStateList<PushNotificationModel>,
    scrollState: ScrollState
) {
    val loadingIndex = pushNotificationData.indexOfFirst { model ->
        model.currentState == PushDiagnosisViewModel.PushDiagnosisState.LOADING
    }
    delay(100)
    if (loadingIndex < 0) {
        scrollState.animateScrollTo(scrollState.maxValue)
    } else {
        // Position is estimated at 100 pixels per row, so index 3 scrolls to 300.
        val approxItemHeight = 100
        scrollState.animateScrollTo(loadingIndex * approxItemHeight)
    }
}
