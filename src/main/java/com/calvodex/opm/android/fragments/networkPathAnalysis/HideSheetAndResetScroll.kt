/*
 * Suspends while a bottom sheet hides, then scrolls both axes back to offset zero.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.foundation.ScrollState
import androidx.compose.material.ModalBottomSheetState

suspend fun HideSheetAndResetScroll(
    sheetState: ModalBottomSheetState,
    verticalScrollState: ScrollState,
    horizontalScrollState: ScrollState,
) {
    sheetState.hide()
    // Scrolling starts only after hide() has returned.
    verticalScrollState.scrollTo(0)
    horizontalScrollState.scrollTo(0)
}
