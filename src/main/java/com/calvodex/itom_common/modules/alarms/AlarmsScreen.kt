/*
 * Registers the alarms list destination in a navigation graph and draws it as an adaptive
 * list/detail layout with one tabbed, swipeable alarm list per tab. A repository view model scoped
 * to the module root entry is shared by every destination. It carries the route arguments, the
 * selected alarm, the active multi-select action and refresh beacons. A list view model keyed by
 * the current tab holds that tab's fetch state and filter. Route arguments pick the starting tab,
 * and the pager page picks which list renders. A tab-matched selection drives the detail pane.
 * Alarm actions end in a snackbar, a refetch and refresh beacons to other panes.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.PaneAdaptedValue
import androidx.compose.material3.adaptive.layout.calculatePaneScaffoldDirective
import androidx.compose.material3.adaptive.navigation.BackNavigationBehavior
import androidx.compose.material3.adaptive.navigation.NavigableListDetailPaneScaffold
import androidx.compose.material3.adaptive.navigation.rememberListDetailPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.components.AlarmActionOptionsSelectorComposable
import com.calvodex.itom_common.modules.alarms.components.AlarmActionsHandlerComposable
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ScrollableTabLayoutWithArrowIndicators
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.SwipeDown2Refresh
import com.calvodex.mes_utils.common.utils.Paginate
import com.calvodex.mes_utils.common.utils.isNotNullOrEmpty
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

val ALARMS_MIN_WIDTH = 450.dp

/**
 * Adds only the AlarmsList destination; the callbacks are passed straight through to AlarmsScreen,
 * so the host decides what the drawer, close and probe buttons do.
 */
fun NavGraphBuilder.alarmsScreen(
    navController: NavController,
    showNavDrawer: (() -> Unit)?,
    showBackButton: Boolean,
    closeFragment: () -> Unit,
    onDestinationChangedListener: (AlarmsModuleRoutes?) -> Unit,
    probeSelectorClicked: ((AlarmsRepositoryViewModel) -> Unit)? = null,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit
) {
    composable<AlarmsModuleRoutes.AlarmsList> { backStackEntry ->
        val args = backStackEntry.toRoute<AlarmsModuleRoutes.AlarmsList>()
        // Scoping to the ModuleRoot back stack entry gives every alarms destination the same
        // repository instance; getBackStackEntry throws IllegalArgumentException when ModuleRoot
        // is not on the back stack. The apply block runs on every recomposition and rewrites the
        // route data each time.
        val alarmsRepositoryViewModel = viewModel<AlarmsRepositoryViewModel>(viewModelStoreOwner = navController.getBackStackEntry(AlarmsModuleRoutes.ModuleRoot)).apply {
            currentAlarmsListRouteData.value = args
        }
        // A plain Modifier is passed, so the screen gets no outer sizing or padding from the
        // graph.
        AlarmsScreen(modifier = Modifier, navController = navController, onNavigate = onNavigate, showNavDrawer = showNavDrawer, showBackButton = showBackButton, closeFragment = closeFragment, onDestinationChangedListener = onDestinationChangedListener, probeSelectorClicked = probeSelectorClicked, alarmsRepositoryViewModel = alarmsRepositoryViewModel)
    }
}

/**
 * Coordinates pager, pane navigator, toolbars and snackbars; the repository view model is the only
 * state shared with the panes and with other destinations.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class, ExperimentalMaterial3Api::class)
@Composable
fun AlarmsScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    showNavDrawer: (() -> Unit)?,
    showBackButton: Boolean,
    closeFragment: () -> Unit,
    onDestinationChangedListener: (AlarmsModuleRoutes?) -> Unit,
    probeSelectorClicked: ((AlarmsRepositoryViewModel) -> Unit)? = null,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel
) {
    val scope = rememberCoroutineScope()
    // The order of this list fixes the pager page indices, the tab titles and the per-tab list
    // view model keys.
    val alarmTabs = getTabs(UserInfo.currentProduct)
    // Collected so the probe button text updates whenever the selected probe id changes.
    val selectedOPMEEProbeId by UserInfo.selectedOPMEEProbeIdFlow.collectAsState()
    // The directive keeps the window-derived pane count but removes the spacer between panes and
    // forces a single vertical partition.
    val navigator = rememberListDetailPaneScaffoldNavigator<AlarmsMultiPanePages>(
        scaffoldDirective = calculatePaneScaffoldDirective(
            currentWindowAdaptiveInfo()
        ).copy(horizontalPartitionSpacerSize = 0.dp, maxVerticalPartitions = 1)
    )
    // The alarms toolbar and tab row are shown only while the list pane is targeted as Expanded,
    // whatever the detail pane's state is.
    val showAlarmsToolbar by remember(navigator.scaffoldState.targetState) {
        derivedStateOf {
            navigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.List] == PaneAdaptedValue.Expanded
        }
    }
    // only one of the list and detail panes is visible
    val isListPageInCompactMode by remember(navigator.scaffoldState.targetState) {
        // On a wide window where both panes are Expanded this is false; on a narrow one exactly
        // one pane is Expanded and it is true.
        derivedStateOf {
            (navigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.List] == PaneAdaptedValue.Expanded
                    && navigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.Detail] == PaneAdaptedValue.Hidden)
                    ||
                    (navigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.List] == PaneAdaptedValue.Hidden
                            &&
                            navigator.scaffoldState.targetState[ListDetailPaneScaffoldRole.Detail] == PaneAdaptedValue.Expanded)
        }
    }
    // indexOf returns -1 when the route has no tab or a tab not in the list, and the check then
    // falls back to page 0; e.g. a route tab found at index 2 of four tabs opens page 2.
    val pagerState = rememberPagerState(initialPage = alarmTabs.indexOf(alarmsRepositoryViewModel.currentAlarmsListRouteData.value?.alarmTab).let {
        if (it >= 0 && it < alarmTabs.size) it else 0
    }, pageCount = {
        alarmTabs.size
    })
    // Read here so the effect below restarts on each pane navigation.
    val currentDestination = navigator.currentDestination
    // report the visible route whenever the pane destination changes
    LaunchedEffect(currentDestination) {
        // isListPageInCompactMode is read when the effect runs, not when it is keyed, so it
        // reflects the layout at that moment.
        val contentKey = navigator.currentDestination?.contentKey
        // In compact mode the list route is reported only while the list is the visible page; when
        // details or the extra pane fill the screen, null is reported instead.
        if (isListPageInCompactMode) {
            onDestinationChangedListener(
                when (contentKey) {
                    // A null content key means no destination has been navigated to yet, which is
                    // treated as the list.
                    null, AlarmsMultiPanePages.List -> AlarmsModuleRoutes.AlarmsList()
                    else -> null
                }
            )
        } else {
            // With both panes visible the list is always on screen, so the list route is reported
            // regardless of the detail content.
            onDestinationChangedListener(AlarmsModuleRoutes.AlarmsList())
        }
    }
    // Selections made for another tab are dropped by the filter, so the collected value keeps the
    // last selection for the tab on screen and starts as null.
    val currentSelectedAlarmDetails by snapshotFlow { alarmsRepositoryViewModel.currentSelectedAlarmDetails.value }
        .filter { it?.alarmTab == alarmTabs[pagerState.currentPage] }
        .collectAsState(null)
    // Only when both panes are visible does a selection open the detail pane by itself; in compact
    // mode the list opens it explicitly through openDetailsPage.
    if (!isListPageInCompactMode) {
        // Restarts on each tab switch and on each new tab-matched selection.
        LaunchedEffect(pagerState.currentPage, currentSelectedAlarmDetails) {
            val currentDestinationKey = navigator.currentDestination?.contentKey
            // Skipped when Details is already the destination, so repeated selections do not stack
            // further Details entries on the navigator.
            if (currentDestinationKey != AlarmsMultiPanePages.Details) {
                // Writes the tab-matched value back so the shared selection agrees with what the
                // detail pane will show for this tab.
                alarmsRepositoryViewModel.currentSelectedAlarmDetails.value = currentSelectedAlarmDetails
                navigator.navigateTo(
                    pane = ListDetailPaneScaffoldRole.Detail,
                    contentKey = AlarmsMultiPanePages.Details
                )
            }
        }
    }
    val snackBarHostState = remember { SnackbarHostState() }
    // CONFLATED keeps only the newest unsent message. Because showSnackbar suspends until the
    // snackbar is dismissed, messages sent during that time replace each other, and only the last
    // one is shown next.
    val channel = remember { Channel<String>(Channel.CONFLATED) }
    // Keyed on the remembered channel, so a single collector lives for as long as the screen.
    LaunchedEffect(channel) {
        channel.receiveAsFlow().collect { msg ->
            snackBarHostState.showSnackbar(msg)
        }
    }

    // keyed by the current tab so each tab gets its own list view model
    val alarmsListViewModel = viewModel<AlarmsListViewModel>(key = alarmTabs[pagerState.currentPage].toString())

    // Delegating to the view model's state object makes every read below observe the current
    // multi-select action.
    val alarmMultiSelectOption by remember { alarmsRepositoryViewModel.alarmMultiSelectOption }
    // Multi-select is on when an action other than AlarmActions.None is stored; both null and None
    // mean off.
    val multiSelectMode by remember {
        derivedStateOf { alarmMultiSelectOption != null && alarmMultiSelectOption !is AlarmActions.None }
    }
    // Passing null clears the action and leaves multi-select mode; passing an action enters it.
    val toggleMultiSelection: (AlarmActions?) -> Unit = {
        alarmsRepositoryViewModel.alarmMultiSelectOption.value = it
    }

    // Only one top bar shows at a time: the selection bar while multi-selecting, otherwise the
    // alarms bar when the list pane is expanded, otherwise none.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (multiSelectMode) {
                // The title is the number of ids in the stored action, e.g. three selected alarms
                // show "3".
                TopAppBar(
                    title = {
                        Text(text = alarmMultiSelectOption?.ids.orEmpty().size.toString())
                    },
                    navigationIcon = {
                        IconButton(onClick = { toggleMultiSelection(null) }) {
                            Icon(imageVector = Icons.Default.Close, contentDescription = null)
                        }
                    }
                )
            } else if (showAlarmsToolbar) {
                // The title text is fixed here rather than taken from a string resource.
                TopAppBar(
                    title = {
                        Text(text = "Alarms")
                    },
                    navigationIcon = {
                        if (showBackButton) {
                            // showBackButton picks between closing the host and opening its
                            // drawer; the drawer button does nothing when showNavDrawer is null.
                            IconButton(onClick = closeFragment) {
                                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        } else {
                            IconButton(onClick = { showNavDrawer?.invoke() }) {
                                Icon(imageVector = Icons.Default.Menu, contentDescription = null)
                            }
                        }
                    },
                    actions = {
                        if (probeSelectorClicked != null) {
                            // Shown only when the host supplies a handler; the handler receives
                            // the shared repository view model.
                            TextButton(onClick = { probeSelectorClicked(alarmsRepositoryViewModel) }) {
                                Text(text = selectedOPMEEProbeId.orEmpty())
                            }
                        }
                    }
                )
            }
        },
        snackbarHost = {
            SnackbarHost(snackBarHostState) {
                Snackbar(it)
            }
        },
        contentWindowInsets = WindowInsets(left = 0.dp),
    ) { scaffoldPadding ->
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(scaffoldPadding)) {
            // The tab row uses the same condition as the alarms toolbar, so both are hidden
            // together during multi-select and whenever the list pane is not expanded.
            if (!multiSelectMode && showAlarmsToolbar) {
                // tabs
                ScrollableTabLayoutWithArrowIndicators(
                    selectedTabIndex = pagerState.currentPage,
                    tabs = alarmTabs.map { stringResource(it.resString) },
                    onTabClick = {
                        scope.launch {
                            // animateScrollToPage suspends, so it runs in the remembered scope;
                            // the page change then switches the keyed list view model and the
                            // selection filter.
                            pagerState.animateScrollToPage(it)
                        }
                    }, modifier = Modifier.align(Alignment.CenterHorizontally),
                    arrowsEnabled = isListPageInCompactMode
                )
            }
            // PopUntilScaffoldValueChange makes back keep popping navigator entries until the
            // visible pane layout changes, so an entry that changes nothing on screen is skipped.
            NavigableListDetailPaneScaffold(
                navigator = navigator,
                listPane = {
                    AnimatedPane {
                        // Swiping is disabled during multi-select so the selection cannot move to
                        // another tab. Every page gets the list view model of the current tab,
                        // which is why pages other than the current one render nothing.
                        HorizontalPager(state = pagerState, userScrollEnabled = !multiSelectMode) { page ->
                            AlarmsListScreen(
                                alarmTab = alarmTabs[page],
                                currentTab = alarmTabs[pagerState.currentPage],
                                multiSelectMode = multiSelectMode,
                                isListPageInCompactMode = isListPageInCompactMode,
                                isCurrentlyAnyDetailsPageOpen = navigator.currentDestination?.contentKey == AlarmsMultiPanePages.Details,
                                openDetailsPage = {
                                    scope.launch {
                                        // The route argument is ignored; the detail pane reads the
                                        // selection from the repository view model instead.
                                        navigator.navigateTo(
                                            pane = ListDetailPaneScaffoldRole.Detail,
                                            contentKey = AlarmsMultiPanePages.Details
                                        )
                                    }
                                },
                                openFilterPage = {
                                    scope.launch {
                                        // Filters open in the Extra pane, and closeFilter pops
                                        // back from it with navigateBack.
                                        navigator.navigateTo(pane = ListDetailPaneScaffoldRole.Extra)
                                    }
                                },
                                closeFilter = {
                                    scope.launch {
                                        navigator.navigateBack()
                                    }
                                },
                                toggleMultiSelection = toggleMultiSelection,
                                alarmsListViewModel = alarmsListViewModel,
                                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                                showSnackBar = {
                                    channel.trySend(it)
                                },
                            )
                        }
                    }
                }, detailPane = {
                    AnimatedPane {
                        // The detail pane stays empty until a selection for the current tab has
                        // been collected.
                        currentSelectedAlarmDetails?.let { selectedAlarm ->
                            AlarmDetailsPane(
                                selectedAlarmDetails = selectedAlarm,
                                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                                alarmsListViewModel = alarmsListViewModel,
                                isListPageInCompactMode = isListPageInCompactMode,
                                onNavigate = onNavigate,
                                onBackClick = {
                                    scope.launch {
                                        navigator.navigateBack()
                                    }
                                }
                            )
                        }
                    }
                }, defaultBackBehavior = BackNavigationBehavior.PopUntilScaffoldValueChange
            )

        }
    }


}


/**
 * Renders one tab's alarm list: it fetches data, registers a refresh listener, paginates, handles
 * row and multi-select actions, and scrolls to the selected alarm. It reports back only through
 * the callbacks and the two view models.
 */
@Composable
private fun AlarmsListScreen(
    alarmTab: AlarmTabs,
    currentTab: AlarmTabs,
    multiSelectMode: Boolean,
    isListPageInCompactMode: Boolean,
    isCurrentlyAnyDetailsPageOpen: Boolean,
    openDetailsPage: (AlarmsModuleRoutes.AlarmDetails) -> Unit,
    openFilterPage: (AlarmsModuleRoutes.AlarmsFilter) -> Unit,
    closeFilter: () -> Unit,
    toggleMultiSelection: (AlarmActions?) -> Unit,
    alarmsListViewModel: AlarmsListViewModel,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    showSnackBar: (String) -> Unit
) {
    // Pages other than the current tab return before composing anything, so fetching, listeners
    // and effects start only when a tab becomes current and leave composition when it stops being
    // current.
    if (currentTab != alarmTab) {
        return
    }
    val lazyListState = rememberLazyListState()

    val context = LocalContext.current

    // Delegating to the state object means fetchAlarms reads the search-by option current at call
    // time, not the one captured when the function was defined.
    val currentSelectedSearchByOption by remember {
        alarmsRepositoryViewModel.currentSelectedSearchByOption
    }

    val currentSelectedAlarmDetails by remember {
        alarmsRepositoryViewModel.currentSelectedAlarmDetails
    }

    // While multi-selecting, back clears the selection instead of reaching the pane navigator.
    BackHandler(enabled = multiSelectMode) {
        toggleMultiSelection(null)
    }

    // Every fetch from this screen goes through here, so the tab, the search-by key and the shared
    // model are always sent together.
    fun fetchAlarms(isSilentRefreshOnly: Boolean = false) {
        alarmsListViewModel.fetchAlarms(
            alarmsTab = alarmTab,
            isSilentRefreshOnly = isSilentRefreshOnly,
            searchBy = currentSelectedSearchByOption.key,
            model = alarmsRepositoryViewModel
        )
    }

    // A list already loaded at pagination page 1 is refreshed with isSilentRefreshOnly set;
    // loading, error or a later page, e.g. page 3, triggers a normal fetch instead.
    val pullAlarmData = {
        val alarmsListState = alarmsListViewModel.alarmsListState.value
        if (alarmsListState is APIResultWrapper.Success && alarmsListState.currentPaginationPage == 1) {
            fetchAlarms(isSilentRefreshOnly = true)
        } else fetchAlarms()
    }

    // Runs once each time the tab enters composition, so a listener is registered on every return
    // to this tab.
    LaunchedEffect(Unit) {
        pullAlarmData()
        alarmsRepositoryViewModel.addRefreshBeaconListener {
            // Packets tagged List are ignored here, so the List beacons this screen broadcasts
            // after an action do not make it refetch again.
            if (it != AlarmsMultiPanePages.List) {
                // A packet can ask for the filter to be cleared; the filter pane is then closed
                // before the refetch so it does not keep showing the old selection.
                if (it.clearFilterOnRefreshIfAny) {
                    alarmsListViewModel.filterState.value.resetSelection()
                    closeFilter()
                }
                fetchAlarms(isSilentRefreshOnly = it.silentRefresh)
            }
        }
    }

    // The pagination request is made only from a Success state, and the count comes from the list
    // view model.
    Paginate(state = lazyListState, apiResultWrapper = alarmsListViewModel.alarmsListState.value) {
        val alarmsListState = alarmsListViewModel.alarmsListState.value
        if (alarmsListState is APIResultWrapper.Success) {
            alarmsListState.paginationRequest(alarmsListViewModel.paginationCount)
        }
    }

    // Handles actions started from the List page. Ping and Traceroute skip the snackbar and
    // refresh, but every success still ends multi-select and logs an analytics event that notes
    // whether several ids were involved.
    AlarmActionsHandlerComposable(
        alarmsRepositoryViewModel,
        onSuccess = { action, apiResultWrapper ->
            if (action !is AlarmActions.Ping && action !is AlarmActions.Traceroute) {
                // A blank response gets a local success message chosen by action type; any other
                // response text is shown as it is.
                if (apiResultWrapper.data.trim().isEmpty()) {
                    showSnackBar(
                        ITOMCommonUtil.application.getString(
                            when (action) {
                                is AlarmActions.Acknowledge -> R.string.acknowledged_successfully
                                is AlarmActions.AddNotes -> R.string.notes_added_successfully
                                is AlarmActions.Clear -> R.string.cleared_successfully
                                is AlarmActions.Delete -> R.string.deleted_successfully
                                is AlarmActions.UnAcknowledge -> R.string.unacknowledged_successfully
                                else -> R.string.success
                            }
                        )
                    )
                } else {
                    showSnackBar(apiResultWrapper.data)
                }
                // Delete is not in this set, so a deleted alarm is never selected for the detail
                // pane.
                if (action is AlarmActions.Acknowledge || action is AlarmActions.UnAcknowledge || action is AlarmActions.Clear || action is AlarmActions.AddNotes) {
                    // Only the first id is used, so for a multi-alarm acknowledge the first one
                    // becomes the selection.
                    val alarmID = action.ids.firstOrNull()
                    if (alarmID != null) {
                        // Selecting a different alarm refreshes the detail view through the
                        // selection change. When the alarm is already selected, the selection
                        // would not change, so a List beacon is broadcast to the other listeners
                        // instead.
                        if (alarmID != currentSelectedAlarmDetails?.alarmID) {
                            alarmsRepositoryViewModel.currentSelectedAlarmDetails.value = SelectedAlarmDetails(alarmID, alarmTab)
                        } else {
                            alarmsRepositoryViewModel.broadcastRefreshBeaconPacket(AlarmsMultiPanePages.List)
                        }
                    } else {
                        alarmsRepositoryViewModel.broadcastRefreshBeaconPacket(AlarmsMultiPanePages.List)
                    }
                }
                // Adding notes does not change the list, so it is the only handled action that
                // skips the list refresh.
                if (action !is AlarmActions.AddNotes) {
                    pullAlarmData()
                }
            }
            toggleMultiSelection(null)
            ITOMCommonUtil.callback?.addEventToApptics(
                ZAEvents.Alarms.alarmActionEvent(alarmsRepositoryViewModel.currentAction.value, true, action.ids.size > 1)
            )
        },
        onError = { action, apiResultWrapper ->
            if (apiResultWrapper.errorType != APIResultWrapper.ErrorType.NO_INTERNET && !UserInfo.isDemo) {
                // Failures are not logged when there is no connection or the user is in demo mode.
                ITOMCommonUtil.callback?.addEventToApptics(
                    ZAEvents.Alarms.alarmActionEvent(alarmsRepositoryViewModel.currentAction.value, false, action.ids.size > 1)
                )
            }
        },
        page = AlarmsMultiPanePages.List
    )

    // Holds the id of the alarm whose action menu is open; null means the dialog is closed.
    var showActionOptionsSector by remember {
        mutableStateOf<String?>(null)
    }

    AlarmActionOptionsSelectorComposable(
        showDialog = showActionOptionsSector != null,
    ) {
        // Dismissing the dialog or choosing None closes it without starting an action.
        if (it != null && it !is AlarmActions.None && showActionOptionsSector != null) {
            // The chosen action object itself is given the single alarm id and stored, which turns
            // a row's action menu into a one-item multi-select.
            alarmsRepositoryViewModel.alarmMultiSelectOption.value = it.apply {
                ids = listOf(showActionOptionsSector!!)
            }
            toggleMultiSelection(it)
        }
        // Runs for every dialog result, so the dialog always closes after a choice or a dismissal.
        showActionOptionsSector = null
    }

    // scroll to the selected alarm if it is outside the visible range
    LaunchedEffect(
        alarmsListViewModel.alarmsListState.value,
        currentSelectedAlarmDetails
    ) {
        // Restarts when the list state or the selection changes, so a newly loaded list or a new
        // selection both scroll the selected alarm into view.
        if (alarmsListViewModel.alarmsListState.value is APIResultWrapper.Success) {
            if (currentSelectedAlarmDetails?.alarmID.isNotNullOrEmpty()) {
                val alarms = (alarmsListViewModel.alarmsListState.value as APIResultWrapper.Success<AlarmsListModel>).data.alarms
                // The selected id is trimmed before lookup; an id that is not in the loaded list
                // gives null and no scroll.
                val index = alarms.indexOf(currentSelectedAlarmDetails?.alarmID?.trim()).takeIf { it != -1 }
                val firstVisibleItemIndex = lazyListState.firstVisibleItemIndex
                // For firstVisibleItemIndex 10 with 8 visible items (lastIndex 7) the range is 11
                // until 16, that is 11 to 15, so the selected alarm at index 10 or 16 still causes
                // a scroll.
                val currentListVisibleRange =
                    firstVisibleItemIndex + 1 until lazyListState.layoutInfo.visibleItemsInfo.lastIndex + firstVisibleItemIndex - 1
                if (index !in currentListVisibleRange && index != null) {
                    lazyListState.scrollToItem(index)
                }
            }
        }
    }

    // Works on the result of AlarmActions.customCopy and assigns it back; when no action is stored
    // the option stays null and the tap does nothing.
    fun selectAlarmOnMultiSelect(alarmID: String) {
        alarmsRepositoryViewModel.alarmMultiSelectOption.value =
            alarmsRepositoryViewModel.alarmMultiSelectOption.value?.let { AlarmActions.customCopy(it) }?.apply {
                val selectedIDs = ids.toMutableList()
                // Tapping an already selected alarm removes it, so the same tap both adds and
                // removes a selection.
                if (selectedIDs.contains(alarmID)) {
                    selectedIDs.remove(alarmID)
                } else {
                    selectedIDs.add(alarmID)
                    // Passing multiSelectionMaxLimit shows a snackbar and takes the id back out
                    // of the selection.
                    if (selectedIDs.size > multiSelectionMaxLimit) {
                        selectedIDs.remove(alarmID)
                        showSnackBar(context.getString(R.string.can_t_select_more_than_n_alarms, multiSelectionMaxLimit.toString()))
                    }
                }
                ids = selectedIDs
            }
    }

    // A pull to refresh always does a normal fetch, never a silent one.
    SwipeDown2Refresh(
        onRefresh = { fetchAlarms() },
    ) { swiperModifier ->
        val isSuccessState = alarmsListViewModel.alarmsListState.value is APIResultWrapper.Success
        LazyColumnWithGoToTopFABAndCollapseOnScroll(
            modifier = swiperModifier.fillMaxSize(),
            collapsibleContent = if (!multiSelectMode) {
                {
                    // The search, filter and header area collapses on scroll and is left out
                    // entirely while multi-selecting.
                    AlarmsListHeader(
                        alarmsListViewModel = alarmsListViewModel,
                        alarmTab = alarmTab,
                        alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                        searchByOption = currentSelectedSearchByOption,
                        onSearch = { fetchAlarms() },
                        closeFilter = closeFilter,
                        openFilterPage = openFilterPage
                    )
                }
            } else null,
            showGoToTopFAB = isSuccessState,
            collapseOnScroll = true,
            state = lazyListState,
            content = {
                when (val alarmsListState = alarmsListViewModel.alarmsListState.value) {
                    is APIResultWrapper.Loading -> {
                        // fillParentMaxSize centres the spinner in the whole list viewport instead
                        // of in one row.
                        item {
                            Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator()
                            }
                        }
                    }

                    is APIResultWrapper.Error -> {
                        item {
                            // Retry repeats a normal fetch with the current tab and search option.
                            AlarmsListErrorContent(
                                apiResultWrapper = alarmsListState,
                                onRetry = { fetchAlarms() }
                            )
                        }
                    }

                    is APIResultWrapper.Success -> {
                        // Ids are deduplicated before lookup; the rows below use each alarm's id
                        // as their key, and LazyColumn rejects duplicate keys.
                        val alarmIDs = alarmsListState.data.alarms.distinct()
                        // Rows are built from what the repository view model returns for these
                        // ids, not from the raw id list, and the count header gets the deleted
                        // count for the same ids.
                        val alarms = alarmsRepositoryViewModel.fetchItems(alarmIDs)
                        val deletedAlarmsCount = alarmsRepositoryViewModel.deletedAlarmsCount(alarmIDs)

                        // The count header is hidden during multi-select, like the collapsible
                        // header.
                        if (!multiSelectMode) {
                            item {
                                AlarmsCountHeader(
                                    apiResultWrapper = alarmsListState,
                                    deletedAlarmsCount = deletedAlarmsCount,
                                    alarmsListViewModel = alarmsListViewModel
                                )
                            }
                        }

                        // In multi-select a tap toggles the alarm in the selection; otherwise it
                        // opens details. The actions button opens the option dialog for that
                        // alarm.
                        items(alarms.size, key = { alarms[it].id }) { index ->
                            val alarm = alarms[index]
                            AlarmsListItem(
                                alarm = alarm,
                                alarmTab = alarmTab,
                                multiSelectMode = multiSelectMode,
                                isListPageInCompactMode = isListPageInCompactMode,
                                isCurrentlyAnyDetailsPageOpen = isCurrentlyAnyDetailsPageOpen,
                                onClick = {
                                    if (multiSelectMode) {
                                        selectAlarmOnMultiSelect(alarm.id)
                                    } else {
                                        openDetailsPage(
                                            AlarmsModuleRoutes.AlarmDetails(alarm.id, alarmTab)
                                        )
                                    }
                                },
                                onActionsClick = {
                                    showActionOptionsSector = alarm.id
                                }
                            )
                        }
                        // The footer gets the same Success state as the count header and always
                        // follows the last row.
                        item {
                            AlarmsListFooter(apiResultWrapper = alarmsListState)
                        }
                    }
                }
            }
        )
    }
}
