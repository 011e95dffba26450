/*
 * Registers the alarm details destination and shows it as a horizontal pager of alarm details,
 * with a supporting pane for an alarm's notes. The navigation entry reads the route arguments and
 * takes a repository view model scoped to the module root entry and a list view model from the
 * previous entry, then hands a list of alarm ids to AlarmDetailsScreen. That screen owns the pager
 * and the pane navigator; in compact list mode, each page change asks the repository view model to
 * fetch that alarm. Each AlarmDetailsPage keeps its own details view model and reloads when
 * another page sends a refresh beacon. After an alarm action it shows a snackbar, reloads, and
 * broadcasts its own refresh beacon.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.PaneAdaptedValue
import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.calculatePaneScaffoldDirective
import androidx.compose.material3.adaptive.navigation.NavigableSupportingPaneScaffold
import androidx.compose.material3.adaptive.navigation.rememberSupportingPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.components.AlarmActionsHandlerComposable
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESPage
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar
import com.calvodex.mes_utils.common.utils.rememberImeState
import com.calvodex.mes_utils.common.utils.rememberViewModelStoreOwner
import com.calvodex.mes_utils.ui.theme.MESColors
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Adds the typed AlarmDetails route to the graph; onNavigate is passed through for drill-downs and
 * closeFragment runs whenever the details page is closed.
 */
fun NavGraphBuilder.alarmsDetailsScreen(
    navController: NavController,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    closeFragment: () -> Unit,
) {
    composable<AlarmsModuleRoutes.AlarmDetails> { backStackEntry ->

        val args = backStackEntry.toRoute<AlarmsModuleRoutes.AlarmDetails>()

        // Scoped to the ModuleRoot back stack entry, so every destination under the module root
        // shares this instance; the navigation library throws if ModuleRoot is not on the back
        // stack.
        val alarmsRepositoryViewModel: AlarmsRepositoryViewModel =
            viewModel(navController.getBackStackEntry(AlarmsModuleRoutes.ModuleRoot))

        // Keyed on alarmID, so the fetch runs again only when the route's alarm changes;
        // fetchSelected falls back to true when the route leaves selectedAlarmID null.
        LaunchedEffect(args.alarmID) {
            alarmsRepositoryViewModel.fetchAlarm(
                fetchSelected = args.selectedAlarmID ?: true,
                alarmId = args.alarmID,
                entityId = args.entityId,
            )
        }

        // Shares the list page's view model when it is on the back stack.
        val alarmsListViewModel: AlarmsListViewModel =
            navController.previousBackStackEntry?.let {
                // Keyed by alarmTab, so each tab gets its own list view model in the owner's
                // store; with no previous entry, an instance scoped to this entry is used instead.
                viewModel(viewModelStoreOwner = it, key = args.alarmTab)
            } ?: viewModel(key = args.alarmTab)

        // Remembering the State object and reading it through delegation makes the derived list
        // below recompute whenever the list state changes.
        val alarmsListState by remember(alarmsListViewModel) {
            alarmsListViewModel.alarmsListState
        }

        // Falls back to a one-item list holding only the route's alarm while the list is loading
        // or failed, so the pager always has at least one page; for example, a Success with alarms
        // [a, b, c] gives three pages.
        val alarmsList by remember {
            derivedStateOf {
                (alarmsListState as? APIResultWrapper.Success<AlarmsListModel>)?.data?.alarms
                    ?: listOf(args.alarmID)
            }
        }

        // A list passed in the route wins over the list view model's list; the shown id prefers
        // the repository's currently selected alarm, so after a swipe it follows the paged alarm
        // rather than the route's original id.
        AlarmDetailsScreen(
            alarmID = alarmsRepositoryViewModel.currentSelectedAlarmDetails.value?.alarmID ?: args.alarmID,
            entityId = args.entityId,
            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
            alarmIdList = args.alarmsList ?: alarmsList,
            closeDetailsPage = { closeFragment() },
            onNavigate = onNavigate,
        )
    }
}

/**
 * Pages through alarmIdList in the main pane and opens notes in the supporting pane;
 * isListPageInCompactMode is true when this screen stands alone and false when it is shown beside
 * the list.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun AlarmDetailsScreen(
    alarmID: String?,
    entityId: String?,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    alarmIdList: List<String>,
    closeDetailsPage: () -> Unit,
    alarmTab: AlarmTabs = AlarmTabs.ActiveAlarms,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    isListPageInCompactMode: Boolean = true
) {

    // Needed because navigator.navigateTo and navigateBack suspend but are called from click
    // lambdas.
    val coroutineScope = rememberCoroutineScope()

    // Derives the pane layout from the current window size, allowing one vertical partition and a
    // 4 dp gap between horizontal panes.
    val scaffoldDirective = calculatePaneScaffoldDirective(
        currentWindowAdaptiveInfo()
    ).copy(
        horizontalPartitionSpacerSize = 4.dp,
        maxVerticalPartitions = 1,
    )

    // Forces a single pane when the details sit beside the list (not compact) or when there is no
    // alarm id, so notes then replace the details instead of opening next to them.
    val navigator =
        rememberSupportingPaneScaffoldNavigator<Any>(
            scaffoldDirective = if (!isListPageInCompactMode || alarmID == null) {
                // Single pane only
                scaffoldDirective.copy(maxHorizontalPartitions = 1)
            } else scaffoldDirective
        )

    // True when only one pane is visible, either main expanded with supporting hidden or the
    // reverse; it decides which toolbar shows and is passed to pages as their compact flag.
    val isPaneInFullScreen by remember {
        derivedStateOf {
            (navigator.scaffoldState.targetState.get(SupportingPaneScaffoldRole.Main) == PaneAdaptedValue.Expanded && navigator.scaffoldState.targetState.get(
                SupportingPaneScaffoldRole.Supporting
            ) == PaneAdaptedValue.Hidden) || (navigator.scaffoldState.targetState.get(
                SupportingPaneScaffoldRole.Main
            ) == PaneAdaptedValue.Hidden && navigator.scaffoldState.targetState.get(
                SupportingPaneScaffoldRole.Supporting
            ) == PaneAdaptedValue.Expanded)
        }
    }

    // Only in compact mode does system back close the whole details page; when disabled, back goes
    // to other handlers.
    BackHandler(enabled = isListPageInCompactMode) {
        closeDetailsPage()
    }

    val selectedAlarmId = alarmsRepositoryViewModel.currentSelectedAlarmDetails.value?.alarmID
        ?: alarmID

    // indexOf returns -1 when the id is not in the list, which coerces to page 0; for example,
    // list [a, b, c] with selected d opens on a.
    val initialPage = alarmIdList.indexOf(selectedAlarmId).coerceAtLeast(0)

    // initialPage is used only when the state is first created, while the count lambda reads the
    // current list size on each query.
    val pagerState = rememberPagerState(initialPage = initialPage) {
        alarmIdList.size
    }

    // When the outer alarm id changes, the pager jumps to it in compact mode if it is listed and
    // not already shown, and an open notes pane is collapsed back to the main pane.
    LaunchedEffect(alarmID) {

        // Indexes the list with currentPage, so it relies on the current page being within the
        // list's bounds.
        if (isListPageInCompactMode && alarmIdList.contains(alarmID) && alarmIdList[pagerState.currentPage] != alarmID) {

            pagerState.scrollToPage(alarmIdList.indexOf(alarmID))
        }

        if (navigator.currentDestination?.pane == SupportingPaneScaffoldRole.Supporting) {

            navigator.navigateBack()
        }
    }

    // The collector below starts once per pager state, so it reads the list through this updated
    // state rather than the list captured at launch.
    val currentAlarmIdList by rememberUpdatedState(alarmIdList)

    LaunchedEffect(pagerState) {

        // snapshotFlow emits the current page on first collection and again on each change, so the
        // starting page is fetched as well as every swiped-to page.
        snapshotFlow {
            pagerState.currentPage
        }.collect { page ->

            if (isListPageInCompactMode) {

                // fetchSelected is false here, unlike the route-level fetch, and no entity id is
                // passed for paged alarms.
                alarmsRepositoryViewModel.fetchAlarm(
                    fetchSelected = false,
                    alarmId = currentAlarmIdList[page],
                )
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The outer toolbar shows only in compact mode while both panes are visible; when a single
        // pane fills the screen, the page's own Scaffold top bar shows the toolbar instead, so
        // exactly one appears.
        if (isListPageInCompactMode) {
            if (!isPaneInFullScreen) {
                MESToolbar(
                    largeTitle = false,
                    title = stringResource(R.string.alarm_details),
                    icon = MESToolbar.backIcon,
                    onToolbarIconClicked = closeDetailsPage,
                )
            }
        }

        // weight(1f) gives the scaffold the height left below the optional toolbar.
        NavigableSupportingPaneScaffold(
            navigator = navigator,
            modifier = Modifier.weight(1f),
            mainPane = {

                HorizontalPager(state = pagerState) { page ->

                    AlarmDetailsPage(
                        alarmId = alarmIdList[page],
                        entityId = entityId,
                        alarmTab = alarmTab,
                        onNavigate = onNavigate,
                        isListPageInCompactMode = isListPageInCompactMode,
                        isDetailsPageInCompactMode = isPaneInFullScreen,
                        alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                        closeDetailsPage = closeDetailsPage,
                        notesViewAllClicked = { notesViewAllPullUp ->

                            coroutineScope.launch {

                                // The string from the details page becomes the supporting pane's
                                // navigation content.
                                navigator.navigateTo(SupportingPaneScaffoldRole.Supporting, notesViewAllPullUp)
                            }
                        },
                    )
                }
            },
            supportingPane = {

                AlarmNotesListPage(
                    alarmId = alarmID,
                    entityId = entityId,
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                    showBackIcon = isListPageInCompactMode && isPaneInFullScreen,
                    onBackClicked = {

                        coroutineScope.launch {
                            // Returns from the notes pane to the details pane.
                            navigator.navigateBack()
                        }
                    },
                )
            }
        )
    }
}

/**
 * One pager page: loads one alarm's properties into its own details view model, reacts to alarm
 * actions and refresh beacons, and offers sharing once the data is loaded.
 */
@Composable
private fun AlarmDetailsPage(
    modifier: Modifier = Modifier,
    alarmId: String?,
    entityId: String?,
    alarmTab: AlarmTabs?,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    isListPageInCompactMode: Boolean,
    isDetailsPageInCompactMode: Boolean,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    closeDetailsPage: () -> Unit,
    notesViewAllClicked: (notesViewAllPullUp: String) -> Unit,
) {

    // Read by the share button, which hides while the keyboard is open.
    val imeState = rememberImeState()

    // Scoped to the owner from rememberViewModelStoreOwner instead of the default owner for this
    // composition.
    val detailsViewModel: AlarmDetailsViewModel = viewModel(rememberViewModelStoreOwner())

    val snackBarHostState = remember {
        SnackbarHostState()
    }

    // Channel for one-time events
    val snackbarChannel = remember {
        // CONFLATED keeps only the newest unreceived message, so trySend never suspends and a
        // newer message replaces an older pending one.
        Channel<String>(Channel.CONFLATED)
    }

    // showSnackbar suspends until the snackbar is dismissed, so messages sent meanwhile collapse
    // into the latest one.
    LaunchedEffect(snackbarChannel) {
        snackbarChannel.receiveAsFlow().collect {
            snackBarHostState.showSnackbar(message = it)
        }
    }

    LaunchedEffect(alarmId, alarmTab) {
        // Runs the fetch when the stored id is non-empty, or differs from alarmId, or the tab has
        // changed.
        if (detailsViewModel.alarmId.isNotEmpty() || detailsViewModel.alarmId != alarmId || detailsViewModel.alarmTab != alarmTab) {

            // A null alarmId leaves the stored id unchanged.
            alarmId?.let { detailsViewModel.alarmId = it }
            // The old tab is captured before it is overwritten; a comparison made after the
            // assignment would always match.
            val previousAlarmTab = detailsViewModel.alarmTab
            detailsViewModel.alarmTab = alarmTab
            // The third argument, in the position used for silentRefresh elsewhere, is true only
            // when the cached successful properties already belong to this alarm and the tab is
            // unchanged.
            detailsViewModel.fetchAlarmProperties(
                alarmId,
                entityId,
                (detailsViewModel.alarmDetailsState.value as? APIResultWrapper.Success<AlarmDetailsModel.AlarmProperties>)?.data?.alarmId == alarmId && previousAlarmTab == alarmTab,
                alarmsRepositoryViewModel
            )
        }
    }

    // Registered once per page composition; beacons sent from Details are ignored, which covers
    // this page's own broadcasts and keeps pages from reloading each other in a loop, and the
    // sender's silentRefresh flag is passed on.
    LaunchedEffect(Unit) {
        alarmsRepositoryViewModel.addRefreshBeaconListener { fromPage ->

            if (fromPage != AlarmsMultiPanePages.Details) {

                detailsViewModel.fetchAlarmProperties(
                    alarmId,
                    entityId,
                    fromPage.silentRefresh,
                    alarmsRepositoryViewModel
                )
            }
        }
    }

    val alarmDetailsState by remember {
        detailsViewModel.alarmDetailsState
    }

    val context = LocalContext.current

    // Logs each successful action, then reacts only when the action's ids include this page's
    // alarm.
    AlarmActionsHandlerComposable(
        viewModel = alarmsRepositoryViewModel,
        onAlarmAction = { propertyList, value ->

            ITOMCommonUtil.callback?.addEventToApptics(
                ZAEvents.AlarmDetails.alarmActionEvent(propertyList, true)
            )

            if (propertyList.ids.contains(detailsViewModel.alarmId)) {

                // Ping and Traceroute results are not shown as snackbar text here.
                if (propertyList !is AlarmActions.Ping && propertyList !is AlarmActions.Traceroute) {

                    snackbarChannel.trySend(value.data)
                }

                // The when covers every action type, including None, so adding a new action type
                // requires a branch here.
                when (propertyList) {

                    is AlarmActions.AddNotes -> {

                        // Adding a note refreshes only the notes, silently, not the whole property
                        // set.
                        detailsViewModel.fetchNotes(
                            isSilentRefresh = true,
                        )
                    }

                    is AlarmActions.Delete -> {

                        // A deleted alarm closes the page in compact mode; beside the list, the
                        // page stays open.
                        if (isListPageInCompactMode) {

                            closeDetailsPage()
                        }
                    }

                    is AlarmActions.Clear, is AlarmActions.Acknowledge, is AlarmActions.UnAcknowledge -> {

                        // The state-changing actions reload the properties as a silent refresh.
                        detailsViewModel.fetchAlarmProperties(
                            alarmId,
                            entityId,
                            true,
                            alarmsRepositoryViewModel
                        )
                    }

                    AlarmActions.None, is AlarmActions.Ping, is AlarmActions.Traceroute -> Unit
                }

                // Only actions that change the alarm broadcast a beacon tagged as coming from
                // Details, so other panes reload silently while this page's own listener ignores
                // it.
                if (propertyList is AlarmActions.Acknowledge || propertyList is AlarmActions.UnAcknowledge || propertyList is AlarmActions.Clear || propertyList is AlarmActions.AddNotes || propertyList is AlarmActions.Delete) {

                    alarmsRepositoryViewModel.broadcastRefreshBeaconPacket(
                        AlarmsMultiPanePages.Details.apply { silentRefresh = true }
                    )
                }
            }

        },
        onAlarmsActionFailure = { action, value ->
            if (value.errorType != APIResultWrapper.ErrorType.NO_INTERNET && !UserInfo.isDemo()) {

                // Failures are logged only when the cause is not a missing connection and the user
                // is not in demo mode.
                ITOMCommonUtil.callback?.addEventToApptics(
                    ZAEvents.AlarmDetails.alarmActionEvent(action, false)
                )
            }
        },
        isSnackbarVisible = false,
        currentPageExecuting = AlarmsMultiPanePages.Details
    )

    Scaffold(
        modifier = modifier,
        topBar = {

            if (isListPageInCompactMode && isDetailsPageInCompactMode) {

                // Shown only when both the list and the details are in compact mode, complementing
                // the outer toolbar condition.
                MESToolbar(
                    largeTitle = false,
                    title = stringResource(R.string.alarm_details),
                    icon = MESToolbar.backIcon,
                    onToolbarIconClicked = closeDetailsPage,
                )
            }
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackBarHostState,
                snackbar = {

                    SnackbarComposable(
                        snackbarData = it
                    )
                }
            )
        },
        contentWindowInsets = WindowInsets(0.dp),
        floatingActionButton =
            {

                if (alarmDetailsState is APIResultWrapper.Success && !imeState.value) {

                    // Shown only when the properties have loaded and the keyboard is hidden;
                    // clicking shares the loaded properties with the stored alarm id.
                    FloatingActionButton(
                        modifier = Modifier.size(40.dp),
                        containerColor = MESColors.themeButton1,
                        contentColor = MESColors.textWhite,
                        elevation = FloatingActionButtonDefaults.elevation(
                            0.dp,
                            0.dp
                        ),
                        onClick = {

                            shareAlarm(
                                context,
                                (alarmDetailsState as APIResultWrapper.Success<AlarmDetailsModel.AlarmProperties>).data,
                                detailsViewModel.alarmId,
                            )

                            ITOMCommonUtil.callback?.addEventToApptics(
                                ZAEvents.AlarmDetails.shareAlarmClicked
                            )
                        }
                    ) {

                        Icon(
                            modifier = Modifier.size(20.dp),
                            painter = painterResource(id = R.drawable.share_vector),
                            contentDescription = "Share",
                            tint = MESColors.textColorDynamic,
                        )
                    }
                }
            },
        content = { padding ->

            MESPage(
                apiResultWrapper = alarmDetailsState,
                loadData = { refreshFromPtr ->

                    if (refreshFromPtr) {

                        // Pull-to-refresh also tells other panes to reload silently before this
                        // page refetches with the default arguments.
                        alarmsRepositoryViewModel.broadcastRefreshBeaconPacket(
                            AlarmsMultiPanePages.Details.apply { silentRefresh = true }
                        )
                    }

                    detailsViewModel.fetchAlarmProperties(
                        alarmId = alarmId,
                        entityId = entityId,
                        alarmsRepositoryViewModel = alarmsRepositoryViewModel
                    )
                },
                modifier = Modifier
                    .padding(padding)
                    .fillMaxWidth(),
                changeKeyAndLoadData = {

                    ITOMCommonUtil.callback?.onAPIKeyExpired()
                },
            ) {

                // Receives the loaded properties and forwards notesViewAllClicked so the notes
                // pane can be opened from the details.
                AlarmDetailsComposable(
                    data = it,
                    viewModel = detailsViewModel,
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                    onNavigate = onNavigate,
                    isDetailsPageInCompactMode = isDetailsPageInCompactMode,
                    notesViewAllClicked = notesViewAllClicked,
                )
            }
        }
    )
}
