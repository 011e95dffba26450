/*
 * Provides the event handlers for a screen where the user picks notification sources, plus small
 * state accessors. The source list result from NotificationViewmodel drives the flow.
 * handleConfirmDialogResult compares it with the viewmodel's backup to decide whether to raise a
 * changes flag or leave the screen. saveSourceSelection checks that something is selected, builds
 * an updated copy of backupNotificationSetting and passes it to updateNotification. The result of
 * that call is then logged by onSourceUpdateResult. Filter chips are removed by editing a copy of
 * the legacy filter state and handing it back to LegacyDeviceSelectionViewModel.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.navigation.NavController
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.NotificationSettings
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.SourceItem
import com.calvodex.pushnotification.notification.legacy.fragments.FilterState
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceSelectionViewModel
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.Product
import com.calvodex.pushnotification.utils.ZAEvents
import com.calvodex.pushnotification.utils.getModuleKey

private fun readIntState(state: androidx.compose.runtime.MutableIntState): Int {
    return state.intValue
}

private fun readStringState(state: androidx.compose.runtime.MutableState<String>): String {
    return state.value
}

private fun readFlagState(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * handleConfirmDialogResult uses this to raise the changes-found flag.
 */
private fun setFlagState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readToggleState(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return state.value
}

private fun setToggleState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun handleConfirmDialogResult(
    viewmodel: NotificationViewmodel,
    navController: NavController,
    sourceListResult: State<APIResultWrapper<List<SourceItem>>>,
    changesFoundState: MutableState<Boolean>
) {
    // Only a Success result is compared with the backup; any other state navigates up at once.
    when (val result = sourceListResult.value) {
        is APIResultWrapper.Success -> {
            val data = result.data
            // Uses list equality against backupSourceList: if they differ, the flag is raised and
            // the screen stays open, otherwise it navigates up.
            if (data != viewmodel.backupSourceList) {
                setFlagState(changesFoundState, true)
            } else {
                navController.navigateUp()
            }
        }
        else -> navController.navigateUp()
    }
    // Runs after both branches, so the dialog closes whether the screen is left or the changes
    // flag is raised.
    viewmodel.showConfirmDialog = false
}

internal fun invokeFunction(function: () -> Unit) {
    function()
}

internal fun loadModuleData(viewmodel: NotificationViewmodel, module: String) {
    viewmodel.getModuleData(module)
}

internal fun onSearchTextChanged(
    searchTextState: androidx.compose.runtime.MutableState<String>,
    newValue: String
) {
    setStringState(searchTextState, newValue)
}

internal fun resetFilters(legacyDeviceSelectionViewModel: LegacyDeviceSelectionViewModel) {
    legacyDeviceSelectionViewModel.resetFilterState()
}

internal fun onFilterItemRemoved(
    legacyDeviceSelectionViewModel: LegacyDeviceSelectionViewModel,
    legacyFilterState: State<FilterState>,
    item: Any
) {
    val state = legacyFilterState.value
    // Edits the object returned by deepCopy and passes that to updateFilterState, instead of
    // changing the state's current value in place.
    val updatedState = state.deepCopy()
    // A severity entry matches only when both label and status are equal, and only the first match
    // is cleared. A device item is matched by name, and the first match in each category is
    // cleared. Any other item type changes nothing, but the update is still sent.
    when (item) {
        is FilterState.SeverityInfo -> updatedState.severityInfoList
            .find { it.label == item.label && it.status == item.status }
            ?.selected = false
        is FilterState.DeviceFilterCategory.DeviceFilterItem -> updatedState.advancedFilterCategories.forEach { category ->
            category.items.find { it.name == item.name }?.selected = false
        }
    }
    legacyDeviceSelectionViewModel.updateFilterState(updatedState)
}

internal fun buildSourceFilterList(
    sourceList: List<SourceItem>,
    module: String,
    viewmodel: NotificationViewmodel,
    listScope: LazyListScope
) {
    // Adds one row per source with no key, so rows are identified by position; SourceRowContent
    // supplies the row content.
    listScope.items(
        count = sourceList.size,
        key = null,
        contentType = { _ -> null },
        itemContent = androidx.compose.runtime.internal.composableLambdaInstance(-2042225421, true, SourceRowContent(sourceList, module, viewmodel))
    )
}

internal fun saveSourceSelection(
    startUpdate: Boolean,
    module: String,
    viewmodel: NotificationViewmodel,
    result: APIResultWrapper<List<SourceItem>>,
    showSelectionNecessityDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    // Nothing is checked or sent unless startUpdate is true.
    if (!startUpdate) return

    // At least one source has to stay selected before the update is sent.
    if (NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) {
        when (module) {
            "Devices" -> {
                // For OPM products, the Devices module is validated against backupOPMDeviceList
                // instead of the result list.
                if (viewmodel.backupOPMDeviceList.none { it.isSelected.value }) {
                    showSelectionNecessityDialog.value = true
                    return
                }
            }
            else -> {
                // Precondition: result must be Success here; the cast fails for any other state.
                if ((result as APIResultWrapper.Success).data.none { it.isSelected.value }) {
                    showSelectionNecessityDialog.value = true
                    return
                }
            }
        }
    } else {
        if ((result as APIResultWrapper.Success).data.none { it.isSelected.value }) {
            showSelectionNecessityDialog.value = true
            return
        }
    }

    // Alert Profiles replaces advancedFilterArrayList as a whole. Every other module rewrites only
    // the entry under its module key inside each advancedFilters map.
    val updatedSettings = when (module) {
        "Alert Profiles" -> viewmodel.backupNotificationSetting.copy(
            advancedFilterArrayList = viewmodel.getSelectedAdvancedFilter((result as APIResultWrapper.Success).data)
        )

        else -> viewmodel.backupNotificationSetting.copy(
            advancedFilters = viewmodel.backupNotificationSetting.advancedFilters.map {
                val key = getModuleKey(module)
                // A map without the key is kept unchanged. For example, with two maps where only
                // the second holds the key, only the second gets the new selection.
                if (it.containsKey(key)) {
                    it.mapValues { entry ->
                        if (entry.key == key) viewmodel.getSelectedAdvancedFilter(
                            if (NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) {
                                // Picks the same list that was validated above, so the saved
                                // selection matches the checked one.
                                when (module) {
                                    "Devices" -> viewmodel.backupOPMDeviceList
                                    else -> (result as APIResultWrapper.Success).data
                                }
                            } else {
                                (result as APIResultWrapper.Success).data
                            }
                        )
                        else entry.value
                    }
                } else it
            }
        )
    }

    // The callback only logs the outcome; it does not reread the settings.
    viewmodel.updateNotification(true, updatedSettings, module) { res ->
        onSourceUpdateResult(module, res)
    }
}

internal fun onSourceUpdateResult(
    module: String,
    result: APIResultWrapper<*>
) {
    // Records the update result under the module name for the source-change event.
    ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(result, module)
}

internal fun onSizeChanged(
    itemRowHeight: androidx.compose.runtime.MutableIntState,
    it: LayoutCoordinates
) {
    // Stores the measured row height in pixels; each layout change overwrites the previous value.
    itemRowHeight.intValue = it.size.height
}

internal fun hideDropdown(hideDropdown: androidx.compose.runtime.MutableState<Boolean>) {
    hideDropdown.value = false
}

/**
 * Collapses the section by clearing its expanded flag.
 */
internal fun closeSection(toggleExpandedState: androidx.compose.runtime.MutableState<Boolean>) {
    toggleExpandedState.value = false
}
