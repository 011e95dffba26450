/*
 * Wraps three filter tasks so each runs in its own coroutine on the caller's scope, and draws the
 * header bar of the filter sheet. Each launch helper takes a sheet-visibility flag, a progress
 * flag, a list holder and a response-string holder, all Compose MutableState, and passes them
 * unchanged to its task, so anything the task writes to them reaches the composables that read
 * them. The header bar's close icon ends the whole activity.
 */
package com.calvodex.opm.android.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.probeSelection.ProbeData
import com.calvodex.opm.android.utils.extensions.asJson
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Helpers behind the custom bottom sheet of the widget screen: the severity and probe
// selection handlers, the group selection handlers, the filter launch helpers,
// and the title row with its close icon.

private var searchText = mutableStateOf("")

/**
 * Returns as soon as the coroutine is started, without waiting for the probe task. If the scope is
 * cancelled before the task finishes, the task is cancelled with it.
 */
private inline fun CoroutineScope.launchFilterTaskSeven(
    showProbeSheet: MutableState<Boolean>,
    showProgress: MutableState<Boolean>,
    probes: MutableState<MutableList<ProbeData>?>,
    probeResponse: MutableState<String>
) {
    launch { filterTaskSeven(showProbeSheet, showProgress, probes, probeResponse) }
}

/**
 * Follows the probe helper's pattern, but for the monitor list and its response string.
 */
private inline fun CoroutineScope.launchFilterTaskEight(
    showMonitorSheet: MutableState<Boolean>,
    showProgress: MutableState<Boolean>,
    monitorsAll: MutableState<MutableList<MonitorData>?>,
    monitorResponse: MutableState<String>
) {
    launch { filterTaskEight(showMonitorSheet, showProgress, monitorsAll, monitorResponse) }
}

/**
 * Follows the same pattern for the first level of groups. The caller owns all four state holders
 * and must keep them alive while the task runs.
 */
private inline fun CoroutineScope.launchFilterTaskNine(
    showGroupSheetLevelOne: MutableState<Boolean>,
    showProgress: MutableState<Boolean>,
    groupsLevelOne: MutableState<MutableList<GroupData>?>,
    groupsLevelOneResponse: MutableState<String>
) {
    launch { filterTaskNine(showGroupSheetLevelOne, showProgress, groupsLevelOne, groupsLevelOneResponse) }
}

@Composable
fun customBottomSheetTitleRow(activity: WidgetActivity){
    // SpaceBetween pushes the title to the start and the icon to the end. CenterVertically keeps
    // both centred within the 56 dp height.
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.home_actionbar)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title is fixed text rather than a string resource, and its font comes from a bundled
        // font resource.
        Text(
            text = "Alarm Filters",
            modifier = Modifier.padding(start = 15.dp),
            style = TextStyle(
                    color = Color.White,
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        )
        // The 15 dp end padding mirrors the title's start padding. Because clickable comes after
        // size, the touch target is the 24 dp icon itself and not the padding.
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = null,
            modifier = Modifier
                .padding(end = 15.dp)
                .size(24.dp)
                .clickable {
                    // Ends the WidgetActivity outright. Nothing here hides the sheet first or
                    // passes a result back.
                    activity.finish()
                },
            tint = Color.White
        )
    }
}
