/*
 * Helpers for the network graph bottom sheet. They launch coroutines that refresh or load node
 * details, and four handlers that each make one date filter option the only true entry in a shared
 * selection map and record its label. There is also a composable row for picking a date, a step
 * that copies the local filter state into NetworkViewModel and requests graph data, and an icon
 * that opens device details. The selected label and the selection map pass through the handlers
 * and reach the view model only in applyDateFilter. selectedDate is written by DateRangeSelector
 * and is later cleared or forwarded by applyDateFilter.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.DeviceDetailsFragment
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns at once; refreshNodeDetails runs inside the coroutine launched on the given scope.
 */
fun onDetailsRefresh(
    scope: CoroutineScope,
    items: List<NPAMOListItem>,
    sheetState: ModalBottomSheetState,
    networkViewModel: NetworkViewModel
) {
    scope.launch {
        refreshNodeDetails(items, sheetState, networkViewModel)
    }
}

fun resetSelectionAndLaunch(
    networkViewModel: NetworkViewModel,
    scope: CoroutineScope,
    items: List<NPAMOListItem>,
    sheetState: ModalBottomSheetState
) {
    // Both flags are cleared before the coroutine starts, so loadNodeDetails runs with neither a
    // node nor a path marked as selected.
    networkViewModel.nodeSelected.value = false
    networkViewModel.pathSelected.value = false
    scope.launch {
        loadNodeDetails(items, sheetState)
    }
}

fun onLast24HoursChecked(
    selectedFilterOptions: MutableState<String>,
    filterSelection: MutableState<Map<String, Boolean>>,
    isChecked: Boolean
) {
    // The map is replaced only when isChecked is true. The label below is written either way, so
    // unchecking leaves the map unchanged but still sets the label.
    if (isChecked) {
        setFilterSelection(
            filterSelection,
            mutableMapOf(
                "Last 24 Hours" to true,
                "Today" to false,
                "Yesterday" to false,
                "Custom" to false
            )
        )
    }
    selectedFilterOptions.value = "Last 24 Hours"
}

fun onTodayChecked(
    selectedFilterOptions: MutableState<String>,
    filterSelection: MutableState<Map<String, Boolean>>,
    isChecked: Boolean
) {
    // Same rule as the other handlers: exactly one key is true in the new map, and only a checked
    // call replaces it.
    if (isChecked)
        setFilterSelection(
            filterSelection,
            mutableMapOf(
                "Last 24 Hours" to false,
                "Today" to true,
                "Yesterday" to false,
                "Custom" to false
            )
        )
    selectedFilterOptions.value = "Today"
}

fun onYesterdayChecked(
    selectedFilterOptions: MutableState<String>,
    filterSelection: MutableState<Map<String, Boolean>>,
    selected: Boolean
) {
    // Builds a fresh map each time rather than editing the old one, so assigning it gives the
    // state a new value.
    if (selected) {
        setFilterSelection(
            filterSelection,
            mutableMapOf(
                "Last 24 Hours" to false,
                "Today" to false,
                "Yesterday" to true,
                "Custom" to false
            )
        )
    }
    selectedFilterOptions.value = "Yesterday"
}

fun onCustomChecked(
    selectedFilterOptions: MutableState<String>,
    filterSelection: MutableState<Map<String, Boolean>>,
    isChecked: Boolean
) {
    // A Custom entry of true is what makes applyDateFilter keep and forward selectedDate.
    if (isChecked) {
        setFilterSelection(
            filterSelection,
            mutableMapOf(
                "Last 24 Hours" to false,
                "Today" to false,
                "Yesterday" to false,
                "Custom" to true
            )
        )
    }
    selectedFilterOptions.value = "Custom"
}

@Composable
fun AnimatedVisibilityScope.DateRangeSelector(
    interactionSource: MutableInteractionSource,
    context: Context,
    selectedDate: MutableState<String?>,
    formattedSelectedDate: MutableState<String>
){
    Row(
        Modifier
            .fillMaxWidth()
            .border(1.dp, colorResource(R.color.chooseDateBorder), RoundedCornerShape(8.dp))
            .clickable(interactionSource = interactionSource, indication = null) {
                val today = Calendar.getInstance()
                // Dates can be picked from the last seven days up to today
                val lastWeekCalendar = today.clone() as Calendar
                // Going back 6 days gives a seven-day range that includes today. For example, if
                // today is the 10th, startDate is the 4th. Because the shift is made on a clone,
                // today still yields endDate.
                lastWeekCalendar.add(Calendar.DATE, -6)
                val startDate = lastWeekCalendar.time
                val endDate = today.time

                // onConfirm does nothing. The picked date string goes into both states, so the
                // Text below recomposes with it.
                showDateChooser(
                    selectedDate = selectedDate.value,
                    startDate = startDate,
                    endDate = endDate,
                    context = context,
                    onConfirm = {},
                    onDateSelected = { date ->
                        formattedSelectedDate.value = date
                        selectedDate.value = date
                    }
                )
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows the chosen date string once one is set and the placeholder resource until then.
        // The colour follows the same test, grey for the placeholder.
        Text(
            text = if(selectedDate.value != null) selectedDate.value.toString() else stringResource(
                R.string.npa_choose_date),
            modifier = Modifier.padding(start = 15.dp, top = 13.5.dp, bottom = 15.5.dp),
            style = TextStyle(
                color = if (selectedDate.value != null) colorResource(R.color.nodeName) else Color(0xFF999999),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            )
        )
        Icon(
            painter = painterResource(R.drawable.calendar_month_black_24dp),
            contentDescription = null,
            modifier = Modifier.padding(end = 10.dp),
            tint = Color.Unspecified
        )
    }
}

fun applyDateFilter(
    networkViewModel: NetworkViewModel,
    selectedFilterOptions: MutableState<String>,
    scope: CoroutineScope,
    deviceName: String,
    addressInfo: String,
    filterSelection: MutableState<Map<String, Boolean>>,
    selectedDate: MutableState<String?>,
    sheetState: ModalBottomSheetState,
    scrollState: ScrollState,
    scrollState5: ScrollState
) {
    // The analytics event is logged before any state changes, on every apply.
    AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_FILTER_APPLIED)
    networkViewModel.viewInPathGraphClicked.value = false
    networkViewModel.formattedSelectedDate.value = ""
    networkViewModel.filterSelection.value = filterSelection.value
    networkViewModel.filterType.value = selectedFilterOptions.value
    // The map is cleared first, so only a custom apply leaves an entry in it.
    networkViewModel.shouldDisplayTime.clear()
    // A map without a Custom key gives null, which is not false, so such a map takes the custom
    // branch.
    if (networkViewModel.filterSelection.value["Custom"] == false) {
        selectedDate.value = null
    } else {
        // Under the key true it stores the label and copies the chosen date into the view model's
        // formatted date. The non-custom branch leaves that date as the empty string set above.
        networkViewModel.shouldDisplayTime[true] = selectedFilterOptions.value
        networkViewModel.formattedSelectedDate.value = selectedDate.value.toString()
    }
    // The scroll is launched before the data request below and runs in its own coroutine, so it
    // does not wait for the request.
    scope.launch {
        scrollAfterFilter(sheetState, scrollState, scrollState5)
    }
    // Only "Last 24 Hours" changes case. "Custom" and any unrecognised label become "customDate".
    val timeInterval = when (selectedFilterOptions.value) {
        "Last 24 Hours" -> "Last 24 hours"
        "Today" -> "Today"
        "Yesterday" -> "Yesterday"
        else -> "customDate"
    }
    // A custom date is sent only for "customDate". For example, "Today" sends null, and
    // selectedDate has already been cleared in that case.
    networkViewModel.getNetworkGraphData(
        deviceName = deviceName,
        timeInterval = timeInterval,
        customDate = if (timeInterval == "customDate") selectedDate.value else null,
        interfaceID = addressInfo
    )
}

@Composable
fun AnimatedVisibilityScope.OpenDetailsIcon(
    interactionSource: MutableInteractionSource,
    activity: FragmentActivity,
    networkViewModel: NetworkViewModel
){
    Icon(
        painter = painterResource(id = R.drawable.open),
        contentDescription = null,
        tint = Color.Unspecified,
        modifier = Modifier
            .padding(start = 5.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                val fragment = DeviceDetailsFragment()
                val bundle = Bundle()
                // If moMarketInfo is null, the device name stored under this key is null.
                bundle.putString(activity.getString(R.string.key_dev_devicename), networkViewModel.moMarketInfo.value?.name)
                bundle.putBoolean(activity.getString(R.string.key_ack_message), false)
                bundle.putString("fragment","DetailsFragment")
                bundle.putBoolean("fromNPA",true)
                bundle.putString("type",activity.getString(R.string.devices))
                fragment.arguments = bundle
                // The fragment is added over the current content rather than replacing it, and the
                // back stack entry lets Back remove it and return to this screen.
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit()
            }
    )
}
