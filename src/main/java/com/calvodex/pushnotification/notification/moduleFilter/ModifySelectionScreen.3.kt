package com.calvodex.pushnotification.notification.moduleFilter

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.NotificationSettings
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceSelectionViewModel
import com.calvodex.pushnotification.utils.ErrorView
import com.calvodex.pushnotification.utils.LoadingView
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.Product
import com.calvodex.pushnotification.utils.SearchBar
import com.calvodex.pushnotification.utils.ShowAppliedFilters
import com.calvodex.pushnotification.utils.ZAEvents
import com.calvodex.pushnotification.utils.getModuleKey
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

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
    // Height in pixels of the save button, written by its onGloballyPositioned callback. The list
    // column uses it as bottom padding so its last rows are not hidden under the bar overlaid at
    // BottomCenter. It is 0 until the button is first laid out, so the first frame has no padding.
    var bottomBarHeight = remember { mutableIntStateOf(0) }
    var searchState = remember{
        mutableStateOf("")
    }
    var isRegistrationActive = viewmodel.registrationState.collectAsState()
    var listState = rememberLazyListState()
    val saveButton by viewmodel.showConfirmDialog.collectAsState()
    var filterState = model.filterState.collectAsState()
    var sourceList = viewmodel.currentSourceList.collectAsState()
    val scope = rememberCoroutineScope()
    // Dialog flags are local to this composition and start closed on each visit.
    var showConfirmDialog = remember { mutableStateOf(false) }
    var showNothingSelectedDialog = remember { mutableStateOf(false) }

    // Common exit path for back presses and the viewmodel's showConfirmDialog flag. With pending
    // edits it only opens the unsaved-changes dialog and stays on screen. Otherwise it navigates
    // up and then resets the viewmodel filter.
    var checkForUnsavedChanges = {
        if(viewmodel.hasUnsavedChanges){
            showConfirmDialog.value = true
        }
        else{
            controller.navigateUp()
            viewmodel.resetFilter()
        }
    }

    // Routes the system back gesture through the same check, so pending edits are never dropped
    // without the dialog.
    BackHandler(onBack = { checkForUnsavedChanges() })

    // Keyed on the flag's value, so it runs only when the value changes. A flag that stays true
    // does not trigger the check a second time. Only a true value reaches the check.
    LaunchedEffect(saveButton) {
        if(saveButton) {
            checkForUnsavedChanges()
        }
    }

    Column(modifier = modifier) {
        // The box layers the list, the no-match text, the bottom save bar and the dialogs. The bar
        // floats over the list, which is why the list needs the measured padding.
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.tint_surface))) {
            when (val wrapper = sourceList.value) {
                is APIResultWrapper.Success -> {
                    // The match is case-insensitive. An empty search string matches every item, so
                    // with no search text this is the whole list.
                    var displayList = wrapper.data.filter {
                        it.displayName.contains(searchState.value,true)
                    }

                    // The bottom padding matches the measured save-button height, converted from
                    // pixels to dp.
                    Column(
                        Modifier
                            .padding(bottom = with(LocalDensity.current) { bottomBarHeight.intValue.toDp() })
                            .background(colorResource(id = R.color.tint_grey))
                    ) {
                        // Checks the unfiltered list, so the search bar stays visible while a
                        // search matches nothing.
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
                        // Applied-filter chips are shown only for OPM and OPM_PLUS.
                        if(NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) {
                            ShowAppliedFilters(
                                filterState.value,
                                {
                                    // Clears every applied filter at once.
                                    model.resetFilterState()
                                },
                                { removedItem ->
                                    model.filterState.update {
                                        it.copy(
                                            siteIds =
                                            it.siteIds.filter { siteItem -> siteItem.id != removedItem.id },
                                            criticality = null
                                        )
                                    }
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
                            // Items are keyed by position, not by source. When the search filters
                            // the list, any per-item state follows the row position rather than
                            // the source.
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

                                // Dividers go only between rows. An empty list has lastIndex -1,
                                // so it gets none.
                                if (index < displayList.lastIndex) {
                                    Divider(
                                        modifier = Modifier.padding(horizontal = 10.dp),
                                        thickness = 0.5.dp,
                                        color = colorResource(id = R.color.tint_grey)
                                    )
                                }
                            }
                        }

                        Spacer(Modifier.weight(1f))
                    }

                    // "No Match Found" appears only for a non-empty search with no hits. An empty
                    // source list with no search text shows a blank area.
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

                    // Read once per composition. The onClick lambda and the button colour both use
                    // this snapshot.
                    var hasUnsavedChanges = viewmodel.hasUnsavedChanges
                    Column(Modifier.align(Alignment.BottomCenter)
                    ){
                        Divider(
                            color = colorResource(id = R.color.tint_grey),
                            thickness = 1.dp,
                            startIndent = 0.dp
                        )

                        // A click with no pending edits does nothing. The button is only greyed
                        // out, not disabled.
                        Button(
                            onClick = {
                                      if (hasUnsavedChanges) {
                                          // The empty-selection dialog is shown only when no
                                          // preferred id is selected, the product is not OPM and
                                          // the module is not "Alert Profiles". In every other
                                          // case the edit is saved at once.
                                          if(
                                              !viewmodel.hasSelectedPreferredId() &&
                                              NotificationUtils.product != Product.OPM &&
                                              moduleName != "Alert Profiles"
                                          ) {
                                              showNothingSelectedDialog.value = true
                                          }else{
                                              // For modules other than "Alert Profiles", each map
                                              // in advancedFilters has only the entry under
                                              // getModuleKey(moduleName) replaced; other modules
                                              // keep their filters. "Alert Profiles" stores the
                                              // result in selectedAdvancedFilter instead. Both
                                              // branches start from backupNotificationSetting, so
                                              // the rest of the settings come from the backup.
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
                                                      selectedAdvancedFilter = viewmodel.getSelectedAdvancedFilter(
                                                          (wrapper as APIResultWrapper.Success).data
                                                      )
                                                  )
                                              }

                                              // The trailing callback receives the save result
                                              // state and logs it as a source-change event for
                                              // this module.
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
                            // While registrationState is Loading, the label becomes a spinner with
                            // "Saving".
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

                    // Unsaved-changes dialog, opened from the back path. Apply saves the current
                    // selection without the empty-selection check that the Save button does.
                    if(showConfirmDialog.value){
                        AlertDialog(
                            onDismissRequest = { showConfirmDialog.value = false },
                            confirmButton = {
                                Box(modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // The dialog is closed before the save starts. This
                                        // handler does not navigate; leaving the screen is left to
                                        // the LoadingMore branch.
                                        showConfirmDialog.value = false
                                        val newSettings = if(moduleName != "Alert Profiles") {
                                            viewmodel.backupNotificationSetting.copy(
                                                advancedFilters = viewmodel.backupNotificationSetting.advancedFilters.map { filterMap ->
                                                    val moduleKey = getModuleKey(moduleName)
                                                    // Maps without the module key are passed through
                                                    // unchanged. Maps with it get only that entry
                                                    // replaced, which is the same result the Save button
                                                    // produces.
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
                                            selectedAdvancedFilter = viewmodel.getSelectedAdvancedFilter(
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
                                        // Discard restores the source list from the backup before
                                        // leaving, so the unsaved picks do not persist in the
                                        // viewmodel.
                                        showConfirmDialog.value = false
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

                    // Shown when a save would leave no source selected. Proceed saves anyway, and
                    // its text says every source of this module will then be notified. Discard
                    // drops the edits and leaves.
                    if(showNothingSelectedDialog.value ){
                        AlertDialog(
                            onDismissRequest = { showNothingSelectedDialog.value = false },
                            confirmButton = {
                                Box(modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // The save here is the same as Apply in the
                                        // unsaved-changes dialog: only the module's key is
                                        // replaced, or selectedAdvancedFilter for "Alert
                                        // Profiles".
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
                                                    selectedAdvancedFilter = viewmodel.getSelectedAdvancedFilter(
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
                                        // Same as the other Discard: the list is restored from the
                                        // backup, then the screen is left in a coroutine.
                                        showNothingSelectedDialog.value = false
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
                    // Retry reloads the sources for this module.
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
                    LoadingView()
                }

                is APIResultWrapper.LoadingMore -> {
                    // Shows nothing in this state. When updateTriggeredInThisScreen is set,
                    // LoadingMore on the source list is taken as the cue to leave the screen.
                    if(viewmodel.updateTriggeredInThisScreen.value){

                        // The flag is cleared before navigating. A later recomposition while the
                        // list is still LoadingMore then does not navigate up again.
                        viewmodel. updateTriggeredInThisScreen.value = false

                        controller.navigateUp()
                        // Applied filters are cleared after leaving, so the next visit starts
                        // without them.
                        model.resetFilterState()
                    }
                }
            }
        }

    }
}
