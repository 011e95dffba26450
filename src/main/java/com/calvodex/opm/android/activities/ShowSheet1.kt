package com.calvodex.opm.android.activities

import androidx.compose.material3.SheetState

private suspend fun showSheet(sheetState: SheetState) {
    // Suspends until the show animation ends, so call it from a coroutine.
    sheetState.show()
}
