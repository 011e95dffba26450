/*
 * Renders the trailing toolbar actions of the alarms screen: a probe filter button outside
 * multi-select mode, and one action trigger inside it. The probe button appears only on an OPM
 * central server when a click handler was supplied, and its icon shows whether a probe is
 * selected. In multi-select mode the chosen AlarmActions value is resolved into items through the
 * view model. A copy carrying the resolved ids is then written to currentAction. Some kinds are
 * left unapproved, while others are approved and run at once.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.modules.alarms.components.AlarmActionsToolBarTrigger
import com.calvodex.itom_common.utils.common.UserInfo

internal class AlarmsScreenToolbarRowLambda(
    val probeSelectorClicked: ((AlarmsRepositoryViewModel) -> Unit)?,
    val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    val multiSelectMode: State<Boolean>,
    val selectedProbeId: State<String?>,
    val alarmMultiSelectOption: MutableState<AlarmActions?>
) {
    @Composable
    operator fun invoke() {
        // The check on multiSelectMode.not() here, against multiSelectMode below, means the probe
        // button and the action trigger never render in the same pass.
        if (UserInfo.OPM.isOPMCentralServer() && probeSelectorClicked != null && multiSelectMode.value.not()) {
            // The interaction source is remembered so it survives recomposition and the unbounded
            // ripple keeps tracking presses.
            val interactionSource = remember { MutableInteractionSource() }
            val indication = ripple(bounded = false)
            Box(
                modifier = Modifier
                    .minimumInteractiveComponentSize()
                    .size(size = 40.0.dp)
                    .composed {
                        // Clicks within 600 ms of the last accepted click are ignored.
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        clickable(
                            interactionSource = interactionSource,
                            indication = indication,
                            onClick = {
                                val now = System.currentTimeMillis()
                                if (now - lastClickTime.longValue >= 600L) {
                                    // The timestamp moves only on accepted clicks. For example,
                                    // clicks at t, t+400 and t+700 ms run the handler at t and at
                                    // t+700, because 400 is below 600.
                                    lastClickTime.longValue = now
                                    probeSelectorClicked(alarmsRepositoryViewModel)
                                }
                            }
                        )
                    },
                contentAlignment = Alignment.Companion.Center,
                content = {
                    Image(
                        painter = androidx.compose.ui.res.painterResource(
                            id = if (selectedProbeId.value != null) {
                                // A non-null selected probe id shows the probe filter icon, and a
                                // null id shows the central filter icon.
                                com.calvodex.itom_common.R.drawable.ic_probe_filter
                            } else {
                                com.calvodex.itom_common.R.drawable.ic_central_filter
                            }
                        ), contentDescription = null
                    )
                }
            )
        }

        if (multiSelectMode.value) {
            // When no option is set, an empty id list is passed.
            val selectedItems = alarmsRepositoryViewModel.fetchItems(
                alarmMultiSelectOption.value?.ids ?: emptyList()
            )
            // The trigger is enabled only when the option has at least one id and the fetched item
            // count does not exceed multiSelectionMaxLimit. With a limit of 5, 3 items enable it
            // and 6 do not. A missing option makes the limit 0.
            val canEnable =
                alarmMultiSelectOption.value?.ids.isNullOrEmpty().not() && selectedItems.size <= (alarmMultiSelectOption.value?.multiSelectionMaxLimit ?: 0)
            // Ping and Traceroute target each item's sourceRid, and all other actions target the
            // item's own id.
            val ids = if (alarmMultiSelectOption.value is AlarmActions.Ping || alarmMultiSelectOption.value is AlarmActions.Traceroute) {
                selectedItems.map { selectedItem -> selectedItem.sourceRid }
            } else {
                selectedItems.map { selectedItem -> selectedItem.id }
            }
            // The !! assumes an option is set whenever multiSelectMode is true; if it is null,
            // this throws.
            when (alarmMultiSelectOption.value!!) {
                is AlarmActions.AddNotes, is AlarmActions.Delete, is AlarmActions.Clear -> {
                    // The onClick lambda captures the ids computed in this composition, not values
                    // read at click time.
                    AlarmActionsToolBarTrigger(
                        canEnable = canEnable,
                        onClick = {
                            alarmsRepositoryViewModel.currentAction.value =
                                alarmMultiSelectOption.value!!.let { value ->
                                    AlarmActions.customCopy(value).apply {
                                        // Add notes, delete and clear are stored unapproved. The
                                        // click only sets currentAction and does not call
                                        // approveAndPerformCurrentAction.
                                        approved = false
                                        this.ids = ids
                                    }
                                }
                        },
                        stringResource = stringResource(
                            AlarmActions.getNameRes(
                                alarmMultiSelectOption.value!!
                            )
                        )
                    )
                }

                is AlarmActions.Ping, is AlarmActions.Traceroute, is AlarmActions.Acknowledge, is AlarmActions.UnAcknowledge -> {
                    AlarmActionsToolBarTrigger(
                        canEnable = canEnable,
                        onClick = {
                            alarmsRepositoryViewModel.currentAction.value =
                                alarmMultiSelectOption.value!!.let { value ->
                                    AlarmActions.customCopy(value).apply {
                                        // These kinds are marked approved, stored, and then run at
                                        // once by approveAndPerformCurrentAction.
                                        approved = true
                                        this.ids = ids
                                    }
                                }
                            alarmsRepositoryViewModel.approveAndPerformCurrentAction()
                        },
                        stringResource = stringResource(
                            AlarmActions.getNameRes(
                                alarmMultiSelectOption.value!!
                            )
                        )
                    )
                }

                // No trigger is drawn when the option is None.
                AlarmActions.None -> {}
            }
        }
    }
}
