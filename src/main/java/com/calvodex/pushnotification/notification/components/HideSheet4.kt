package com.calvodex.pushnotification.notification.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideSheet4(sheetState: ModalBottomSheetState) {
    // Suspends until the hide animation finishes, so call it from a coroutine.
    sheetState.hide()
}
