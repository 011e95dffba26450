/*
 * Animates the given modal bottom sheet closed, so callers need a coroutine.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSheetFromCredentialItem(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
