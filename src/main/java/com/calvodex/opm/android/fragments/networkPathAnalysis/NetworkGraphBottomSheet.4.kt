package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R
import kotlinx.coroutines.launch

// Bottom sheet content with the device details, latency figures, packet loss and path information.
@Composable
fun DefaultBottomSheet(
    viewModel: NetworkViewModel,
    nodeDetails: List<NodeDetails>,
    headerName: String,
    nodes: List<Nodee>,
    extraInformationEnabled : Boolean = false
) {


    // This single interaction source is passed to every clickable table cell. Its indication is
    // null, so no ripple is drawn on tap.
    val interactionSource = remember { MutableInteractionSource() }

    val scrollState = rememberScrollState()

        // The whole sheet scrolls as one column, so the table, latency, packet loss, alarm and
        // likelihood sections move together. The bottom padding keeps the last value off the sheet
        // edge.
        Column(modifier = Modifier
            .padding(bottom = 15.dp)
            .verticalScroll(scrollState) ){

            // These labels are also the keys matched in the when block below, so renaming one here
            // without renaming its branch there makes that cell fall through to the else branch
            // and show nothing. The list order fixes the grid layout: left cell, right cell, row
            // by row.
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

            // Pairs the headers into two-column rows. The 10 labels give 5 rows of 2; an odd count
            // would leave the last row with a single cell.
            val rows = headers.chunked(2)

            // The device table needs moMarketInfo and is drawn only when extra information is
            // enabled.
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

                                    // The availability value "1" shows "Up". Any other value,
                                    // including a missing moMarketInfo, shows "Down".
                                    val text = when (header) {
                                        "Memory" -> viewModel.moMarketInfo.value?.memoryValue + "%"
                                        "Packet Loss (Device)" -> viewModel.moMarketInfo.value?.packetLoss + "%"
                                        "Availability" -> if (viewModel.moMarketInfo.value?.availability == "1") "Up" else "Down"
                                        "Status" -> viewModel.moMarketInfo.value?.statusText
                                        "IP Address" -> viewModel.moMarketInfo.value?.ipAddress
                                        "Category" -> viewModel.moMarketInfo.value?.category
                                        "Type" -> viewModel.moMarketInfo.value?.type
                                        "CPU" -> viewModel.moMarketInfo.value?.cpuValue + "%"
                                        "Response Time" -> viewModel.moMarketInfo.value?.responseTime
                                        "Serial Number" -> viewModel.moMarketInfo.value?.serialNumber

                                        else -> ""
                                    } ?: "NA"

                                    // The header label is kept to one line so the two cells in a
                                    // row stay level.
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

                                   // The Status cell shows an icon beside the status text and has
                                   // no tooltip. Every other header goes through the tooltip
                                   // branch.
                                   if (header == "Status") {
                                       Row(
                                           modifier = Modifier.padding(top = 8.dp),
                                           horizontalArrangement = Arrangement.Start,
                                           verticalAlignment = Alignment.Top
                                       ) {
                                           // Only the codes "1", "2", "3" and "7" get their own
                                           // icons. Any other code, including a null status, falls
                                           // back to the clear icon.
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
                                        // Each non-Status cell gets its own remembered tooltip
                                        // state and scope. Otherwise tapping one cell would open
                                        // the tooltips of the others.
                                        val tooltipState = rememberTooltipState()
                                        val scope = rememberCoroutineScope()
                                       // enableUserInput = false stops the tooltip from reacting
                                       // to its own gestures. It opens only through the click
                                       // handler on the text. The cell is cut to one line with an
                                       // ellipsis, so the tooltip is where the full value can be
                                       // read.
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
                                                       // show() is a suspend call and needs a coroutine
                                                       // scope. An empty cell value never opens a tooltip.
                                                       // PreventUserInput keeps the tooltip from being
                                                       // dismissed by a lower-priority user interaction
                                                       // while it is being shown.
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

                            // A lone cell in the last row would otherwise take the full width. The
                            // spacer claims the other half so that cell lines up with the left
                            // column above it.
                            if (rowItems.size < 2) {
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }

            // The larger top gap applies only when the device table sits above this heading.
            Text(
                text = stringResource(id = R.string.npa_latency),
                modifier = Modifier.padding(start = 15.dp, top = if (extraInformationEnabled)40.dp else 20.dp),
                style = TextStyle(
                    color = colorResource(R.color.bottomSheetTextColor),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                )
            )

            // The min, max and average columns each take an equal third of the width through
            // weight(1f).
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
                    // Node mode looks up the figure by headerName in nodeDetails. Path mode reads
                    // it from the source node's connection lists. Either way an unmatched name
                    // gives an empty string.
                    val minRtt =
                        if (viewModel.nodeSelected.value) {
                            nodeDetails.find { it.nodeName == headerName }?.minRTT ?: ""
                        } else {
                            // The selected path has the form "source - target"
                            val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                            val targetName = viewModel.selectedPath.value.substringAfter("- ")
                            nodes.find { it.name == sourceName }?.let {
                                // minRTT is read at the position of the target in connections, so
                                // these per-connection lists must stay index-aligned with
                                // connections. Null connections yields an empty string.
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
                    val maxRtt =
                        if (viewModel.nodeSelected.value) {
                            nodeDetails.find { it.nodeName == headerName }?.maxRTT ?: ""
                        } else {
                            val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                            val targetName = viewModel.selectedPath.value.substringAfter("- ")
                            nodes.find { it.name == sourceName }?.let {
                                // Uses the same index as connections, so maxRTT must keep the same
                                // order as connections.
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
                    val avgRtt =
                        if (viewModel.nodeSelected.value) {
                            nodeDetails.find { it.nodeName == headerName }?.avgRTT ?: ""
                        } else {
                            val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                            val targetName = viewModel.selectedPath.value.substringAfter("- ")
                            nodes.find { it.name == sourceName }?.let {
                                // Uses the same index as connections, so avgRTT must keep the same
                                // order as connections.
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

                // This uses the same lookup as the latency figures: by headerName in node mode,
                // and by connection index in path mode.
                val packetLoss =
                    if (viewModel.nodeSelected.value) {
                        nodeDetails.find { it.nodeName == headerName }?.packetLossPercent ?: ""
                    } else {
                        val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                        val targetName = viewModel.selectedPath.value.substringAfter("- ")
                        nodes.find { it.name == sourceName }?.let {
                            // The per-connection value here is not a String, so it is converted
                            // with toString(). The node-mode branch already yields a String.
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

                // An empty value still gets "%" appended before the extension runs, so a missing
                // figure reaches removeDecimalIfNoNumbersAfter as "%" alone.
                Text(
                    text = packetLoss.plus("%").removeDecimalIfNoNumbersAfter(),
                    modifier = Modifier.padding(top = 10.dp),
                    style = TextStyle(
                        color = colorResource(R.color.nodeName),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),

                    )
                )

            }

            if (extraInformationEnabled) {


                // The recent-alarm block is drawn only when moMarketInfo has a non-null alarm.
                // Only the alarm's first component is displayed.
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





            // Transit likelihood is defined only for a connection. It is therefore shown only in
            // path mode, when no single node is selected.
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

                    // This is the same "source - target" split used for the latency figures.
                    val sourceName = viewModel.selectedPath.value.substringBefore(" -")
                    val targetName = viewModel.selectedPath.value.substringAfter("- ")

                    val likelyPathCount = nodes.find { it.name == sourceName }
                        ?.let {
                            // likelyPathCount is indexed by the target's position in connections,
                            // like the RTT and packet-loss lists. A missing source node or null
                            // connections yields an empty string.
                            it.connections?.indexOf(targetName)?.let { index ->
                                val value = it.likelyPathCount[index]
                                value.toString()
                            }
                        } ?: ""

                    Text(
                        text = likelyPathCount.plus("%").removeDecimalIfNoNumbersAfter(),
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
