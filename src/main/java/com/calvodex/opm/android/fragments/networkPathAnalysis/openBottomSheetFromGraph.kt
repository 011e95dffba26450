/*
 * Shows the given modal bottom sheet; being a suspending call, it must be launched from a
 * coroutine.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun openBottomSheetFromGraph(
    sheetState: ModalBottomSheetState
){
    // opens the bottom sheet
    sheetState.show()
}
