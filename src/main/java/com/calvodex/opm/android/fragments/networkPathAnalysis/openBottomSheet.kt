/*
 * Shows the given modal bottom sheet; the call suspends, so it must run inside a coroutine.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun openBottomSheet(
    sheetState: ModalBottomSheetState
){
    //opens the bottom sheet
    sheetState.show()
}
