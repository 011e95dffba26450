package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.app.DatePickerDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calvodex.mes_utils.common.utils.isNotNullOrEmpty
import com.calvodex.opm.R
import com.zoho.applock.AppLockUtil
import kotlinx.coroutines.launch
import module.login.ui.utilities.LoginHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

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
    val state3 = viewModel.bottomSheetState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // This is a node name when a node is selected, and otherwise the selected path label.
    val selectedNode = if (viewModel.nodeSelected.value) {
        nodes.find { it.nodeSelected.value }?.name
    } else {
        viewModel.selectedPath.value
    }

    // This interaction source is shared by both close icons and the date text. With indication
    // null, none of them show a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // This is a draft of the filter map. It reaches the view model only through Apply, so closing
    // the sheet leaves the applied filter untouched.
    var tempFilterState by remember { mutableStateOf(viewModel.filterSelection.value) }
    val type = remember { mutableStateOf(viewModel.filterType.value) }
    val radioOptions = listOf("Last 24 Hours", "Today", "Yesterday", "Custom")

    // The starting custom date comes from the first entry of shouldDisplayTime. A 10-character
    // value is read as yyyy-MM-dd, and any other value as the long display pattern. Either way it
    // is rewritten as yyyy-MM-dd. The value must match the chosen pattern, or parse throws.
    var selectedToDateTime by remember {
        val data = if (viewModel.shouldDisplayTime.isNotEmpty()) {
            val sdf = SimpleDateFormat(
                if (viewModel.shouldDisplayTime.values.first().length == 10) "yyyy-MM-dd" else "dd MMM yyyy hh:mm:ss a z",
                Locale.getDefault()
            )
            val tZone =
                LoginHelper.readEncryptedValue(AppLockUtil.context, "timezone", null)
            // If no timezone is stored, the device zone is used. Both formatters share the same
            // zone, so rewriting the value cannot shift it onto a different calendar day.
            if (tZone == null) sdf.timeZone = TimeZone.getDefault() else sdf.timeZone =
                TimeZone.getTimeZone(
                    tZone
                )
            val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            if (tZone == null) sdf2.timeZone = TimeZone.getDefault() else sdf2.timeZone =
                TimeZone.getTimeZone(tZone)
            viewModel.shouldDisplayTime.values.first().let {
                sdf2.format(sdf.parse(it))
            }
        } else {
            null
        }
        mutableStateOf(TimeFilterParamData.stringToDateTime(data))
    }

    val currentValue = sheetState.currentValue
    // This is keyed on the sheet's current value, so it runs on every settle. Once the sheet is
    // hidden, it discards the unapplied draft and clears the selection flags. It also drops the
    // picked date unless the applied filter is Custom, so a committed custom date survives a
    // reopen.
    LaunchedEffect(currentValue) {
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden) {
            tempFilterState = viewModel.filterSelection.value
            viewModel.pathSelected.value = false
            viewModel.nodeSelected.value = false
            if (viewModel.filterSelection.value["Custom"] != true) {
                selectedToDateTime = null
            }
        }
    }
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
            // Closing here commits nothing. The draft is reset by the hidden-state effect once the
            // sheet settles.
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
            // A key missing from the draft map renders as checked. mapValues keeps the existing
            // key set and sets only the clicked key to true. A key that was never in the map is
            // not added.
            RadioCheckbox(
                stringResource(R.string.npa_last_24_hours),
                tempFilterState["Last 24 Hours"] ?: true
            ) {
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
            // The date text is shown only while the draft, not the applied filter, has Custom
            // selected.
            AnimatedVisibility(//On Selecting Custom Option
                visible = (tempFilterState["Custom"] ?: false),
                content = {
                    Text(
                        text = selectedToDateTime ?: "",
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // The picker always opens on the device's current date, not on the
                                // date already chosen.
                                val calendar = Calendar.getInstance()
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
                                        // Picking a date re-asserts Custom as the type, so Apply
                                        // sends the custom range.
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
        // Apply copies the draft and type into the view model before the data request. The fetch
        // is started outside the coroutine, so it begins before the hide animation and the scroll
        // resets finish.
        Button(
            onClick = {
                viewModel.filterSelection.value = tempFilterState
                viewModel.filterType.value = type.value
                viewModel.timeFilterSelected.value = false
                scope.launch {
                    sheetState.hide()
                    // Both scroll positions go back to the origin because the newly fetched graph
                    // replaces the current one.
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
        // For a path, selectedNode holds the whole path label. details is found only if some
        // entry's nodeName equals that label.
        val details = nodeDetails.find { it.nodeName == selectedNode }
        val title = if (viewModel.nodeSelected.value) {
            details?.nodeDisplayName
        } else {
            // A path label has the form "source - destination", so "A - B" gives "A" and "B". If a
            // delimiter is missing, that side gets the whole label.
            val (source, destination) = selectedNode?.substringBefore(" -") to selectedNode?.substringAfter(
                "- "
            )
            // If either lookup fails, the string template writes "null" for that side of the
            // title.
            val sourceName = nodeDetails.find { it.nodeName == source }?.nodeDisplayName
            val destinationName = nodeDetails.find { it.nodeName == destination }?.nodeDisplayName
            "$sourceName - $destinationName"
        }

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
                    Text(
                        text = title.toString(),
                        style = TextStyle(
                            color = colorResource(id = R.color.nodeName),
                            fontSize = 18.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium))
                        )
                    )
                    // The info shortcut appears only for entries with a moName, and only after
                    // their data has loaded successfully.
                    AnimatedVisibility(
                        visible = (details?.moName != null && state3.value == NetworkViewModel.BottomSheetState.SUCCESS),
                        enter = fadeIn() + scaleIn()
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Info,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 5.dp)
                                .size(18.dp)
                                .clickable(interactionSource = infoInteractionSource, indication = null) {
                                    viewModel.openMoDetails(requireActivity)
                                },
                            tint = Color(0xFF999999)
                        )
                    }
                }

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

            // This clears the node and path selection right away, without waiting for the hide
            // animation. The hidden-state effect clears the flags again.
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

        // The unreachable message needs an explicit false together with no moName. A null
        // destinationReachable falls through to the other branches.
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
            // This is keyed on Unit, so the marker data is requested once, when this branch enters
            // composition. It is not requested again if details changes while the branch stays
            // shown.
            LaunchedEffect(key1 = Unit, block = {
                viewModel.getMoMarkerInfoData(details?.moName ?: "", probeId)
            })
            // The bottom sheet state from the view model chooses between the spinner and the
            // detail sheet. API_INTERNAL and ERROR render identically.
            when (state3.value) {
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

                NetworkViewModel.BottomSheetState.SUCCESS -> {
                    // Only this branch passes isSuccess as true.
                    DefaultBottomSheet(
                        viewModel,
                        nodeDetails,
                        headerName = selectedNode ?: "",
                        nodes,
                        true
                    )
                }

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
            // Entries without a moName always get the default sheet, and no data is requested for
            // them.
            DefaultBottomSheet(viewModel,nodeDetails, headerName = selectedNode ?: "", nodes)
        }
    }
}
