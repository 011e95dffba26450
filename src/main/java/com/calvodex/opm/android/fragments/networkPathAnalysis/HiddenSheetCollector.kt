/*
 * Collects bottom sheet values from a flow and sets the view model's bottom sheet state back to
 * LOADING when the sheet becomes Hidden.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.flow.FlowCollector

class HiddenSheetCollector<T>(private val viewModel: NetworkViewModel) :
    FlowCollector<ModalBottomSheetValue> {
    override suspend fun emit(value: ModalBottomSheetValue) {
        // Every other sheet value is dropped without changing state.
        value.takeIf { it == ModalBottomSheetValue.Hidden }
            ?.let {
                viewModel.apply {
                    bottomSheetState.value = NetworkViewModel.BottomSheetState.LOADING
                }
            }
    }
}
