package com.calvodex.pushnotification.notification.moduleFilter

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
import androidx.navigation.NavController
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceFilterFragment
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceSelectionViewModel
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.Product
import com.calvodex.pushnotification.utils.components.PushToolbar
import com.calvodex.pushnotification.utils.getModuleName
import kotlinx.coroutines.launch

// Screen body that wires the toolbar, the filter state, the registration state and the snackbar feedback.
@Composable
private fun ModifySelectionScreen(
    notificationFilters: Map<String, List<AdvancedFilterItem>?>?,
    viewmodel: NotificationViewmodel,
    navController: NavController,
    viewModel: LegacyDeviceSelectionViewModel
){

    if(notificationFilters == null) return
    val registrationState = viewmodel.registrationState.collectAsState()
    // Throws NoSuchElementException if the map is empty; only the first key decides the module for
    // the whole screen.
    val moduleName = getModuleName(notificationFilters.keys.first())
    val onBackDispatcher = LocalOnBackPressedDispatcherOwner.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val lifeCycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val isFilterApplied = remember { mutableStateOf(false) }
    // The host must be an AppCompatActivity, or this cast throws ClassCastException; its fragment
    // manager hosts the filter dialog.
    val fragmentManager = (context as AppCompatActivity).supportFragmentManager

    // Register the observer
    DisposableEffect(lifeCycleOwner) {
        // On each resume, leave the screen if NotificationUtils.checkPermission() now returns
        // false, such as after a return from system settings.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !NotificationUtils.checkPermission()){
                navController.navigateUp()
            }
        }
        lifeCycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer stops it from firing after this screen leaves composition or
            // the lifecycle owner changes.
            lifeCycleOwner.lifecycle.removeObserver(observer)
        }
    }

    val filterState = viewModel.filterState.collectAsState()

    // Handle system-level back gesture/button
    BackHandler(enabled = false) {
        viewModel.resetFilterState() // Reset on system back
        onBackDispatcher?.onBackPressedDispatcher?.onBackPressed()
    }


        if((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && moduleName == "Devices"){
            // Keyed on the filter state, so every new filter value re-runs the fetch and cancels a
            // run still in progress.
            LaunchedEffect(filterState.value) {
                // Each param adds "&key=value" with no encoding; params {a=1, b=2} give
                // "&a=1&b=2", and no params give "".
                val queryString = buildString {
                    filterState.value.generateRequestParams().forEach{
                        append("&")
                        append(it.key)
                        append("=")
                        append(it.value)
                    }
                }
                // An empty query means no filter, which switches the toolbar icon back to the
                // plain filter drawable.
                isFilterApplied.value = queryString.isNotEmpty()
                viewmodel.getModuleDetails(moduleName,queryString, true, true)
            }
        }

        // Runs once per entry into composition; only OPM and OPM_PLUS on "Devices" also load the
        // filter options.
        LaunchedEffect(Unit) {
            viewmodel.getModuleData(moduleName, true)
            if((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && moduleName == "Devices")
            viewModel.getDeviceListFilterData()
        }

        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                PushToolbar(
                    modifier = Modifier,
                    title = "Add $moduleName",
                    navigationIcon = {
                        if((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && moduleName == "Devices"){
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
                    navigationIcon2 = Icons.AutoMirrored.Filled.ArrowBack
                )
                // Feedback is shown only for updates started on this screen, so registration
                // states from elsewhere raise no snackbar.
                if(viewmodel.updateTriggeredInThisScreen.value){
                    val status = registrationState.value
                    when(status){
                        is APIResultWrapper.Error -> {
                            scope.launch {
                                // The current snackbar is dismissed first, so the new one shows at
                                // once instead of queuing behind it.
                                snackbarHostState.currentSnackbarData?.dismiss()
                                snackbarHostState.showSnackbar(status.message, "Failure", duration = SnackbarDuration.Long )
                            }
                        }
                        APIResultWrapper.Loading -> {
                            scope.launch {
                                snackbarHostState.currentSnackbarData?.dismiss()
                                // An indefinite snackbar stays until a later state dismisses it
                                // before showing its own.
                                snackbarHostState.showSnackbar("Updating...", "Loading", duration = SnackbarDuration.Indefinite )
                            }
                        }
                        is APIResultWrapper.LoadingMore -> {
                            // LoadingMore only clears the current snackbar and shows nothing new.
                            snackbarHostState.currentSnackbarData?.dismiss()
                        }
                        is APIResultWrapper.Success<String> -> {
                            scope.launch {
                                snackbarHostState.currentSnackbarData?.dismiss()
                                snackbarHostState.showSnackbar(status.data.toString(), "Success", duration = SnackbarDuration.Short )
                            }
                        }
                    }
                }


                val statusBarPadding = WindowInsets.systemBars.asPaddingValues()
                val cutOutPadding = WindowInsets.displayCutout.asPaddingValues()
                val layoutDirection = androidx.compose.ui.platform.LocalLayoutDirection.current
                // Each side takes the larger of the system bar and display cutout insets; a 48dp
                // bottom bar with no cutout gives 48dp bottom padding.
                val padding = run {

                    val start = maxOf(
                        statusBarPadding.calculateStartPadding(layoutDirection),
                        cutOutPadding.calculateStartPadding(layoutDirection)
                    )
                    // The top inset is left at zero; only the start, end and bottom sides are
                    // padded.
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
                // "Interface" has its own selection screen; every other module uses
                // SelectSourceScreen, which also gets the device filter view model.
                if (moduleName == "Interface")
                    SelectInterfaceScreen(Modifier.weight(1f).padding(padding), viewmodel, moduleName, navController)
                else
                    SelectSourceScreen(Modifier
                        .weight(1f)
                        .padding(padding), viewmodel, moduleName, navController, viewModel)
            }
        }

}
