/*
 * Shows the bottom sheet only when a node is given, the index is present and non-negative, and
 * that node's selection flag at the index is true; otherwise it does nothing.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun showPathBottomSheetIfSelected(
    nodee: Nodee?,
    selectedPathIndex: Int?,
    sheetState: ModalBottomSheetState
){
    // opens the bottom sheet if path is selected
    if (nodee != null){
        if (selectedPathIndex != null){
            if (selectedPathIndex >= 0){
                if (nodee.pathSelected[selectedPathIndex].value){
                    sheetState.show()
                }
            }
        }
    }
}
