/*
 * Shows the "remove" dropdown for one interface row, which deletes the filters whose deviceName
 * equals that interface's id from the module's advanced filters. The extension function below
 * builds the class and runs it inside an animated-visibility scope. The menu opens and closes with
 * the shared visibility state. A click closes it, rebuilds the filter list from the backup
 * settings, submits it through updateNotification, reports the result as an event and shows a
 * progress snackbar.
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
import androidx.compose.runtime.remember

import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.SourceItem
import com.calvodex.pushnotification.utils.ZAEvents
import com.calvodex.pushnotification.utils.getModuleKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class InterfaceOptionsAnimatedContent(
	private val interfaceOptionVisibleState: MutableState<Boolean>,
	private val moduleName: String,
	private val viewModel: NotificationViewmodel,
	private val itm: SourceItem,
	private val scope: CoroutineScope,
	private val snackbarHostState: SnackbarHostState,
) {

	@Composable
	operator fun invoke(
		visibilityScope: AnimatedVisibilityScope
	) {
		with(visibilityScope) {
			// The menu is expanded exactly while the shared state is true. Dismissing it, for
			// example by tapping outside, sets that state to false.
			DropdownMenu(
				expanded = interfaceOptionVisibleState.value,
				onDismissRequest = remember { { interfaceOptionVisibleState.value = false } },
				content = {
					DropdownMenuItem(onClick = remember(
						moduleName,
						viewModel,
						itm,
						scope,
						snackbarHostState
					) {
						{
							// The menu is closed first, before the filter work runs.
							interfaceOptionVisibleState.value = false
							val moduleKey = getModuleKey(moduleName) ?: ""
							// Only the maps holding the module key change. Example: with [{k: [A,
							// B]}] and itm.id equal to B's deviceName, the result is [{k: [A]}]. A
							// changed map keeps only the module key. A null filter list under that
							// key becomes an empty list.
							val currentFilter = buildList {
								viewModel.backupNotificationSetting.advancedFilters.forEach { map ->
									if (map.containsKey(moduleKey)) {
										// removing interface
										add(mapOf(moduleKey to (map[moduleKey]?.filter { sourceFilter ->
											sourceFilter.deviceName != itm.id
										} ?: emptyList()).toMutableList()))
									} else {
										add(map)
									}
								}
							}

							// The whole backup settings object is resubmitted with the new
							// filters. The result passed to the trailing lambda is logged against
							// this module.
							viewModel.updateNotification(
								notificationSettings = viewModel.backupNotificationSetting.copy(advancedFilters = currentFilter),
								moduleName = moduleName
							) {
								ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(
									it,
									moduleName
								)
							}
							// showSnackbar suspends, so it is launched in the given scope.
							// Indefinite duration leaves "removing..." on screen until it is
							// dismissed elsewhere.
							scope.launch {
								snackbarHostState.showSnackbar(
									message = "removing...",
									duration = SnackbarDuration.Indefinite
								)
							}
						}
					}, content = {
						Text(text = "remove")
					})
				})
		}

	}

}

/**
 * The "remove" menu of one interface row in the module filter page.
 */
@Composable
internal fun AnimatedVisibilityScope.InterfaceOptionsContent(
	interfaceOptionVisibleState: MutableState<Boolean>,
	moduleName: String,
	viewModel: NotificationViewmodel,
	sourceItem: SourceItem,
	scope: CoroutineScope,
	snackbarHostState: SnackbarHostState,
) = InterfaceOptionsAnimatedContent(interfaceOptionVisibleState, moduleName, viewModel, sourceItem, scope, snackbarHostState)(this)
