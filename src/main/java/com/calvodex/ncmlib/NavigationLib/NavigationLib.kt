package com.calvodex.ncmlib.NavigationLib

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import com.calvodex.ncmlib.LandingScreen
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilitiesFilterScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution.VersionDistributionScreen
import com.calvodex.ncmlib.inventory.DevicesScreen
import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsScreen
import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsViewModel
import com.calvodex.ncmlib.inventory.changes.compare.COMPARE_SHOW_SCREEN
import com.calvodex.ncmlib.inventory.changes.compare.CompareDevicesConfig
import com.calvodex.ncmlib.inventory.changes.config.ConfigDiffScreen
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.ConfigChangesScreen
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareVulScreen
import com.calvodex.ncmlib.inventory.devices.filters.FiltersScreen
import com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus.BackupStatusScreen
import com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning.StartupVsRunningConflictScreen
import com.calvodex.ncmlib.Utils.SearchClearButtonContent
import kotlinx.coroutines.launch

// Navigation state shared by the host, the top bar and the screens. Each is snapshot state, so
// effects keyed on a flag run again when a screen sets it.
private val currentScreenState = mutableStateOf(Screen.LandingScreen)

/**
 * The screen shown. Destinations read and set it while they compose, so reading it does not
 * subscribe (a destination still on screen during a transition would otherwise set it back); the
 * top bar observes currentScreenState.
 */
var currentScreen: Screen
    get() = Snapshot.withoutReadObservation { currentScreenState.value }
    set(value) { currentScreenState.value = value }
var prevScreen: Screen = Screen.LandingScreen
var hideTopBar by mutableStateOf(false)
var shouldCloseDrawer by mutableStateOf(false)
var checkBottomBar by mutableStateOf(false)
var hideBottomBar by mutableStateOf(false)
var hideNavIcon by mutableStateOf(false)
var showTitleCenter by mutableStateOf(false)
var onBackPressed by mutableStateOf(false)
var closeBottomSheet by mutableStateOf(false)
var bottomSheetOpen by mutableStateOf(false)
var isFromAlarms by mutableStateOf(false)
var drillDown by mutableStateOf(false)
var filterEnabled by mutableStateOf(false)
var searchEnable by mutableStateOf(false)
var searchFocused by mutableStateOf(false)
var dontFocusSearchBar by mutableStateOf(false)
var showSearchField by mutableStateOf(false)
var onSearchHold by mutableStateOf(false)
var onFilterClicked by mutableStateOf(false)
var refreshDeviceList by mutableStateOf(false)
var systemInfoVisible by mutableStateOf(false)
var filterApplied by mutableStateOf(false)
var isModule by mutableStateOf(false)
var authorizeEnabled by mutableStateOf(-1)
var searchText by mutableStateOf("")
var searchHint by mutableStateOf("Search")
var subTitle by mutableStateOf("")

/** The submitted search text, or "clear_search" when the search was cleared. */
var onSearch by mutableStateOf("")

/** Set by the top bar's info button; device details opens its system-info sheet. */
var onSystemInfoClicked by mutableStateOf(false)

/** Details of the change last opened; its configuration diffs read it. */
lateinit var changeDetailsViewModel: ChangeDetailsViewModel

// Screens write some flags under a second name; each pair is one value.
var isBottomSheetOpen: Boolean
    @JvmName("isBottomSheetOpenAlias") get() = bottomSheetOpen
    @JvmName("setBottomSheetOpenAlias") set(value) { bottomSheetOpen = value }
var isOnSearchHold: Boolean
    @JvmName("isOnSearchHoldAlias") get() = onSearchHold
    @JvmName("setOnSearchHoldAlias") set(value) { onSearchHold = value }
var isFilterApplied: Boolean
    @JvmName("isFilterAppliedAlias") get() = filterApplied
    @JvmName("setFilterAppliedAlias") set(value) { filterApplied = value }

/**
 * Observes the lifecycle of the screen's owner while in composition. onStop and onPause run when
 * the screen leaves composition, after the observer is removed.
 */
@Composable
fun ComposableLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onStop: () -> Unit = {},
    onPause: () -> Unit = {},
    event: (LifecycleOwner, Lifecycle.Event) -> Unit
) {
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { owner, e -> event(owner, e) }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleDisposable({ onStop(); onPause() }, lifecycleOwner, observer)
    }
}

/** Records the screen being entered, as every destination of the host does first. */
private fun enter(screen: Screen, topBarHidden: Boolean? = null) {
    shouldCloseDrawer = false
    prevScreen = currentScreen
    currentScreen = screen
    topBarHidden?.let { hideTopBar = it }
}

private fun NavBackStackEntry.arg(name: String) = arguments?.getString(name)

/**
 * The library's host: drawer, top bar and the navigation graph of all its screens, starting at
 * the landing tiles. The drawer's probe button runs navigationDrawerNavigationClick; opening the
 * drawer runs openSettings, so the host can put its own navigation away.
 */
@Composable
fun NavigationLib(
    navHostController: NavHostController,
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    navigationDrawerNavigationClick: () -> Unit,
    openSettings: () -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    val nav = navHostController
    LaunchedEffect(scaffoldState.drawerState.isOpen) { if (scaffoldState.drawerState.isOpen) openSettings() }
    // The host decides on its own navigation whenever the screen changes.
    LaunchedEffect(currentScreenState.value.route) { checkBottomBar = true }
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = { if (!hideTopBar) NCMTopBar(nav, scaffoldState) },
        drawerContent = { NCMDrawer(nav, scaffoldState) },
        drawerGesturesEnabled = scaffoldState.drawerState.isOpen
    ) { padding ->
        NavHost(nav, startDestination = Screen.LandingScreen.route, modifier = Modifier.padding(padding)) {
            composable(Screen.LandingScreen.route) {
                enter(Screen.LandingScreen, true)
                drillDown = false
                searchEnable = false
                filterEnabled = false
                showSearchField = false
                LandingScreen(nav, scaffoldState, activity, fragmentManager, navigationDrawerNavigationClick)
            }
            composable(Screen.Devices.route) {
                enter(Screen.Devices)
                DevicesScreen(nav, PaddingValues(), viewModel(), scaffoldState)
            }
            composable(Screen.Changes.route) { with(ChangesDestination(nav, PaddingValues(), scaffoldState)) { invoke(it) } }
            composable(Screen.Groups.route) { hideTopBar = false; with(GroupsDestination(nav, scaffoldState)) { invoke(it) } }
            composable(Screen.UnmanagedDevices.route) { UnmanagedDeviceRoute(nav, scaffoldState)(this, it) }
            composable(Screen.CompareDevice.route) {
                enter(Screen.CompareDevice, false)
                CompareDevicesConfig(nav, LocalContext.current, scaffoldState = scaffoldState, compareFileType = null, compareResourceName = null,
                    compareVersionNo = null, currentFileType = null, clickedCurrentVersion = null, clickedCurrentDevice = null, fromChange = false)
            }
            composable(COMPARE_SHOW_SCREEN) {
                enter(Screen.ChangeDetailsConfigs, false)
                drillDown = true
                ConfigDiffScreen(nav, null)
            }
            composable(Screen.AllVulnerabilities.route) { AllVulnerabilitiesRoute(nav, scaffoldState)(this, it) }
            composable(Screen.ExposedDevices.route) { ExposedDevicesRoute(nav, scaffoldState)(this, it) }
            composable(Screen.VersionDistribution.route) {
                enter(Screen.VersionDistribution, true)
                VersionDistributionScreen(nav, viewModel(), scaffoldState)
            }
            composable(Screen.VulFilterScreen.route + "/{screen}") {
                enter(Screen.VulFilterScreen, true)
                VulnerabilitiesFilterScreen(nav, it.arg("screen") ?: "", scaffoldState)
            }
            composable(Screen.DeviceDetails.route + "/{id}/{isIP}", listOf(navArgument("isIP") { type = NavType.BoolType })) {
                hideTopBar = false
                with(DeviceDetailsDestination(nav, PaddingValues(), scaffoldState)) { invoke(it) }
            }
            composable(Screen.Filters.route + "/{isDevice}", listOf(navArgument("isDevice") { type = NavType.BoolType })) {
                enter(Screen.Filters, true)
                FiltersScreen(nav, it.arguments?.getBoolean("isDevice") ?: true, viewModel(), scaffoldState)
            }
            composable(Screen.ConfigChanges.route + "/{resourceId}") {
                enter(Screen.ConfigChanges, false)
                ConfigChangesScreen(nav, it.arg("resourceId") ?: "")
            }
            composable(Screen.DevFirmwareVul.route + "/{list}") {
                enter(Screen.DevFirmwareVul, false)
                DevFirmwareVulScreen(nav, it.arg("list"))
            }
            composable(Screen.ChangeDetails.route + "/{change}") {
                enter(Screen.ChangeDetails, false)
                ChangeDetailsScreen(nav, it.arg("change"), scaffoldState)
            }
            composable(Screen.ChangeDetailsConfigs.route + "/{change}") { hideTopBar = false; ChangeDetailsConfigsRoute(nav)(this, it) }
            composable(Screen.BackupStatusScreen.route + "/{groupId}/{selectedItem}/{groupName}") { BackupStatusRoute(nav, scaffoldState)(this, it) }
            composable(Screen.ComplianceStatusScreen.route + "/{groupId}/{selectedItem}/{groupName}") {
                enter(Screen(Screen.ComplianceStatusScreen.route, it.arg("groupName") ?: Screen.ComplianceStatusScreen.title), true)
                BackupStatusScreen(nav, it.arg("groupId"), it.arg("selectedItem"), scaffoldState, compliance = true)
            }
            composable(Screen.StartupVsRunningConflictScreen.route + "/{groupId}/{selectedItem}/{isStartup}/{groupName}") {
                enter(Screen(Screen.StartupVsRunningConflictScreen.route, it.arg("groupName") ?: Screen.StartupVsRunningConflictScreen.title), true)
                StartupVsRunningConflictScreen(it.arg("groupId") ?: "", it.arg("selectedItem")?.toIntOrNull(), it.arg("isStartup") == "true", nav, scaffoldState)
            }
            composable(Screen.VulnerabilitiesDevice.route + "/{cveId}/{vulnerability}") { hideTopBar = false; VulnerabilitiesDeviceRoute(nav, scaffoldState)(this, it) }
            composable(Screen.ExpDevVulnerabilities.route + "/{arg}") { hideTopBar = true; ExpDevVulnerabilitiesRoute(nav, scaffoldState)(this, it) }
            composable(Screen.ScheduleScreen.route) { with(ScheduleDestination(nav, scaffoldState)) { invoke(it) } }
        }
    }
}

internal fun Context.findActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * The library's top bar: back or menu icon, the title (or the search field while it is open), the
 * probe button, search and filter actions as the shared flags ask.
 */
@Composable
internal fun NCMTopBar(navController: NavController, scaffoldState: ScaffoldState, showProbe: Boolean = false, onProbeClick: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    val activity = LocalContext.current.findActivity()
    val focusRequester = remember { FocusRequester() }
    TopAppBar(
        backgroundColor = colorResource(R.color.topBarBackground),
        contentColor = colorResource(R.color.top_bar_text),
        navigationIcon = if (hideNavIcon || activity == null) null else {
            { AppTopBarActions(interactionSource, currentScreenState.value, activity, navController, scope, scaffoldState).Content() }
        },
        title = {
            if (showSearchField) {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TextField(
                            value = searchText,
                            onValueChange = { searchText = it },
                            modifier = Modifier.weight(1f).focusRequester(focusRequester).onFocusChanged { searchFocused = it.isFocused },
                            placeholder = { Text(searchHint, fontSize = 15.sp) },
                            singleLine = true,
                            colors = TextFieldDefaults.textFieldColors(backgroundColor = colorResource(R.color.topBarBackground)),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(onSearch = { onSearch = searchText.ifEmpty { "clear_search" } })
                        )
                    }
                    SearchClearButtonContent(this, interactionSource) { onSearch = "clear_search" }
                }
                LaunchedEffect(Unit) {
                    if (dontFocusSearchBar) dontFocusSearchBar = false else focusRequester.requestFocus()
                }
            } else {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = if (showTitleCenter) Alignment.CenterHorizontally else Alignment.Start) {
                    Text(currentScreenState.value.title, fontSize = 18.sp, textAlign = if (showTitleCenter) TextAlign.Center else TextAlign.Start)
                    if (subTitle.isNotEmpty()) Text(subTitle, fontSize = 13.sp)
                }
            }
        },
        actions = {
            if (showProbe) IconButton(onClick = onProbeClick) { Icon(Icons.Default.SwapHoriz, contentDescription = "Probes") }
            if (systemInfoVisible && currentScreenState.value.route == Screen.DeviceDetails.route) IconButton(onClick = { onSystemInfoClicked = true }) { Icon(Icons.Default.Info, contentDescription = "System Info") }
            if (showSearchField) {
                IconButton(onClick = {
                    showSearchField = false
                    if (searchText.isNotEmpty()) {
                        searchText = ""
                        onSearch = "clear_search"
                    }
                }) { Icon(Icons.Default.Close, contentDescription = "Close search") }
            } else if (searchEnable) {
                IconButton(onClick = { showSearchField = true }) { Icon(Icons.Default.Search, contentDescription = "Search") }
            }
            if (filterEnabled) {
                IconButton(onClick = { onFilterClicked = true }) {
                    Box {
                        Icon(Icons.Default.FilterList, contentDescription = "Filter")
                        if (filterApplied) Box(Modifier.align(Alignment.TopEnd).size(7.dp).background(colorResource(R.color.filter_selected), CircleShape))
                    }
                }
            }
        }
    )
}

private val drawerItems = listOf(
    MESNav.MESNavItem(MESNav.MESNavId.HOME, Screen.LandingScreen, null, "Home"),
    MESNav.MESNavItem(MESNav.MESNavId.DEVICES, Screen.Devices, R.drawable.device_landing, "Devices"),
    MESNav.MESNavItem(MESNav.MESNavId.CHANGES, Screen.Changes, R.drawable.changes, "Changes"),
    MESNav.MESNavItem(MESNav.MESNavId.GROUPS, Screen.Groups, R.drawable.groups_landing, "Groups"),
    MESNav.MESNavItem(MESNav.MESNavId.UNMANAGED, Screen.UnmanagedDevices, R.drawable.unmanage, "Unmanaged Devices"),
    MESNav.MESNavItem(MESNav.MESNavId.CONFIG_DIFF, Screen.CompareDevice, R.drawable.diff, "Config Diff"),
    MESNav.MESNavItem(MESNav.MESNavId.ALL_VULNERABILITIES, Screen.AllVulnerabilities, R.drawable.all, "All Vulnerabilities"),
    MESNav.MESNavItem(MESNav.MESNavId.EXPOSED_DEVICES, Screen.ExposedDevices, R.drawable.exposed, "Exposed Devices"),
    MESNav.MESNavItem(MESNav.MESNavId.VERSION_DISTRIBUTION, Screen.VersionDistribution, R.drawable.version, "Version Distribution"),
    MESNav.MESNavItem(MESNav.MESNavId.SCHEDULES, Screen.ScheduleScreen, null, "Schedules"),
)

/** Drawer rows; a tap closes the drawer and opens the row's screen. */
@Composable
private fun NCMDrawer(navController: NavController, scaffoldState: ScaffoldState) {
    val scope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    val current by navController.currentBackStackEntryAsState()
    Column(Modifier.padding(vertical = 10.dp)) {
        drawerItems.forEach { item ->
            NavItemContentBody(
                Modifier.padding(horizontal = 8.dp, vertical = 2.dp), interactionSource,
                { scope.launch { scaffoldState.drawerState.close() } },
                item, navController, current?.destination?.route == item.screen?.route,
                colorResource(R.color.selected_text_color), colorResource(R.color.lt_font_black), null
            ).Content()
        }
    }
}
