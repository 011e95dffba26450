/*
 * Builds the navigation destination where the user changes which sources or interfaces of one
 * notification module get notifications, and saves that choice. The route carries a serialized
 * filter map, and the first key of that map names the module. The module name chooses between a
 * flat source list and an interface tree. Both lists are StateFlows on NotificationViewmodel. A
 * save rebuilds backupNotificationSetting with the current selection and passes it to
 * updateNotification. While updateTriggeredInThisScreen is set, the parent screen turns
 * registration states into snackbars, and a child screen leaves once its list reaches LoadingMore.
 * For OPM builds on the Devices module, the filter state of LegacyDeviceSelectionViewModel adds
 * query parameters to the device request.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.notification.AdvancedFilterMap
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceSelectionViewModel
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceFilterFragment
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.Product
import com.calvodex.pushnotification.utils.components.PushToolbar
import com.calvodex.pushnotification.utils.getModuleName
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.notification.NotificationSettings
import com.calvodex.pushnotification.utils.ErrorView
import com.calvodex.pushnotification.utils.LoadingView
import com.calvodex.pushnotification.utils.SearchBar
import com.calvodex.pushnotification.utils.ShowAppliedFilters
import com.calvodex.pushnotification.utils.ZAEvents
import com.calvodex.pushnotification.utils.getModuleKey
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.setValue

// Registers the modify-selection route on the navigation graph and builds its screen from the module filter data.
fun NavGraphBuilder.modifySelectionScreen(
    viewmodel: NotificationViewmodel,
    navController: NavController,
    legacyViewmodel: LegacyDeviceSelectionViewModel
) = composable<NotificationModuleRoutes.ModifySelectionPageRoute> {
    // Rebuilds the typed route from the back stack entry. Its moduleDataString is deserialized
    // with AdvancedFilterMap.deserialize, and only the inner map is handed on, so the screen never
    // sees the wrapper object.
    val args = it.toRoute<NotificationModuleRoutes.ModifySelectionPageRoute>()
    val moduleJson = args.moduleDataString
    val map = AdvancedFilterMap.deserialize(moduleJson).map
    ModifySelectionScreen(
        map,
        viewmodel,
        navController,
        legacyViewmodel
    )
}

// Screen body that wires the toolbar, the filter state, the registration state and the snackbar feedback.
@Composable
private fun ModifySelectionScreen(
    notificationFilters: Map<String, List<AdvancedFilterItem>?>?,
    viewmodel: NotificationViewmodel,
    navController: NavController,
    viewModel: LegacyDeviceSelectionViewModel
){

    // A null map renders nothing: the function returns before any state is collected, any observer
    // is added or any effect starts.
    if(notificationFilters == null) return
    val registrationState = viewmodel.registrationState.collectAsState()
    // The module name comes from the first key of the map, so the map must hold at least one
    // entry; first() throws NoSuchElementException on an empty map. Every later branch compares
    // this name against literals such as Devices, Interface and Alert Profiles, so it must match
    // them exactly.
    val moduleName = getModuleName(notificationFilters.keys.first())
    val onBackDispatcher = LocalOnBackPressedDispatcherOwner.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val lifeCycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Tracks whether the last device query carried any parameter. It only chooses which toolbar
    // icon is drawn, and only the device filter effect below sets it, so it stays false for every
    // other module.
    val isFilterApplied = remember { mutableStateOf(false) }
    // The composition context must be an AppCompatActivity, otherwise this cast throws
    // ClassCastException as soon as the screen composes. The support fragment manager is used to
    // show LegacyDeviceFilterFragment from the toolbar.
    val fragmentManager = (context as AppCompatActivity).supportFragmentManager

    // Register the observer
    DisposableEffect(lifeCycleOwner) {
        // On every ON_RESUME the notification permission is checked again, and the screen pops
        // itself when NotificationUtils.checkPermission() returns false, so the selection cannot
        // stay open once that check fails.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !NotificationUtils.checkPermission()){
                navController.navigateUp()
            }
        }
        // The effect is keyed on the lifecycle owner. If the owner changes, onDispose removes the
        // old observer before the effect body adds a new one, so this effect never leaves two
        // observers attached.
        lifeCycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifeCycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Collected here so that the device filter effect below is keyed on the current filter value
    // and restarts whenever the legacy view model publishes a new state.
    val filterState = viewModel.filterState.collectAsState()

    // Handle system-level back gesture/button
    BackHandler(enabled = false) {
        // This handler is registered with enabled = false, so it never receives a back press.
        // System back goes to the enabled BackHandler inside SelectSourceScreen or
        // SelectInterfaceScreen, which means this reset does not run from here.
        viewModel.resetFilterState() // Reset on system back
        onBackDispatcher?.onBackPressedDispatcher?.onBackPressed()
    }


        // Only OPM and OPM_PLUS builds on the Devices module use the legacy device filter. For
        // them the device list is requested again, with the filter as query parameters, each time
        // the filter changes.
        if((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && moduleName == "Devices"){
            // The effect is keyed on the filter value. The first composition runs it once, and
            // each new filter value cancels the previous effect coroutine and starts a new one
            // with the new parameters.
            LaunchedEffect(filterState.value) {
                // Each request parameter becomes an &key=value pair, in the iteration order of the
                // returned map. For example, parameters a=1 and b=2 give "&a=1&b=2". No parameters
                // give an empty string, which leaves isFilterApplied false.
                val queryString = buildString {
                    filterState.value.generateRequestParams().forEach{
                        append("&")
                        append(it.key)
                        append("=")
                        append(it.value)
                    }
                }
                isFilterApplied.value = queryString.isNotEmpty()
                viewmodel.getModuleDetails(moduleName,queryString, true, true)
            }
        }

        // Runs once when the screen first enters composition and is not repeated on recomposition.
        // It loads the data for the module and, in the OPM Devices case only, also asks the legacy
        // view model for the device filter data.
        LaunchedEffect(Unit) {
            viewmodel.getModuleData(moduleName, true)
            if((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && moduleName == "Devices")
            viewModel.getDeviceListFilterData()
        }

        // The Box stacks the snackbar host on top of the column that holds the toolbar and the
        // list.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The toolbar title is "Add" plus the module name. The navigation click resets the
                // legacy filter and then sends the press through the back dispatcher. There the
                // child screen's enabled BackHandler receives it and runs its unsaved-changes
                // check, instead of the screen being popped straight away.
                PushToolbar(
                    modifier = Modifier,
                    title = "Add $moduleName",
                    actions = {
                        if((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && moduleName == "Devices"){
                            // The filter icon appears only in the OPM Devices case. It switches to
                            // the applied drawable while isFilterApplied is true, and tapping it
                            // shows LegacyDeviceFilterFragment with the support fragment manager
                            // under a fixed tag.
                            Icon(
                                painter = if(isFilterApplied.value)
                                    painterResource(R.drawable.ic_notification_filter_applied)
                                else
                                    painterResource(R.drawable.ic_notification_filter),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    LegacyDeviceFilterFragment().show(
                                        fragmentManager,
                                        "LegacyDeviceFilterFragment"
                                    )
                                },
                                tint = colorResource(id = R.color.text_white)
                            )
                        }
                    },
                    onNavigationClick = {
                        viewModel.resetFilterState() // Reset on toolbar back
                        onBackDispatcher?.onBackPressedDispatcher?.onBackPressed()
                    },
                    navigationIcon = Icons.AutoMirrored.Filled.ArrowBack
                )
                // Feedback is shown only for updates started on this screen, so registration
                // states from elsewhere raise no snackbar. It runs once per state change.
                if(viewmodel.updateTriggeredInThisScreen.value){
                    val status = registrationState.value
                    // Keyed on the status, so each new registration state runs the when once. The
                    // snackbars are launched in the remembered scope, not inside this effect, so a
                    // new status does not cancel a snackbar that is still showing when it restarts
                    // the effect. Instead, every branch first dismisses the current snackbar, so
                    // at most one is visible.
                    LaunchedEffect(status) {
                    when(status){
                        is APIResultWrapper.Error -> {
                            scope.launch {
                                snackbarHostState.currentSnackbarData?.dismiss()
                                // An Error shows its message with a Failure action label for
                                // SnackbarDuration.Long.
                                snackbarHostState.showSnackbar(status.message, "Failure", duration = SnackbarDuration.Long )
                            }
                        }
                        APIResultWrapper.Loading -> {
                            scope.launch {
                                snackbarHostState.currentSnackbarData?.dismiss()
                                // Loading shows Updating... with SnackbarDuration.Indefinite. It
                                // stays on screen until a later status in this effect dismisses
                                // it.
                                snackbarHostState.showSnackbar("Updating...", "Loading", duration = SnackbarDuration.Indefinite )
                            }
                        }
                        is APIResultWrapper.LoadingMore -> {
                            // LoadingMore only clears the visible snackbar. dismiss does not
                            // suspend, so it runs directly in the effect coroutine without a
                            // launch.
                            snackbarHostState.currentSnackbarData?.dismiss()
                        }
                        is APIResultWrapper.Success<String> -> {
                            scope.launch {
                                snackbarHostState.currentSnackbarData?.dismiss()
                                // Success shows status.data as text with a Success action label
                                // for SnackbarDuration.Short.
                                snackbarHostState.showSnackbar(status.data.toString(), "Success", duration = SnackbarDuration.Short )
                            }
                        }
                    }
                    }
                }


                // Per side, the list padding takes the larger of the system bar inset and the
                // display cutout inset, and top stays 0.dp. For example, a 32dp cutout on the
                // start edge with no start bar inset gives start = 32dp. A 48dp bottom bar with no
                // bottom cutout gives bottom = 48dp.
                val statusBarPadding = WindowInsets.systemBars.asPaddingValues()
                val cutOutPadding = WindowInsets.displayCutout.asPaddingValues()
                // Start and end are resolved against the current layout direction, so in a
                // right-to-left layout the start inset is taken from the right edge.
                val layoutDirection = androidx.compose.ui.platform.LocalLayoutDirection.current
                val padding = run {

                    val start = maxOf(
                        statusBarPadding.calculateStartPadding(layoutDirection),
                        cutOutPadding.calculateStartPadding(layoutDirection)
                    )
                    val top = 0.dp
                    val end = maxOf(
                        statusBarPadding.calculateEndPadding(layoutDirection),
                        cutOutPadding.calculateEndPadding(layoutDirection)
                    )
                    val bottom = maxOf(
                        statusBarPadding.calculateBottomPadding(),
                        cutOutPadding.calculateBottomPadding()
                    )

                    PaddingValues(
                        start = start, top = top, end = end, bottom = bottom
                    )
                }
                // The exact name Interface selects the interface tree. Every other module,
                // including Devices and Alert Profiles, uses the flat source list. Both receive
                // weight(1f), so they fill the height of the column left below the toolbar, plus
                // the inset padding from above.
                if (moduleName == "Interface")
                    SelectInterfaceScreen(Modifier.weight(1f).padding(padding), viewmodel, moduleName, navController)
                else
                    SelectSourceScreen(Modifier
                        .weight(1f)
                        .padding(padding), viewmodel, moduleName, navController, viewModel)
            }
            // Added after the Column inside the Box, so it is drawn over the list and pinned to
            // the bottom centre.
            SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }

}

// Lists the sources of a module with a search bar, the applied filters, a save bar
// and the dialogs for unsaved changes and for an empty selection.
@Composable
private fun SelectSourceScreen(
    modifier: Modifier,
    viewmodel: NotificationViewmodel,
    moduleName: String,
    controller: NavController,
    model: LegacyDeviceSelectionViewModel,
    ) {
    // Height in pixels of the save bar, written after layout. It starts at 0, so the list has no
    // bottom padding until the first layout pass reports the button height.
    var bottomBarHeight = remember { mutableIntStateOf(0) }
    var searchState = remember{
        mutableStateOf("")
    }
    // The registration state drives the save button: while it is Loading, the button is drawn grey
    // and shows a spinner with Saving instead of its label.
    var isRegistrationActive = viewmodel.registrationState.collectAsState()
    var listState = rememberLazyListState()
    // Mirrors the view model's showConfirmDialog flow. When it turns true, the same
    // unsaved-changes check as a back press runs, so code outside this screen can ask for the
    // prompt.
    val saveButton by viewmodel.showConfirmDialog.collectAsState()
    var filterState = model.filterState.collectAsState()
    var sourceList = viewmodel.currentSourceList.collectAsState()
    val scope = rememberCoroutineScope()
    // showConfirmDialog is the unsaved-changes prompt and showNothingSelectedDialog is the
    // empty-selection prompt. Both are local remembered state, so they start false each time this
    // screen enters composition.
    var showConfirmDialog = remember { mutableStateOf(false) }
    var showNothingSelectedDialog = remember { mutableStateOf(false) }

    // Shared by the back handler and the external signal. With unsaved changes it only opens the
    // prompt. Without them it pops the screen and then calls resetFilter on the view model.
    var checkForUnsavedChanges = {
        if(viewmodel.hasUnsavedChanges){
            showConfirmDialog.value = true
        }
        else{
            controller.navigateUp()
            viewmodel.resetFilter()
        }
    }

    // Enabled back handler. It takes system back presses, and the forwarded toolbar back, ahead of
    // the parent's disabled handler and default navigation, so leaving always goes through the
    // unsaved-changes check.
    BackHandler(onBack = { checkForUnsavedChanges() })

    // Keyed on the flag, so it runs only when the value changes. A change to true triggers the
    // check, and a change back to false does nothing.
    LaunchedEffect(saveButton) {
        if(saveButton) {
            checkForUnsavedChanges()
        }
    }

    Column(modifier = modifier) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.tint_surface))) {
            // The layout follows the state of the source list. Success shows the list, Error shows
            // a retry view and Loading shows a spinner. LoadingMore draws nothing and is used only
            // to leave after an update that started on this screen.
            when (val wrapper = sourceList.value) {
                is APIResultWrapper.Success -> {
                    // Case-insensitive substring match on displayName. An empty query matches
                    // every item, so the full list shows until the user types.
                    var displayList = wrapper.data.filter {
                        it.displayName.contains(searchState.value,true)
                    }

                    // The bottom padding is the measured save bar height converted from pixels to
                    // dp, so the last rows can scroll clear of the save bar that is drawn over the
                    // bottom of the Box.
                    Column(
                        Modifier
                            .padding(bottom = with(LocalDensity.current) { bottomBarHeight.intValue.toDp() })
                            .background(colorResource(id = R.color.tint_grey))
                    ) {
                        // The search bar depends on the unfiltered data, so it stays visible while
                        // a query hides every row, and it is omitted only when the module has no
                        // sources at all.
                        if (wrapper.data.isNotEmpty()) {
                            SearchBar(
                                searchState.value,
                                { value -> searchState.value = value },
                                Modifier
                                    .padding(bottom = 5.dp)
                                    .background(colorResource(R.color.tint_surface)),
                                "Search"
                            )
                        }
                        // On OPM and OPM_PLUS the applied legacy filters appear above the list.
                        // Clearing them resets the filter state. Removing one publishes the state
                        // without that item, which on the Devices module restarts the parent's
                        // device request with fewer parameters.
                        if(NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) {
                            ShowAppliedFilters(
                                filterState.value,
                                {
                                    model.resetFilterState()
                                },
                                { removedItem ->
                                    model.updateFilterState(filterState.value.without(removedItem))
                                })
                        }

                        LazyColumn(
                            modifier = Modifier
                                .padding(horizontal = 5.dp)
                                .background(
                                    colorResource(id = R.color.tint_surface),
                                    shape = RoundedCornerShape(12.dp)
                                ),
                            state = listState
                        ) {
                            // Items are keyed by their index in the filtered list, so after a
                            // search narrows the list an item's key is its new position, not its
                            // identity. Tapping a row passes that source and the module name to
                            // updateCurrentSourceList.
                            itemsIndexed(displayList, key = {index,_ -> index}) { index, it ->
                                SourceItem(
                                    modifier = Modifier,
                                    index = index,
                                    length = displayList.size,
                                    source = it,
                                    updatePreferredId = {
                                        viewmodel.updateCurrentSourceList(it, moduleName)
                                    }
                                )

                                // Dividers go only between rows. With three rows, indices 0 and 1
                                // get a divider below them and index 2, the last, does not.
                                if (index < displayList.lastIndex) {
                                    Divider(
                                        modifier = Modifier.padding(horizontal = 10.dp),
                                        thickness = 0.5.dp,
                                        color = colorResource(id = R.color.tint_grey)
                                    )
                                }
                            }
                        }

                        // The spacer takes whatever height is left in the column below the list.
                        Spacer(Modifier.weight(1f))
                    }

                    // No Match Found appears only for a non-empty query with no hits. An empty
                    // source list with no query shows neither rows nor this text.
                    if(displayList.isEmpty() && searchState.value != ""){
                        Text(
                            text = "No Match Found",
                            modifier = Modifier
                                .padding(horizontal = 15.dp)
                                .align(Alignment.Center),
                            color = colorResource(id = R.color.text_primary),
                            textAlign = TextAlign.Center,
                        )
                    }

                    // Read once per composition. The save click and the button colour both use
                    // this captured value, so they reflect hasUnsavedChanges as of the last
                    // recomposition.
                    var hasUnsavedChanges = viewmodel.hasUnsavedChanges
                    Column(Modifier.align(Alignment.BottomCenter)
                    ){
                        Divider(
                            color = colorResource(id = R.color.tint_grey),
                            thickness = 1.dp,
                            startIndent = 0.dp
                        )

                        // The measuring modifier comes before the padding in the chain, so the
                        // stored height includes the 16dp of vertical padding above and below the
                        // button. That total becomes the bottom padding of the list.
                        Button(
                            onClick = {
                                      if (hasUnsavedChanges) {
                                          // Without unsaved changes a click does nothing; the
                                          // button stays clickable and is only drawn grey. With
                                          // changes, an empty selection opens the nothing-selected
                                          // prompt, unless the product is OPM or the module is
                                          // Alert Profiles, in which case the save goes ahead
                                          // directly.
                                          if(
                                              !viewmodel.hasSelectedPreferredId() &&
                                              NotificationUtils.product != Product.OPM &&
                                              moduleName != "Alert Profiles"
                                          ) {
                                              showNothingSelectedDialog.value = true
                                          }else{
                                              // The new settings are copied from the backup.
                                              // Outside Alert Profiles, in each map of
                                              // advancedFilters, the value under this module's key
                                              // is replaced by the items now selected in the list,
                                              // and other keys keep their filters. For example,
                                              // {A: old, B: other}, with A as the key, becomes {A:
                                              // selected, B: other}. Alert Profiles replaces
                                              // selectedProfiles instead.
                                              var newSettings: NotificationSettings = if(moduleName != "Alert Profiles") {
                                                  viewmodel.backupNotificationSetting.copy(
                                                      advancedFilters = viewmodel.backupNotificationSetting.advancedFilters.map { filterMap ->
                                                          filterMap.mapValues { (module, filters) ->
                                                              if (module == getModuleKey(moduleName)) {
                                                                  (wrapper as APIResultWrapper.Success).let { wrapper ->
                                                                      viewmodel.getSelectedAdvancedFilter(
                                                                          wrapper.data
                                                                      )
                                                                  }
                                                              } else
                                                                  filters
                                                          }
                                                      }
                                                  )
                                              } else {
                                                  viewmodel.backupNotificationSetting.copy(
                                                      selectedProfiles = viewmodel.getSelectedAdvancedFilter(
                                                          (wrapper as APIResultWrapper.Success).data
                                                      )
                                                  )
                                              }

                                              // The update is sent with the new settings and the
                                              // module name. Its callback reports the result state
                                              // against the module through the source-change
                                              // event. The screen does not navigate here; leaving
                                              // waits for the LoadingMore branch below.
                                              viewmodel.updateNotification(
                                                  true,
                                                  newSettings, moduleName
                                              ) { state ->
                                                  ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(
                                                      state,
                                                      moduleName
                                                  )
                                              }
                                          }
                                      }
                            },
                            modifier = Modifier
                                .onGloballyPositioned { layoutCoordinates ->
                                    bottomBarHeight.intValue = layoutCoordinates.size.height
                                }
                                .padding(horizontal = 15.dp, vertical = 16.dp)
                                .fillMaxWidth(),
                            shape= RoundedCornerShape(20.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if(isRegistrationActive.value is APIResultWrapper.Loading)
                                    colorResource(id = R.color.text_disabled)
                                else if(hasUnsavedChanges)
                                    colorResource(id = R.color.theme_button1)
                                else
                                    colorResource(id = R.color.text_disabled)
                            )
                        ) {
                            // While registration is Loading, the label becomes a 17dp spinner
                            // followed by Saving. The button has no enabled flag, so clicks are
                            // still delivered during a save.
                            if(isRegistrationActive.value is APIResultWrapper.Loading){
                                Row (
                                    modifier = Modifier,
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ){

                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .padding(end = 10.dp)
                                            .size(17.dp),
                                        color = colorResource(id = R.color.theme_button1),
                                        strokeWidth = 3.dp
                                    )
                                    Text(
                                        text = "Saving",
                                        modifier = Modifier
                                            .padding(vertical = 5.dp),
                                        color = colorResource(id = R.color.text_white),
                                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                    )
                                }
                            }
                            else {
                                Text(
                                    text = "Save Changes",
                                    modifier = Modifier
                                        .padding(vertical = 5.dp),
                                    color = colorResource(id = R.color.text_white),
                                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                )
                            }
                        }
                    }

                    // Unsaved-changes prompt. Apply saves the current selection. Discard restores
                    // the backup list and leaves. Dismissing the dialog only hides it and keeps
                    // the edits.
                    if(showConfirmDialog.value){
                        AlertDialog(
                            onDismissRequest = { showConfirmDialog.value = false },
                            confirmButton = {
                                Box(modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        showConfirmDialog.value = false
                                        // Maps that lack the module key are returned as they are.
                                        // Only a map that holds the key gets that single value
                                        // replaced by the current selection, built as in the save
                                        // button path.
                                        val newSettings = if(moduleName != "Alert Profiles") {
                                            viewmodel.backupNotificationSetting.copy(
                                                advancedFilters = viewmodel.backupNotificationSetting.advancedFilters.map { filterMap ->
                                                    val moduleKey = getModuleKey(moduleName)
                                                    if (filterMap.containsKey(moduleKey)) {
                                                        filterMap.mapValues { (module, filters) ->
                                                            if (module == moduleKey) {
                                                                (wrapper as APIResultWrapper.Success).let { wrapper ->
                                                                    viewmodel.getSelectedAdvancedFilter(
                                                                        wrapper.data
                                                                    )
                                                                }
                                                            } else
                                                                filters
                                                        }
                                                    } else
                                                        filterMap
                                                }
                                            )
                                        }
                                    else {
                                        viewmodel.backupNotificationSetting.copy(
                                            selectedProfiles = viewmodel.getSelectedAdvancedFilter(
                                                (wrapper as APIResultWrapper.Success).data
                                            )
                                        )
                                    }

                                        // Apply goes straight to the update, without the
                                        // empty-selection check that the save button makes, so an
                                        // empty selection can be stored from this prompt.
                                        viewmodel.updateNotification(
                                            true, newSettings,
                                            moduleName
                                        ) { state ->
                                            ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(
                                                state,
                                                moduleName
                                            )
                                        }
                                    }
                                    .padding(8.dp)) {
                                    Text(
                                        text = "Apply",
                                        color = colorResource(id = R.color.theme_button1),
                                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                        fontSize = 14.sp
                                    )
                                }
                            },
                            dismissButton = {
                                Box(modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        showConfirmDialog.value = false
                                        // Discard puts the source list back to its backup before
                                        // leaving. navigateUp is launched in the remembered scope,
                                        // not called inside the click handler.
                                        viewmodel.resetSourceListToBackup()
                                        scope.launch {
                                            controller.navigateUp()
                                        }
                                    }
                                    .padding(8.dp)) {
                                    Text(
                                        text = "Discard",
                                        color = colorResource(id = R.color.text_red),
                                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                        fontSize = 14.sp
                                    )
                                }
                            },
                            title = { Text(
                                text = stringResource(R.string.unsaved_changes),
                                color = colorResource(id = R.color.text_primary),
                                fontSize = 24.sp
                            ) },
                            text = {
                                Text(
                                    text = stringResource(R.string.unsaved_modifications),
                                    color = colorResource(id = R.color.text_primary)
                                )
                            },
                            containerColor = colorResource(R.color.tint_surface)
                        )
                    }

                    if(showNothingSelectedDialog.value ){
                        AlertDialog(
                            onDismissRequest = { showNothingSelectedDialog.value = false },
                            confirmButton = {
                                Box(modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // Proceed saves even though nothing is selected. The
                                        // dialog text states that this lets every item of the
                                        // module receive notifications.
                                        showNothingSelectedDialog.value = false
                                        val newSettings =
                                            if (moduleName != "Alert Profiles") {
                                                viewmodel.backupNotificationSetting.copy(
                                                    advancedFilters = viewmodel.backupNotificationSetting.advancedFilters.map { filterMap ->
                                                        val moduleKey = getModuleKey(moduleName)
                                                        if (filterMap.containsKey(moduleKey)) {
                                                            filterMap.mapValues { (module, filters) ->
                                                                if (module == moduleKey) {
                                                                    (wrapper as APIResultWrapper.Success).let { wrapper ->
                                                                        viewmodel.getSelectedAdvancedFilter(
                                                                            wrapper.data
                                                                        )
                                                                    }
                                                                } else
                                                                    filters
                                                            }
                                                        } else
                                                            filterMap
                                                    }
                                                )
                                            } else {
                                                viewmodel.backupNotificationSetting.copy(
                                                    selectedProfiles = viewmodel.getSelectedAdvancedFilter(
                                                        (wrapper as APIResultWrapper.Success).data
                                                    )
                                                )
                                            }

                                        viewmodel.updateNotification(
                                            true, newSettings,
                                            moduleName
                                        ) { state ->
                                            ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(
                                                state,
                                                moduleName
                                            )
                                        }

                                    }
                                    .padding(8.dp)) {

                                    Text(
                                        text = "Proceed",
                                        color = colorResource(id = R.color.theme_button1),
                                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                        fontSize = 14.sp
                                    )
                                }
                            },
                            dismissButton = {
                                Box(modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        showNothingSelectedDialog.value = false
                                        // Discard in this prompt drops the edits and leaves,
                                        // instead of returning to the list: it restores the backup
                                        // list and then pops the screen.
                                        viewmodel.resetSourceListToBackup()
                                        scope.launch {
                                            controller.navigateUp()
                                        }
                                    }
                                    .padding(8.dp)) {
                                    Text(
                                        text = "Discard",
                                        color = colorResource(id = R.color.text_red),
                                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                        fontSize = 14.sp
                                    )
                                }
                            },
                            title = {
                                Text(
                                    text = "No $moduleName Selected",
                                    color = colorResource(id = R.color.text_primary),
                                    fontSize = 24.sp
                                )
                            },
                            text = {
                                Text(
                                    text = "All $moduleName will receive notifications",
                                    color = colorResource(id = R.color.text_primary)
                                )
                            },
                            containerColor = colorResource(R.color.tint_surface)
                        )
                    }
                }
                is APIResultWrapper.Error -> {
                    // On error, the retry callback reloads the sources for this module with
                    // loadSources.
                    ErrorView(
                        wrapper,
                        true,
                        onRetry = {
                            viewmodel.loadSources(
                                alertType = moduleName,
                            )
                        }
                    )
                }
                is APIResultWrapper.Loading -> {
                    // The whole list area is replaced by the loading view until the source list
                    // changes state.
                    LoadingView()
                }

                is APIResultWrapper.LoadingMore -> {
                    // LoadingMore ends the screen only when an update started here. The flag is
                    // cleared before navigateUp, so a recomposition while the state is still
                    // LoadingMore does not pop a second time. The legacy filter is then reset.
                    if(viewmodel.updateTriggeredInThisScreen.value){

                        viewmodel. updateTriggeredInThisScreen.value = false

                        controller.navigateUp()
                        model.resetFilterState()
                    }
                }
            }
        }

    }
}

/*
 * Interface selection screen: the searchable interface list, the save button,
 * and the unsaved-changes and nothing-selected dialogs.
 */
@Composable
private fun SelectInterfaceScreen(
    modifier: Modifier, viewmodel: NotificationViewmodel, moduleName: String, navController: NavController
) {
    // Mirrors the view model's showConfirmDialog flag. When it turns true, this screen runs the
    // same unsaved-changes check as a back press.
    val checkForChanges by viewmodel.showConfirmDialog.collectAsState()
    var showNothingSelectedDialog by remember { mutableStateOf(false) }
    var showConfirmDialog by remember { mutableStateOf(false) }

    // Height in pixels of the save button, written by onGloballyPositioned and turned into bottom
    // padding for the list. It is 0 until the first layout pass.
    var bottomPaddingPx by remember { mutableIntStateOf(0) }

    val listState = rememberLazyListState()

    var searchQuery by remember { mutableStateOf("") }

    val registrationState by viewmodel.registrationState.collectAsState()

    val interactionSource = remember { MutableInteractionSource() }

    // interfaceList holds the list being edited and backupInterfaceList the saved one. A
    // difference counts as unsaved when the Success data of the edited list does not equal the
    // backup.
    val interfaceList by viewmodel.interfaceList.collectAsState()
    val backupInterfaceList by viewmodel.backupInterfaceList.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    val searchText = remember { mutableStateOf(viewmodel.currentSearchQuery) }
    val iconRes = remember { mutableStateOf(emptyList<Pair<Int, Int?>>()) }

    // Asks for confirmation when the selection differs from the backup, otherwise leaves the screen
    val checkForUnsavedChanges: () -> Unit = {
        val currentList = interfaceList
        if (currentList is APIResultWrapper.Success && currentList.data != backupInterfaceList) {
            showConfirmDialog = true
        } else {
            // Any state other than Success, such as Loading or Error, counts as no change.
            // Clearing the view model flag before leaving means a later change to true can start
            // the check again.
            viewmodel.setShowConfirmDialog(false)
            navController.navigateUp()
        }
    }

    BackHandler(onBack = {
        checkForUnsavedChanges()
    })
    // Keyed on the flag, so the check runs each time it changes to true. The prompt's buttons set
    // it back to false through setShowConfirmDialog.
    LaunchedEffect(checkForChanges) {

        if (checkForChanges) {
            checkForUnsavedChanges()
        }
    }

    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.tint_surface))
        ) {

            // Same state split as the source screen: Loading shows a spinner, Success the tree,
            // Error a retry view, and LoadingMore is used to leave after a save started here.
            when (val apiResponse = interfaceList) {
                is APIResultWrapper.Loading -> {
                    LoadingView()
                }

                is APIResultWrapper.Success -> {
                    // A device whose name contains the query keeps all its sources. Otherwise it
                    // keeps only the matching sources, and it is dropped when none match. For
                    // example, a device Router-A with sources eth0 and wan1 keeps only eth0 for
                    // the query eth, keeps both for router, and keeps both for an empty query.
                    val filteredList = apiResponse.data.map { interfaceItem ->
                        // Filter sources based on search query
                        val filteredSources = interfaceItem.list.filter { source ->
                            source.displayName.contains(searchQuery, ignoreCase = true)
                        }

                        // Only include the interfaceItem if it matches the search query or its filtered sources are non-empty
                        when {
                            interfaceItem.device.contains(searchQuery, ignoreCase = true) -> interfaceItem.copy(
                                list = interfaceItem.list
                            )

                            filteredSources.isNotEmpty() -> interfaceItem.copy(
                                list = filteredSources
                            )

                            else -> null
                        }
                    }.filterNotNull()

                    // Expansion per key is remembered inside the Success branch. If the list
                    // leaves Success, for example while reloading, this map is forgotten and
                    // starts empty on return. The same map is passed to every InterfaceBlock.
                    val expandedStateList = remember {
                        mutableStateMapOf<String, Boolean>()
                    }

                    // Collapse every item once the search query is blank
                    LaunchedEffect(searchQuery) {
                        // A blank query, including whitespace only, sets every known key to false.
                        // Keys are kept and only their values change, so devices seen earlier stay
                        // tracked.
                        if (searchQuery.isBlank()) {
                            expandedStateList.keys.forEach { key ->
                                expandedStateList[key] = false
                            }
                        }
                    }

                    // Bottom padding keeps the list clear of the save button
                    Column(
                        modifier = Modifier
                            .padding(bottom = with(LocalDensity.current) { bottomPaddingPx.toDp() })
                            .fillMaxSize()
                            .background(color = colorResource(id = R.color.tint_grey)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        LazyColumn(
                            modifier = Modifier,
                            state = listState
                        ) {
                            // The first argument marks the final item only, for example index 4 of
                            // a five-item list. Items are keyed by position because no key is
                            // given.
                            itemsIndexed(filteredList) { index, configuration ->
                                InterfaceBlock(
                                    index == (filteredList.size - 1),
                                    searchQuery,
                                    configuration,
                                    expandedStateList
                                )
                            }
                        }
                    }

                    // Display "No Match Found" if filteredList is empty
                    if (filteredList.isEmpty() && searchQuery != "") {
                        // Shown only for a non-empty query with no matching device or source. It
                        // is centred in the Box over the empty list.
                        Text(
                            color = colorResource(id = R.color.text_primary),
                            text = "No Match Found",
                            modifier = Modifier
                                .padding(15.dp, 0.dp)
                                .align(Alignment.Center),
                            textAlign = TextAlign.Center
                        )
                    }

                    // Check if data has changed
                    val currentData = (interfaceList as APIResultWrapper.Success).data
                    // Reading the flow again inside this branch gives the same Success value as
                    // apiResponse, so the cast holds. isDataEquals only decides the button colour.
                    val originalData = backupInterfaceList
                    val isDataEquals = currentData == originalData

                    Column(
                        modifier = Modifier.align(Alignment.BottomCenter), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                    ) {
                        Divider(
                            color = colorResource(id = R.color.tint_grey),
                            thickness = 1.dp
                        )
                        // The empty-selection check comes first, so an empty selection opens the
                        // prompt even when it equals the backup. A selection equal to the backup
                        // sends nothing and leaves the button grey.
                        Button(
                            onClick = {
                                if (viewmodel.getSelectedAdvancedFilterInter(apiResponse.data).isEmpty()) {
                                    showNothingSelectedDialog = true
                                } else if (backupInterfaceList != apiResponse.data) {
                                    val backupNotificationSetting = viewmodel.backupNotificationSetting
                                    // Each map in advancedFilters that contains
                                    // pnsSelectedInterface is replaced by a new map holding only
                                    // that key with the current selection, so any other keys in
                                    // that map are dropped. Maps without the key pass through
                                    // unchanged.
                                    val updatedFilters = backupNotificationSetting.advancedFilters.map { filter ->
                                        if (filter.containsKey("pnsSelectedInterface")) {
                                            mapOf("pnsSelectedInterface" to viewmodel.getSelectedAdvancedFilterInter(apiResponse.data))
                                        } else {
                                            filter
                                        }
                                    }
                                    // The update is tagged with the literal Interface instead of
                                    // moduleName, while the analytics callback still reports
                                    // moduleName. Leaving the screen waits for the LoadingMore
                                    // branch.
                                    viewmodel.updateNotification(
                                        true,
                                        backupNotificationSetting.copy(advancedFilters = updatedFilters),
                                        "Interface"
                                    ) { state ->
                                        ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(state, moduleName)
                                    }
                                }
                            },
                            modifier = Modifier
                                .onGloballyPositioned { layoutCoordinates ->
                                    val heightPx =
                                        layoutCoordinates.size.height // Get the height of the button
                                    // The measuring modifier sits before the padding, so the
                                    // stored height includes the 16dp of vertical padding around
                                    // the button.
                                    bottomPaddingPx = heightPx
                                }
                                .padding(15.dp, 16.dp)
                                .fillMaxWidth(),
                            shape = RoundedCornerShape(20.dp),
                            colors = ButtonDefaults.buttonColors(
                                if (registrationState is APIResultWrapper.Loading) colorResource(id = R.color.text_disabled) else if (!isDataEquals) colorResource(
                                    id = R.color.theme_button1
                                ) else colorResource(id = R.color.text_disabled)
                            )
                        ) {
                            // While registration is Loading, a spinner and Saving replace the
                            // label. Clicks are still accepted because no enabled flag is set.
                            if (registrationState is APIResultWrapper.Loading) {
                                Row(
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .padding(0.dp, 0.dp, 10.dp, 0.dp)
                                            .size(17.dp),
                                        color = colorResource(id = R.color.theme_button1),
                                        strokeWidth = 3.dp
                                    )
                                    Text(
                                        text = "Saving",
                                        color = colorResource(id = R.color.text_white),
                                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                        modifier = Modifier.padding(0.dp, 5.dp)
                                    )
                                }
                            } else {
                                Text(
                                    text = "Save Changes",
                                    color = colorResource(id = R.color.text_white),
                                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                    modifier = Modifier.padding(0.dp, 5.dp)
                                )
                            }
                        }
                    }

                    if (showConfirmDialog) {
                        // Dismissing the prompt hides it and clears the view model flag, but keeps
                        // the edits and stays on the screen.
                        AlertDialog(
                            onDismissRequest = {
                                showConfirmDialog = false
                                viewmodel.setShowConfirmDialog(false)
                            },
                            confirmButton = {
                                Box(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = interactionSource,
                                            indication = null,
                                        ) {
                                            // Save rebuilds the settings as the save button does,
                                            // but only when the list differs from the backup. It
                                            // skips the empty-selection check, and if nothing
                                            // differs it only closes the prompt.
                                            showConfirmDialog = false
                                            viewmodel.setShowConfirmDialog(false)
                                            if (backupInterfaceList != apiResponse.data) {
                                                val backupNotificationSetting = viewmodel.backupNotificationSetting
                                                val updatedFilters = backupNotificationSetting.advancedFilters.map { filter ->
                                                    if (filter.containsKey("pnsSelectedInterface")) {
                                                        mapOf("pnsSelectedInterface" to viewmodel.getSelectedAdvancedFilterInter(apiResponse.data))
                                                    } else {
                                                        filter
                                                    }
                                                }
                                                viewmodel.updateNotification(
                                                    true,
                                                    backupNotificationSetting.copy(advancedFilters = updatedFilters),
                                                    "Interface"
                                                ) { state ->
                                                    ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(state, moduleName)
                                                }
                                            }
                                        }
                                        .padding(8.dp)) {
                                    Text(
                                        "Save",
                                        color = colorResource(id = R.color.theme_button1),
                                        fontSize = 14.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                                    )
                                }
                            },
                            dismissButton = {
                                Box(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = interactionSource,
                                            indication = null,
                                        ) {
                                            // Discard clears both flags, restores the interface
                                            // list from its backup and pops the screen directly,
                                            // without waiting for an update.
                                            showConfirmDialog = false
                                            viewmodel.setShowConfirmDialog(false)
                                            viewmodel.resetInterfaceListToBackup()
                                            navController.navigateUp()
                                        }
                                        .padding(8.dp)) {
                                    Text(
                                        "Discard",
                                        color = colorResource(id = R.color.text_red),
                                        fontSize = 14.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                                    )
                                }
                            },
                            title = {
                                Text(
                                    text = "Unsaved Changes",
                                    color = colorResource(id = R.color.text_primary),
                                    fontSize = 24.sp
                                )
                            },
                            text = {
                                Text(
                                    text = "Closing this view will not add the selected $moduleName(s).", color = colorResource(id = R.color.text_primary)
                                )
                            },
                            containerColor = colorResource(id = R.color.tint_surface)
                        )
                    }

                    // Nothing-selected prompt. Proceed saves the empty selection and Discard drops
                    // the edits and leaves. Dismissing only hides the prompt.
                    if (showNothingSelectedDialog) {
                        AlertDialog(
                            onDismissRequest = {
                                showNothingSelectedDialog = false
                            },
                            confirmButton = {
                                Box(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = interactionSource,
                                            indication = null,
                                        ) {
                                            showNothingSelectedDialog = false
                                            // The settings are built before the change check, but
                                            // they are sent only when the list differs from the
                                            // backup. When the empty selection already matches the
                                            // backup, Proceed just closes the prompt and stays on
                                            // the screen.
                                            val backupNotificationSetting = viewmodel.backupNotificationSetting
                                            val updatedFilters = viewmodel.backupNotificationSetting.advancedFilters.map { filter ->
                                                if (filter.containsKey("pnsSelectedInterface")) {
                                                    val selectedAdvancedFilterInter = viewmodel.getSelectedAdvancedFilterInter(apiResponse.data)
                                                    println(selectedAdvancedFilterInter)
                                                    mapOf("pnsSelectedInterface" to viewmodel.getSelectedAdvancedFilterInter(apiResponse.data))
                                                } else {
                                                    filter
                                                }
                                            }
                                            val updatedSettings = backupNotificationSetting.copy(advancedFilters = updatedFilters)
                                            if (backupInterfaceList != apiResponse.data) {
                                                viewmodel.updateNotification(true, updatedSettings, "Interface") { state ->
                                                    ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(state, moduleName)
                                                }
                                            }
                                        }
                                        .padding(8.dp)) {
                                    Text(
                                        "Proceed",
                                        color = colorResource(id = R.color.theme_button1),
                                        fontSize = 14.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                                    )
                                }
                            },
                            dismissButton = {
                                Box(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = interactionSource,
                                            indication = null,
                                        ) {
                                            // Restores the backup list and pops at once. Unlike
                                            // the unsaved-changes prompt, it does not touch the
                                            // view model's showConfirmDialog flag.
                                            showNothingSelectedDialog = false
                                            viewmodel.resetInterfaceListToBackup()
                                            navController.navigateUp()
                                        }
                                        .padding(8.dp)) {
                                    Text(
                                        "Discard",
                                        color = colorResource(id = R.color.text_red),
                                        fontSize = 14.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                                    )
                                }
                            },
                            title = {
                                Text(
                                    text = "No $moduleName(s) Selected",
                                    color = colorResource(id = R.color.text_primary),
                                    fontSize = 24.sp
                                )
                            },
                            text = {
                                Text(
                                    text = "All $moduleName(s) will receive notifications", color = colorResource(id = R.color.text_primary)
                                )
                            },
                            containerColor = colorResource(id = R.color.tint_surface)
                        )
                    }
                }

                is APIResultWrapper.LoadingMore -> {
                    // Leaves only after an update started here. The flag is cleared before
                    // navigateUp, so a recomposition in the same state does not pop twice. No
                    // legacy filter reset happens on this path.
                    if (viewmodel.updateTriggeredInThisScreen.value) {

                        viewmodel.updateTriggeredInThisScreen.value = false
                        navController.navigateUp()
                    }
                }

                is APIResultWrapper.Error -> {
                    ErrorView(
                        error = apiResponse, showRetry = true
                    ) {
                        // The retry callback reloads the whole interface list with
                        // getInterfaceList.
                        viewmodel.getInterfaceList()
                    }
                }
            }
        }
    }
}
