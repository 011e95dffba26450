/*
 * Shows a searchable, selectable list of monitors inside a fragment, with all state kept in a
 * shared ToolMonitorViewModel. The fragment collects the view model's request state and monitor
 * list, then picks a loading, error or list screen from that state. MonitorListScreen filters the
 * list by the view model's search query and draws one radio-style row per monitor. A tap goes to
 * onMonitorClicked, which stores the choice as a "title [protocol]" label, copies that monitor's
 * interval and protocol into the view model, clears search and earlier test results, and pops the
 * back stack. The view model must be set through newInstance before the view is created.
 */
package com.calvodex.opm.android.fragments.testMonitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.calvodex.opm.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.android.datatables.PerformanceMonitorItem
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

/**
 * Hosts the Compose UI; it has no state of its own beyond the injected view model.
 */
class MonitorList : Fragment() {
    /**
     * Assigned only in newInstance and first read in onCreateView; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ToolMonitorViewModel

    companion object {
        /**
         * Builds the fragment and sets the lateinit view model before the fragment manager can
         * call onCreateView.
         */
        fun newInstance(viewModel: ToolMonitorViewModel) : MonitorList {
            return MonitorList().apply {
                this.viewModel = viewModel
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns a ComposeView instead of an inflated layout, so the whole screen is drawn by the
        // setContent block.
        return ComposeView(requireContext()).apply {
            setContent {
                val searchWidgetState = viewModel.searchWidgetState
                val searchTextState = viewModel.searchTextState
                // collectAsState subscribes to the flow, so each new request state recomposes the
                // screen and changes the branch chosen below.
                val currentState = viewModel.currentState.collectAsState()
                // This list feeds both the app bar and MonitorListScreen, so search and the list
                // read the same snapshot.
                val monitorList = viewModel.monitorList.collectAsState()
                // An Int state starting at 0 that is passed to MainAppBar as topBarHeight;
                // remember keeps it across recompositions.
                val isMenuVisible = remember { mutableStateOf(0) }

                // Load the monitors while none is selected yet
                LaunchedEffect(Unit) { if (viewModel.selectedMonitor.isEmpty()) {
                    // LaunchedEffect keyed on Unit runs once when this content enters composition,
                    // not on each recomposition.
                    viewModel.getMonitorList()
                } }

                // The app bar callbacks write searchQuery as well as the text state;
                // MonitorListScreen filters on searchQuery, so a change here re-filters the rows.
                // Back clears both and closes the search widget.
                Scaffold(
                    topBar = {
                        MainAppBar(
                            searchWidgetState = searchWidgetState.value,
                            searchTextState = searchTextState.value,
                            onTextChange = {viewModel.updateSearchTextState(it)
                                viewModel.searchQuery = it
                                           },
                            onBackClicked = {
                                viewModel.updateSearchTextState("")
                                viewModel.updateSearchWidgetState(newValue = SearchWidgetState.CLOSED)
                                viewModel.searchQuery = null
                                             },
                            onSearchTriggered = {
                                viewModel.updateSearchWidgetState(SearchWidgetState.OPENED)
                            },
                            requireActivity = requireActivity(),
                            appBarTitle = context
                                .getString(R.string.tools_select_a_monitor),
                            searchBarTitle = stringResource(id = R.string.common_search_hint_text),
                            viewModel = viewModel,
                            topBarHeight = isMenuVisible,
                            isModalBottomSheetOpen = null,
                            bottomSheetState = null,
                            currentState = currentState.value,
                            dataList = monitorList.value,
                            type = "Monitor"
                        )
                    }
                ) {
                    // padding(it) applies the Scaffold's inner padding, which keeps the content
                    // from sitting under the top bar.
                    Column(
                        Modifier
                            .background(colorResource(id = R.color.white))
                            .padding(it)
                            .fillMaxSize()
                    ) {
                        // Every failure branch shows ErrorScreen with a retry that calls
                        // getMonitorList again, which can move the state back through these
                        // branches.
                        when (currentState.value) {
                            ToolMonitorViewModel.ApiResult.SUCCESS -> {
                                MonitorListScreen(
                                    viewModel,
                                    monitorList.value,
                                    requireActivity()
                                )
                            }

                            ToolMonitorViewModel.ApiResult.LOADING -> {
                                ShowLoadingScreen()
                            }

                            ToolMonitorViewModel.ApiResult.NO_INTERNET -> {
                                ErrorScreen(stringResource(R.string.tools_noNetwork)) { viewModel.getMonitorList() }
                            }

                            ToolMonitorViewModel.ApiResult.ERROR -> {
                                // Unlike the other failures, the message comes from the view
                                // model, so the text depends on what the last request reported.
                                ErrorScreen(viewModel.monitorError.value) { viewModel.getMonitorList() }
                            }

                            ToolMonitorViewModel.ApiResult.TIMEOUT -> {
                                ErrorScreen(stringResource(id = R.string.request_timeout)) { viewModel.getMonitorList() }
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * Draws the monitor rows for the SUCCESS state. An empty list shows a "no monitors" message with a
 * retry instead of an empty column.
 */
@Composable
fun MonitorListScreen(
    viewModel: ToolMonitorViewModel,
    monitorList: ArrayList<PerformanceMonitorItem>,
    requireActivity: FragmentActivity,
) {
    if (monitorList.size == 0) {
        ErrorScreen(
            stringResource(R.string.noMonitorsFound),
            { viewModel.getMonitorList() }
        )
    } else {
        // Without a search query every monitor is shown
        val filteredDevicesList = monitorList.filter { monitorListItem ->
            viewModel.searchQuery?.let {
                // This is a case-insensitive substring match on the title only. For example, the
                // query "web" keeps a monitor titled "My Website", but a match on the protocol
                // alone keeps nothing.
                monitorListItem.title.contains(
                    it,
                    ignoreCase = true
                )
            } ?: true
        }
        // The scroll state is held by the view model, not remembered here, so the list position
        // lasts as long as the view model does.
        val scrollState = viewModel.monitorListState
        LazyColumn(
            state = scrollState
        ) {
            // data is an index into the filtered list, not into monitorList. The click handlers
            // pass that same filtered list so the index points at the row that was tapped.
            items(filteredDevicesList.size) { data ->
                val item = filteredDevicesList[data]
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 44.dp)
                        .clickable(
                            onClick = {
                                AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_MONITOR_SELECTED)
                                onMonitorClicked(
                                    viewModel,
                                    filteredDevicesList,
                                    data,
                                    requireActivity,
                                    monitorList
                                )
                                viewModel.testMonitorCurrentState.value =
                                    ToolMonitorViewModel.TestMonitorApiResult.LANDING_PAGE

                            }
                        )
                        .background(
                            when (data % 2) {
                                // Rows alternate by index in the filtered list: 0, 2, 4 get the
                                // tinted color and odd rows are white. The stripes restart
                                // whenever the filter changes.
                                0 -> colorResource(id = R.color.feedback_solid_color)
                                else -> colorResource(id = R.color.white)
                            }
                        )
                ) {
                    // Selection is found by comparing selectedMonitor with the label built from
                    // the same fields. A monitor titled "Home" with protocol "HTTP" is selected
                    // when selectedMonitor is "Home [HTTP]". Two items with the same title and
                    // protocol would both show as selected.
                    Icon(
                        painter = painterResource(id = if (viewModel.selectedMonitor == "${item.title} [${item.protocol}]") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 17.dp)
                            .size(20.dp)
                            .clickable(
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() },
                                onClick = {
                                    AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_MONITOR_SELECTED)
                                    onMonitorClicked(
                                        viewModel,
                                        filteredDevicesList,
                                        data,
                                        requireActivity,
                                        monitorList
                                    )
                                    viewModel.testMonitorCurrentState.value =
                                        ToolMonitorViewModel.TestMonitorApiResult.LANDING_PAGE
                                }
                            ),
                        tint = if (viewModel.selectedMonitor == "${item.title} [${item.protocol}]") colorResource(
                            id = R.color.RadioButtonSelected
                        ) else colorResource(
                            id = R.color.radio_unselected
                        )
                    )
                    // The label uses the same "title [protocol]" format that onMonitorClicked
                    // stores. A selected row also gets the highlight color and the medium font.
                    Text(
                        text = "${item.title} [${item.protocol}]",
                        modifier = Modifier.padding(
                            start = 12.dp,
                            top = 12.5.dp,
                            bottom = 12.5.dp,
                            end = 0.dp
                        ),
                        style = TextStyle(
                            color = if (viewModel.selectedMonitor == "${item.title} [${item.protocol}]") colorResource(
                                id = R.color.RadioButtonSelected
                            ) else colorResource(
                                id = R.color.primaryText
                            ),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(
                                Font(
                                    if (viewModel.selectedMonitor == "${item.title} [${item.protocol}]") {
                                        R.font.roboto_medium
                                    } else {
                                        R.font.roboto_regular
                                    }
                                )
                            )
                        )
                    )
                }
            }
        }
    }
}

/**
 * Called from both click handlers, which set testMonitorCurrentState only after this returns, so
 * that assignment runs after the back stack has been popped.
 */
fun onMonitorClicked(
    viewModel: ToolMonitorViewModel,
    filteredDevicesList: List<PerformanceMonitorItem>,
    data: Int,
    requireActivity: FragmentActivity,
    monitorList: ArrayList<PerformanceMonitorItem>
) {
    // Clears the search text so the search bar is empty when this list is opened again.
    viewModel.updateSearchTextState("")
    // Stored in the exact format the rows compare against. Building it any other way would leave
    // no row showing as selected.
    viewModel.selectedMonitor =
        filteredDevicesList[data].title + " [${filteredDevicesList[data].protocol}]"
    // The interval is looked up in the unfiltered list by title and protocol, so the chosen
    // monitor supplies it. If none matches, the interval is an empty string.
    viewModel.interval.value =
        monitorList.firstOrNull { tempElement -> tempElement.title == filteredDevicesList[data].title && tempElement.protocol == filteredDevicesList[data].protocol }?.interval
            ?: ""
    // Marks that a monitor has now been chosen at least once.
    viewModel.testMonitorFirstTime.value = false
    // The protocol is taken from the tapped item, while the interval comes from the lookup in the
    // full list just above.
    viewModel.protocol.value = filteredDevicesList[data].protocol
    // Dropping the query, along with closing the widget on the next line, makes the next visit
    // show the full, unfiltered list.
    viewModel.searchQuery = null
    viewModel.updateSearchWidgetState(SearchWidgetState.CLOSED)
    // Clears test data left from an earlier monitor so it is not shown against the new choice.
    viewModel.testMonitorData.value = null
    // Resets the poll error to false with an empty message.
    viewModel.errorInPoll.value = Pair(false, "")
    // Resets the polling-failed flag to false with an empty list.
    viewModel.isPollingFailed.value = Pair(false, ArrayList())
    // popBackStackImmediate pops the fragment synchronously, so the previous screen is back before
    // the caller sets the landing-page state.
    requireActivity.supportFragmentManager.popBackStackImmediate()
}
