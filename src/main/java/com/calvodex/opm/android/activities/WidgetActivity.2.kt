package com.calvodex.opm.android.activities

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Suspends until the sheet has finished showing, so call it from a coroutine.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun showBottomSheet(sheetState: SheetState) {
    sheetState.show()
}
