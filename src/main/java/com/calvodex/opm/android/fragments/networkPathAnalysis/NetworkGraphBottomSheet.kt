package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NetworkGraphBottomSheet(
    sheetState: ModalBottomSheetState,
    nodes: List<Nodee>,
    nodeDetails: List<NodeDetails>,
    viewModel: NetworkViewModel,
    verticalScrollState: ScrollState,
    horizontalScrollState: ScrollState,
    moID: String,
    requireActivity: FragmentActivity,
    probeId: String?,
    content: @Composable () -> Unit
) {
    // observer change in sheet state
    LaunchedEffect(sheetState) {
        // snapshotFlow emits the current value when collection starts and then only on change, so
        // each sheet state is handled once per transition. Keying on sheetState restarts the
        // collector if a new state object is passed.
        snapshotFlow { sheetState.currentValue }.collect { state ->
            when (state) {
                // Opening the sheet, half or full, clears any node selection.
                ModalBottomSheetValue.HalfExpanded, ModalBottomSheetValue.Expanded ->
                    viewModel.nodeUnselected()

                // On hide, showPathOnly runs only while nodeStateLiveData holds true. This also
                // fires on first composition if the sheet starts hidden.
                ModalBottomSheetValue.Hidden -> if (viewModel.nodeStateLiveData.value) viewModel.showPathOnly()
            }
        }
    }

    // With no path or node selected, gestures are off, so the user cannot drag the sheet open.
    ModalBottomSheetLayout(
        sheetContent = {
            NetworkGraphBottomSheetContent(
                sheetState,
                nodes,
                nodeDetails,
                viewModel,
                horizontalScrollState,
                verticalScrollState,
                moID,
                requireActivity,
                probeId ?: "",
            )
        },
        modifier = Modifier.fillMaxWidth(), // ModalBottomSheetLayout occupies the full width
        sheetState = sheetState,
        sheetGesturesEnabled =
            viewModel.pathSelected.value ||
                    viewModel.selectedPath.value.isNotEmpty() ||
                    viewModel.nodeSelected.value, // sheet gestures only while a path or a node is selected
        sheetBackgroundColor = colorResource(id = R.color.toolsIconBackground),
        sheetShape = RoundedCornerShape(
            topStart = 15.dp,
            topEnd = 15.dp
        ), // values for rounded corner
        content = content
    )
}
