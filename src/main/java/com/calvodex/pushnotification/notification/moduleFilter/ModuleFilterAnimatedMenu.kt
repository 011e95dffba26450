/*
 * Shows a dropdown with one "Remove" action that deletes a single source, matched by deviceName,
 * from the viewmodel's backup notification settings and submits the result. For the "Alert
 * Profiles" module it filters selectedProfiles, but when only one entry is selected it raises a
 * confirmation state instead of updating. Other modules have the item stripped from the
 * advancedFilters entry stored under the module's key. Update results go to ZAEvents, and after
 * either branch a short "Update Successful" snackbar is launched. ModuleFilterItemDetails builds
 * the class and invokes it at once.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.ZAEvents
import com.calvodex.pushnotification.utils.getModuleKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ModuleFilterAnimatedMenu(
    private val optionVisibleState: MutableState<Boolean>,
    private val viewmodel: NotificationViewmodel,
    private val moduleName: String,
    private val selectedList: List<AdvancedFilterItem>,
    private val item: AdvancedFilterItem,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val showAlertProfileConfirmation: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        // The menu's visibility is owned by the caller through optionVisibleState, so dismissing
        // it only flips that flag back to false.
        DropdownMenu(
            expanded = optionVisibleState.value,
            onDismissRequest = { optionVisibleState.value = false }
        ) {

            // The click closes the menu before doing any work, and it sets the viewmodel's
            // snackbar flag up front, which later branches may undo.
            DropdownMenuItem(onClick = {
                optionVisibleState.value = false
                viewmodel.showSnackBar.value = true

                if (moduleName == "Alert Profiles") {
                    // Removing the last selected profile asks for confirmation instead
                    if (selectedList.size == 1) {
                        viewmodel.showSnackBar.value = false
                        // The caller watches this state to show the confirmation, so the last
                        // profile is not removed here.
                        showAlertProfileConfirmation.value = true
                    } else {

                        // Every update is built from backupNotificationSetting via copy, so fields
                        // other than selectedProfiles keep their backup values; a null
                        // selectedProfiles throws at the !! below.
                        val temp = viewmodel.backupNotificationSetting

                        viewmodel.updateNotification(
                            notificationSettings = temp.copy(
                                selectedProfiles = temp.selectedProfiles!!.filter {
                                    // Every profile sharing the item's deviceName is dropped, so
                                    // [A, B, A] with item A leaves [B].
                                    it.deviceName != item.deviceName
                                }
                            ),
                            moduleName = moduleName,
                        ) {
                            // The callback's value is passed on unchanged as the result of this
                            // source change.
                            ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(
                                it,
                                moduleName
                            )
                        }
                    }
                } else {
                    // A null module key falls back to the empty string, so only maps holding that
                    // key are filtered.
                    val key = getModuleKey(moduleName) ?: ""
                    val temp: List<Map<String, List<AdvancedFilterItem>>> = buildList {

                        viewmodel.backupNotificationSetting.advancedFilters.forEach {
                            // Each map in advancedFilters is checked separately, and the rebuilt
                            // list keeps the original order.
                            val containsKey = it.containsKey(key)

                            if (containsKey){
                                val itemOfkey =  it[key]?.filter { filterItem ->
                                    filterItem.deviceName != item.deviceName
                                } ?: emptyList()

                                // A matching map is replaced by a one-entry map, so other keys in
                                // it are dropped: {k: [A, B], j: [C]} with item A becomes {k:
                                // [B]}.
                                add(mapOf(key to itemOfkey.toMutableList()))
                            }

                            else{
                                // Maps without the key are carried over as they are.
                                add(it)
                            }


                        }
                    }

                    viewmodel.updateNotification(
                        notificationSettings = viewmodel.backupNotificationSetting.copy(advancedFilters = temp),
                        moduleName = moduleName,
                    ) {
                        ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(
                            it,
                            moduleName
                        )
                    }
                }

                scope.launch {
                    // showSnackbar suspends until the message is gone, which is why it runs in the
                    // caller's coroutine scope instead of the click handler.
                    snackbarHostState.showSnackbar(
                        message = "Update Successful",
                        duration = SnackbarDuration.Short
                    )
                }
            }) {
                Text("Remove")
            }
        }
    }
}

/**
 * The "Remove" menu of one selected source in the module filter page.
 */
@Composable
internal fun AnimatedVisibilityScope.ModuleFilterItemDetails(
    optionVisibleState: MutableState<Boolean>,
    viewmodel: NotificationViewmodel,
    moduleName: String,
    selectedList: List<AdvancedFilterItem>,
    item: AdvancedFilterItem,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    showAlertProfileConfirmation: MutableState<Boolean>
) = ModuleFilterAnimatedMenu(optionVisibleState, viewmodel, moduleName, selectedList, item, scope, snackbarHostState, showAlertProfileConfirmation)(this)
