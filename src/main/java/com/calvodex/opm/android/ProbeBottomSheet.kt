/*
 * Shows a probe-selection modal bottom sheet in Compose and applies a chosen probe to a fragment's
 * views and shared notification state. Both functions share the caller's showSheet flag: the sheet
 * is composed only while the flag is true, and both dismissing the sheet and applying a selection
 * set it back to false. The composable reads the view model's probe list only to size the sheet
 * and passes the selection callback through to ProbeSelectionBottomSheet.
 */
package com.calvodex.opm.android

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.home.ProbeSelectionBottomSheet
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.fragments.probeSelection.updateSelectedProbeAndDownDevicesWidget
import com.calvodex.pushnotification.utils.NotificationUtils
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProbeBottomSheet(
    showSheet: MutableState<Boolean>,
    probeSelectionViewModel: ProbeSelectionViewModel,
    onProbeSelected: (String, String, String) -> Unit
) {
    // Providing null for the ripple configuration turns off ripple feedback for every clickable
    // inside the sheet.
    CompositionLocalProvider(LocalRippleConfiguration provides null) {
        // Skipping the partially expanded state makes the sheet open straight to fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val scope = rememberCoroutineScope()
        val probeState = probeSelectionViewModel.probeData.collectAsState()

        if (showSheet.value) {
            // Keying on Unit logs the event once each time the sheet enters composition, not on
            // every recomposition; closing and reopening the sheet logs it again.
            LaunchedEffect(key1 = Unit) {
                AppticsEvents.addEvent(ZAEvents.Probe.ZA_PROBE_ICON_CLICKED)
            }
            ModalBottomSheet(
                onDismissRequest = {
                    scope.launch {
                        // The hide animation is awaited before the flag is cleared, because
                        // clearing it first would remove the sheet from composition without its
                        // slide-out.
                        sheetState.hide()
                        showSheet.value = false
                    }
                },
                modifier = Modifier
                    .fillMaxWidth(),
                sheetState = sheetState,
                shape = RoundedCornerShape(topEnd = 15.dp, topStart = 15.dp),
                containerColor = colorResource(id = R.color.color_white),
            ) {
                // Short probe lists get a half-height sheet, longer ones nearly full height
                val fraction = if (probeState.value.size <= 5) 0.5f else 0.905f
                // For example, a list of 5 probes gives a fraction of 0.5 and a list of 6 gives
                // 0.905.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(fraction),
                    contentAlignment = Alignment.TopStart
                ) {
                    ProbeSelectionBottomSheet(
                        probeViewModel = probeSelectionViewModel,
                        showSheet = showSheet,
                        onProbeSelected = onProbeSelected,
                    )
                }
            }
        }
    }
}

/**
 * Applies a selection in a fixed order: widget update, toolbar icon, closing the sheet, storing
 * the probe ID, and finally initFragmentAction, which runs after the new ID is stored.
 */
fun Fragment.onProbeSelectedExtension(
    context: Context?,
    probeName: String,
    probeID: String,
    isProbeSelected: String,
    showSheet: MutableState<Boolean>,
    toolbar: MaterialToolbar? = null,
    initFragmentAction: () -> Unit
) {
    if (context != null) {
        updateSelectedProbeAndDownDevicesWidget(probeName, probeID, isProbeSelected, context)
    }
    if (toolbar != null) {
        if (probeName == "All Probes") {
            // The safe call leaves the icon unchanged if the menu has no action_probe item.
            toolbar.menu.findItem(R.id.action_probe)?.setIcon(R.drawable.central_large_icon)
        } else {
            toolbar.menu.findItem(R.id.action_probe)?.setIcon(R.drawable.probe_filter_icon)
        }
    }
    showSheet.value = false
    // A probe ID of "All Probes" is stored as null, and any other ID is stored as given.
    NotificationUtils.selectedOPMEEProbeId = if (probeID == "All Probes") null else probeID
    initFragmentAction()
}
