package com.calvodex.ncmlib.inventory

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

@Composable
fun DevicesScreen(
    navController: NavHostController,
    padding: PaddingValues,
    viewModel: DeviceViewModel,
    scaffoldState: ScaffoldState
) {
    ComposableLifecycle { owner, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Reported on every resume, not just the first display.
                NetworkConfigManagement.callbacks.setCurrentScreen(ZAEvents.DEVICES.ZA_DEVICES_VIEW)
            }

            else -> {}
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    val deviceList by viewModel.deviceList.collectAsState()
    // Seeded from the view model so the query shown matches the last fetch when the screen is
    // recreated.
    var searchQuery by remember {
        mutableStateOf(viewModel.currentSearchQuery)
    }
    var selectedFilters by remember {
        mutableStateOf<List<Pair<String, Pair<String, String>>>>(emptyList())
    }
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    var draftComment by remember {
        mutableStateOf("")
    }
    var deployBatchUpdate by remember {
        mutableStateOf(false)
    }
    var isSearchBarVisible by remember {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    var confirmCredentialAction by remember { mutableStateOf(false) }
    var confirmationDialogData by remember { mutableStateOf("") }
    val scrollState = rememberScrollState()
    // skipHalfExpanded makes the sheet move only between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    var toastMessage by remember {
        mutableStateOf<String?>(null)
    }

    // Whenever the search is submitted or cleared, reload the list
    LaunchedEffect(key1 = onSearch) {
        // Returning from Filters or DeviceDetails re-enters composition with an unchanged
        // onSearch, so the search is not run again; this avoids a duplicate fetch, analytics event
        // and recent-search entry.
        if (!(prevScreen.route == Screen.Filters.route || prevScreen.route == Screen.DeviceDetails.route)) {
            if (onSearch == "clear_search") {
                val query =
                    generateFilterQueryURL(
                        filters = selectedFilters
                    )

                searchQuery = ""

                // Clearing drops only the search text; the current filters stay applied and paging
                // restarts.
                viewModel.fetchDeviceList(search = "", filters = query, resetPage = true)

                // Resetting to "" changes the key, so the effect reruns and does nothing, and a
                // later "clear_search" can fire again.
                onSearch = ""
            } else if (onSearch != "") {
                searchQuery = onSearch

                NCMUtil.callbacks.addEvent(
                    ZAEvents.DEVICES.ZA_SEARCH
                )

                // Stored under "device" so recent searches stay separate per list type.
                NCMUtil.addRecentSearch("device", onSearch)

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

    // navController is stable, so this runs once each time the screen enters composition,
    // including on return from Filters or DeviceDetails.
    LaunchedEffect(key1 = navController) {
        // Handle filter changes
        val updatedFilters = navController.currentBackStackEntry
            ?.savedStateHandle
            ?.get<List<Pair<String, Pair<String, String>>>>("selected_filters")

        val isAnyChanges = navController.currentBackStackEntry
            ?.savedStateHandle
            ?.get<Boolean>("is_any_changes") ?: false


        val isBackFromFilters = prevScreen.route == Screen.Filters.route

        // True when returning from either Filters or DeviceDetails, not DeviceDetails alone.
        val isBackFromDeviceDetails = (prevScreen.route == Screen.Filters.route || prevScreen.route == Screen.DeviceDetails.route)

        // Filters from the saved state are used only when the Filters screen reported changes; a
        // missing list becomes empty, and any other return takes the shared NCMUtil filters
        // without a fetch.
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

        // Restores the held search bar with the last query text, without focus, so the keyboard
        // does not open on return.
        if (isBackFromDeviceDetails && isOnSearchHold) {

            showSearchField = true

            isOnSearchHold = false

            searchText = searchQuery

            searchFocused = false

            dontFocusSearchBar = true
        }


        // These flags are cleared so a later return does not act on stale values, such as
        // refetching with no filter change.
        navController.currentBackStackEntry
            ?.savedStateHandle
            ?.set("is_from_filters", false)

        navController.currentBackStackEntry
            ?.savedStateHandle
            ?.set("is_from_drill_down", false)

        navController.currentBackStackEntry
            ?.savedStateHandle
            ?.set("is_any_changes", false)

        isSearchBarVisible = false

        // In module mode the drillDown flag is left as the host set it.
        if (!isModule) {
            drillDown = false
        }

        searchEnable = true

        systemInfoVisible = false

        filterEnabled = true

        searchHint = "Search Hostname"

        // Based on the shared NCMUtil filters, not the local selectedFilters.
        filterApplied = NCMUtil.selectedFilters.isNotEmpty()

        hideTopBar = false
    }

    val interactionSource = remember {
        MutableInteractionSource()
    }

    // Search and filter are disabled while the Filters screen is open; the flag is reset
    // afterwards so the next click triggers again.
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

    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            // hide() suspends until the sheet is gone, so the flag is reset only after it closes.
            sheetState.hide()
            closeBottomSheet = false
        }
    }
    LaunchedEffect(refreshDeviceList) {
        if (refreshDeviceList) {
            viewModel.refresh()
            // Reset so the next refresh request changes the key and runs again.
            refreshDeviceList = false
        }
    }



    ModalBottomSheetLayout(
        sheetContent = {
            CommentBottomSheet(
                sheetState = sheetState,
                viewModel = viewModel,
                snackbarHostState = snackbarHostState,
                draftComment = draftComment,
                deployBatchUpdate = deployBatchUpdate,
                toastMessage = toastMessage
            )
        },
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(15.dp, 15.dp),
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(T_Surface)
                    .consumableNestedScroll()
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(T_Surface)
                ) {
                    // Local copy so the list state can be smart cast
                    val deviceListState = deviceList

                    // The chip row is hidden only for a Success whose value or data is null or
                    // empty; it stays for Loading, Error and Idle.
                    if (deviceListState !is ApiState.Success || deviceListState.value?.data?.isNotEmpty() == true) {

                        Row(
                            modifier = Modifier.padding(12.dp, 8.dp, 8.dp, 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {

                            ShowFilterChips(selectedFilters = selectedFilters, navController = navController, onRemove = { updatedFilters ->

                                val query =
                                    generateFilterQueryURL(
                                        filters = updatedFilters
                                    )

                                viewModel.fetchDeviceList(
                                    filters = query,
                                    resetPage = true
                                )

                                selectedFilters = updatedFilters
                            })
                        }
                    }

                    when (deviceListState) {

                        is ApiState.Success -> {
                            // A Success with a null value or null data falls to the else branch
                            // and shows the list.
                            if (deviceListState.value?.data?.isEmpty() == true) {

                                EmptySearchResultScreen(
                                    message = if (searchQuery.isNotEmpty() || selectedFilters.isNotEmpty()) "No results found for your search" else "No devices added."
                                )
                            } else {

                                DevicesList(
                                    navController = navController,
                                    listState = viewModel.listState,
                                    viewModel = viewModel,
                                    isTypeModule = isModule,
                                    keyboardController = keyboardController,
                                    modifier = Modifier
                                        .fillMaxSize()
                                      )
                            }
                        }

                        is ApiState.Error -> {
                            // An unauthorized error shows no error screen; its message goes to the
                            // snackbar path once while this branch stays composed.
                            if (deviceListState.stateCode == ApiState.UNAUTHORIZED) {
                                LaunchedEffect(Unit) {
                                    toastMessage = deviceListState.error
                                }
                            } else {
                                EmptySearchResultScreen(
                                    message = deviceListState.error ?: "Something went wrong.",
                                    isError = true,
                                    onRetry = { viewModel.retry() }
                                )
                            }
                        }

                        is ApiState.Loading -> {
                            CircularProgressDialog()
                        }

                        is ApiState.Idle, null -> {
                            // Idle and null show the same message as an empty Success, chosen by
                            // whether a search or filter is active.
                            EmptySearchResultScreen(
                                message = (if (searchQuery.isNotEmpty() || selectedFilters.isNotEmpty()) "No results found for your search" else "No devices added.")
                            )
                        }
                    }
                }

                // Clearing the message removes this effect from composition, so a later message
                // starts a new one.
                if (toastMessage != null) {
                    LaunchedEffect(Unit) {
                        Log.d("SNACK", toastMessage!!)

                        toastMessage = null
                    }
                }
            }
        }
    )

    // Close the sheet on back press while it is shown
    if (sheetState.isVisible) {
        // Registered only while the sheet is visible, so otherwise back press goes to normal
        // navigation.
        BackHandler {
            closeBottomSheetAndExitMultiSelectionMode(coroutineScope, sheetState)
        }
    }

}
