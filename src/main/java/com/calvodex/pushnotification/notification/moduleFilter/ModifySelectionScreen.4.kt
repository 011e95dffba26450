package com.calvodex.pushnotification.notification.moduleFilter

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.ErrorView
import com.calvodex.pushnotification.utils.LoadingView
import com.calvodex.pushnotification.utils.ZAEvents

/*
 * Interface selection screen: the searchable interface list, the save button,
 * and the unsaved-changes and nothing-selected dialogs.
 */
@Composable
private fun SelectInterfaceScreen(
    modifier: Modifier, viewmodel: NotificationViewmodel, moduleName: String, navController: NavController
) {
    val checkForChanges by viewmodel.showConfirmDialog.collectAsState()
    var showNothingSelectedDialog by remember { mutableStateOf(false) }
    var showConfirmDialog by remember { mutableStateOf(false) }

    // This holds the measured save button height in pixels and is converted to dp for the list's
    // bottom padding.
    var bottomPaddingPx by remember { mutableIntStateOf(0) }

    val listState = rememberLazyListState()

    var searchQuery by remember { mutableStateOf("") }

    val registrationState by viewmodel.registrationState.collectAsState()

    // One interaction source is shared by every dialog button, and with indication null none of
    // them show a press effect.
    val interactionSource = remember { MutableInteractionSource() }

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
            // Resetting the flag here keeps the LaunchedEffect key able to change again. Without
            // it, a second request to leave would be ignored.
            viewmodel.setShowConfirmDialog(false)
            navController.navigateUp()
        }
    }

    // System back goes through the same unsaved-changes check instead of leaving directly.
    BackHandler(onBack = {
        checkForUnsavedChanges()
    })
    // checkForChanges is a viewmodel flag, so code outside this composable can start the same
    // unsaved-changes check as system back. The effect runs only when the flag changes, so it must
    // go back to false before another true can trigger it again.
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

            when (val apiResponse = interfaceList) {
                is APIResultWrapper.Loading -> {
                    LoadingView()
                }

                is APIResultWrapper.Success -> {
                    // A device name match keeps all of that item's sources, a source name match
                    // keeps only the matching sources, and an item with neither is dropped. With
                    // an empty query, contains("") is true for every device, so every item is kept
                    // in full. Example: query "eth" on device "router1" with sources "eth0" and
                    // "wan" keeps "router1" with only "eth0".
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

                    // The map is remembered inside the Success branch, so it is recreated whenever
                    // interfaceList leaves Success and comes back. InterfaceBlock reads and writes
                    // it by String key.
                    val expandedStateList = remember {
                        mutableStateMapOf<String, Boolean>()
                    }

                    // Collapse every item once the search query is blank
                    LaunchedEffect(searchQuery) {
                        // This runs on first composition too, when the query starts empty. It only
                        // sets existing keys to false and never removes them.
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
                            // The last-item flag is computed against the filtered list, so it
                            // moves as the search narrows the list.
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
                    val originalData = backupInterfaceList
                    val isDataEquals = currentData == originalData

                    Column(
                        modifier = Modifier.align(Alignment.BottomCenter), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                    ) {
                        Divider(
                            color = colorResource(id = R.color.tint_grey),
                            thickness = 1.dp
                        )
                        // The nothing-selected check runs first, so an empty selection opens that
                        // dialog even when nothing changed. A save is sent only when the selection
                        // differs from the backup. Otherwise the click does nothing.
                        Button(
                            onClick = {
                                if (viewmodel.getSelectedAdvancedFilterInter(apiResponse.data).isEmpty()) {
                                    showNothingSelectedDialog = true
                                } else if (backupInterfaceList != apiResponse.data) {
                                    val backupNotificationSetting = viewmodel.backupNotificationSetting
                                    // The new settings start from backupNotificationSetting. Only
                                    // a filter map holding "pnsSelectedInterface" is replaced,
                                    // with a single-key map, so any other keys in that map are
                                    // dropped. All other filter maps are kept as they are, and if
                                    // no map holds the key, the filters do not change.
                                    val updatedFilters = backupNotificationSetting.advancedFilters.map { filter ->
                                        if (filter.containsKey("pnsSelectedInterface")) {
                                            mapOf("pnsSelectedInterface" to viewmodel.getSelectedAdvancedFilterInter(apiResponse.data))
                                        } else {
                                            filter
                                        }
                                    }
                                    // The callback passes the resulting state and moduleName to
                                    // the source-change event.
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
                                            // Both the local and the viewmodel flag are cleared
                                            // before saving. Unlike Discard, this handler never
                                            // calls navigateUp itself.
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
                                            // The working list is restored from the backup before
                                            // leaving, so the next visit starts from the saved
                                            // selection.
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
                                            // Unlike the save paths above, the settings are built
                                            // before the changed-data check, but they are sent
                                            // only when the data differs.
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
                                            // An empty selection is saved only if it differs from
                                            // the backup. Otherwise Proceed just closes the dialog
                                            // and the screen stays open.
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
                                            showNothingSelectedDialog = false
                                            // This Discard restores the backup and leaves, but it
                                            // does not reset the viewmodel confirm flag.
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
                    // The flag is cleared before navigating up, so a later recomposition in this
                    // state does not navigate up a second time. Nothing is drawn in this state.
                    if (viewmodel.updateTriggeredInThisScreen.value) {

                        viewmodel.updateTriggeredInThisScreen.value = false
                        navController.navigateUp()
                    }
                }

                is APIResultWrapper.Error -> {
                    ErrorView(
                        apiResponse = apiResponse, hasScreenContent = true
                    ) {
                        // Retry fetches the interface list again. Until then the error view
                        // replaces the list, the save button and the dialogs.
                        viewmodel.getInterfaceList()
                    }
                }
            }
        }
    }
}
