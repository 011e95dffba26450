/*
 * Animates the given modal bottom sheet open, suspending the calling coroutine meanwhile.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.material.ModalBottomSheetState

internal suspend fun showBottomSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.show()
}
