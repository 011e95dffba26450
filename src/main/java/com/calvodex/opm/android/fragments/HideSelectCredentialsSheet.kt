/*
 * Suspends while animating the given modal bottom sheet to hidden.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSelectCredentialsSheet(
    bottomSheetState: ModalBottomSheetState
) {
    bottomSheetState.hide()
}
