/*
 * Draws a device inventory screen in Compose and drives it from shared navigation flags. Those
 * flags, such as onSearch, onFilterClicked, closeBottomSheet and refreshDeviceList, are read in
 * LaunchedEffects and reset once acted on, so each request runs once. Search text and the selected
 * filter pairs go through generateFilterQueryURL and on to DeviceViewModel.fetchDeviceList. In a
 * device row's menu, Update Hostname stores the device and opens the bottom sheet, where DNS or an
 * SNMP profile is chosen and updateHostNameOperation runs. Every other menu operation goes through
 * performOperation. Both paths report through a shared SnackbarHostState and refresh the list on
 * success.
 */
package com.calvodex.ncmlib.inventory

import android.content.res.Resources
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.RadioButtonColors
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.calvodex.ncmlib.NavigationLib.setFilterApplied
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.Utils.ShowAppliedFilters
import kotlin.jvm.internal.Ref
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.dontFocusSearchBar
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterApplied
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.NavigationLib.isOnSearchHold
import com.calvodex.ncmlib.NavigationLib.onFilterClicked
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.refreshDeviceList
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchFocused
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.NavigationLib.searchText
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.NavigationLib.systemInfoVisible
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL
import com.zoho.apptics.ncm.ZAEvents
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.Utils.isAnyOngoingOperations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.Button
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.Utils.HorizontalScrollWithArrows
import androidx.compose.foundation.border
import androidx.compose.ui.unit.Dp
import com.calvodex.ncmlib.Utils.MeasureUnconstrainedViewWidth
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import com.calvodex.ncmlib.Utils.GetBackupIcon
import com.calvodex.ncmlib.Utils.getComplianceStatusIcon
import com.calvodex.ncmlib.Utils.getComplianceTint
import com.calvodex.ncmlib.Utils.getLastOperationBGcolor
import com.calvodex.ncmlib.Utils.getLastOperationBorder
import androidx.compose.runtime.State
import com.calvodex.ncmlib.Utils.clickedEvent
import com.calvodex.ncmlib.Utils.failureEvent
import com.calvodex.ncmlib.Utils.successEvent
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.devOperations

/**
 * Root of the devices screen. The list or the recent-search panel sits inside a
 * ModalBottomSheetLayout, and several effects react to the shared NavigationLib flags. The
 * snackbar states and selectedDeviceForSNMPOperation are created here and handed to both the sheet
 * content and the list, so a row and the sheet can exchange the chosen device and the loading
 * text.
 */
@Composable
fun DevicesScreen(
    navController: NavHostController,
    padding: PaddingValues,
    viewModel: DeviceViewModel,
    scaffoldState: ScaffoldState
) {
    // On every ON_RESUME the screen logs a devices-view event. ON_START and ON_STOP are passed to
    // onDevicesScreenLifecycleEvent, which switches search and filter on or off.
    ComposableLifecycle { owner, event ->
        onDevicesScreenLifecycleEvent(owner, event)
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICES_VIEW)
            }

            else -> {}
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Collected as State, so each new value emitted by the view model's deviceList recomposes
    // whatever reads it.
    val deviceList = viewModel.deviceList.collectAsState()
    // Seeded from the view model's current query, so the text survives as long as this composition
    // does. It is handed down as a MutableState so child items can write it.
    val searchQueryState = remember {
        mutableStateOf(viewModel.currentSearchQuery)
    }
    var searchQuery by searchQueryState
    // Each filter is a pair of a key and an inner pair of strings. The list starts empty and is
    // filled by the navController effect below, either from the Filters result or from
    // NCMUtil.selectedFilters.
    val selectedFiltersState = remember {
        mutableStateOf<List<Pair<String, Pair<String, String>>>>(emptyList())
    }
    var selectedFilters by selectedFiltersState
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    // The MutableState is wrapped in a remembered Ref.ObjectRef. Callees receive the holder and
    // read or write element.value, so every user sees the same state object.
    val snackbarTextState = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
    val snackbarVisibilityState = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(false) } }
    val selectedDeviceForSNMPOperation = remember { mutableStateOf<Device?>(null) }
    val recentSearches = remember { mutableStateOf(NCMUtil.getRecentSearches("device")) }
    // This holder is not remembered. Each composition builds a new one that holds the current
    // LocalFocusManager.
    val focusManager = Ref.ObjectRef<FocusManager?>().apply { element = LocalFocusManager.current }
    val coroutineScope = rememberCoroutineScope()
    // With skipHalfExpanded, show() moves the sheet straight to fully expanded instead of stopping
    // halfway.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Whenever the search is submitted or cleared, reload the list
    LaunchedEffect(key1 = onSearch) {
        // Skipped when the previous route is Filters or DeviceDetails. onSearch keeps the last
        // search term after a search, so without this check a return from those screens would
        // repeat the fetch.
        if (!(prevScreen.route == Screen.Filters.route || prevScreen.route == Screen.DeviceDetails.route)) {
            // "clear_search" is a marker value. The query is emptied and the list is fetched again
            // with the filters only. onSearch is then set to "", which restarts this effect, and
            // that run matches neither branch.
            if (onSearch == "clear_search") {
                val query =
                    generateFilterQueryURL(
                        filters = selectedFilters
                    )

                searchQuery = ""

                viewModel.fetchDeviceList(search = "", filters = query, resetPage = true)

                onSearch = ""
            } else if (onSearch != "") {
                // The submitted term is mirrored into searchQuery so it can be put back in the
                // search bar later. It is also stored as a recent device search, and
                // recentSearches is re-read so the recents panel shows it right away.
                searchQuery = onSearch

                NCMUtil.callbacks.addEvent(
                    ZAEvents.DEVICES.ZA_SEARCH
                )

                NCMUtil.addRecentSearch("device", onSearch)
                recentSearches.value = NCMUtil.getRecentSearches("device")

                // The search is combined with whatever filters are currently selected. For
                // example, a term with two selected filters fetches with both the search text and
                // a query built from those two pairs.
                val query =
                    generateFilterQueryURL(
                        filters = selectedFilters
                    )

                viewModel.fetchDeviceList(
                    search = onSearch,
                    filters = query,
                    resetPage = true
                )
            }
        }
    }

    // Keyed on navController, so this runs each time the screen enters composition, such as on
    // return from another route, and not on ordinary recompositions. It reads the results the
    // Filters screen left in the current back stack entry's savedStateHandle.
    LaunchedEffect(key1 = navController) {
        // Handle filter changes
        val updatedFilters = navController.currentBackStackEntry
            ?.savedStateHandle
            ?.get<List<Pair<String, Pair<String, String>>>>("selected_filters")

        val isAnyChanges = navController.currentBackStackEntry
            ?.savedStateHandle
            ?.get<Boolean>("is_any_changes") ?: false


        val isBackFromFilters = prevScreen.route == Screen.Filters.route

        // Despite its name, this is true after either Filters or DeviceDetails.
        val isBackFromDeviceDetails = (prevScreen.route == Screen.Filters.route || prevScreen.route == Screen.DeviceDetails.route)

        // Returned filters are used only when the previous screen was Filters and it set
        // is_any_changes. For example, a return with is_any_changes true and no selected_filters
        // entry leaves an empty list and fetches with the query for no filters. Any other return
        // restores the list kept in NCMUtil.selectedFilters and does not fetch.
        if (isBackFromFilters && isAnyChanges) {

            selectedFilters = updatedFilters ?: emptyList()

            val query = generateFilterQueryURL(filters = selectedFilters)

            viewModel.fetchDeviceList(
                resetPage = true,
                filters = query
            )
        } else {
            selectedFilters =
                NCMUtil.selectedFilters
        }

        // When the user left with the search field open, this reopens the field with the previous
        // query. searchFocused is false and dontFocusSearchBar is true, so the field is shown
        // without focus and the keyboard stays down.
        if (isBackFromDeviceDetails && isOnSearchHold) {

            showSearchField = true

            isOnSearchHold = false

            searchText = searchQuery

            searchFocused = false

            dontFocusSearchBar = true
        }


        // All three handoff keys are cleared, so a later return that brings no new result cannot
        // reuse stale values.
        navController.currentBackStackEntry
            ?.savedStateHandle
            ?.set("is_from_filters", false)

        navController.currentBackStackEntry
            ?.savedStateHandle
            ?.set("is_from_drill_down", false)

        navController.currentBackStackEntry
            ?.savedStateHandle
            ?.set("is_any_changes", false)

        // drillDown is cleared only when isModule is false.
        if (!isModule) {
            drillDown = false
        }

        // These settings restore the top bar for this screen: search and filter are enabled,
        // system info is hidden, and the hint is set. filterApplied follows the global
        // NCMUtil.selectedFilters, not the local list.
        searchEnable = true

        systemInfoVisible = false

        filterEnabled = true

        searchHint = "Search Hostname"

        filterApplied = NCMUtil.selectedFilters.isNotEmpty()

        hideTopBar = false
    }

    val interactionSource = remember {
        MutableInteractionSource()
    }

    // When the filter button raises onFilterClicked, search and filter are disabled and the
    // Filters route opens with a "/true" suffix. The flag is then cleared so the effect does not
    // navigate twice.
    LaunchedEffect(onFilterClicked) {

        if (onFilterClicked) {
            drillDown = true

            searchEnable = false

            filterEnabled = false

            navController.navigate(Screen.Filters.route + "/true")

            onFilterClicked = false
        }
    }

    // Keep the shared bottom sheet flag in sync with the sheet's visibility.
    LaunchedEffect(sheetState.isVisible) {
        bottomSheetOpen = sheetState.isVisible
    }

    // hide() suspends until the sheet has finished closing. Only after that is the flag reset, so
    // a new close request can be raised.
    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            sheetState.hide()
            closeBottomSheet = false
        }
    }
    // The refresh is done through the view model, and the flag is cleared afterwards so one
    // request causes one refresh.
    LaunchedEffect(refreshDeviceList) {
        if (refreshDeviceList) {
            viewModel.refresh()
            refreshDeviceList = false
        }
    }



    val interactionSourceRecents = remember { MutableInteractionSource() }
    // The recent-search panel replaces the list only when the search field has focus, its text is
    // empty and at least one recent search is stored. For example, typing the first character
    // hides the panel and shows the list again.
    val showRecentSearches = searchFocused && searchText.isEmpty() && recentSearches.value.isNotEmpty()

    // The sheet content gets the same sheet state, snackbar states and selected device as the
    // list, so a row can pick a device and open the sheet for it.
    ModalBottomSheetLayout(
        sheetContent = {
            with(DevicesScreenBottomSheetContent(sheetState, viewModel, snackbarHostState, snackbarTextState,
                snackbarVisibilityState, selectedDeviceForSNMPOperation)) { invoke() }
        },
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(15.dp, 15.dp),
        content = {
            Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                // The two AnimatedVisibility blocks use opposite conditions, so only one of the
                // two panels is visible at a time apart from the animation.
                AnimatedVisibility(showRecentSearches) {
                    RecentSearchesSection(interactionSourceRecents, recentSearches, keyboardController, viewModel, focusManager,
                        searchQueryState, selectedFiltersState).invoke(this)
                }
                AnimatedVisibility(!showRecentSearches) {
                    DevicesAnimatedContent(deviceList.value, viewModel, selectedFiltersState, viewModel.listState, deviceList,
                        searchQueryState, navController, coroutineScope, snackbarVisibilityState, snackbarTextState,
                        selectedDeviceForSNMPOperation, sheetState, snackbarHostState).Content(this)
                }
                // The snackbar is placed last in the Box so it draws above both panels, and it is
                // anchored to the bottom centre.
                MakeSnackBar(snackbarHostState, snackbarTextState.element.value, snackbarVisibilityState.element, Modifier.align(Alignment.BottomCenter))
            }
        }
    )

    // Close the sheet on back press while it is shown
    if (sheetState.isVisible) {
        // This handler exists only while the sheet is visible, so at other times back press goes
        // to normal navigation.
        BackHandler {
            coroutineScope.launch { sheetState.hide() }
        }
    }

}

// Search and filter are only available while the devices screen is started.
private fun onDevicesScreenLifecycleEvent(
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    when(event) {
        Lifecycle.Event.ON_STOP -> {
            setSearchEnable(false)
            setFilterEnabled(false)
        }
        Lifecycle.Event.ON_START -> {
            setSearchEnable(true)
            setFilterEnabled(true)
        }
        else -> {}
    }
}

/**
 * These helpers only read or write one MutableState's value. A read made during composition
 * subscribes the calling composable to later changes.
 */
private fun getSearchText(SearchText: MutableState<String>) = SearchText.value

fun getFailedDevices(failedDevices: MutableState<List<Pair<String, Pair<String, String>>>>): List<Pair<String, Pair<String, String>>> {
    return failedDevices.value
}

private fun isAddDeviceSheetShown(showAddDeviceBottomSheet: MutableState<Boolean>): Boolean {
    return showAddDeviceBottomSheet.value
}

fun setAddDeviceSheetShown(showAddDeviceBottomSheet: MutableState<Boolean>, newValue: Boolean): Unit {
    showAddDeviceBottomSheet.value = newValue
}

fun getShowSuccessBottomSheet(showSuccessBottomSheet: MutableState<String>): String {
    return showSuccessBottomSheet.value
}

fun getSelectedDevice(selectedDevice: MutableState<Device>): Device {
    return selectedDevice.value
}

/**
 * hide() is a suspend function, so it is launched in the given scope rather than called directly.
 */
fun onAddDeviceSheetAction(scope: CoroutineScope, showAddDeviceBottomSheet: ModalBottomSheetState): Unit {
    scope.launch { showAddDeviceBottomSheet.hide() }
}

private fun getCurrentSelection(currentSelection: MutableState<Int>): Int {
    return currentSelection.value
}

private fun setCurrentSelection(currentSelection: MutableState<Int>, newValue: Int): Unit {
    currentSelection.value = newValue
}

private fun getIsScrolledDown(isScrolledDown: MutableState<Boolean>): Boolean {
    return isScrolledDown.value
}

private fun setIsScrolledDown(isScrolledDown: MutableState<Boolean>, newValue: Boolean): Unit {
    isScrolledDown.value = newValue
}

private fun getExpandedFraction(expandedFraction: MutableState<Float>): Float {
    return expandedFraction.value
}

private fun setExpandedFraction(expandedFraction: MutableState<Float>, newValue: Float): Unit {
    expandedFraction.value = newValue
}

/**
 * Hostname sheet wrapper. It draws nothing until hostName is non-null, and it grows from 0.67 to
 * 0.925 of the available height once the user scrolls. The update callback built here hides the
 * sheet, shows the loading snackbar and runs updateHostNameOperation off the main thread.
 */
@Composable
fun UpdateHostNameBottomSheetContent(
    showUpdateHostNameBottomSheet: ModalBottomSheetState,
    hostName: String?,
    viewModel: DeviceViewModel,
    showErrorSnackBar: Boolean,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: MutableState<String>,
    snackbarVisibilityState: MutableState<Boolean>,
    onSuccess: () -> Unit
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // This value is passed to UpdateHostNameContent as its initial selection, where 0 means DNS
    // and 1 means SNMP.
    val currentSelection = remember { mutableStateOf(0) }
    val isScrolledDown = remember { mutableStateOf(false) }
    // The sheet's height fraction before any scroll. In the code shown it stays at 0.67.
    val expandedFraction = remember { mutableStateOf(0.67f) }
    // Reset the selection and scroll state whenever the sheet's visibility changes.
    LaunchedEffect(!showUpdateHostNameBottomSheet.isVisible) {
        setCurrentSelection(currentSelection, 0)
        setIsScrolledDown(isScrolledDown, false)
    }
    // Example: before scrolling the target is 0.67 of the height, and after the first downward
    // scroll it is 0.925. animateFloatAsState then springs between the two with stiffness 400.
    val baseFraction = if(getIsScrolledDown(isScrolledDown)) 0.925f else {
        getExpandedFraction(expandedFraction)
    }
    val expandedFractionAnimation by animateFloatAsState(baseFraction,
        spring(stiffness = 400f), label = "")
    // hostName is the value passed on as the deviceId argument of UpdateHostNameContent.
    if (hostName != null) {
        // The key changes when a scroll starts and when it ends, so the check runs at both points.
        // Once a scroll position above 0 is seen, isScrolledDown stays true until the visibility
        // effect resets it. For example, scrolling down 120 px and back to 0 keeps the sheet tall.
        val isScrolling = scrollState.isScrollInProgress
        LaunchedEffect(isScrolling){
            if (!getIsScrolledDown(isScrolledDown))
                setIsScrolledDown(isScrolledDown, scrollState.value > 0)
        }
        // The callback is remembered with its captured collaborators as keys, so the same lambda
        // instance is passed as long as none of them change.
        UpdateHostNameContent(
            viewModel,
            showUpdateHostNameBottomSheet,
            hostName,
            Modifier.fillMaxHeight(expandedFractionAnimation),
            scrollState,
            getCurrentSelection(currentSelection),
            remember(scope, showUpdateHostNameBottomSheet, snackbarTextState, snackbarHostState, viewModel, snackbarVisibilityState, onSuccess)
            {{ device: String, ongoingOperation: Operations, selectedProfileName: String->
                if (!isAnyOngoingOperations()) {
                    // Nothing happens while isAnyOngoingOperations reports another operation in
                    // progress. Otherwise the sheet is hidden, and the snackbar shows the text
                    // deviceRowItem set before opening the sheet.
                    scope.launch { showUpdateHostNameBottomSheet.hide() }
                    // showSnackbar suspends until the snackbar is dismissed, so it gets its own
                    // coroutine. That way the update below does not wait for it.
                    // updateHostNameOperation later dismisses this snackbar before showing the
                    // outcome.
                    CoroutineScope(Dispatchers.Main).launch { snackbarHostState.showSnackbar(snackbarTextState.value) }
                    // The hostname update runs on Dispatchers.Default. Its outcome snackbar is
                    // launched back in the composition's scope.
                    CoroutineScope(Dispatchers.Default).launch {
                        updateHostNameOperation(device, ongoingOperation, selectedProfileName, viewModel, snackbarHostState, snackbarVisibilityState, scope, onSuccess)
                    }
                }
            }}
        )
    }
}

// The UpdateHostNameContent composable draws the hostname update sheet:
// a title row, DNS and SNMP radio options, and an update button.
// Helpers used here but declared elsewhere in this file:
// fun onCloseClicked(coroutineScope: CoroutineScope, sheetState: ModalBottomSheetState)
// fun onFirstRowClicked(selectionState: MutableState<Int>)
// fun onFirstRadioClicked(selectionState: MutableState<Int>)
// fun onSecondRowClicked(selectionState: MutableState<Int>)
// fun onSecondRadioClicked(selectionState: MutableState<Int>)
// fun onBottomBarPositioned(heightState: MutableState<Int>, coordinates: LayoutCoordinates)
// fun onUpdateClicked(performOperation: (String, Operations, String) -> Unit, deviceId: String, ref: String, selectionState: MutableState<Int>)
@Composable
fun UpdateHostNameContent(
    viewmodel: DeviceViewModel,
    sheetState: ModalBottomSheetState,
    deviceId: String,
    modifier: Modifier,
    scrollState: ScrollState,
    selection: Int,
    performOperation: (deviceId: String, operation: Operations, opRef: String) -> Unit
) {

    // Coroutine Scope on UI Thread
    val coroutineScope = rememberCoroutineScope()

    // Selection Var for Radio Buttons
    // 0 for DNS and 1 for SNMP
    val selectionState = remember { mutableStateOf(selection) }

    // Radio button colors
    val colors = RadioButtonDefaults.colors(
        selectedColor = colorResource(id = R.color.selected_text_color),
        unselectedColor = colorResource(id = R.color.hint_color)
    )


    // Interaction Source for remove defaultclick effects
    val interactionSource = remember { MutableInteractionSource() }

    // Previous selection, compared against the current one in LaunchedEffect
    var prevSelection = 0

    // HieghtState variable for Bottom Bar and Dropdown to display the drop down at proper Position
    val heightState = remember { mutableStateOf(0) }

    // Search State var to filter the result in SNMP Layout
    val searchState = remember { mutableStateOf("") }

    // Holds the picked SNMP profile; the profile content writes it and the update reads it, so it
    // is one shared reference, not a copied String.
    val ref = remember { Ref.ObjectRef<String>().apply { element = "" } }

    // Updating the Profile list from Vm as Collect as State
    val snmpProfileState = viewmodel.snmpProfile.collectAsState()

    // Launch Effect Called for  check the selection var value to do the Desired Operation for Radio btn State Change
    LaunchedEffect(key1 = selectionState.value) {
        //  When selection var value was changed it called
        if (prevSelection != selectionState.value) {
            // Fetch the profile list when switching to SNMP
            if (selectionState.value == 1)
                // Switching to SNMP fetches the profile list again each time. The result arrives
                // through viewmodel.snmpProfile, which is collected above as snmpProfileState.
                viewmodel.getSnmpProfiles()
        }
        // prevSelection is a plain local, so it is set up again as 0 on each composition.
        prevSelection = selectionState.value
    }

    // Runs whenever the bottom sheet visibility changes
    LaunchedEffect(key1 = !sheetState.isVisible) {
        // Setting default state as DNS
        selectionState.value = 0
        // Clearing the search text field
        searchState.value = ""
    }



    // The bottom button is aligned to the bottom of this Box and overlaps the column, so the
    // column's bottom padding keeps content out from under it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.app_background)),
        contentAlignment = Alignment.TopStart
    ) {

        // Layout for row contents
        Column(
            modifier = modifier
                .fillMaxWidth()
                // At the time of dropdown it push up bottomSheet content to top
                .padding(
                    bottom = when (selectionState.value) {
                        // For DNS, the padding is the measured bottom bar height in dp. For SNMP
                        // it is a fixed 80. For example, a bar measured as 64 dp gives 64.dp of
                        // padding while DNS is selected.
                        0 -> heightState.value
                        else -> 80
                    }.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top Bar - Picker
            Box(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .height(3.dp)
                    .width(30.dp)
                    .background(
                        color = Color(0xFF999999),
                        shape = RoundedCornerShape(2.dp)
                    )
                    .align(Alignment.CenterHorizontally)
            )

            // Title row
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp)
                    .padding(top = 8.dp, bottom = 16.dp)
            ) {

                //Label Text
                Text(
                    "Update Hostname",
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.title_text_color),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )

                // Closing Icon
                Icon(
                    painter = painterResource(id = R.drawable.ic_baseline_close),
                    contentDescription = "close",
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Closing goes through hide() in the UI coroutine scope. The sheet's
                        // visibility effect then resets the selection to DNS and clears the search
                        // text.
                        onCloseClicked(coroutineScope, sheetState)
                    },
                    tint = colorResource(id = R.color.hint_color)
                )
            }

            // Divider
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.divider_color),
                thickness = 1.dp,
                startIndent = 0.dp
            )

            // Scroll content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // DNS Row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // A tap anywhere on the row selects DNS, the same as a tap on its
                            // radio button.
                            onFirstRowClicked(selectionState)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both radio buttons read selectionState, so exactly one of them shows as
                    // selected for the values 0 and 1.
                    RadioButton(
                        selected = selectionState.value == 0,
                        onClick = { onFirstRadioClicked(selectionState) },
                        colors = colors
                    )
                    Text(
                        "DNS Server",
                        color = colorResource(
                            id =
                            if (selectionState.value == 0) R.color.selected_text_color
                            else R.color.lt_font_black
                        )
                    )
                }

                // Snmp Row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            onSecondRowClicked(selectionState)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Selecting SNMP changes selectionState to 1. That starts the profile fetch
                    // effect and shows the profile content below.
                    RadioButton(
                        selected = selectionState.value == 1,
                        onClick = { onSecondRadioClicked(selectionState) },
                        colors = colors
                    )

                    Text(
                        "SNMP",
                        color = colorResource(
                            id =
                            if (selectionState.value == 1) R.color.selected_text_color
                            else R.color.lt_font_black
                        )
                    )
                }

                // Profile Content with DropDown Text Field
                // this will displayed when snmp option was selected
                AnimatedVisibility(visible = selectionState.value == 1) {

                    // UI part of accessing snmp profile
                    snmpProfileContent(
                        snmpProfileState,
                        viewmodel,
                        ref,
                        searchState,
                        interactionSource,
                        colors
                    )
                }

            }
        }


        // Bottom Button
        Column(
            modifier = Modifier
                .onGloballyPositioned {
                    // On every layout this reports the bar's size, which updates heightState and
                    // therefore the padding of the column above.
                    onBottomBarPositioned(heightState, it)
                }
                .background(color = MaterialTheme.colors.background)
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Divider Horizontal line
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.divider_color),
                thickness = (0.5).dp,
                startIndent = 0.dp
            )

            // Update Button
            Button(
                onClick = {
                    onUpdateClicked(
                        performOperation,
                        deviceId,
                        ref,
                        selectionState
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                colors =
                ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.fill_button_color)),
                content = {
                    Text(
                        "Update",
                        fontSize = 15.sp,
                        lineHeight = 15.sp,
                        letterSpacing = 0.2.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        color = colorResource(id = R.color.white)
                    )

                })

        }
    }

}

// Shows a horizontally scrollable row of recently viewed devices; returns false when there are none.
@Composable
fun RecentlyViewedItems(navController : NavController): Boolean {

    // The recent devices are read again on every composition, so a device added by
    // deviceListItemNavigate shows up the next time this is drawn.
    val recentDevices = NCMUtil.getRecentDevices()
    val scrollState = rememberScrollState()
    val iSource = remember {
        MutableInteractionSource()
    }


    // When there are no recent devices nothing is drawn, and the caller gets false.
    if (recentDevices.isEmpty())
        return false

    // The padding, spacer and chip sizes are given as Float values turned into dp and sp, for
    // example 15f.dp.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 15f.dp)) {
        Text(text = "Recently Viewed", modifier =Modifier.fillMaxWidth().padding(start = 15f.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14f.sp)
        Spacer(modifier = Modifier.height(10f.dp))
        HorizontalScrollWithArrows(scrollState = scrollState) {
            Row(modifier = Modifier.fillMaxWidth().horizontalScroll(scrollState), horizontalArrangement = Arrangement.Start) {
                Spacer(modifier = Modifier.width(15f.dp))
                // One rounded chip per recent device, in the stored order. All chips share one
                // interaction source with no indication.
                recentDevices.forEach { device ->
                    Text(device.resourceName, modifier = Modifier.padding(end = 5f.dp).background(colorResource(R.color.recents_chip_bg), shape = RoundedCornerShape(15f.dp)).padding(horizontal = 10f.dp, vertical = 7f.dp).clickable(iSource, null) {
                        // drillDown is set to true and a recent-device selection is logged before
                        // navigation.
                        drillDown = true
                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES)
                        // When the search field is open, the search is marked as held and the
                        // field is hidden before the details screen opens.
                        if (showSearchField){
                            onSearchHold = true
                            showSearchField = false
                        }

                        // The route is DeviceDetails/<device id>/false.
                        navController.navigate(Screen.DeviceDetails.route + "/" + device.id + "/false")
                    }
                    )
                }
                Spacer(modifier = Modifier.width(15f.dp))
            }
        }
    }

    return true

}

// Lays out device names in rows that wrap to rowWidth: each name is measured
// first, and once all are measured the grouped rows are drawn.
@Composable
fun DeviceNameRow(
    deviceNames: List<DeviceForSharedPref>,
    rowWidth: Dp,
    onCLick: (DeviceForSharedPref) -> Unit
) {

    // The rows of names are built while measuring and kept across compositions. The list is
    // changed in place, so only the change to isFinished triggers the recomposition that draws it.
    var deviceRowList by remember {
        mutableStateOf(mutableListOf<MutableList<DeviceForSharedPref>>())
    }
    val interactionSource = remember { MutableInteractionSource() }
    // Measuring happens only while this is false. Setting it to true in the last callback ends
    // measuring and shows the grouped rows.
    var isFinished by remember { mutableStateOf(false) }

    // These locals are created again on each composition, and the measuring callbacks for that
    // composition update them.
    var currentRowWidth = 0.dp 
    var currentRowDeviceNames = mutableListOf<DeviceForSharedPref>()

    // With an empty deviceNames the loop does nothing, isFinished never becomes true, and no rows
    // are drawn.
    if (!isFinished) {
        deviceNames.forEachIndexed { index, device ->
            MeasureUnconstrainedViewWidth(
                viewToMeasure = {
                    Text(
                        text = device.resourceName,  
                        modifier = Modifier
                            .border(
                                1.dp,
                                colorResource(id = R.color.divider_color),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    )

                }, content = { boxWidth ->
                    Text(text = "")
                    if (currentRowWidth + boxWidth + 5.dp < rowWidth) {
                        // Each name takes its measured width plus a 5 dp gap. Example with a 200
                        // dp row and widths 80, 70 and 60: the first fits (85), the second fits
                        // (160), and the third would reach 225, so the first two become a row.
                        currentRowWidth += (boxWidth + 5.dp)
                        currentRowDeviceNames.add(device)
                    } else {
                        // When a name does not fit, the current list is closed off as a row and a
                        // new row starts with this name alone, at the name's width.
                        currentRowWidth = boxWidth
                        deviceRowList.add(currentRowDeviceNames)
                        currentRowDeviceNames = mutableListOf()
                        currentRowDeviceNames.add(device)
                    }

                    if (index == deviceNames.size - 1) {
                        // At the last name the final partial row is added as well. For the example
                        // above, the result is [A, B] followed by [C].
                        isFinished = true
                        deviceRowList.add(currentRowDeviceNames)
                    }

                }
            )
        }
    }

    // Each grouped row is spaced 5 dp apart, matching the gap used while measuring.
    if (isFinished) {
        deviceRowList.forEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The click lambda for each device is remembered, keyed on onCLick and the device,
                // so it is rebuilt only when either of them changes.
                it.forEach { device ->

                    val onItemClick = remember(onCLick, device) {
                        { onCLick(device) }
                    }

                    // The border and padding match the measured Text exactly, so the drawn chips
                    // have the widths the grouping assumed.
                    Text(
                        text = device.resourceName,  
                        modifier = Modifier
                            .border(
                                1.dp,
                                colorResource(id = R.color.divider_color),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onItemClick
                            )
                    )
                }
            }
        }
    }

    // This draws whatever the measuring callbacks left in the current row list during this
    // composition. Once isFinished is true the loop is skipped and the list stays empty, so
    // nothing is drawn here.
    if(currentRowDeviceNames.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            currentRowDeviceNames.forEach { device ->
                Text(text = device.resourceName,  
                    modifier = Modifier
                        .padding(4.dp)
                )
            }
        }
    } 

}

@Composable
fun DeviceListItem(
    device: Device,
    navController: NavController,
    performAction: (operations: Operations, resourceId: String, resourceName: String) -> Unit
) {
    // These values are sizes in dp, given as Floats and converted where they are used.
    val itemPadding = 15f
    val iconDimension = 18f
    val secondaryTextSpace = 5f
    val secondaryTextPadding = 23f
    val dimension = 12f
    val deviceItemInteractionSource = remember { MutableInteractionSource() }
    // This flag opens the operations menu and also shades the row's background while the menu is
    // open.
    val showMore = remember { mutableStateOf(false) }
    // Color.Unspecified leaves the background undrawn when the menu is closed.
    val devicebg = if (showMore.value) colorResource(id = R.color.device_shade_item_bg) else Color.Unspecified


    // The two padding calls add 15 dp vertically and then 15 dp horizontally. A tap anywhere in
    // the item, outside the menu icon, opens its details.
    Column(
        Modifier
            .fillMaxWidth()
            .background(devicebg)
            .padding(horizontal = 0.dp, vertical = itemPadding.dp)
            .padding(horizontal = itemPadding.dp, vertical = 0.dp)
            .clickable(interactionSource = deviceItemInteractionSource, indication = null) {
                // Navigate to the details screen of the selected device
                deviceListItemNavigate(device, navController)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon comes from GetBackupIcon for the device's backup status, and its tint is
            // left Unspecified so the drawable's own colours are used.
            Icon(
                painter = painterResource(id = GetBackupIcon(device.backUpStatus)),
                contentDescription = null,
                modifier = Modifier.size(iconDimension.dp),
                tint = Color.Unspecified
            )

            Text(
                modifier = Modifier
                    .padding(start = secondaryTextSpace.dp, end = secondaryTextSpace.dp)
                    .weight(1f),
                text = device.resourceName,
                color = colorResource(R.color.lt_font_black),
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                fontSize = 16.sp
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The menu icon shares the row's interaction source and, like the row, shows no
                // ripple.
                Icon(
                    painter = painterResource(id = R.drawable.ic_more_ncm),
                    contentDescription = "more options",
                    modifier = Modifier
                        .clickable(
                            interactionSource = deviceItemInteractionSource,
                            indication = null
                        ) {
                            // Toggle the visibility of the options for the selected device
                            showMore.value = !showMore.value
                        }
                        .size(iconDimension.dp),
                    tint = Color.Unspecified
                )

                // The menu slides in from half its height above and slides back out the same way
                // over 400 ms.
                AnimatedVisibility(
                    visible = showMore.value,
                    enter = slideInVertically(
                        animationSpec = tween(
                            durationMillis = 400,
                            easing = FastOutSlowInEasing
                        ),
                        initialOffsetY = { fullHeight -> -(fullHeight / 2) }
                    ),
                    exit = slideOutVertically(
                        animationSpec = tween(
                            durationMillis = 400,
                            easing = FastOutSlowInEasing
                        ),
                        targetOffsetY = { fullHeight -> -(fullHeight / 2) }
                    )
                ) {
                    // Closing the menu from outside sets showMore to false, which also removes the
                    // shaded background.
                    DropdownMenu(expanded = showMore.value,
                        onDismissRequest = { showMore.value = false }) {
                        // One menu item per operation available for the device
                        val operationList = getOperationList()
                        // Each operation from getOperationList becomes a menu item labelled with
                        // its actionName string resource.
                        for (operation in operationList) {
                            // A tap passes the operation, the device id and its name to
                            // performAction, then toggles the menu closed.
                            DropdownMenuItem(onClick = {
                                performAction(
                                    operation, device.id,
                                    device.resourceName
                                )
                                showMore.value = !showMore.value
                            }) {
                                Text(
                                    modifier = Modifier.padding(all = 6.dp),
                                    text = stringResource(id = operation.actionName),
                                    style = MaterialTheme.typography.body2
                                )
                            }
                        }
                    }
                }
            }
        }

        // The secondary lines are indented 23 dp. That is the 18 dp icon plus its 5 dp spacing, so
        // they line up under the name.
        Text(
            modifier = Modifier.padding(start = secondaryTextPadding.dp, top = 8.dp),
            text = device.dt_name,
            color = colorResource(R.color.lt_font_black_light)
        )

        // The status line gives 42% of its width to compliance and 58% to the last operation.
        Row(
            modifier = Modifier.padding(start = secondaryTextPadding.dp, top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier.weight(0.42f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 18sp is converted to dp at the current density, so the icon box is at least one
                // text line tall and centred with the label.
                Box(
                    modifier = Modifier.defaultMinSize(
                        minHeight = with(LocalDensity.current) { 18.sp.toDp() }),
                    contentAlignment = Alignment.Center
                ) {
                    // tint for : device item -> status -> compliance
                    val tint =
                        if (isSystemInDarkTheme()) colorResource(getComplianceTint(device.complianceStatus)) else Color.Unspecified

                    // In dark theme the icon is tinted with the colour for its compliance status.
                    // In light theme the drawable's own colours are kept.
                    Icon(
                        painter = painterResource(id = getComplianceStatusIcon(device.complianceStatus)),
                        contentDescription = null,
                        tint = tint
                    )
                }
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = device.complianceStatus,
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 14.sp
                )
            }
            Row(
                modifier = Modifier.weight(0.58f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.defaultMinSize(
                        minHeight = with(LocalDensity.current) { 18.sp.toDp() }),
                    contentAlignment = Alignment.Center
                ) {
                    // A 12 dp circle whose fill and 1.5 dp border both come from the last
                    // operation's status.
                    Box(
                        modifier = Modifier
                            .size(dimension.dp)
                            .background(
                                color = getLastOperationBGcolor(device.lastOperationStatus),
                                shape = CircleShape
                            )
                            .border(
                                width = 1.5.dp,
                                color = getLastOperationBorder(device.lastOperationStatus),
                                shape = CircleShape
                            )
                    )
                }
                Text(
                    modifier = Modifier.padding(start = 3.dp),
                    text = device.lastOperation,
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * The device is saved as a recent device, with id, backup status and name, before navigation, so
 * RecentlyViewedItems lists it the next time it is drawn.
 */
val deviceListItemNavigate = { device: Device, navController: NavController ->
    NCMUtil.addRecentDevice(DeviceForSharedPref(device.id,device.backUpStatus,device.resourceName))
    if (showSearchField) {
        // This is the same search hold as for recent chips: the field is hidden and onSearchHold
        // is set before DeviceDetails/<id>/false opens.
        onSearchHold = true
        showSearchField = false
    }
    NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICE_DETAILS_CLICKED)
    navController.navigate(Screen.DeviceDetails.route + "/" + device.id + "/" + false)
}

val setDeviceListItemFlag = { state: MutableState<Boolean> ->
    state.value = true
}

// Runs the operation on the device and reports the outcome through showMessage.
fun performOperation(
    deviceId: String,
    operation: Operations,
    dismissLoading: () -> Unit,
    snmpProfile: String? = null,
    scope: CoroutineScope,
    showMessage: (String, Boolean) -> Unit
) {
    // The click is logged at once, before the request starts.
    clickedEvent(operation)
    scope.launch {
        val result = devOperations(
            deviceId,
            operation,
            snmpProfile
        )
        // The loading indicator is dismissed as soon as devOperations returns, whatever the result
        // type.
        dismissLoading()
        when (result) {
            is APIResultWrapper.Success -> {
                // A device that was unmanaged successfully is also removed from the recent devices
                // list.
                if (operation == Operations.UNMANAGE) {
                    NCMUtil.removeRecentDevice(deviceId)
                }
                successEvent(operation)
                // The second argument tells the caller whether the call succeeded. A result that
                // is neither Success nor Error only dismisses the loading indicator.
                showMessage(result.data.toString(), true)
            }

            is APIResultWrapper.Error -> {
                failureEvent(operation)
                showMessage(result.message,false)
            }

            else -> {}
        }
    }
}

/**
 * Like the accessors above, these lambdas only read or write the value of the state passed to
 * them.
 */
val devicesResultValue = { state: State<APIResultWrapper<List<Device>>> ->
    state.value
}

val setDevicesSearchText = { state: MutableState<String>, value: String ->
    state.value = value
}

val setDevicesPairs = { state: MutableState<List<Pair<String, Pair<String, String>>>>, value: List<Pair<String, Pair<String, String>>> ->
    state.value = value
}

private val setDevicesFilter = { state: MutableState<String>, value: String ->
    state.value = value
}

val setSelectedDevice = { state: MutableState<Device>, device: Device ->
    state.value = device
}

private val hostNameSheetFloat = { state: androidx.compose.runtime.State<Float> ->
    state.value
}

val setHostNameText = { state: MutableState<String>, value: String ->
    state.value = value
}

val hostNamesResult = { state: androidx.compose.runtime.State<APIResultWrapper<List<String>>> ->
    state.value
}

/**
 * Both offset lambdas return -40 whatever argument they get.
 */
val deviceListItemOffset1 = { v: Int -> -40 }

val deviceListItemOffset2 = { h: Int -> -40 }

// Helpers of the hostname sheet (UpdateHostNameContent above).

fun onCloseClicked(coroutineScope: CoroutineScope, sheetState: ModalBottomSheetState) {
    // hide() suspends, so it is launched in the given scope.
    coroutineScope.launch { sheetState.hide() }
}

fun onFirstRowClicked(selectionState: MutableState<Int>) { selectionState.value = 0 }

fun onFirstRadioClicked(selectionState: MutableState<Int>) { selectionState.value = 0 }

fun onSecondRowClicked(selectionState: MutableState<Int>) { selectionState.value = 1 }

fun onSecondRadioClicked(selectionState: MutableState<Int>) { selectionState.value = 1 }

/** Keeps the bottom bar's height (in dp) for the content padding above it. */
fun onBottomBarPositioned(heightState: MutableState<Int>, coordinates: LayoutCoordinates) {
    // Converts pixels to dp with the system display density. For example, 168 px at a density of
    // 2.625 gives 64, and the result is truncated to an Int.
    heightState.value = (coordinates.size.height / Resources.getSystem().displayMetrics.density).toInt()
}

/** DNS (selection 0) or SNMP with the picked profile (selection 1). */
fun onUpdateClicked(performOperation: (String, Operations, String) -> Unit, deviceId: String, ref: Ref.ObjectRef<String>, selectionState: MutableState<Int>) {
    // DNS sends an empty profile name. updateHostNameOperation turns an empty name into null, so
    // an SNMP update with no profile picked also sends null.
    if (selectionState.value == 0) performOperation(deviceId, Operations.UPDATE_HOSTNAME_DNS, "")
    else performOperation(deviceId, Operations.UPDATE_HOSTNAME_SNMP, ref.element)
}

/** The SNMP profile list (search and radio buttons) for the current profile result. */
@Composable
fun snmpProfileContent(
    snmpProfileState: State<APIResultWrapper<List<String>>>,
    viewmodel: DeviceViewModel,
    ref: Ref.ObjectRef<String>,
    searchState: MutableState<String>,
    interactionSource: MutableInteractionSource,
    colors: RadioButtonColors
) {
    // The content lambda is remembered, keyed on viewmodel and ref. searchState, interactionSource
    // and colors are the values captured when it was first created.
    val content = remember(viewmodel, ref) { ProfilesAnimatedContent(viewmodel, ref, searchState, interactionSource, colors) }
    // The content animates each time the profile result value changes, and each result is passed
    // to the remembered content.
    AnimatedContent(snmpProfileState.value, label = "") { content(this, it) }
}

/** Runs the hostname update and shows its outcome; onSuccess runs after a success. */
suspend fun updateHostNameOperation(
    deviceId: String,
    operation: Operations,
    selectedProfileName: String,
    viewModel: DeviceViewModel,
    snackbarHostState: SnackbarHostState,
    snackbarVisibilityState: MutableState<Boolean>,
    scope: CoroutineScope,
    onSuccess: () -> Unit
) {
    // The loading flag is raised for exactly as long as the devOperations call takes.
    snackbarVisibilityState.value = true
    // ifEmpty maps "" to null. A DNS update therefore sends no profile, and an SNMP update sends
    // the picked name.
    val result = devOperations(deviceId, operation, selectedProfileName.ifEmpty { null })
    snackbarVisibilityState.value = false
    scope.launch {
        // The loading snackbar shown by the caller is dismissed first, so the outcome does not
        // queue behind it.
        snackbarHostState.currentSnackbarData?.dismiss()
        when (result) {
            is APIResultWrapper.Success -> {
                // showSnackbar suspends until the snackbar is dismissed or its action is pressed.
                // Only then do the refresh and onSuccess run.
                snackbarHostState.showSnackbar(result.data.toString(), "Success")
                viewModel.refresh()
                onSuccess()
            }
            is APIResultWrapper.Error -> snackbarHostState.showSnackbar(result.message, "Failure")
            else -> {}
        }
    }
}

/** Operations of a device row's menu. */
fun getOperationList(): List<Operations> = listOf(
    Operations.BACKUP, Operations.MANAGE, Operations.UNMANAGE, Operations.UPDATE_IP_ADDRESS, Operations.UPDATE_HOSTNAME, Operations.STOP_OPERATION
)

/** One recent search; a tap searches it again. */
@Composable
fun recentSearchItem(
    position: Int,
    interactionSource: MutableInteractionSource,
    recentSearches: MutableState<List<String>>,
    keyboardController: SoftwareKeyboardController?,
    viewModel: DeviceViewModel,
    focusManager: Ref.ObjectRef<FocusManager?>,
    searchString: MutableState<String>,
    selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>
) {
    // A position outside the current list draws nothing.
    val text = recentSearches.value.getOrNull(position) ?: return
    Text(text, Modifier.fillMaxWidth().clickable(interactionSource, null) {
        keyboardController?.hide()
        focusManager.element?.clearFocus()
        // The term is written to the search bar text and the local query. Setting onSearch to it
        // starts DevicesScreen's search effect, which fetches the list and moves the term into the
        // recents.
        searchText = text
        searchString.value = text
        // Before that, the keyboard is hidden and focus is cleared. That makes searchFocused
        // false, so showRecentSearches turns false and the list replaces this panel.
        onSearch = text
    }.padding(vertical = 12.dp), color = colorResource(R.color.lt_font_black), fontSize = 15.sp)
}

/** Recently viewed devices and the device count, when neither search nor filter narrows the list. */
@Composable
fun LazyItemScope.noDevicesItem(navController: NavHostController, viewModel: DeviceViewModel) {
    // Draws the content from DevicesScreenItemContent inside this lazy item.
    with(DevicesScreenItemContent(navController, viewModel)) { invoke() }
}

@Composable
fun appliedFiltersItem(viewModel: DeviceViewModel, selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>) {
    // Clear all empties both the local and the global filter lists, sets filterApplied to false
    // and fetches again. A cross removes one entry, or the first one when duplicates exist, and
    // fetches with the query for the remaining filters.
    ShowAppliedFilters(selectedFilters.value, onClearAllClick = {
        selectedFilters.value = listOf()
        NCMUtil.selectedFilters = listOf()
        setFilterApplied(false)
        viewModel.fetchDeviceList(true)
    }, onCrossClick = { filter ->
        selectedFilters.value = selectedFilters.value - filter
        NCMUtil.selectedFilters = selectedFilters.value
        setFilterApplied(selectedFilters.value.isNotEmpty())
        viewModel.fetchDeviceList(true, filters = generateFilterQueryURL(selectedFilters.value))
    })
}

/** The count of devices that match the search or filters. */
@Composable
fun clearFiltersItem(viewModel: DeviceViewModel) {
    // The count is compared as a string, so only "1" is singular. For example, "0" shows "0
    // Results Found".
    Text("${viewModel.totalRecords} ${if (viewModel.totalRecords == "1") "Result" else "Results"} Found",
        Modifier.padding(start = 15.dp, top = 10.dp, bottom = 10.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
}

@Composable
fun headerItem() {
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
}

/** One device row; its menu runs the operation, and Update Hostname opens the sheet. */
@Composable
fun deviceRowItem(
    index: Int,
    deviceList: State<APIResultWrapper<List<Device>>>,
    navController: NavHostController,
    scope: CoroutineScope,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    selectedDeviceForSNMPOperation: MutableState<Device?>,
    showUpdateHostNameBottomSheet: ModalBottomSheetState,
    snackbarHostState: SnackbarHostState,
    viewModel: DeviceViewModel,
) {
    // When the result is not a Success, or the index is outside its data, no row and no divider
    // are drawn.
    val device = (deviceList.value as? APIResultWrapper.Success)?.data?.getOrNull(index) ?: return
    DeviceListItem(device, navController) { operation, resourceId, _ ->
        if (operation == Operations.UPDATE_HOSTNAME) {
            // Update Hostname opens the sheet rather than running at once. The device is stored
            // for the sheet, and the snackbar text is set so the sheet's update callback shows
            // "Updating Hostname...".
            selectedDeviceForSNMPOperation.value = device
            snackbarTextState.element.value = "Updating Hostname..."
            scope.launch { showUpdateHostNameBottomSheet.show() }
        } else if (!isAnyOngoingOperations()) {
            // Every other operation runs only when none is in progress. The text becomes the
            // operation's name followed by "...", and it is shown with a "Loading" label.
            snackbarVisibilityState.element.value = true
            snackbarTextState.element.value = "${stringResourceText(operation)}..."
            scope.launch { snackbarHostState.showSnackbar(snackbarTextState.element.value, "Loading") }
            // The dismiss callback passed here removes the loading snackbar and clears the loading
            // flag once devOperations returns.
            performOperation(resourceId, operation, {
                snackbarHostState.currentSnackbarData?.dismiss()
                snackbarVisibilityState.element.value = false
            }, scope = scope) { message, success ->
                scope.launch {
                    // The outcome is labelled "Success" or "Failure". Because showSnackbar
                    // suspends until dismissal, the list is refreshed only after the success
                    // snackbar has gone.
                    snackbarHostState.showSnackbar(message, if (success) "Success" else "Failure")
                    if (success) viewModel.refresh()
                }
            }
        }
    }
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 2.dp)
}

/**
 * The label is read through the application context, because it is needed inside a click callback
 * rather than during composition.
 */
private fun stringResourceText(operation: Operations) = NCMUtil.application.getString(operation.actionName)

/** Under the rows: a spinner while a further page loads. */
@Composable
fun errorFooterItem(devList: APIResultWrapper<List<Device>>) {
    // A 60 dp loading view appears only when the current value is a Success whose successType is
    // PAGINATION.
    if ((devList as? APIResultWrapper.Success)?.successType == APIResultWrapper.SuccessType.PAGINATION) LoadingView(Modifier.height(60.dp))
    // An 80 dp spacer is always added after the last row.
    Spacer(Modifier.height(80.dp))
}
