/*
 * Renders one alarm row of a lazy list and wires up its tap and long-press handling. The owning
 * list builds the class with the full data list, the selection mode and callbacks, then calls
 * invoke for each index. A row whose deleted state is true draws nothing. A tap passes a 400 ms
 * debounce, then either goes to the multi-select handler or opens the details route and logs an
 * analytics event. A long press either goes to the same multi-select handler or writes the row's
 * id into the shared showActionOptionsSector state.
 */
package com.calvodex.itom_common.modules.alarms

import android.content.Context
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.components.AlarmListItemComposable
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness

/**
 * Every value is a constructor val, so a new instance is needed when the selection mode or the
 * details-page flags change.
 */
internal class AlarmsListItemContent(
    private val data: List<AlarmsListModel.UIModel>,
    private val multiSelectMode: Boolean,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val showSnackBar: (data: String) -> Unit,
    private val context: Context,
    private val openDetailsPage: (AlarmsModuleRoutes.AlarmDetails) -> Unit,
    private val alarmTab: AlarmTabs,
    private val isListPageInCompactMode: Boolean,
    private val isCurrentlyAnyDetailsPageOpen: Boolean,
    private val showActionOptionsSector: MutableState<String>,
    ) {

    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val model = data[index]
        // This is read through a state delegate, so flipping deleted recomposes this row and hides
        // it without the list itself changing.
        val isDeleted by model.deleted
        if (!isDeleted) {
            // Starts at zero so the first tap always passes the debounce, and it lives only while
            // this row stays composed.
            var lastClickTime by remember { mutableLongStateOf(0L) }

            run {
                val longPressAction = remember(multiSelectMode, alarmsRepositoryViewModel, showSnackBar, context, model) {
                    {
                        longClickAction(
                            multiSelect = multiSelectMode,
                            model = model,
                            viewModel = alarmsRepositoryViewModel,
                            showSnackBar = showSnackBar,
                            context = context,
                            showActionOptionsSector = showActionOptionsSector
                        )
                    }
                }
                // On each tap the lambda reads and writes lastClickTime through the local
                // delegate, so the remembered lambda sees the latest time even though the time is
                // not a key.
                val clickAction = remember(multiSelectMode, alarmsRepositoryViewModel, showSnackBar, context, model, openDetailsPage, alarmTab) {
                    {
                        clickAction(
                            multiSelect = multiSelectMode,
                            model = model,
                            openDetailsPage = openDetailsPage,
                            tabs = alarmTab,
                            lastClickTime = lastClickTime,
                            updateLastClickTime = { lastClickTime = it },
                            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                            showSnackBar = showSnackBar,
                            context = context
                        )
                    }
                }
                AlarmListItemComposable(
                        modifier = Modifier.combinedClickable(
                                onLongClick = longPressAction,
                                onClick = clickAction
                        ),
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                    model = model,
                    multiSelectMode = multiSelectMode,
                    isListPageInCompactMode = isListPageInCompactMode,
                    isCurrentlyAnyDetailsPageOpen = isCurrentlyAnyDetailsPageOpen
                    )
            }

            // Divider (skip for last row)
            if (index != data.size - 1) {
                // Deleted rows return early, so when the last row is deleted, the row above it
                // still draws its divider.
                ListItemDivider(
                    modifier = Modifier.padding(start = 15.dp),
                    thickness = getDividerThickness(1.dp),
                )
            }
        }
    }

    // -----------------------------    ACTIONS HELPER FUNCTIONS    -----------------------------

    // Ignores clicks within 400 ms of the previous one.
    private fun clickAction(
        multiSelect: Boolean,
        model: AlarmsListModel.UIModel,
        openDetailsPage: (AlarmsModuleRoutes.AlarmDetails) -> Unit,
        tabs: AlarmTabs,
        lastClickTime: Long,
        updateLastClickTime: (Long) -> Unit,
        alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
        showSnackBar: (String) -> Unit,
        context: Context
    ) {
        val currentTime = System.currentTimeMillis()
        // Example: with the previous accepted tap at 1000 ms, a tap at 1300 gives 300 < 400 and is
        // dropped without updating the time. A tap at 1450 gives 450, is accepted and records
        // 1450.
        if (currentTime - lastClickTime < 400) return
        updateLastClickTime(currentTime)

        if (multiSelect) {
            selectAlarmOnMultiSelect(
                alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                showSnackBar = showSnackBar,
                context = context,
                key = model.id)
        } else {
            openDetailsPage(AlarmsModuleRoutes.AlarmDetails(model.id, tabs.key))
            // callback is nullable, so when it is unset no event is logged, but navigation has
            // already happened.
            ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.Alarms.detailsOpened)
        }
    }
    private fun longClickAction(
        multiSelect: Boolean,
        model: AlarmsListModel.UIModel,
        viewModel: AlarmsRepositoryViewModel,
        showSnackBar: (String) -> Unit,
        context: Context,
        showActionOptionsSector: MutableState<String>,
    ) {
        if (multiSelect) {
            selectAlarmOnMultiSelect(viewModel, showSnackBar, context, model.id)
        }
        else {
            // Unlike taps, long presses are not debounced. Outside multi-select, the row's id is
            // written to state shared with the caller.
            showActionOptionsSector.value = model.id
        }
    }


 }
