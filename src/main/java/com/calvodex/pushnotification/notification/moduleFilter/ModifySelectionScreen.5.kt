package com.calvodex.pushnotification.notification.moduleFilter

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimenResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.navigation.NavController
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceSelectionViewModel
import com.calvodex.pushnotification.utils.ZAEvents

@Composable
private fun SelectSourceScreen(
    modifier: Modifier,
    viewmodel: NotificationViewmodel,
    moduleName: String,
    navController: NavController,
    model: LegacyDeviceSelectionViewModel
) {
    var sourceTitle by remember {
        mutableStateOf("")
    }

    var sourceLayoutWidth by remember {
        mutableIntStateOf(0)
    }

    var showChangeSettingsConfirmMsg by remember {
        mutableStateOf(false)
    }

    val sourceMap = remember {
        mutableStateMapOf<Int, Boolean>()
    }
    Column(modifier = modifier.wrapContentSize()) {
        with(viewmodel) {
            // Result of the last advanced-filter update; null means no update has been made yet,
            // so nothing extra is drawn.
            when (val updateResult = selectedAdvancedFilterSelUpdateResult.observeAsState().value) {
                is APIResultWrapper.Fail -> {
                    selectedAdvancedFilterUpdateFailResponse(updateResult)
                }

                APIResultWrapper.Loading -> {
                    selectedAdvancedFilterUpdateCustomLoadingScreen(this)
                }

                is APIResultWrapper.Success -> selectedAdvancedFilterUpdateSuccessResponse()

                null -> {}
            }
            with(sourceItemsApiResult) {
                when (val sourceFilterModStateValue = getSourceFilterModStateValue().observeAsState().value) {
                    is APIResultWrapper.Success -> {
                        val dataList = getSourceFilterModStateValue().observeAsState().value
                        if (dataList is APIResultWrapper.Success) {
                            dataList.data?.let {
                                // The confirm dialog is enabled as soon as any loaded source is
                                // selected; nothing in this screen sets the flag back to false.
                                for (source in it) {
                                    if (source.isSelected.value) {
                                        showChangeSettingsConfirmMsg = true
                                        break
                                    }
                                }

                            }
                        }
                        selectAdvancedFilterRecomposer()
                        with(sourceFilterModStateValue.data) {
                            LazyColumn {
                                item {
                                    Column(
                                        modifier = modifier
                                            .background(colorResource(id = R.color.white))
                                            .padding(NotificationDpHelper.dp16)
                                    ) {
                                        Text(
                                            text = sourceTitle,
                                            fontFamily = notificationFontFamily(),
                                            fontWeight = FontWeight.SemiBold,
                                            fontSize = notificationSp(sp15),
                                            color = colorResource(id = R.color.notification_primary_text_color),
                                            modifier = modifier.padding(start = NotificationDpHelper.dp16)
                                        )
                                        dimenResource(id = R.dimen._10dp).let { Spacer(modifier = modifier.padding(top = it)) }
                                        Row(
                                            modifier = modifier
                                                .fillMaxWidth()
                                                .height(NotificationDpHelper.dp40)
                                                .border(
                                                    width = NotificationDpHelper.dp1,
                                                    color = colorResource(id = R.color.border_color),
                                                    shape = RoundedCornerShape(size = NotificationDpHelper.dp12)
                                                )
                                                .background(
                                                    color = colorResource(id = R.color.white),
                                                    shape = RoundedCornerShape(size = NotificationDpHelper.dp12)
                                                )
                                                .padding(start = NotificationDpHelper.dp8)
                                                .clickable {
                                                    navController.navigate(NotificationFragmentHandler.SelectSource(moduleName))
                                                }
                                                .onSizeChanged {
                                                    // Width in pixels of the picker row. The label
                                                    // inside is forced to this width, so a long label
                                                    // ellipsizes on one line instead of pushing the
                                                    // chevron out. Before the first measure it is 0.
                                                    sourceLayoutWidth = it.width
                                                },
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.SpaceBetween
                                        ) {
                                            Column(modifier = modifier.wrapContentSize(), verticalArrangement = Arrangement.Center) {
                                                Text(
                                                    text = stringResource(id = R.string.select_sources),
                                                    modifier = modifier
                                                        .requiredSize(
                                                            width = with(LocalDensity.current) { sourceLayoutWidth.toDp() },
                                                            height = NotificationDpHelper.wrap()
                                                        ),
                                                    fontFamily = notificationFontFamily(),
                                                    fontWeight = FontWeight.Bold,
                                                    fontSize = notificationSp(sp12),
                                                    color = colorResource(
                                                        id = R.color.notification_secondary_text_color
                                                    ),
                                                    maxLines = 1,
                                                    overflow = TextOverflow.Ellipsis
                                                )
                                            }

                                            Column(
                                                modifier = modifier.wrapContentSize(),
                                                verticalArrangement = Arrangement.Center,
                                                horizontalAlignment = Alignment.CenterHorizontally
                                            ) {
                                                Image(
                                                    painter = painterResource(id = R.drawable.ic_chevron_right),
                                                    contentDescription = null
                                                )
                                            }
                                        }
                                    }
                                }

                                // A null or empty list shows only the header and the trailing
                                // spacer.
                                if (this@with?.isNotEmpty() == true) {
                                    // Rows are keyed by position, and sourceMap entries are also
                                    // per position, not per item.
                                    items(count = this@with.size, key = { index ->
                                        index
                                    }) { index ->
                                        Row(
                                            modifier = modifier
                                                .fillMaxWidth()
                                                .background(
                                                    color = colorResource(id = R.color.white)
                                                )
                                                .padding(horizontal = NotificationDpHelper.dp16)
                                                .clickable {
                                                    // A click flips isSelected only when the row index
                                                    // is not yet in sourceMap, and then records the new
                                                    // value there. The next click on the same row only
                                                    // removes the index and flips nothing. So isSelected
                                                    // changes on every other click, starting with the
                                                    // first.
                                                    if (!sourceMap.contains(index)) {
                                                        sourceMap[index] = !this@with[index].isSelected.value
                                                        // apply returns the receiver, so
                                                        // setSelectedFilterList gets this very list
                                                        // instance, already changed in place at this index.
                                                        sourceItemsApiResult.setSelectedFilterList(this@with.apply {
                                                            this[index].isSelected.value = !this@with[index].isSelected.value
                                                        })
                                                        setMaximum(moduleName)
                                                    } else {
                                                        sourceMap.remove(index)
                                                    }
                                                },
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // The box shows checked while the item is selected or
                                            // while its index is in sourceMap. After the second
                                            // click of a pair it therefore still shows checked.
                                            Checkbox(checked = this@with?.get(index)?.isSelected?.value == true || sourceMap.contains(index), onCheckedChange = {
                                                if (!sourceMap.contains(index)) {
                                                    // Same toggle rule as the row click, so tapping the
                                                    // box and tapping the row behave alike.
                                                    sourceMap[index] = !this@with[index].isSelected.value
                                                    sourceItemsApiResult.setSelectedFilterList(this@with.apply {
                                                        this[index].isSelected.value = !this@with[index].isSelected.value
                                                    })
                                                    setMaximum(moduleName)
                                                } else {
                                                    sourceMap.remove(index)
                                                }
                                            }, colors = CheckboxDefaults.colors(
                                                uncheckedColor = colorResource(id = R.color.module_disabled),
                                                checkedColor = colorResource(id = R.color.notification_primary_color)
                                            )
                                            )
                                            Text(
                                                text = this@with[index].name ?: "",
                                                textAlign = TextAlign.Start,
                                                fontFamily = notificationFontFamily(),
                                                fontWeight = FontWeight.Medium,
                                                fontSize = notificationSp(sp13),
                                                color = colorResource(id = R.color.notification_secondary_text_color)
                                            )
                                        }
                                    }
                                }

                                item {
                                    Spacer(modifier = modifier.padding(horizontal = NotificationDpHelper.dp16))
                                }
                            }
                        }
                    }

                    is APIResultWrapper.Fail -> {}

                    APIResultWrapper.Loading -> {}

                    null -> {}
                }
            }


        }
        if (showChangeSettingsConfirmMsg) {
            ShowConfirmChangesDialogEx(onYes = {
                with(viewmodel) {
                    val notificationSettings = getBackupNotificationSetting()
                    // Only the filter that holds PNS_SELECTED_SOURCE is replaced, by a map with
                    // that single key and the current selection. Any other keys it held are
                    // dropped, and all other filters pass through unchanged.
                    val advancedFiltersList = getBackupNotificationSetting().advancedFilters.map { filter ->
                        if (filter.containsKey(SettingsUtils.PNS_SELECTED_SOURCE)) {
                            mapOf(
                                Pair(
                                    SettingsUtils.PNS_SELECTED_SOURCE, getSelectedAdvancedFilterSource(sourceItemsApiResult)
                                )
                            )
                        } else {
                            filter
                        }
                    }
                    // Assumes sourceItemsApiResult is a Success here; any other state throws
                    // ClassCastException. When its data is null, neither branch below sends
                    // anything.
                    with((sourceItemsApiResult as APIResultWrapper.Success).data) {
                        // With nothing selected no update is sent, and the flag raises the tooltip
                        // further down instead.
                        if (this?.none { it.isSelected.value } == true) {
                            setFlagToDialogStateOnSelectSource(true)
                        } else {
                            this?.let {
                                // "Source" labels this update. A failure shows the exception
                                // message as a toast, and a success is reported as a source-change
                                // event for this module.
                                updateNotification(
                                    true, notificationSettings.copy(
                                        advancedFilters = advancedFiltersList
                                    ), "Source"
                                ) {
                                    when (it) {
                                        is APIResultWrapper.Fail -> {
                                            showToast(it.exception.message)
                                        }

                                        APIResultWrapper.Loading -> {}
                                        is APIResultWrapper.Success -> {
                                            ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(it, moduleName)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after whichever branch was taken above, including when nothing was
                    // sent.
                    setShowConfirmDialog(false)
                }
            }, onNeutral = {
                viewmodel.setShowConfirmDialog(false)
            }, onNo = {
                viewmodel.refreshSelectSourceList()
                viewmodel.setShowConfirmDialog(false)
                navController.navigateUp()
            })
        }

    }
    // Shows the tooltip for an empty selection. The flag is cleared only once the tooltip callback
    // passes a non-null value.
    if (viewmodel.setFlagToDialogStateOnSelectSource.observeAsState(false).value) {
        // Same Success assumption as the yes branch of the dialog.
        SupportKmpHelper.setToolTipMessage((viewmodel.sourceItemsApiResult as APIResultWrapper.Success).data?.none { it.isSelected.value }, state = {
            it?.let {
                viewmodel.setFlagToDialogStateOnSelectSource(false)
            }
        })
    }
}

@Composable
private fun SelectInterfaceScreen(
    modifier: Modifier,
    viewmodel: NotificationViewmodel,
    moduleName: String,
    navController: NavController
) {
    val showConfirmDialog = viewmodel.isShowConfirmDialog.observeAsState(false)
    val noInterfaceSelected = remember { mutableStateOf(false) }
    val confirmDialogShown = remember { mutableStateOf(false) }
    val interfaceHeight = remember { mutableIntStateOf(0) }
    val interfaceSearchText = remember { mutableStateOf("") }
    val updateResult = viewmodel.selectedAdvancedFilterSelUpdateResult.observeAsState()
    val interfaceListResult = viewmodel.selectAdvancedFilterList.observeAsState()
    val interfaceList = viewmodel.interfaceListLiveData.observeAsState(emptyList())
    // Checked state chosen on this screen, keyed by source name. Sources with the same name in
    // different interfaces share one entry. When present it overrides isSelected for drawing the
    // box.
    val interfaceMap = remember { mutableStateMapOf<String, Boolean>() }

    // Leaves at once when the selection is unchanged, otherwise asks before the changes are dropped
    val onBackPressed: () -> Unit = {
        val result = interfaceListResult.value
        if (result is APIResultWrapper.Success) {
            // The loaded list is compared with interfaceList as a whole; any difference counts as
            // unsaved changes and opens the confirm dialog instead of leaving.
            if (result.data != interfaceList.value) {
                confirmDialogShown.value = true
            } else {
                navController.navigateUp()
            }
        } else {
            // While the list is loading, failed or not yet requested, back leaves directly.
            navController.navigateUp()
        }
        viewmodel.setShowConfirmDialog(false)
    }
    BackHandler { onBackPressed() }
    // Lets the view model ask for back navigation by setting isShowConfirmDialog, which runs the
    // same unsaved-changes check as the system back button. onBackPressed resets the flag to
    // false, so the effect fires again each time it turns true.
    LaunchedEffect(showConfirmDialog.value) {
        if (showConfirmDialog.value) {
            onBackPressed()
        }
    }

    Column(modifier = modifier.fillMaxSize()) {
        // Same update-result handling as the source screen.
        when (val result = updateResult.value) {
            is APIResultWrapper.Fail -> {
                selectedAdvancedFilterUpdateFailResponse(result)
            }
            APIResultWrapper.Loading -> {
                selectedAdvancedFilterUpdateCustomLoadingScreen(viewmodel)
            }
            is APIResultWrapper.Success -> {
                selectedAdvancedFilterUpdateSuccessResponse()
            }
            null -> {}
        }

        when (val result = interfaceListResult.value) {
            is APIResultWrapper.Fail -> {
                // Retry reloads the interface list through the view model.
                interfacePageFailState(result, onRetry = {
                    viewmodel.getInterfaceList()
                })
            }
            APIResultWrapper.Loading -> interfacePageLoadingState()
            is APIResultWrapper.Success -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    // Keeps the last rows clear of the save button below
                    LazyColumn(modifier = Modifier.padding(bottom = with(LocalDensity.current) { interfaceHeight.intValue.toDp() })) {
                        item {
                            OutlinedTextField(
                                value = interfaceSearchText.value,
                                onValueChange = { interfaceSearchText.value = it },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(NotificationDpHelper.dp16),
                                singleLine = true
                            )
                        }
                        // One lazy item per interface. All of its sources whose name matches the
                        // search, ignoring case and comparing a null name as empty text, are drawn
                        // inside that single item.
                        items(result.data.size) { index ->
                            result.data[index].list
                                .filter { (it.name ?: "").contains(interfaceSearchText.value, ignoreCase = true) }
                                .forEach { source ->
                                    val sourceName = source.name ?: ""
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(color = colorResource(id = R.color.white))
                                            .padding(horizontal = NotificationDpHelper.dp16),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // isSelected is changed too, since the save path reads
                                        // isSelected, not interfaceMap.
                                        Checkbox(checked = interfaceMap[sourceName] ?: source.isSelected.value, onCheckedChange = { checked ->
                                            source.isSelected.value = checked
                                            interfaceMap[sourceName] = checked
                                        }, colors = CheckboxDefaults.colors(
                                            uncheckedColor = colorResource(id = R.color.module_disabled),
                                            checkedColor = colorResource(id = R.color.notification_primary_color)
                                        )
                                        )
                                        Text(
                                            text = sourceName,
                                            textAlign = TextAlign.Start,
                                            fontFamily = notificationFontFamily(),
                                            fontWeight = FontWeight.Medium,
                                            fontSize = notificationSp(sp13),
                                            color = colorResource(id = R.color.notification_secondary_text_color)
                                        )
                                    }
                                }
                        }
                        item {
                            Spacer(modifier = Modifier.padding(vertical = NotificationDpHelper.dp16))
                        }
                    }
                    // Overlays the list, pinned to the bottom of the enclosing Box.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .onGloballyPositioned {
                                // Measured height of the save area, fed back as the bottom padding
                                // of the list.
                                interfaceHeight.intValue = it.size.height
                            }
                    ) {
                        Button(
                            onClick = {
                                if (interfaceList.value == result.data) {
                                    return@Button
                                }
                                // Saving needs at least one selected source in some interface
                                if (result.data.any { interfaceItem -> interfaceItem.list.any { it.isSelected.value } }) {
                                    val notificationSettings = viewmodel.getBackupNotificationSetting()
                                    // Only the "pnsSelectedInterface" filter is replaced, by a
                                    // single-key map with the current selection; other filters are
                                    // kept as they are.
                                    val advancedFiltersList = viewmodel.getBackupNotificationSetting().advancedFilters.map { filter ->
                                        if (filter.containsKey("pnsSelectedInterface")) {
                                            mapOf("pnsSelectedInterface" to viewmodel.getSelectedAdvancedFilterInter(result.data))
                                        } else {
                                            filter
                                        }
                                    }
                                    val updatedSettings = notificationSettings.copy(advancedFilters = advancedFiltersList)
                                    if (interfaceList.value != result.data) {
                                        // "Interface" labels this update; every result state is
                                        // forwarded to the source-change event for this module.
                                        viewmodel.updateNotification(true, updatedSettings, "Interface") { state ->
                                            ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(state, moduleName)
                                        }
                                    }
                                } else {
                                    // Nothing is sent; interfaceFilterDialog stays open until
                                    // dismissed.
                                    noInterfaceSelected.value = true
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(NotificationDpHelper.dp16)
                        ) {
                            Text(text = stringResource(id = R.string.save))
                        }
                    }
                }
            }
            null -> {}
        }

        if (confirmDialogShown.value) {
            // The neutral action only closes the dialog and clears the view model flag; the screen
            // stays open.
            showConfirmChangesDialog(onNeutral = {
                confirmDialogShown.value = false
                viewmodel.setShowConfirmDialog(false)
            })
        }
        if (noInterfaceSelected.value) {
            interfaceFilterDialog(onDismiss = {
                noInterfaceSelected.value = false
            })
        }
    }
}
