/*
 * Extension that sets a ComposeView's content to ProbeBottomSheet. It passes the sheet-visibility
 * state, the probe view model and the three-string selection callback through unchanged.
 */
package com.calvodex.opm.android.fragments.probeSelection

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.calvodex.opm.android.ProbeBottomSheet

fun ComposeView.setProbeBottomSheetContent(
    showSheet: MutableState<Boolean>,
    probeViewModel: ProbeSelectionViewModel,
    onProbeSelected: (String, String, String) -> Unit
) {
    setContent {
        ProbeBottomSheet(
            showSheet,
            probeViewModel,
            onProbeSelected
        )
    }
}
