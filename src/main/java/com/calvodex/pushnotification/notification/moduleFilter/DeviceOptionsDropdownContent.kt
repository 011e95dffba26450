/*
 * Renders a "remove all" menu entry that drops every filter tied to one device's interfaces from
 * this module's advanced filters. The extension function below builds the class and runs it on the
 * caller's column scope. A click marks the snackbar as showing, closes the menu, rebuilds the
 * filter list from the backup settings, submits it, reports the result and shows a progress
 * snackbar.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.calvodex.pushnotification.notification.InterfaceItem
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.ZAEvents
import com.calvodex.pushnotification.utils.getModuleKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DeviceOptionsDropdownContent(
	private val viewModel: NotificationViewmodel,
	private val moduleName: String,
	private val item: InterfaceItem,
	private val scope: CoroutineScope,
	private val snackbarHostState: SnackbarHostState,
	private val deviceOptionsVisibleState: MutableState<Boolean>,
) {
	@Composable
	operator fun invoke(columnScope: ColumnScope) = columnScope.run {
		// The click lambda is cached and rebuilt only when one of these keys changes.
		DropdownMenuItem(onClick = remember(viewModel, moduleName, item, scope, snackbarHostState) {
			{
				viewModel.showSnackBar.value = true
				deviceOptionsVisibleState.value = false
				val moduleKey = getModuleKey(moduleName) ?: ""
				// Example: given filters [{k: [A, B]}, {x: [C]}] and an item.list id equal to A's
				// deviceName, the result is [{k: [B]}, {x: [C]}]. A map holding the module key
				// becomes a map with only that key, so any other keys in it are dropped.
				val currentFilter = buildList {
					viewModel.backupNotificationSetting.advancedFilters.forEach { map ->
						if (map.containsKey(moduleKey)) {
							// removing every interface of this device
							add(mapOf(moduleKey to (map[moduleKey]?.filter { sourceFilter ->
								item.list.none { it.id == sourceFilter.deviceName }
							} ?: emptyList()).toMutableList()))
						} else {
							add(map)
						}
					}
				}

				// Settings are copied from the backup with only advancedFilters replaced, and the
				// trailing lambda forwards the update result to the source-change event.
				viewModel.updateNotification(
					notificationSettings = viewModel.backupNotificationSetting.copy(advancedFilters = currentFilter),
					moduleName = moduleName
				) {
					ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(
						it,
						moduleName
					)
				}
				// showSnackbar suspends, so it needs a coroutine. Indefinite duration keeps the
				// message up until something dismisses it.
				scope.launch {
					snackbarHostState.showSnackbar(
						message = "removing...",
						duration = SnackbarDuration.Indefinite
					)
				}
			}
		}, content = {
			Text(text = "remove all")
		})
	}
}

/**
 * The "remove all" entry of a device's menu in the interface module filter page.
 */
@Composable
internal fun ColumnScope.DeviceOptionsContent(
	viewModel: NotificationViewmodel,
	moduleName: String,
	item: InterfaceItem,
	scope: CoroutineScope,
	snackbarHostState: SnackbarHostState,
	deviceOptionsVisibleState: MutableState<Boolean>,
) = DeviceOptionsDropdownContent(viewModel, moduleName, item, scope, snackbarHostState, deviceOptionsVisibleState)(this)
