package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.AdvancedFilterMap
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.components.ModifySelectionFab
import com.calvodex.pushnotification.utils.UiUtil
import com.calvodex.pushnotification.utils.components.PushToolbar
import com.calvodex.pushnotification.utils.convertAdvancedFilterToInterfaceItems
import com.calvodex.pushnotification.utils.getModuleName

/**
 * The page of one module's notification sources (or of the alert profiles): a switch for the
 * module, the selected sources with a remove menu each, and the button to modify the selection.
 */
fun NavGraphBuilder.moduleFilterScreen(viewModel: NotificationViewmodel, navController: NavController) =
    composable<NotificationModuleRoutes.ModuleFilterPageRoute> {
        val map = AdvancedFilterMap.deserialize(it.toRoute<NotificationModuleRoutes.ModuleFilterPageRoute>().moduleDataString).map
        ModuleFilterScreen(map.keys.first(), map.values.first(), viewModel, navController)
    }

@Composable
private fun ModuleFilterScreen(key: String, routeList: List<AdvancedFilterItem>, viewModel: NotificationViewmodel, navController: NavController) {
    val moduleName = getModuleName(key)
    val settings by viewModel.notificationSetting.collectAsState()
    val registrationState by viewModel.registrationState.collectAsState()
    // Follows the latest settings, so a removal shows as soon as they are reloaded.
    val selectedList = (settings as? APIResultWrapper.Success)?.data?.let { data ->
        if (key == "selectedProfiles") data.selectedProfiles else data.advancedFilters.find { it.containsKey(key) }?.get(key)
    } ?: routeList
    val isOff = selectedList.isEmpty() || selectedList[0].deviceName == "-99" || selectedList[0].displayName == "NONE"
    val isAll = !isOff && (selectedList[0].deviceName == "-9" || selectedList[0].displayName == "ALL")
    val allowComposeSwitch = remember(isOff) { mutableStateOf(!isOff) }
    val showConfirmationDialog = remember { mutableStateOf(false) }
    val showAlertProfileConfirmation = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val interactionSource = remember { MutableInteractionSource() }

    // The result of a removal or switch replaces the "removing..." note.
    LaunchedEffect(registrationState) {
        val state = registrationState
        if (viewModel.updateTriggeredInThisScreen.value && (state is APIResultWrapper.Success || state is APIResultWrapper.Error)) {
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarHostState.showSnackbar(if (state is APIResultWrapper.Success) state.data else (state as APIResultWrapper.Error).message)
        }
    }

    Scaffold(
        topBar = {
            PushToolbar(title = moduleName, onNavigationClick = { navController.navigateUp() }, navigationIcon = Icons.AutoMirrored.Filled.ArrowBack)
        },
        snackbarHost = { SnackbarHost(snackbarHostState) { SetCustomSnackBar(it.visuals.message) } },
        floatingActionButton = {
            if (!isOff) ModifySelectionFab(listState = listState) {
                NotificationModuleRoutes.ModifySelectionPageRoute.navigateToModifyPage(navController, mapOf(key to selectedList))
            }
        },
        containerColor = colorResource(R.color.tint_grey)
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding).padding(horizontal = 5.dp), state = listState) {
            item {
                Row(
                    modifier = Modifier.padding(vertical = 10.dp).background(colorResource(R.color.tint_surface)).padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (isAll) "Notify for all $moduleName" else "Notify for $moduleName",
                        modifier = Modifier.weight(1f),
                        color = colorResource(R.color.text_primary),
                        fontSize = 15.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                    Switch(
                        checked = allowComposeSwitch.value,
                        colors = UiUtil.switchColorDefaults,
                        onCheckedChange = { on ->
                            // Turning a module off asks first; turning it on selects all of it.
                            if (on) {
                                allowComposeSwitch.value = true
                                moduleFilterComposableUpdateSwitchValue(moduleName, viewModel, allowComposeSwitch, showConfirmationDialog)
                            } else showConfirmationDialog.value = true
                        }
                    )
                }
            }
            if (!isOff && !isAll) {
                if (moduleName == "Interface") {
                    val devices = convertAdvancedFilterToInterfaceItems(selectedList)
                    items(devices.size) { index ->
                        InterfaceGroup(devices[index], interactionSource, moduleName, viewModel, scope, snackbarHostState)
                    }
                } else {
                    items(selectedList.size) { index ->
                        ModuleFilterItemContent(index, selectedList, selectedList, interactionSource, viewModel, moduleName, scope, snackbarHostState, showAlertProfileConfirmation)
                    }
                }
            }
            item { Spacer(modifier = Modifier.height(130.dp)) }
        }
    }

    if (showConfirmationDialog.value || showAlertProfileConfirmation.value) {
        AlertDialog(
            onDismissRequest = { showConfirmationDialog.value = false; showAlertProfileConfirmation.value = false },
            title = { Text(text = "Turn off $moduleName?", color = colorResource(R.color.text_primary)) },
            text = { Text(text = "No notifications will be sent for $moduleName.", color = colorResource(R.color.text_primary)) },
            confirmButton = {
                // Proceed flips the switch off and saves it.
                ModuleFilterProceedButton(moduleName, viewModel, allowComposeSwitch, showAlertProfileConfirmation, showConfirmationDialog)()
            },
            dismissButton = {
                TextButton(onClick = { showConfirmationDialog.value = false; showAlertProfileConfirmation.value = false }) {
                    Text(text = "Cancel", color = colorResource(R.color.text_red))
                }
            },
            containerColor = colorResource(R.color.tint_surface)
        )
    }
}

/**
 * One device of the interface module with its selected interfaces; its menu removes them all.
 */
@Composable
private fun InterfaceGroup(
    item: com.calvodex.pushnotification.notification.InterfaceItem,
    interactionSource: MutableInteractionSource,
    moduleName: String,
    viewModel: NotificationViewmodel,
    scope: kotlinx.coroutines.CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    val deviceOptionsVisibleState = remember { mutableStateOf(false) }
    Column(modifier = Modifier.padding(bottom = 5.dp).background(colorResource(R.color.tint_surface))) {
        Row(modifier = Modifier.padding(start = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = item.device,
                modifier = Modifier.weight(1f).padding(vertical = 16.dp),
                color = colorResource(R.color.text_primary),
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            Box {
                Icon(
                    painter = painterResource(R.drawable.more_option_icon),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 10.dp).clickable(interactionSource = interactionSource, indication = null) {
                        deviceOptionsVisibleState.value = true
                    },
                    tint = Color.Unspecified
                )
                DropdownMenu(expanded = deviceOptionsVisibleState.value, onDismissRequest = { deviceOptionsVisibleState.value = false }) {
                    DeviceOptionsContent(viewModel, moduleName, item, scope, snackbarHostState, deviceOptionsVisibleState)
                }
            }
        }
        item.list.forEachIndexed { i, source ->
            val optionsVisible = remember { mutableStateOf(false) }
            AnimatedVisibility(visible = true) {
                with(DeviceInterfaceListItemVisibility(optionsVisible, i, item, source, interactionSource, moduleName, viewModel, scope, snackbarHostState)) { invoke() }
            }
        }
    }
}

/**
 * The snackbar of the module filter page, showing just the message.
 */
@Composable
internal fun SetCustomSnackBar(message: String) {
    Snackbar(modifier = Modifier.padding(16.dp), containerColor = colorResource(R.color.theme_button1)) {
        Text(text = message, color = colorResource(R.color.text_white))
    }
}
