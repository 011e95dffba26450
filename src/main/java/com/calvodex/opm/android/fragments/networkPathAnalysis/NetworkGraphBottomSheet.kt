/*
 * Runs the bottom sheet over the network path graph. The outer composable wraps the graph in a
 * ModalBottomSheetLayout and ties the sheet's settled position to the view model's selection
 * flags. The content composable draws one of two bodies: a time-range filter that edits draft
 * copies until Apply writes them back, or a header for the selected node or path. When that node
 * or path has a device name, the header body asks the view model for device info and picks a
 * loader or a DefaultBottomSheet variant from bottomSheetState. DefaultBottomSheet reads latency,
 * packet loss and likelihood from NodeDetails for a node, or from the source node's per-connection
 * lists for a path written as "source - target". The trailing helpers build date pickers, format
 * dates, trim a ".0%" ending and write MutableStates.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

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
import android.app.DatePickerDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.common.utils.isNotNullOrEmpty
import com.zoho.applock.AppLockUtil
import kotlinx.coroutines.launch
import module.login.ui.utilities.LoginHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import android.content.Context
import androidx.compose.material3.TooltipScope
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.MutableState
import java.util.Date
import kotlinx.coroutines.CoroutineScope

/**
 * Puts the screen content under the sheet. Swipe gestures on the sheet are turned on only while
 * the view model holds a path flag, a non-empty selectedPath or a node flag, so with nothing
 * selected the sheet cannot be dragged.
 */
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
        // snapshotFlow turns the read of currentValue into a flow that emits each time the settled
        // sheet value changes. Because the effect is keyed on sheetState, the collector restarts
        // only when a different state object is passed in.
        snapshotFlow { sheetState.currentValue }.collect { state ->
            when (state) {
                // Each time the sheet settles half or fully open, nodeUnselected is called on the
                // view model.
                ModalBottomSheetValue.HalfExpanded, ModalBottomSheetValue.Expanded ->
                    viewModel.nodeUnselected()

                // On Hidden, showPathOnly runs only when nodeStateLiveData holds true; otherwise
                // hiding does nothing here.
                ModalBottomSheetValue.Hidden -> if (viewModel.nodeStateLiveData.value) viewModel.showPathOnly()
            }
        }
    }

    // The content receives probeId with null replaced by an empty string, because its parameter is
    // a non-null String. Its parameters take the horizontal scroll state before the vertical one,
    // which is why the positional arguments are swapped relative to this function's own
    // parameters.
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

/**
 * Picks the sheet body. Time filter mode wins over selection; otherwise a node or path flag shows
 * the details body, and with neither flag set the composable emits nothing. Filter edits stay in
 * remembered drafts until Apply copies them into the view model and starts a new data request.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalAnimationApi::class)
@Composable
fun NetworkGraphBottomSheetContent(
    sheetState: ModalBottomSheetState,
    nodes: List<Nodee>,
    nodeDetails: List<NodeDetails>,
    viewModel: NetworkViewModel,
    horizontalScrollState: ScrollState,
    verticalScrollState: ScrollState,
    moID: String,
    requireActivity: FragmentActivity,
    probeId: String
) {
    // Collected as Compose state, so the details body recomposes when the view model moves between
    // LOADING, SUCCESS, API_INTERNAL and ERROR.
    val bottomSheetState = viewModel.bottomSheetState.collectAsState()
    // Used only as the host for the custom-date DatePickerDialog.
    val context = LocalContext.current
    // Scope bound to this composition, used to run the suspending hide and scrollTo calls from
    // click handlers.
    val scope = rememberCoroutineScope()

    // In node mode this is the name of the first node whose nodeSelected flag is true, or null if
    // none is flagged. In path mode it is the selectedPath string, which the path branches split
    // as "source - target".
    val selectedNode = if (viewModel.nodeSelected.value) {
        nodes.find { it.nodeSelected.value }?.name
    } else {
        viewModel.selectedPath.value
    }

    // One interaction source is shared by the click targets in this body; every clickable here
    // passes indication = null, so none shows a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Draft copy of the applied filter map. Radio clicks change only this copy, and
    // viewModel.filterSelection is written on Apply alone. remember has no key, so the initial
    // value is captured once and later resynced by the Hidden effect below.
    var tempFilterState by remember { mutableStateOf(viewModel.filterSelection.value) }
    // Draft of the applied filter type. It is kept as a MutableState object, so the Apply lambda
    // reads the latest value.
    val type = remember { mutableStateOf(viewModel.filterType.value) }
    val radioOptions = listOf("Last 24 Hours", "Today", "Yesterday", "Custom")

    // The initial custom date comes from the first value in shouldDisplayTime. A 10-character
    // value is parsed as yyyy-MM-dd; any other length is parsed with the long pattern that carries
    // a 12-hour time, AM/PM marker and zone. It is then re-formatted as yyyy-MM-dd. An empty map
    // gives null, so no date is preselected.
    var selectedToDateTime by remember {
        val data = if (viewModel.shouldDisplayTime.isNotEmpty()) {
            val sdf = SimpleDateFormat(
                if (viewModel.shouldDisplayTime.values.first().length == 10) "yyyy-MM-dd" else "dd MMM yyyy hh:mm:ss a z",
                Locale.getDefault()
            )
            // The zone is read from encrypted storage under "timezone", and a null falls back to
            // the device default. Both formatters get the same zone so the calendar day does not
            // shift between parse and format.
            val tZone =
                LoginHelper.readEncryptedValue(AppLockUtil.context, "timezone", null)
            if (tZone == null) sdf.timeZone = TimeZone.getDefault() else sdf.timeZone =
                TimeZone.getTimeZone(
                    tZone
                )
            val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (tZone == null) sdf2.timeZone = TimeZone.getDefault() else sdf2.timeZone =
                TimeZone.getTimeZone(tZone)
            // SimpleDateFormat.parse throws ParseException when the start of the string fits
            // neither pattern, and that would surface during composition.
            viewModel.shouldDisplayTime.values.first().let {
                sdf2.format(sdf.parse(it))
            }
        } else {
            null
        }
        // The reformatted string, or null, goes through TimeFilterParamData.stringToDateTime. The
        // result is what the Custom row displays and what Apply sends.
        mutableStateOf(TimeFilterParamData.stringToDateTime(data))
    }

    // Reading currentValue here makes the effect below restart each time the settled sheet value
    // changes, not just once.
    val currentValue = sheetState.currentValue
    LaunchedEffect(currentValue) {
        // On Hidden, the draft filter goes back to the applied map and both selection flags are
        // cleared. The custom date is dropped unless Custom is the applied choice, so reopening
        // the sheet shows the last applied state rather than abandoned edits.
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden) {
            tempFilterState = viewModel.filterSelection.value
            viewModel.pathSelected.value = false
            viewModel.nodeSelected.value = false
            if (viewModel.filterSelection.value["Custom"] != true) {
                selectedToDateTime = null
            }
        }
    }
    // Time filter body: a title row with a close icon, four radio rows, an optional date line and
    // an Apply button.
    if (viewModel.timeFilterSelected.value) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.toolsIconBackground)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.npa_choose_time),
                modifier = Modifier.padding(
                    start = 15.dp,
                    top = 17.dp,
                    bottom = 17.dp
                ),
                style = TextStyle(
                    color = colorResource(id = R.color.nodeName),
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            )
            // Closing leaves time filter mode, clears every node's flag and hides the sheet. The
            // drafts are not written back; the Hidden effect then resets them.
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 17.dp, end = 15.dp, bottom = 17.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            viewModel.timeFilterSelected.value = false
                            nodes.forEach { it.nodeSelected.value = false }
                            scope.launch { sheetState.hide() }
                        }
                    ),
                tint = Color(0xFF999999)
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.compose_divider_color),
            thickness = 1.dp
        )
        Column(
            modifier = Modifier
                .padding(15.dp)
                .background(colorResource(id = R.color.toolsIconBackground)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A row is checked when its key maps to true, or when the key is missing from the
            // draft. A click sets type and rewrites the map so only that key is true. For example,
            // clicking Today on {Last 24 Hours=true, Today=false, Yesterday=false, Custom=false}
            // gives {Last 24 Hours=false, Today=true, Yesterday=false, Custom=false}. mapValues
            // keeps the existing keys, so it never adds a missing key.
            RadioCheckbox(
                stringResource(R.string.npa_last_24_hours),
                tempFilterState["Last 24 Hours"] ?: true
            ) {
                // The type string must match the map key exactly, because the Apply button's
                // enabled rule compares type against "Custom".
                type.value = "Last 24 Hours"
                tempFilterState = tempFilterState.mapValues { entry -> entry.key == "Last 24 Hours" }
            }
            RadioCheckbox(
                stringResource(R.string.npa_today),
                tempFilterState["Today"] ?: true
            ) {
                type.value = "Today"
                tempFilterState = tempFilterState.mapValues { entry -> entry.key == "Today" }
            }
            RadioCheckbox(
                stringResource(R.string.npa_yesterday),
                tempFilterState["Yesterday"] ?: true
            ) {
                type.value = "Yesterday"
                tempFilterState = tempFilterState.mapValues { entry -> entry.key == "Yesterday" }
            }
            RadioCheckbox(
                stringResource(R.string.npa_custom),
                tempFilterState["Custom"] ?: true
            ) {
                type.value = "Custom"
                tempFilterState = tempFilterState.mapValues { entry -> entry.key == "Custom" }
            }
            // The date line shows only while Custom is true in the draft map; an empty date shows
            // as blank text.
            AnimatedVisibility(//On Selecting Custom Option
                visible = (tempFilterState["Custom"] ?: false),
                content = {
                    Text(
                        text = selectedToDateTime ?: "",
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // The picker always opens on today's date, not on the currently
                                // chosen date.
                                val calendar = Calendar.getInstance()
                                // DatePickerDialog reports a zero-based month, hence the +1.
                                // Locale.US keeps the digits ASCII. For example, month 0 and day 3
                                // format as "...-01-03" after the zero-padded four-digit year.
                                DatePickerDialog(
                                    context,
                                    { _, year, month, dayOfMonth ->
                                        selectedToDateTime = String.format(
                                            Locale.US,
                                            "%04d-%02d-%02d",
                                            year,
                                            month + 1,
                                            dayOfMonth
                                        )
                                        // Picking a date makes Custom the draft type again, which
                                        // together with a non-null date enables Apply.
                                        type.value = "Custom"
                                    },
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH)
                                ).show()
                            }
                    )
                })
        }
        Divider(
            modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
            color = colorResource(
                id = R.color.compose_divider_color
            ),
            thickness = 1.dp
        )
        // Apply copies both drafts into the view model and leaves time filter mode. One coroutine
        // then hides the sheet and, in that order, scrolls both graph axes back to 0.
        // getNetworkPathData is called synchronously after the launch, so the request starts
        // without waiting for the hide to finish. selectedToDateTime is passed as it is for every
        // filter type.
        Button(
            onClick = {
                viewModel.filterSelection.value = tempFilterState
                viewModel.filterType.value = type.value
                viewModel.timeFilterSelected.value = false
                scope.launch {
                    sheetState.hide()
                    horizontalScrollState.scrollTo(0)
                    verticalScrollState.scrollTo(0)
                }
                viewModel.getNetworkPathData(moID, probeId, selectedToDateTime)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp),
            enabled = (type.value != "Custom" || selectedToDateTime != null),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.applyButtonColor),
                contentColor = colorResource(id = R.color.disabledText),
                disabledBackgroundColor = colorResource(
                    id = R.color.disabledColor
                )
            )
        ) {
            Text("Apply")
        }
    } else if (viewModel.nodeSelected.value || viewModel.pathSelected.value) {
        // Looks up the NodeDetails whose nodeName equals selectedNode. In path mode the comparison
        // uses the whole path string.
        val details = nodeDetails.find { it.nodeName == selectedNode }
        // In node mode the title is the node's display name. In path mode the string is split at "
        // -" and "- ": "A - B" gives source "A" and destination "B", each mapped to its display
        // name. A side with no match prints as "null" through the string template.
        val title = if (viewModel.nodeSelected.value) {
            details?.nodeDisplayName
        } else {
            val (source, destination) = selectedNode?.substringBefore(" -") to selectedNode?.substringAfter(
                "- "
            )
            val sourceName = nodeDetails.find { it.nodeName == source }?.nodeDisplayName
            val destinationName = nodeDetails.find { it.nodeName == destination }?.nodeDisplayName
            "$sourceName - $destinationName"
        }

        // A separate interaction source for the info icon, so its clicks are tracked apart from
        // the close icon's.
        val infoInteractionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The bottom padding shrinks to 5dp when an AS name line will follow under the
                // title.
                Row(
                    modifier = Modifier.padding(
                        start = 15.dp,
                        top = 17.dp,
                        bottom = if (details?.ASName.isNotNullOrEmpty()) 5.dp else 17.dp
                    ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    // toString turns a null node title into the text "null".
                    Text(
                        text = title.toString(),
                        style = TextStyle(
                            color = colorResource(id = R.color.nodeName),
                            fontSize = 18.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium))
                        )
                    )
                    // The info icon appears only when the details carry a moName and device info
                    // has loaded with SUCCESS; it fades and scales in.
                    AnimatedVisibility(
                        visible = (details?.moName != null && bottomSheetState.value == NetworkViewModel.BottomSheetState.SUCCESS),
                        enter = fadeIn() + scaleIn()
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Info,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 5.dp)
                                .size(18.dp)
                                .clickable(interactionSource = infoInteractionSource, indication = null) {
                                    // Passes the hosting activity so the view model can open the
                                    // device detail screen.
                                    viewModel.openMoDetails(requireActivity)
                                },
                            tint = Color(0xFF999999)
                        )
                    }
                }

                // The AS name line is shown only in node mode, and only when the value is non-null
                // and non-empty.
                if (viewModel.nodeSelected.value) {
                    if (details != null && details.ASName.isNotNullOrEmpty()) {
                        Text(
                            text = "AS Name: ${details.ASName}",
                            modifier = Modifier.padding(
                                start = 15.dp,
                                bottom = 17.dp
                            ),
                            style = TextStyle(
                                color = colorResource(id = R.color.text_secondary),
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }
                }
            }

            // The hide is launched and the flags are then cleared synchronously on all nodes and
            // on the view model. Once the sheet settles Hidden, both sheet-state effects run their
            // Hidden branches as well.
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 17.dp, end = 15.dp, bottom = 17.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            scope.launch { sheetState.hide() }
                            nodes.forEach { it.nodeSelected.value = false }
                            viewModel.nodeSelected.value = false
                            viewModel.pathSelected.value = false
                        }
                    ),
                tint = Color(0xFF999999)
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.compose_divider_color),
            thickness = 1.dp
        )

        // With a null details the first test is false, so the code falls through to the later
        // branches. Only details marked unreachable and lacking a moName show the unreachable
        // message.
        if (details?.destinationReachable == false && details?.moName == null) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 25.dp, vertical = 55.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.npa_host_unreachable),
                    style = TextStyle(
                        color = colorResource(id = R.color.text_primary),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                )
                Text(
                    text = stringResource(R.string.npa_host_unreachable_desc),
                    modifier = Modifier.padding(top = 5.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.secondaryText),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        textAlign = TextAlign.Center
                    )
                )
            }
        } else if ((details?.moName != null)) {
            // Keyed on Unit, this requests device info once each time this branch enters
            // composition. It does not restart if details change while the branch stays composed.
            LaunchedEffect(key1 = Unit, block = {
                viewModel.getMoMarkerInfoData(details?.moName ?: "", probeId)
            })
            // Covers all four load states: a spinner while loading and DefaultBottomSheet
            // otherwise.
            when (bottomSheetState.value) {
                NetworkViewModel.BottomSheetState.LOADING -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.padding(vertical = 70.dp),
                            color = colorResource(id = R.color.login_bg_color),
                            strokeWidth = 2.dp
                        )
                    }
                }

                // Only SUCCESS turns on the device table and the alarm section.
                NetworkViewModel.BottomSheetState.SUCCESS -> {
                    DefaultBottomSheet(
                        viewModel,
                        nodeDetails,
                        headerName = selectedNode ?: "",
                        nodes,
                        true
                    )
                }

                // API_INTERNAL renders exactly like ERROR: path metrics without the device table.
                NetworkViewModel.BottomSheetState.API_INTERNAL -> {
                    DefaultBottomSheet(
                        viewModel,nodeDetails, headerName = selectedNode ?: "", nodes,
                        extraInformationEnabled = false
                    )
                }

                NetworkViewModel.BottomSheetState.ERROR -> {
                    DefaultBottomSheet(
                        viewModel,nodeDetails, headerName = selectedNode ?: "", nodes,
                        extraInformationEnabled = false
                    )
                }
            }
        } else {
            // No moName: the path metrics only, with extraInformationEnabled left at its default
            // of false.
            DefaultBottomSheet(viewModel,nodeDetails, headerName = selectedNode ?: "", nodes)
        }
    }
}

// Bottom sheet content with the device details, latency figures, packet loss and path information.
@Composable
fun DefaultBottomSheet(
    viewModel: NetworkViewModel,
    nodeDetails: List<NodeDetails>,
    headerName: String,
    nodes: List<Nodee>,
    extraInformationEnabled : Boolean = false
) {


    // Shared by every tooltip anchor in the device table.
    val interactionSource = remember { MutableInteractionSource() }

    // Scroll state for this column alone, separate from the graph's horizontal and vertical scroll
    // states.
    val scrollState = rememberScrollState()

        Column(modifier = Modifier
            .padding(bottom = 15.dp)
            .verticalScroll(scrollState) ){

            // The list order sets the table layout. chunked(2) yields five rows: Status|IP
            // Address, Type|Availability, Category|Memory, Serial Number|Response Time, and Packet
            // Loss (Device)|CPU.
            val headers = listOf(
                "Status",
                "IP Address",
                "Type",
                "Availability",
                "Category",
                "Memory",
                "Serial Number",
                "Response Time",
                "Packet Loss (Device)",
                "CPU"
            )

            val rows = headers.chunked(2)

            // The device table is drawn only when the caller passes extraInformationEnabled =
            // true, which happens only in the SUCCESS state.
            if (extraInformationEnabled) {
                // Render the table
                Column(modifier = Modifier.fillMaxWidth()) {
                    rows.forEach { rowItems ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 15.dp, top = 20.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            rowItems.forEach { header ->

                                Column(
                                    modifier = Modifier.weight(1f)
                                ) {

                                    // Memory, packet loss and CPU get "%" appended, so a
                                    // memoryValue of 42 shows as "42%". Availability is "Up" only
                                    // when it equals "1"; anything else, including missing info,
                                    // shows "Down". Any other null field becomes "NA", and a
                                    // header with no case gives an empty string.
                                    val text = when (header) {
                                        "Memory" -> viewModel.moMarketInfo.value?.memoryValue?.let { "$it%" }
                                        "Packet Loss (Device)" -> viewModel.moMarketInfo.value?.packetLoss?.let { "$it%" }
                                        "Availability" -> if (viewModel.moMarketInfo.value?.availability == "1") "Up" else "Down"
                                        "Status" -> viewModel.moMarketInfo.value?.statusText
                                        "IP Address" -> viewModel.moMarketInfo.value?.ipAddress
                                        "Category" -> viewModel.moMarketInfo.value?.category
                                        "Type" -> viewModel.moMarketInfo.value?.type
                                        "CPU" -> viewModel.moMarketInfo.value?.cpuValue?.let { "$it%" }
                                        "Response Time" -> viewModel.moMarketInfo.value?.responseTime
                                        "Serial Number" -> viewModel.moMarketInfo.value?.serialNumber

                                        else -> ""
                                    } ?: "NA"

                                    Text(
                                        text = header,
                                        maxLines = 1,
                                        style = TextStyle(
                                            color = colorResource(R.color.secondaryText),
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight(400),
                                            fontFamily = FontFamily(Font(R.font.roboto_regular)),
                                        )
                                    )

                                   // The Status cell shows an icon next to statusText; every other
                                   // cell uses a tooltip-backed label.
                                   if (header == "Status") {
                                       Row(
                                           modifier = Modifier.padding(top = 8.dp),
                                           horizontalArrangement = Arrangement.Start,
                                           verticalAlignment = Alignment.Top
                                       ) {
                                           // The status string selects a drawable. "1", "2", "3"
                                           // and "7" each have their own icon, and any other
                                           // value, including null, uses clear_icon.
                                           // Color.Unspecified keeps the drawable's own colors.
                                           Icon(
                                               painter = when(viewModel.moMarketInfo.value?.status) {
                                                   "1" -> painterResource(id = R.drawable.critical_icon)
                                                   "2" -> painterResource(id = R.drawable.trouble_icon)
                                                   "3" -> painterResource(id = R.drawable.attention_icon)
                                                   "7" -> painterResource(id = R.drawable.unmanaged_icon)
                                                   else -> painterResource(id = R.drawable.clear_icon)
                                               },
                                               contentDescription = null,
                                               tint = Color.Unspecified
                                           )
                                           Text(
                                               text = viewModel.moMarketInfo.value?.statusText ?: "",
                                               modifier = Modifier.padding(start = 5.dp),
                                               style = TextStyle(
                                                   color = colorResource(R.color.nodeName),
                                                   fontSize = 16.sp,
                                                   fontWeight = FontWeight(500),
                                                   fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                               )
                                           )

                                       }
                                   }
                                    else {
                                        // Each cell remembers its own tooltip state and scope, so
                                        // tapping one cell opens only that cell's tooltip.
                                        val tooltipState = rememberTooltipState()
                                        val scope = rememberCoroutineScope()
                                       // enableUserInput = false stops TooltipBox from opening the
                                       // tooltip on its own gestures; only the click handler below
                                       // shows it.
                                       androidx.compose.material3.TooltipBox(
                                           positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                                           tooltip = {

                                                    Text(text = text)

                                           },
                                           state = tooltipState,
                                           enableUserInput = false,
                                           content = {
                                               Text(
                                                   text = text,
                                                   minLines = 1,
                                                   maxLines = 1,
                                                   modifier = Modifier.clickable(
                                                       interactionSource = interactionSource,
                                                       indication = null
                                                   ){
                                                       // The tooltip is shown only for non-empty text, with
                                                       // MutatePriority.PreventUserInput passed to show.
                                                       scope.launch {
                                                           if (text.isNotEmpty()) tooltipState.show(
                                                               MutatePriority.PreventUserInput
                                                           )
                                                       }
                                                   },
                                                   overflow = TextOverflow.Ellipsis,

                                                   style = TextStyle(
                                                       color = colorResource(R.color.nodeName),
                                                       fontSize = 16.sp,
                                                       fontWeight = FontWeight(500),
                                                       fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                                   )
                                               )
                                           }
                                       )
                                    }
                                }
                            }

                            // An odd last cell gets a weighted Spacer so it keeps half the row
                            // width. With the ten headers above, every row has two cells.
                            if (rowItems.size < 2) {
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }

            // The top gap is larger when the device table sits above the latency section.
            Text(
                text = stringResource(id = R.string.npa_latency),
                modifier = Modifier.padding(start = 15.dp, top = if (extraInformationEnabled)40.dp else 20.dp),
                style = TextStyle(
                    color = colorResource(R.color.bottomSheetTextColor),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                )
            )

            // Min, max and average sit in three equal-weight columns.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // In node mode the value is read from the NodeDetails named headerName. In
                    // path mode it comes from the source node's minRTT list, at the index of the
                    // target within connections. For example, with connections [B, C] the path "A
                    // - C" gives index 1 and reads minRTT[1]. This relies on connections and
                    // minRTT being index-aligned. A missing node or null connections gives "".
                    val minRtt =
                        if (viewModel.nodeSelected.value) {
                            nodeDetails.find { it.nodeName == headerName }?.minRTT ?: ""
                        } else {
                            // The selected path has the form "source - target"
                            val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                            // For "A - C", substringBefore(" -") gives "A" and substringAfter("-
                            // ") gives "C".
                            val targetName = viewModel.selectedPath.value.substringAfter("- ")
                            nodes.find { it.name == sourceName }?.let {
                                it.connections?.indexOf(targetName)?.let { index -> it.minRTT[index] }
                            } ?: ""
                        }


                    Text(
                        text = stringResource(id = R.string.npa_min),
                        style = TextStyle(
                            color = colorResource(R.color.secondaryText),
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        )
                    )

                    Text(
                        text = minRtt,
                        modifier = Modifier.padding(top = 8.dp),
                        style = TextStyle(
                            color = colorResource(R.color.nodeName),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        )
                    )
                }



                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // Same lookup as the minimum, against maxRTT, with the same index alignment on
                    // connections.
                    val maxRtt =
                        if (viewModel.nodeSelected.value) {
                            nodeDetails.find { it.nodeName == headerName }?.maxRTT ?: ""
                        } else {
                            val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                            val targetName = viewModel.selectedPath.value.substringAfter("- ")
                            nodes.find { it.name == sourceName }?.let {
                                it.connections?.indexOf(targetName)?.let { index -> it.maxRTT[index] }
                            } ?: ""

                        }

                    Text(
                        text = stringResource(id = R.string.npa_max),
                        style = TextStyle(
                            color = colorResource(R.color.secondaryText),
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        )
                    )

                    Text(
                        text = maxRtt,
                        modifier = Modifier.padding(top = 8.dp),
                        style = TextStyle(
                            color = colorResource(R.color.nodeName),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        )
                    )
                }


                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // Same lookup again, against avgRTT.
                    val avgRtt =
                        if (viewModel.nodeSelected.value) {
                            nodeDetails.find { it.nodeName == headerName }?.avgRTT ?: ""
                        } else {
                            val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                            val targetName = viewModel.selectedPath.value.substringAfter("- ")
                            nodes.find { it.name == sourceName }?.let {
                                it.connections?.indexOf(targetName)?.let { index -> it.avgRTT[index] }
                            } ?: ""

                        }

                    Text(
                        text = stringResource(id = R.string.npa_avg),
                        style = TextStyle(
                            color = colorResource(R.color.secondaryText),
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        )
                    )

                    Text(
                        text = avgRtt,
                        modifier = Modifier.padding(top = 8.dp),
                        style = TextStyle(
                            color = colorResource(R.color.nodeName),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        )
                    )
                }


            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 40.dp)
            ) {

                // In node mode this is already a string. In path mode the list element goes
                // through toString, so a value of 5.0 becomes "5.0".
                val packetLoss =
                    if (viewModel.nodeSelected.value) {
                        nodeDetails.find { it.nodeName == headerName }?.packetLossPercent ?: ""
                    } else {
                        val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                        val targetName = viewModel.selectedPath.value.substringAfter("- ")
                        nodes.find { it.name == sourceName }?.let {
                            it.connections?.indexOf(targetName)?.let { index ->
                                it.packetLossPercent[index].toString()
                            }
                        } ?: ""

                    }

                Text(
                    text = stringResource(id = R.string.npa_packet_loss_hop),
                    style = TextStyle(
                        color = colorResource(R.color.bottomSheetTextColor),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    )
                )

                // "%" is appended before trimming, so "5.0" becomes "5.0%" and then "5%". An empty
                // value shows as "%".
                Text(
                    text = removeDecimalIfNoNumbersAfter(packetLoss.plus("%")),
                    modifier = Modifier.padding(top = 10.dp),
                    style = TextStyle(
                        color = colorResource(R.color.nodeName),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),

                    )
                )

            }

            // The alarm block needs both the device table flag and a non-null alarm.
            if (extraInformationEnabled) {


                // The let is used only as a null guard; the block below reads alarm again through
                // the view model.
                viewModel.moMarketInfo.value?.alarm?.let {





                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 40.dp)
                ) {


                    Text(
                        text = stringResource(id = R.string.npa_recent_alarm),
                        style = TextStyle(
                            color = colorResource(R.color.bottomSheetTextColor),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        )
                    )

                    Row(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Shows only the first component of alarm.
                        Text(
                            text = viewModel.moMarketInfo.value?.alarm?.first ?: "",
                            style = TextStyle(
                                color = colorResource(R.color.nodeName),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                            )
                        )
                    }

                }
                }
            }





            // The transit likelihood section is for path mode only; a node has no connection index
            // to read it from.
            if (viewModel.nodeSelected.value.not()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 40.dp)
                ) {


                    Text(
                        text = stringResource(id = R.string.npa_transit_likelihood),
                        style = TextStyle(
                            color = colorResource(R.color.bottomSheetTextColor),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        )
                    )

                    val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                    val targetName = viewModel.selectedPath.value.substringAfter("- ")

                    // Uses the same source/target split and connections index as the latency
                    // values, reading likelyPathCount. The number goes through toString, so the
                    // ".0%" trim below can apply.
                    val likelyPathCount = nodes.find { it.name == sourceName }
                        ?.let {
                            it.connections?.indexOf(targetName)?.let { index ->
                                val value = it.likelyPathCount[index]
                                value.toString()
                            }
                        } ?: ""

                    // For example, "37.0" becomes "37%", while "37.5%" stays as it is.
                    Text(
                        text = removeDecimalIfNoNumbersAfter(likelyPathCount.plus("%")),
                        modifier = Modifier.padding(top = 10.dp),
                        style = TextStyle(
                            color = colorResource(R.color.nodeName),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        )
                    )
                }
            }
        }
}

/**
 * A TooltipScope extension that forwards to ToolTipContent, so the shared tooltip styling can be
 * used as a tooltip lambda body.
 */
@Composable
fun TooltipScope.tooltipBoxContent(text: String) {
    ToolTipContent(text)
}

// Single-line label that shows its tooltip on click when the text is cut off.
@Composable
fun tooltipBoxAnchor(
    text: String,
    interactionSource: MutableInteractionSource,
    scope: CoroutineScope,
    tooltipState: TooltipState
) {
    // The same style as the table value labels.
    val style = TextStyle(
        color = colorResource(R.color.nodeName),
        fontSize = 16.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily(Font(R.font.roboto_medium))
    )
    // A plain local rather than Compose state: onTextLayout writes it after layout and the click
    // lambda reads it later through the closure. Each recomposition starts a fresh variable.
    var hasOverflow = false
    Text(
        text = text,
        modifier = Modifier
            .padding(top = 8.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                scope.launch {
                    // The tooltip opens only when the text was actually cut off by the one-line
                    // limit.
                    if (hasOverflow) {
                        tooltipState.show()
                    }
                }
            },
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        onTextLayout = { hasOverflow = it.hasVisualOverflow },
        style = style
    )
}

// Returns year, zero-based month and day of month of the date, shifted by offset days;
// an unparsable date falls back to today.
private fun dateStringToYearMonthYear(dateStr: String, offset: Int = 0): List<Int> {
    // Parses with the default locale. Any parse failure becomes null, and the calendar then starts
    // from the current date.
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val date = try {
        format.parse(dateStr)
    } catch (e: Exception) {
        null
    }
    val calendar = Calendar.getInstance()
    calendar.time = date ?: Date()
    // The offset may be negative, and add carries over month and year: adding 1 to the last day of
    // December yields month 0, day 1 of the following year.
    calendar.add(Calendar.DAY_OF_YEAR, offset)
    // The month stays zero-based so the result can go straight into DatePickerDialog.
    return listOf(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )
}

/**
 * Opens a themed DatePickerDialog preset to dateString shifted by offset days, or to today when
 * dateString is null or unparsable. Optional min and max bounds apply. The pick is reported as
 * yyyy-MM-dd through onChosen. onDismiss runs on every dismissal, and that includes the dismissal
 * that follows a pick.
 */
fun showDateChooser(
    dateString: String?,
    offset: Int = 0,
    minDate: Date? = null,
    maxDate: Date? = null,
    context: Context,
    onDismiss: () -> Unit,
    onChosen: (String) -> Unit
) {
    // A null date becomes an empty string, which fails to parse and so selects today plus the
    // offset.
    val (year, month, day) = dateStringToYearMonthYear(dateString ?: "", offset)
    val dialog = DatePickerDialog(
        context,
        R.style.DatePickerTheme,
        { _, chosenYear, chosenMonth, chosenDay ->
            onChosen(yearMonthYearToTimeString(chosenYear, chosenMonth, chosenDay))
        },
        year,
        month,
        day
    )
    dialog.setOnDismissListener { onDismiss() }
    if (minDate != null) {
        // DatePicker bounds are set in epoch milliseconds, taken from Date.time.
        dialog.datePicker.minDate = minDate.time
    }
    if (maxDate != null) {
        dialog.datePicker.maxDate = maxDate.time
    }
    dialog.show()
}

/**
 * Starts from the current time and overwrites year, month and day; the time of day remains but the
 * pattern drops it. The month comes in zero-based and is written one-based, so (year, 0, 9)
 * formats with "-01-09".
 */
private fun yearMonthYearToTimeString(year: Int, month: Int, dayOfMonth: Int): String {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
}

/**
 * The outer 3dp padding sits outside the rounded background, and the inner 8dp sits between the
 * background and the text.
 */
@Composable
private fun ToolTipContent(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier
            .padding(3.dp)
            .background(
                colorResource(R.color.tooltip_bg),
                RoundedCornerShape(4.dp)
            )
            .padding(8.dp),
        color = colorResource(R.color.tooltip_text),
        fontSize = 14.sp
    )
}

/**
 * Trims only when the first '.' is followed directly by "0%". "12.0%" becomes "12%", while
 * "12.05%", "12.50%" and "%" are returned unchanged. The length check guarantees that both indexes
 * after the dot exist before they are read.
 */
fun removeDecimalIfNoNumbersAfter(value: String): String {
    val dotIndex = value.indexOf('.')
    return if (dotIndex != -1 && value.length > dotIndex + 2 && value[dotIndex+1] == '0' && value[dotIndex+2] == '%') {
        value.substring(0, dotIndex) + "%"
    } else {
        value
    }
}

/**
 * Replaces the whole map in the state, so composables reading it recompose.
 */
private fun updateBooleanMap(
    state: MutableState<Map<String, Boolean>>,
    value: Map<String, Boolean>,
) {
    state.value = value
}

/**
 * Replaces the string held by the state, which triggers recomposition of its readers.
 */
private fun updateString(state: MutableState<String>, value: String) {
    state.value = value
}
