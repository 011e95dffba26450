package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.net.ConnectivityManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.testMonitor.ErrorScreen
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.math.sqrt

/** The drawn connections ("source - destination" with both ends), read by detectNetworkTapGestures. */
val path = mutableListOf<Pathh>()

/** Clears every node and path selection of the graph. */
fun resetNetworkGraph(nodes: List<Nodee>) {
    nodes.forEach { node ->
        node.nodeSelected.value = false
        node.pathSelected.forEach { it.value = false }
    }
}

fun euclideanDistance(a: Offset, b: Offset): Double =
    sqrt((a.x - b.x).toDouble().pow(2) + (a.y - b.y).toDouble().pow(2))

/** A text size that ignores the user's font scale. */
@Composable
fun TextUnit.getNonScaledSp(): TextUnit = (value / LocalDensity.current.fontScale).sp

@Composable
@JvmName("getNonScaledSpOf")
fun getNonScaledSp(size: TextUnit): TextUnit = size.getNonScaledSp()

/** One choice of the time filter: a radio button and its label; a tap selects it. */
@Composable
fun RadioCheckbox(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Text(text, fontSize = 15.sp)
    }
}

/** The view model's fetch calls, forwarded to the fetch functions (which take non-null dates and probe ids). */
object overViewListFragmentController {
    suspend fun fetchPathAlarmsController(cm: ConnectivityManager, viewModel: NetworkViewModel, name: String, eeProbeID: String?) =
        viewModel.fetchPathAlarms(cm, name, eeProbeID ?: "")

    suspend fun fetchNetworkGraphDataController(cm: ConnectivityManager, viewModel: NetworkViewModel, date: String?, time: Long?,
                                                moID: String, period: String, eeProbeID: String?) =
        viewModel.fetchNetworkGraphData(cm, date ?: "", time, moID, period, eeProbeID ?: "")

    suspend fun fetchLatencyPacketLossGraph(instance: String, cm: ConnectivityManager, viewModel: NetworkViewModel, moID: String,
                                            period: String, date: String?, eeProbeID: String?) =
        com.calvodex.opm.android.fragments.networkPathAnalysis.fetchLatencyPacketLossGraph(cm, instance, viewModel, moID, period, date ?: "", eeProbeID ?: "")

    suspend fun fetchAvailabilityTimelineGraph(cm: ConnectivityManager, viewModel: NetworkViewModel, date: String?, moID: String,
                                               period: String, eeProbeID: String?) =
        fetchAvailabilityData(cm, viewModel, date ?: "", moID, period, eeProbeID ?: "")
}

private val NODE_GAP_X = 150.dp
private val NODE_GAP_Y = 110.dp
private val NODE_RADIUS = 14.dp

/**
 * The path graph: a header (back, path name, time filter), then the hops from the start node to
 * the end nodes, one column per hop. Tapping a connection or a node opens the details sheet;
 * unreachable connections are dashed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DrawNodesAndConnections(
    viewModel: NetworkViewModel,
    state: NetworkViewModel.ApiResult,
    activity: FragmentActivity,
    topBarHeight: MutableIntState,
    data: NetworkViewModel.NetworkPathDetails,
    probeId: String?,
    probeDisplay: String?,
    sourceMOID: String
) {
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val scope = rememberCoroutineScope()
    val nodes = viewModel.nodes.collectAsState()
    val nodeDetails by viewModel.allNodeDetails.collectAsState()
    val verticalScroll = rememberScrollState()
    val horizontalScroll = rememberScrollState()
    val density = LocalDensity.current

    NetworkGraphBottomSheet(sheetState, nodes.value, nodeDetails, viewModel, verticalScroll, horizontalScroll,
        sourceMOID, activity, probeId) {
        Column(Modifier.fillMaxSize().background(colorResource(R.color.white))) {
            Row(
                Modifier.fillMaxWidth().background(colorResource(R.color.home_actionbar)).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = colorResource(R.color.actionbar_title_color),
                    modifier = Modifier.clickable { activity.supportFragmentManager.popBackStack() })
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(data.pathName, color = colorResource(R.color.actionbar_title_color), fontSize = 18.sp)
                    Text(listOfNotNull(data.pathSourceDisplayName, probeDisplay).filter { it.isNotEmpty() }.joinToString(" · "),
                        color = colorResource(R.color.actionbar_title_color), fontSize = 13.sp)
                }
                Icon(Icons.Filled.DateRange, contentDescription = null, tint = colorResource(R.color.actionbar_title_color),
                    modifier = Modifier.clickable {
                        resetNetworkGraph(nodes.value)
                        viewModel.nodeSelected.value = false
                        viewModel.pathSelected.value = false
                        viewModel.timeFilterSelected.value = true
                        scope.launch { sheetState.show() }
                    })
            }
            when (state) {
                NetworkViewModel.ApiResult.LOADING -> LoadingScreen()
                NetworkViewModel.ApiResult.NO_INTERNET -> ErrorScreen(activity.getString(R.string.tools_noNetwork)) {
                    viewModel.getNetworkGraphData(sourceMOID, "Last 24 hours", eeProbeID = probeId)
                }
                NetworkViewModel.ApiResult.TIMEOUT -> ErrorScreen(activity.getString(R.string.request_timeout)) {
                    viewModel.getNetworkGraphData(sourceMOID, "Last 24 hours", eeProbeID = probeId)
                }
                NetworkViewModel.ApiResult.ERROR -> ErrorScreen(viewModel.networkError.value) {
                    viewModel.getNetworkGraphData(sourceMOID, "Last 24 hours", eeProbeID = probeId)
                }
                NetworkViewModel.ApiResult.SUCCESS -> if (viewModel.networkError.value.isNotEmpty()) {
                    Text(viewModel.networkError.value, Modifier.fillMaxWidth().padding(24.dp), textAlign = TextAlign.Center)
                } else {
                    // Columns: the start node, then each hop in the order the connections lead.
                    val columns = layoutColumns(nodes.value, viewModel.startingNode.value)
                    val positions = HashMap<String, Pair<Dp, Dp>>()
                    columns.forEachIndexed { c, names ->
                        names.forEachIndexed { r, name -> positions[name] = Pair(NODE_GAP_X * c + 60.dp, NODE_GAP_Y * r + 60.dp) }
                    }
                    val width = NODE_GAP_X * columns.size + 60.dp
                    val height = NODE_GAP_Y * (columns.maxOfOrNull { it.size } ?: 1) + 60.dp
                    val lineColor = colorResource(R.color.secondaryText)
                    val selectedColor = colorResource(R.color.login_bg_color)
                    Box(Modifier.fillMaxSize().verticalScroll(verticalScroll).horizontalScroll(horizontalScroll)) {
                        Canvas(Modifier.size(width, height).pointerInput(nodes.value) {
                            detectNetworkTapGestures(viewModel, nodes, scope, sheetState)
                        }) {
                            path.clear()
                            for (node in nodes.value) {
                                val from = positions[node.name] ?: continue
                                val start = Offset(from.first.toPx(), from.second.toPx())
                                node.sourceCoordinates = start
                                node.connections.forEachIndexed { i, target ->
                                    val to = positions[target] ?: return@forEachIndexed
                                    val end = Offset(to.first.toPx(), to.second.toPx())
                                    path.add(Pathh("${node.name} - $target", start, end))
                                    val unreachable = node.isPathUnreachable.getOrNull(i) == true
                                    drawLine(
                                        if (node.pathSelected.getOrNull(i)?.value == true) selectedColor else if (unreachable) Color.Red else lineColor,
                                        start, end, strokeWidth = 3.dp.toPx(),
                                        pathEffect = if (unreachable) PathEffect.dashPathEffect(floatArrayOf(12f, 8f)) else null
                                    )
                                }
                            }
                        }
                        for (node in nodes.value) {
                            val at = positions[node.name] ?: continue
                            val detail = nodeDetails.firstOrNull { it.nodeName == node.name }
                            val reachable = detail?.status != "1"
                            Column(
                                Modifier.offset(at.first - 50.dp, at.second - NODE_RADIUS).width(100.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Box(
                                    Modifier.size(NODE_RADIUS * 2)
                                        .background(
                                            if (node.nodeSelected.value) selectedColor else if (reachable) Color(0xFF2E9E5B) else Color.Red,
                                            CircleShape
                                        )
                                        .clickable {
                                            resetNetworkGraph(nodes.value)
                                            node.nodeSelected.value = true
                                            viewModel.selectedPath.value = ""
                                            viewModel.pathSelected.value = false
                                            viewModel.timeFilterSelected.value = false
                                            viewModel.nodeSelected.value = true
                                            scope.launch { sheetState.show() }
                                        }
                                )
                                Text(detail?.nodeDisplayName ?: node.name, fontSize = 12.sp, textAlign = TextAlign.Center, maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Breadth-first columns from the start node along the connections; nodes not reached go last. */
private fun layoutColumns(nodes: List<Nodee>, start: String): List<List<String>> {
    val byName = nodes.associateBy { it.name }
    val seen = LinkedHashSet<String>()
    val columns = ArrayList<List<String>>()
    var current = listOfNotNull(byName[start]?.name ?: nodes.firstOrNull()?.name)
    while (current.isNotEmpty()) {
        seen.addAll(current)
        columns.add(current)
        current = current.flatMap { byName[it]?.connections ?: emptyList() }.distinct().filter { it !in seen }
    }
    val rest = nodes.map { it.name }.filter { it !in seen }
    if (rest.isNotEmpty()) columns.add(rest)
    return columns
}

/** The header of a path's screens: its name, source to destination and port, and probe. */
@Composable
fun PathDetailsBar(data: NetworkViewModel.NetworkPathDetails) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 10.dp)) {
        Text(data.pathName, fontSize = 16.sp, color = colorResource(R.color.primaryText))
        Text("${data.pathSourceDisplayName} → ${data.pathDestination}:${data.pathDestinationPort}",
            fontSize = 13.sp, color = colorResource(R.color.secondaryText))
        if (!data.probeDisplayName.isNullOrEmpty()) Text(data.probeDisplayName, fontSize = 13.sp, color = colorResource(R.color.secondaryText))
    }
}
