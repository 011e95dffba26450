/*
 * Builds a screen that shows a path details bar and then an inflated XML layout holding
 * availability, latency and packet loss charts, each loaded by its own coroutine. The composable
 * keeps a remembered list of chart instances. The loaders receive that list, the legend chips
 * replace entries 1 and 2 of it, and a tap anywhere on the column reads it to clear highlights on
 * entries 0 to 2. A tap also clears the view model's latency and packet loss rectangles and turns
 * vertical scrolling back on. The two helpers at the end reset every legend entry to selected and
 * request data for all three charts.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calvodex.opm.R
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ComposeContainer
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Returns only the yyyy-MM-dd part of a "yyyy-MM-dd HH:mm:ss" string. An input that already lacks
 * the time fails the first parse and is returned unchanged, and so is any input that neither
 * pattern can parse.
 */
fun processDateString(dateString: String): String {
    // Both formatters use the device's default locale and are created on every call, so no call
    // shares a format instance with another.
    val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    return try {
        // Try to parse as full datetime first
        val date = inputFormat.parse(dateString)
        // If the parse gives null, the result is an empty string rather than a formatted date.
        outputFormat.format(date ?: return "")
    } catch (e: ParseException) {
        // Both the date-only branch and the fallback branch return the caller's string as is, so
        // the only difference between them is which exception path is taken.
        try {
            // If full datetime parsing fails, try parsing as just date
            val date = outputFormat.parse(dateString)
            dateString
        } catch (e: ParseException) {
            dateString
        }
    }
}

@Composable
fun NetworkGraphView(
    modifier: Modifier = Modifier,
    viewModel: NetworkViewModel,
    requireActivity: FragmentActivity,
    moID : String,
    viewLifecycleOwner: LifecycleOwner,
    networkPathDetails : NetworkViewModel.NetworkPathDetails,
    probeID : String?
) {
    // The list lives in remembered state, so it survives recomposition; the collectors launched
    // below fill it, and the tap handler reads its current value at tap time.
    val zChartList = remember { mutableStateOf<List<ZChart>>(mutableListOf()) }

    // Widths over 500 dp count as tablet, so a 600 dp screen uses the availabilityChartTablet
    // container and a 400 dp screen uses availabilityChart; the same flag is passed to the
    // availability loader.
    val isTablet = LocalConfiguration.current.screenWidthDp > 500

    // The key is Unit, so the tap detector is installed once and is not restarted on
    // recomposition; it reaches the charts through the state object rather than a captured list.
    Column(modifier =  modifier.fillMaxSize().background(colorResource(R.color.color_white)).pointerInput(Unit){
        detectTapGestures {
            viewModel.latencyRect = null
            viewModel.packetLossRect = null

            // Only indices 0, 1 and 2 match a branch, so any later chart keeps its highlights;
            // each matched chart drops its highlight shapes and is invalidated so it redraws
            // without them.
            for (i in zChartList.value.indices){
                when(i){
                    0 -> {
                        zChartList.value[i].highlightShapes.clear()
                        zChartList.value[i].invalidate()
                    }
                    1 -> {
                        zChartList.value[i].highlightShapes.clear()
                        zChartList.value[i].invalidate()
                    }
                    2 -> {
                        zChartList.value[i].highlightShapes.clear()
                        zChartList.value[i].invalidate()
                    }
                }
            }
            // This flag drives the enabled parameter of the AndroidView's verticalScroll below, so
            // scrolling resumes after a tap, and the stored pan coordinate goes back to zero.
            viewModel.verticalScrollAllowed.value = true
            viewModel.panGraphCoordinates.floatValue = 0F

        }
    }){
        PathDetailsBar(networkPathDetails)

        // The factory runs when the view is first created, so the three loaders below are started
        // once per creation, not on each recomposition.
        AndroidView(
            factory = {context ->
                val rootView = LayoutInflater.from(context).inflate(
                    R.layout.network_graph_view, null, false
                )
                val latencyContainer = rootView.findViewById<ComposeContainer>(R.id.latencyChart)
                val latencyLegendView = rootView.findViewById<ComposeView>(R.id.latencyLegend)

                val packetLossContainer = rootView.findViewById<ComposeContainer>(R.id.packetLossChart)
                val packetLossLegendView = rootView.findViewById<ComposeView>(R.id.packetLossLegend)

                val availabilityContainer = if(isTablet)
                    rootView.findViewById<ComposeContainer>(R.id.availabilityChartTablet)
                else
                    rootView.findViewById<ComposeContainer>(R.id.availabilityChart)
                val availabilityLegendView = rootView.findViewById<ComposeView>(R.id.availabilityLegend)

                val availabilityChartEmpty = rootView.findViewById<TextView>(R.id.availabilityChartEmpty)
                val latencyChartEmpty = rootView.findViewById<TextView>(R.id.latencyChartEmpty)
                val packetLossChartEmpty = rootView.findViewById<TextView>(R.id.packetLossChartEmpty)

                val availabilityContainerLoader = rootView.findViewById<LinearLayout>(R.id.availabilityChartLoader)
                val latencyContainerLoader = rootView.findViewById<LinearLayout>(R.id.latencyChartLoader)
                val packetLossContainerLoader = rootView.findViewById<LinearLayout>(R.id.packetLossChartLoader)


                val colors = listOf(
                    Color(0xff40bc7b),
                    Color(0xffe7e05d),
                    Color(0xfffbaf55),
                    Color(0xfffc5c58),
                )
                val titles = listOf(
                    "Clear",
                    "Attention",
                    "Trouble",
                    "Critical"
                )

                if(latencyContainer!=null && packetLossContainer!=null && availabilityContainer!=null){
                    // The loaders run on the view lifecycle owner's scope, so they are cancelled
                    // with that lifecycle rather than when this composable leaves. They start only
                    // if all three chart containers were found in the layout; otherwise no chart
                    // is loaded. A null probe ID is passed on as an empty string.
                    viewLifecycleOwner.lifecycleScope.launch {
                        AvailabilityGraphCollection(viewModel,
                            availabilityChartEmpty,
                            availabilityContainer,
                            availabilityContainerLoader,
                            availabilityLegendView,
                            context,
                            zChartList,
                            isTablet).collectAvailability()
                    }

                    // Latency and packet loss share the same titles and colors lists, so both
                    // legends show the same four categories.
                    viewLifecycleOwner.lifecycleScope.launch {
                        LatencyGraphCollection(viewModel,
                            latencyChartEmpty,
                            latencyContainer,
                            latencyContainerLoader,
                            latencyLegendView,
                            zChartList,
                            context,
                            requireActivity,
                            moID,
                            probeID ?: "",
                            titles,
                            colors).collectLatency()
                    }

                    viewLifecycleOwner.lifecycleScope.launch {
                        collectPacketLossGraphState(viewModel,
                            packetLossChartEmpty,
                            packetLossContainer,
                            packetLossContainerLoader,
                            packetLossLegendView,
                            zChartList,
                            context,
                            requireActivity,
                            moID,
                            probeID ?: "",
                            titles,
                            colors)
                    }

                }

                rootView
            },
            modifier = Modifier.fillMaxSize().verticalScroll(state = rememberScrollState(), enabled = viewModel.verticalScrollAllowed.value
            )
        )
    }

}

/**
 * Draws four legend chips from legendList, where true means the category is shown. The loop is
 * fixed at indices 0 to 3, so legendList, legendTitles and legendColors each need at least four
 * entries.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LegendDisplay(
    viewModel: NetworkViewModel,
    container: ComposeContainer,
    context: Context,
    legendList : androidx.compose.runtime.snapshots.SnapshotStateList<Boolean>,
    zChartList: MutableList<ZChart>,
    legendTitles : List<String>,
    legendColors: List<Color>,
    isAvailabilityLegend : Boolean,
    isLatencyLegend : Boolean,
    requireActivity: FragmentActivity,
    moID: String,
    probeID: String?,
) {

    // One interaction source serves every chip, and indication is null, so clicks give no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Despite its name, this counts deselected chips. With [true, false, false, false] the count
    // is 3, so clicking chip 0 returns early and at least one category always stays visible.
    // Clicking chip 1 in that state still toggles it on.
    val selectedCount = legendList.count { it == false }
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        for (index in 0..3) {
            val selected = legendList[index]
            Row(modifier = Modifier
                .padding(start = 15.dp)
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Every click clears highlights on charts 0 to 2 first, including clicks on
                    // availability chips, which change nothing else.
                    for (i in zChartList.indices) {
                        when (i) {
                            0 -> {
                                zChartList[i].highlightShapes.clear()
                                zChartList[i].invalidate()
                            }

                            1 -> {
                                zChartList[i].highlightShapes.clear()
                                zChartList[i].invalidate()
                            }

                            2 -> {
                                zChartList[i].highlightShapes.clear()
                                zChartList[i].invalidate()
                            }
                        }
                    }
                    // Availability chips are display only, so their selection never changes here.
                    if (!isAvailabilityLegend) {

                        if ((selectedCount == 3) && legendList[index]) {
                            return@clickable
                        }

                        legendList[index] = !legendList[index]
                        // The bar chart is rebuilt from the updated legendList rather than edited
                        // in place. The new instance is then written into slot 1 for latency or
                        // slot 2 for packet loss, so the tap handler clears highlights on the
                        // chart that is actually shown. The list must already hold that slot.
                        container.chart =
                            latencyPacketLossBarChart(
                                container,
                                isLatencyLegend,
                                viewModel,
                                zChartList,
                                context,
                                legendList,
                                requireActivity,
                                moID,
                                probeID,
                            )
                        if (isLatencyLegend) {
                            zChartList[1] = container.chart
                            zChartList[1].invalidate()
                        } else {
                            zChartList[2] = container.chart
                            zChartList[2].invalidate()
                        }
                    }
                }
                .background(
                    if (selected) colorResource(id = R.color.enabledBackgroundColor) else Color.Transparent,
                    RoundedCornerShape(18.dp)
                )
                .border(
                    width = 1.dp,
                    color = if (selected) colorResource(id = R.color.enabledBorderColor) else Color.Transparent,
                    shape = RoundedCornerShape(18.dp)
                ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The dot keeps its category color whether or not the chip is selected; only
                    // the background, border and text color below change.
                    Box(
                        Modifier
                            .size(10.dp)
                            .clip(CircleShape)
                            .background(legendColors[index])
                    )
                    // Selection is shown by switching the text between the enabled and disabled
                    // legend colors.
                    Text(
                        text = legendTitles[index],
                        style = TextStyle(
                            color = if (selected) colorResource(id = R.color.enabledLegendColor)
                            else colorResource(id = R.color.disabledLegendColor),
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        ),
                        modifier = Modifier.padding(start = 5.dp)
                    )
                }
            }
        }
    }

}

/**
 * Marks every entry of the three legend lists as selected. After this, the deselected count in
 * LegendDisplay is 0, so any chip can be turned off until three are off.
 */
fun resetLegendStatus(viewModel: NetworkViewModel) {
    for(i in viewModel.latencyLegend.indices){
        viewModel.latencyLegend[i] = true
    }

    for(i in viewModel.packetLossLegend.indices){
        viewModel.packetLossLegend[i] = true
    }

    for(i in viewModel.availabilityLegend.indices){
        viewModel.availabilityLegend[i] = true
    }
}

/**
 * Starts three view model requests for the same device and probe: one for availability, and one
 * each for latency and packet loss through the same call with a different type string.
 */
fun initializeAPIs(
    viewModel: NetworkViewModel,
    moID : String,
    period: String,
    probeID: String?
) {
    // Only the availability request maps "Last 24 hours" to "Today"; for example, with period
    // "Last 24 hours", availability gets "Today" while latency and packet loss get "Last 24
    // hours". For "customDate", all three requests get the formatted selected date, and every
    // other period sends null.
    viewModel.getAvailabilityData(moID, if(period == "Today"|| period == "Last 24 hours") "Today" else period ,if(period == "customDate")viewModel.formattedSelectedDate.value else null , probeID)
    viewModel.getLatencyPacketLossGraph(moID, period, if(period == "customDate")viewModel.formattedSelectedDate.value else null , "latency", probeID)
    viewModel.getLatencyPacketLossGraph(moID, period,if(period == "customDate")viewModel.formattedSelectedDate.value else null, "packetLoss", probeID)
}
