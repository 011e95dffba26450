/*
 * Shows a paged, searchable list of unmanaged devices and lets the user start a manage operation
 * on each one. The list comes from viewModel.deviceList as an APIResultWrapper, and the screen
 * shows a loading view, an error view with retry, or the list, depending on its state. Search,
 * refresh and navigation flags live in shared top-level state declared outside this file, such as
 * onSearch, refreshDeviceList, showSearchField and prevScreen. The screen and its list rows both
 * read and write those flags. Each row opens device details on tap, and its MANAGE action runs
 * performOperation, reports the outcome in a snackbar and refreshes the list if it succeeds.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.NavigationLib.*
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.performOperation
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun UnmanagedDeviceScreen(
    navController: NavHostController,
    viewModel: UnmanagedDeviceViewModel,
    scaffoldState: ScaffoldState
) {
    // Search is turned off while the screen is stopped and back on when it starts, so the shared
    // search bar only works while this screen is visible.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                searchEnable = false
            }
            Lifecycle.Event.ON_START -> {
                searchEnable = true
            }
            else -> {}
        }
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val deviceList = viewModel.deviceList.collectAsState()
    // Starts from the view model's current query, so a search that was already active survives
    // recomposition and the return from another screen.
    val searchString = remember { mutableStateOf(viewModel.currentSearchQuery) }
    val isRefreshing: Boolean = true
    val scrollState = rememberScrollState()
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarTextState = remember { mutableStateOf("") }
    val snackbarVisibilityState = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()


    // Runs again each time the shared onSearch value changes. It is skipped when coming back from
    // Filters or DeviceDetails, so the query already shown is not fetched again. The
    // "clear_search" marker empties the field, reloads with no query and resets onSearch. Any
    // other non-empty text becomes the new query and is logged as a search event.
    LaunchedEffect(onSearch) {
        if (prevScreen.route != Screen.Filters.route && prevScreen.route != Screen.DeviceDetails.route) {
            if (onSearch == "clear_search") {
                searchString.value = ""
                viewModel.fetchDeviceList(true, "")
                onSearch = ""
            } else if (onSearch != "") {
                searchString.value = onSearch
                NCMUtil.callbacks.addEvent(ZAEvents.UNNANAGED_DEVICES.ZA_SEARCH)
                viewModel.fetchDeviceList(true, onSearch)
            }
        }
    }
    // Another screen asks for a reload by setting refreshDeviceList. It is reset to false after
    // the refresh so the next true value triggers it again.
    LaunchedEffect(refreshDeviceList) {
        if (refreshDeviceList) {
            viewModel.refresh()
            refreshDeviceList = false
        }
    }
    // Keyed on navController, so this runs when the screen enters composition and not on every
    // recomposition.
    LaunchedEffect(navController) {
        // When the user left for device details with the search bar open, UnmanagedDeviceListItem
        // set isOnSearchHold. This reopens the bar with the previous text and without focus, then
        // clears the hold.
        if (prevScreen.route == Screen.DeviceDetails.route) {
            if (isOnSearchHold) {
                showSearchField = true
                isOnSearchHold = false
                searchText = searchString.value
                searchFocused = false
                dontFocusSearchBar = true
            }
        }
        // drillDown was set to true when a row opened details, and it is reset here unless
        // isModule is true.
        if (!isModule) {
            drillDown = false
        }
        searchEnable = true
        systemInfoVisible = false
        searchHint = "Search Hostname"
        hideTopBar = false
    }

    AppToolbar(
        controller = navController,
        scaffoldState = scaffoldState,
        content = {
            SwipeDown2Refresh(
                onRefresh = {
                    viewModel.refresh()
                }) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .scrollable(
                            state = scrollState,
                            orientation = Orientation.Vertical,
                            enabled = !isRefreshing
                        ),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    val listState = rememberLazyListState()
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        // The block given to Paginate fetches the next page only when there are
                        // more than 100 records in total. For example, totalRecords "250" fetches
                        // more, while "80" never does. totalRecords must parse as an integer
                        // because of toInt. The first visible index is saved before fetching so
                        // the view model keeps the scroll position.
                        listState.Paginate(deviceList.value) {

                            if (100 < viewModel.totalRecords.toInt()) {
                                viewModel.currentListPosition = listState.firstVisibleItemIndex
                                viewModel.fetchDeviceList(paginate = true)
                            }
                        }
                        val deviceListState = deviceList.value
                        when (deviceListState) {
                            is APIResultWrapper.Loading -> {
                                LoadingView()
                            }
                            is APIResultWrapper.Error -> {
                                ErrorView(
                                    deviceListState,
                                    true,
                                ) {
                                    // Retrying uses the current search text, so an error during a
                                    // search retries that same search and does not fall back to
                                    // the full list.
                                    viewModel.refresh(searchString.value) // recall initial call
                                }
                            }
                            is APIResultWrapper.Success -> {
                                LazyColumnWithGoToTopFABAndCollapseOnScroll(
                                    modifier = Modifier.fillMaxSize(),
                                    showFab = !showSearchField,
                                    state = listState,
                                    onFabClick = { NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_GO_TO_TOP_CLICKED) }
                                ) {
                                    // The count header is left out when totalRecords is "0".
                                    // Otherwise it reads, for example, "42 Devices", followed by a
                                    // thin divider.
                                    if (deviceListState is APIResultWrapper.Success && viewModel.totalRecords != "0") {
                                        item {
                                            Text(
                                                text = "${viewModel.totalRecords} Devices",
                                                modifier = Modifier.padding(
                                                    start = 15.dp,
                                                    top = 10.dp,
                                                    bottom = 10.dp
                                                ),
                                                color = colorResource(id = R.color.lt_font_black_light),
                                                fontSize = 14.sp
                                            )
                                            Divider(
                                                color = colorResource(id = R.color.blue_divider_color),
                                                thickness = 1.dp
                                            )
                                        }
                                        // Rows are built by index into the Success data, so their
                                        // order matches the order the API returned.
                                        items(deviceListState.data.size) {
                                            val item = deviceListState.data[it]
                                            // The manage callback first sets the text and
                                            // visibility state for the snackbar, then shows
                                            // "Managing..." on the main dispatcher.
                                            UnmanagedDeviceListItem(item, navController) {
                                                snackbarVisibilityState.value = true
                                                snackbarTextState.value = "Managing..."
                                                CoroutineScope(Dispatchers.Main).launch {
                                                    snackbarHostState.showSnackbar(snackbarTextState.value)
                                                }
                                                // After a 600 ms delay, the MANAGE operation is run
                                                // for this device's id.
                                                CoroutineScope(Dispatchers.Default).launch {
                                                    delay(600)
                                                    performOperation(
                                                        item.id,
                                                        Operations.MANAGE,
                                                        {
                                                            // This lambda closes the "Managing..." snackbar and
                                                            // marks the snackbar hidden before any result
                                                            // message appears.
                                                            snackbarHostState.currentSnackbarData?.dismiss()
                                                            snackbarVisibilityState.value = false
                                                        },
                                                        scope = coroutineScope
                                                    ) { operation, success ->
                                                        coroutineScope.launch {
                                                            snackbarHostState.showSnackbar(operation)
                                                            if (success) {
                                                                viewModel.refresh()
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            Divider(
                                                color = colorResource(id = R.color.blue_divider_color),
                                                thickness = 2.dp
                                            )
                                        }
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                    // MakeSnackBar gets the shared visibility state, which the manage flow above
                    // turns on and off.
                    MakeSnackBar(hostState
                    = snackbarHostState, message = snackbarTextState.value, visible = snackbarVisibilityState)
                }
            }

        }
    )
}

/**
 * Draws one device row showing its name, its IP address and a MANAGE action. Tapping the row opens
 * device details, and tapping MANAGE calls the manage lambda passed in by the screen.
 */
@Composable
fun UnmanagedDeviceListItem(device: UnmanagedDevice, navController: NavHostController, manage: () -> Unit) {
    // One interaction source is shared by the row and its MANAGE text. Both clickables pass
    // indication = null, so neither shows a press effect.
    val interactionSource = remember { MutableInteractionSource() }
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(15.dp)
        .clickable(interactionSource = interactionSource, indication = null) {
            // If the search bar is open when leaving, it is hidden and isOnSearchHold is set. The
            // screen's navController effect uses that flag to reopen the bar on return.
            if (showSearchField) {
                isOnSearchHold = true
                showSearchField = false
            }
            // The route adds the device id and a fixed "false" segment. For id 42 it becomes the
            // DeviceDetails route followed by "/42/false".
            navController.navigate(Screen.DeviceDetails.route + "/" + device.id + "/false")
            // drillDown stays true while details are open. The screen resets it on return unless
            // isModule is set.
            drillDown = true
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The name takes the spare width through weight(1f), so long names push against MANAGE
            // but do not displace it.
            Text(text = device.resourceName,
                modifier = Modifier.weight(1f),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 16.sp,
                fontFamily = FontFamily(
                    Font(R.font.roboto_medium)
                ),
            )
            Spacer(modifier = Modifier.width(5.dp))
            // MANAGE has its own clickable, which handles the tap itself. Tapping it runs manage()
            // and does not navigate to details.
            Text(text = "MANAGE",
                modifier = Modifier
                    .clickable(interactionSource = interactionSource, indication =
                    null) {
                        manage()
                    }
                    .align(
                        Alignment.Top,
                    ),
                color = Color(0, 122, 255),
                textAlign = TextAlign.End,
                overflow = TextOverflow.Visible,
                maxLines = 1,
                style = TextStyle(fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium,
                    letterSpacing = 1.25.sp),
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // The IP address is shown below the name in the lighter font color, after a 10 dp gap.
        Text(text = device.ipAddress, color = colorResource(R.color.lt_font_black_light))
    }
}
