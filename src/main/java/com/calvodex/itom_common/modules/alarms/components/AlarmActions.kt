/*
 * Decides which alarm actions a user may run, shows them through an overflow menu, a toolbar
 * label, a grid and a picker dialog, and drives each chosen action through
 * AlarmsRepositoryViewModel. getSupportedActions builds the permitted list, orders it and stamps
 * each action with a parent page. The triggers then set the target ids on an action and either
 * hand it to the view model or pass it to a caller. AlarmActionsHandlerComposable watches the view
 * model's shared currentAction and actionsState to show confirmations, loaders, retry prompts and
 * ping or trace results. It calls discardOldAction once an action is finished or cancelled.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.AlarmsMultiPanePages
import com.calvodex.itom_common.modules.alarms.AlarmsRepositoryViewModel
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.common.ItomAlarmsSeverity
import com.calvodex.itom_common.utils.common.ItomProductType
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.AlertMessageDialog
import com.calvodex.mes_utils.common.components.InputDialog
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.OverlayDialog
import com.calvodex.mes_utils.common.components.OverlayInfiniteCircularLoader
import com.calvodex.mes_utils.common.components.ScrollableTabView
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.common.utils.api_utils.mapJsonObjects
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

import org.json.JSONArray

/**
 * Builds the action list in three stages. First it picks a permission-filtered list when
 * actionData is given, or a product default when it is not. Then it strips actions by event type
 * and category, and by acknowledge or severity state when one alarm is selected. Finally it sorts
 * into a fixed display order and sets parentPage on each action. It returns a new mutable list on
 * every call.
 */
fun getSupportedActions(
    actionData: ActionData? = null,
    multiSelect: Boolean = false,
    parentPage: AlarmsMultiPanePages
): List<AlarmActions> {

    // With actionData the list always starts with AddNotes, whatever the permissions. Every other
    // action needs alarmsRead or operatorAccess. The product-based default lists after the elvis
    // operator are used only when actionData is null.
    val list: MutableList<AlarmActions> = actionData?.let {
        mutableListOf(
            AlarmActions.AddNotes()
        ).also { actions ->
            if(UserInfo.hasPermission("alarmsRead") || UserInfo.hasPermission("operatorAccess")) {
                // Users with intfGroupRestricted lose Acknowledge, UnAcknowledge and Clear. The
                // Ping block below checks the same permission, so they also lose Ping and
                // Traceroute.
                if(!UserInfo.hasPermission("intfGroupRestricted")) {
                    actions.add(AlarmActions.Acknowledge())
                    actions.add(AlarmActions.UnAcknowledge())

                    // Clear needs isNotOpmCentral to be false and a category other than "Probe".
                    if(!UserInfo.NmsUtil.isNotOpmCentral && actionData.category != "Probe") {
                        actions.add(AlarmActions.Clear())
                    }
                }

                // Matches alarms whose entity starts with either listed prefix, or whose category
                // is "External Object" or "MailServer". Any match blocks Ping and Traceroute in
                // the next check.
                val isCentralizedAlarm = actionData.entity.startsWith("WMISchdulerRefresh") ||
                        actionData.entity.startsWith("DatapollThreadBlocked") ||
                        (actionData.category) == "External Object" ||
                        (actionData.category) == "MailServer"

                // Ping needs all of these: not a central server, not the license-count entity, not
                // a NetworkPath alarm, not interface-group restricted, not a LAMAIntegration
                // event, discoveryWrite or monitoringRead, and not a centralized alarm.
                if (
                    !UserInfo.OPM.isCentralServer &&
                    actionData.entity != "FreeLicenseDeviceCountExceeded" &&
                    (actionData.category) != "NetworkPath" &&
                    !UserInfo.hasPermission("intfGroupRestricted") &&
                    actionData.eventType != "LAMAIntegration" &&
                    (UserInfo.hasPermission("discoveryWrite") || UserInfo.hasPermission("monitoringRead")) &&
                    !isCentralizedAlarm
                ) {
                    actions.add(AlarmActions.Ping())

                    // Traceroute is stricter than Ping: monitoringRead is required, and
                    // discoveryWrite alone is not enough.
                    if (UserInfo.hasPermission("monitoringRead")) {
                        actions.add(AlarmActions.Traceroute())
                    }
                }

                // This condition compares the entity, not the category, with "Probe". It also
                // requires isNotOpmCentral and isFWACentralServer to be false before Delete can be
                // added.
                if(!UserInfo.NmsUtil.isNotOpmCentral &&
                    !UserInfo.OPM.isFWACentralServer &&
                    actionData.entity != "Probe"
                ) {
                    // WebAlarms accept either notificationProfileWrite or alarmsWrite for Delete.
                    // Every other category needs alarmsWrite.
                    if (actionData.category == "WebAlarms") {
                        if(UserInfo.hasPermission("notificationProfileWrite") || UserInfo.hasPermission("alarmsWrite")) {
                            actions.add(AlarmActions.Delete())
                        }
                    }
                    else if(UserInfo.hasPermission("alarmsWrite")) {
                        actions.add(AlarmActions.Delete())
                    }
                }
            }

        }
    } ?: when(UserInfo.currentProduct) {
        // The NetFlow Analyzer default holds no Ping or Traceroute. Its five entries pass through
        // the same filters below, and the sort at the end reorders them.
        ItomProductType.NETFLOW_ANALYZER ->
            mutableListOf(
                AlarmActions.Acknowledge(),
                AlarmActions.UnAcknowledge(),
                AlarmActions.Clear(),
                AlarmActions.AddNotes(),
                AlarmActions.Delete()
            )
        // Network Configuration Manager and OpManager share the full seven-action default. The
        // else branch below leaves other products with AddNotes and Delete only.
        ItomProductType.NETWORK_CONFIGURATION_MANAGER,
        ItomProductType.OPMANAGER ->
            mutableListOf(
                AlarmActions.AddNotes(),
                AlarmActions.Ping(),
                AlarmActions.Traceroute(),
                AlarmActions.Delete(),
                AlarmActions.Clear(),
                AlarmActions.Acknowledge(),
                AlarmActions.UnAcknowledge()
            )
        else ->
            mutableListOf(
                AlarmActions.AddNotes(),
                AlarmActions.Delete()
            )
    }

    // Matched by exact runtime class in the removal below. Only AddNotes and Delete survive that
    // removal.
    val listToRemove = listOf(
        AlarmActions.Clear::class.java,
        AlarmActions.Acknowledge::class.java,
        AlarmActions.UnAcknowledge::class.java,
        AlarmActions.Ping::class.java,
        AlarmActions.Traceroute::class.java
    )

    // Looks up eventType with indexOf in a list of strings. When actionData is null, indexOf(null)
    // finds nothing and returns -1, so the flag is false.
    val isFwaReportOrRuleChange = listOf(
        "FWA_OverviewReport",
        "FWA_OptimizationReport",
        "FWA_CleanupReport",
        "FWA_ExpiryReport",
        "FWA_RiskReport",
        "FWA_Standard",
        "Firewall Rule Change",
        "FWA_RuleChangeAlert",
    ).indexOf(actionData?.eventType) > -1;


    // False for firewall report and alert event types, "Normal Alert" or "Anomaly Alert"
    // categories, "FWA_DeviceRule", and MailServer alarms under FWA. With no actionData every
    // comparison against null fails and isFwaReportOrRuleChange is false, so this is true and the default
    // list reaches the else branch.
    val runPingOnActionData = !(
            actionData?.eventType == "FWA_Normal" ||
                    actionData?.eventType == "FWA_Anomaly" || actionData?.eventType == "FWA_Bandwidth"
                    || actionData?.category == "Normal Alert" || actionData?.category == "Anomaly Alert" || isFwaReportOrRuleChange) &&
            actionData?.eventType != "FWA_DeviceRule" && !(actionData?.category == "MailServer" && UserInfo.NmsUtil.isFWA)

    // Example: an alarm with eventType "FWA_RiskReport" sets isFwaReportOrRuleChange, so
    // runPingOnActionData is false. The removal then leaves only AddNotes, plus Delete if the
    // permission checks above added it.
    if(!runPingOnActionData) {
        list.removeIf {
            it.javaClass in listToRemove
        }
    } else {

        // Self-monitoring and NFA event types, and the APM, Probe and MailServer categories, keep
        // their acknowledge and clear actions. They lose only Ping and Traceroute. The MailServer
        // test with product flags is also covered by the plain MailServer test that follows it.
        if(actionData?.eventType in listOf(
            "SelfMonitoring Alarm",
            "NFA_TRAFFIC",
            "NFA_ALERTS"
        ) || actionData?.category == "APM" ||
            actionData?.category == "Probe" ||
            (actionData?.category == "MailServer" &&
                    (UserInfo.NmsUtil.isNetFlow || UserInfo.NmsUtil.isFWA || UserInfo.NmsUtil.isNCM)) ||
            actionData?.category == "MailServer"
        ) {
            list.removeIf {
                it is AlarmActions.Ping
            }

            list.removeIf {
                it is AlarmActions.Traceroute
            }
        }

        // LogicalGroup alarms keep every action except Ping and Traceroute.
        if(actionData?.category == "LogicalGroup") {
            list.removeIf {
                it is AlarmActions.Ping
            }

            list.removeIf {
                it is AlarmActions.Traceroute
            }
        }

        // The same SD-WAN threshold and site or tunnel codes are checked against both eventType
        // and alarmCode. A match in either field drops Ping and Traceroute.
        if(actionData?.eventType in listOf(
                "THRESHOLD-DOWN_api-cSDTLatency",
                "THRESHOLD-DOWN_api-cSDTQoE",
                "THRESHOLD-DOWN_api-cSDTPacketLoss",
                "THRESHOLD-DOWN_api-cSDTJitter",
                "SDWANSite_UP",
                "SDWANSite_DOWN",
                "SDWANSite_ONHOLD",
                "SDWANTunnel_UP",
                "SDWANTunnel_DOWN",
            "SDWANTunnel_ONHOLD"
            ) || actionData?.alarmCode in listOf(
                "THRESHOLD-DOWN_api-cSDTLatency",
                "THRESHOLD-DOWN_api-cSDTQoE",
                "THRESHOLD-DOWN_api-cSDTPacketLoss",
                "THRESHOLD-DOWN_api-cSDTJitter",
                "SDWANSite_UP",
                "SDWANSite_DOWN",
                "SDWANSite_ONHOLD",
                "SDWANTunnel_UP",
                "SDWANTunnel_DOWN",
            "SDWANTunnel_ONHOLD"
        )
        ) {
            list.removeIf {
                it is AlarmActions.Ping
            }

            list.removeIf {
                it is AlarmActions.Traceroute
            }
        }
    }

    // This runs outside the runPingOnActionData branch, so APM, Probe, Correlated Alarms and
    // MailServer alarms lose Ping and Traceroute whichever branch ran above.
    if(actionData?.category == "APM" || actionData?.category == "Probe") {
        list.removeIf {
            it is AlarmActions.Ping
        }

        list.removeIf {
            it is AlarmActions.Traceroute
        }
    } else if(actionData?.category == "Correlated Alarms" || actionData?.category == "MailServer") {
        list.removeIf {
            it is AlarmActions.Ping
        }

        list.removeIf {
            it is AlarmActions.Traceroute
        }
    }

    // In multi-select mode only Traceroute is dropped, and the acknowledge and severity checks are
    // skipped. For a single selection, each state check removes an action only when the value is
    // known. With actionData null, isAcknowledged == true and == false are both false, so nothing
    // is removed.
    if(multiSelect) {
        list.removeIf {
            it is AlarmActions.Traceroute
        }
    } else {
        // An alarm that is already acknowledged does not offer Acknowledge.
        list.removeIf {
            it is AlarmActions.Acknowledge && actionData?.isAcknowledged == true
        }

        // An alarm that is not acknowledged does not offer UnAcknowledge.
        list.removeIf {
            it is AlarmActions.UnAcknowledge && actionData?.isAcknowledged == false
        }

        // An alarm whose severity is already Clear does not offer Clear.
        list.removeIf {
            it is AlarmActions.Clear && actionData?.severity == ItomAlarmsSeverity.Clear
        }
    }

    // Orders by each action's position in orderPriority. setOf keeps insertion order, so indexOf
    // returns that position, and a class missing from the set gets -1 and sorts first. Example:
    // the OpManager default [AddNotes, Ping, Traceroute, Delete, Clear, Acknowledge,
    // UnAcknowledge] becomes [Acknowledge, UnAcknowledge, Ping, Traceroute, AddNotes, Clear,
    // Delete].
    if(list.size > 1) {
        list.sortWith { action1, action2 ->
            val orderPriority = setOf(
                AlarmActions.Acknowledge::class,
                AlarmActions.UnAcknowledge::class,
                AlarmActions.Ping::class,
                AlarmActions.Traceroute::class,
                AlarmActions.AddNotes::class,
                AlarmActions.Clear::class,
                AlarmActions.Delete::class
            )
            val index1 = orderPriority.indexOf(action1::class)
            val index2 = orderPriority.indexOf(action2::class)
            index1.compareTo(index2)
        }
    }

    // AlarmActionsHandlerComposable acts only when the current action's parentPage equals its own
    // parentPage argument. Stamping the page here routes each action to the handler of the pane
    // that offered it.
    list.forEach {
        it.parentPage = parentPage
    }

    return list
}

/**
 * Shows an overflow icon that opens a dropdown of supportedActions for one list row. The caller
 * owns the expanded flag and changes it through changeActionsVisibility. Choosing an item sends
 * the action to the view model and closes the menu.
 */
@Composable
fun AlarmActionsTriggerComposable(
    modifier: Modifier = Modifier,
    supportedActions: List<AlarmActions>,
    expanded: Boolean,
    changeActionsVisibility: (Boolean) -> Unit,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    alarmsListItemModel: AlarmsListModel.UIModel
) {
    // Density converts 16.sp to dp, so the icon's width follows the user's font scale.
    val density = LocalDensity.current

    Box(
        modifier = modifier
    ) {
        // The horizontal padding sits between clickable and width, so it widens the touch area
        // around the narrow icon. The ripple is unbounded so it is not clipped to the icon box.
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = null,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false),
                    onClick = {
                        changeActionsVisibility(true)
                    }
                )
                .padding(start = 15.dp, end = 15.dp)
                .width(with(density) { 16.sp.toDp() })
                .fillMaxHeight(),
            tint = MESColors.textTertiary
        )

        // The menu is composed even when collapsed. The expanded flag alone decides whether it
        // shows.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { changeActionsVisibility(false) },
            containerColor = MESColors.tintSurface,
            shadowElevation = 8.dp
        ) {
            // Sets ids on the action objects from supportedActions during composition, always as a
            // one-element list. Ping and Traceroute target the row's sourceRid, and every other
            // action targets the alarm id.
            supportedActions.forEach { action ->
                action.ids = listOf(if(action is AlarmActions.Ping || action is AlarmActions.Traceroute) {
                    alarmsListItemModel.sourceRid
                } else {
                    alarmsListItemModel.id
                })

                // performAction receives the same instance whose ids were just set. The menu is
                // then closed through the caller's callback.
                DropdownMenuItem(
                    text = {
                        Text(text = stringResource(AlarmActions.getNameRes(action)))
                    },
                    onClick = {
                        alarmsRepositoryViewModel.performAction(action)
                        changeActionsVisibility(false)
                    },
                    contentPadding = PaddingValues(
                        vertical = 10.dp,
                        horizontal = 15.dp
                    )
                )
            }
        }
    }
}

/**
 * Renders a text trigger that is clickable only while expanded is true. Otherwise thenIf adds no
 * click handler and the text uses the disabled color.
 */
@Composable
fun AlarmActionsToolBarTrigger(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    callback: () -> Unit,
    text: String
) {
    // The color follows the same flag as clickability, so the disabled color marks a label that
    // ignores taps.
    val textColor = if(expanded) colorResource(R.color.theme_text) else colorResource(R.color.text_disabled)
    Text(
        text = text,
        modifier = modifier
            .thenIf(expanded, Modifier.clickable {
                callback()
            })
            .fillMaxHeight()
            .padding(10.dp),
        color = textColor,
        textAlign = TextAlign.Center
    )
}

/**
 * Turns supportedActions into grid items for the alarm details screen. A press copies the chosen
 * action, fills in its target id and passes the copy to onActionButtonPressed rather than to the
 * view model.
 */
@Composable
fun AlarmActionsGridTrigger(
    modifier: Modifier = Modifier,
    onActionButtonPressed: (AlarmActions) -> Unit,
    alarmProperties: AlarmDetailsModel.AlarmProperties,
    supportedActions: List<AlarmActions>
) {
    // getIconRes can return either kind of icon. An ImageVector goes into the vector slot, and an
    // Int drawable resource becomes a painter. The other slot stays null.
    val gridItems = supportedActions.map {
        AlarmDetailsActionGridItem(
            stringResource(AlarmActions.getNameRes(it)),
            AlarmActions.getIconRes(it) as? ImageVector,
            (AlarmActions.getIconRes(it) as? Int)?.let { iconRes ->
                painterResource(iconRes)
            },
            it
        )
    }

    // The ids are set on the copy from AlarmActions.customCopy, not on the grid's list element.
    // Ping and Traceroute use sourceRid, and other actions use alarmId.
    AlarmDetailsActionGrid(
        modifier = modifier.padding(vertical = 8.dp),
        gridItems = gridItems,
        onActionButtonPressed = { actionButtonType ->
            val newAction = AlarmActions.customCopy(actionButtonType)

            newAction.ids = listOf(if(actionButtonType is AlarmActions.Ping || actionButtonType is AlarmActions.Traceroute) {
                alarmProperties.sourceRid
            } else {
                alarmProperties.alarmId
            })

            onActionButtonPressed(newAction)
        }
    )
}

/**
 * Observes the view model's current action and request state for one page. It shows a confirmation
 * or note input before an unapproved action, a loader while loading, a retry dialog on error, and
 * a result overlay for Ping and Traceroute. It returns early for actions that belong to another
 * page.
 */
@Composable
fun AlarmActionsHandlerComposable(
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    onActionSuccess: ((AlarmActions, APIResultWrapper.Success<String>) -> Unit)? = null,
    onActionFailed: ((AlarmActions, APIResultWrapper.Error) -> Unit)? = null,
    handleAddNotes: Boolean = true,
    parentPage: AlarmsMultiPanePages
) {
    // Remembers the view model's state holder, not a snapshot of its value. Each read of .value
    // below therefore sees the latest action.
    val currentAction = remember {
        alarmsRepositoryViewModel.currentAction
    }

    // Handlers for other panes render nothing. Several handlers can then be composed at once
    // without showing duplicate dialogs for one action.
    if(currentAction.value.parentPage != parentPage) {
        return
    }

    val actionsState by remember {
        alarmsRepositoryViewModel.actionsState
    }

    // Keyed on actionsState, so the effect runs again for every new state object. On Success the
    // callback runs first. The action is then discarded, except for Ping and Traceroute, whose
    // result overlay below needs it. AddNotes is also kept when handleAddNotes is false, so the
    // caller keeps the action.
    LaunchedEffect(actionsState) {
        if(actionsState is APIResultWrapper.Success) {
            onActionSuccess?.invoke(currentAction.value, (actionsState as APIResultWrapper.Success<String>))
            if(currentAction.value !is AlarmActions.Ping &&
                currentAction.value !is AlarmActions.Traceroute) {
                if(handleAddNotes || currentAction.value !is AlarmActions.AddNotes) {
                    alarmsRepositoryViewModel.discardOldAction()
                }
            }
        }
        // Failures only notify the caller here. The retry dialog further down is driven by the
        // same Error state.
        if(actionsState is APIResultWrapper.Error) {
            onActionFailed?.invoke(currentAction.value, (actionsState as APIResultWrapper.Error))
        }
    }

    // The loader text uses the number of target ids. Example: one id gives "clearing_alarm", and
    // three ids give "clearing_n_alarms" formatted with 3. None shows no loader.
    if(actionsState is APIResultWrapper.Loading && currentAction.value !is AlarmActions.None) {
        val ids = currentAction.value.ids.size
        when (currentAction.value) {
            is AlarmActions.Clear -> {
                OverlayInfiniteCircularLoader(
                    text = if(ids <= 1) stringResource(R.string.clearing_alarm) else stringResource(R.string.clearing_n_alarms, ids)
                )
            }

            is AlarmActions.Acknowledge -> {
                OverlayInfiniteCircularLoader(
                    text = if(ids <= 1) stringResource(R.string.acknowledging_alarm) else stringResource(R.string.acknowledging_n_alarms, ids)
                )
            }

            is AlarmActions.UnAcknowledge -> {
                OverlayInfiniteCircularLoader(
                    text = if(ids <= 1) stringResource(R.string.un_acknowledging_alarm) else stringResource(R.string.un_acknowledging_n_alarms, ids)
                )
            }

            is AlarmActions.Delete -> {
                OverlayInfiniteCircularLoader(
                    text = if(ids <= 1) stringResource(R.string.deleting_alarm) else stringResource(R.string.deleting_n_alarms, ids)
                )
            }

            is AlarmActions.Ping -> {
                OverlayInfiniteCircularLoader(
                    text = stringResource(R.string.pinging),
                )
            }

            is AlarmActions.Traceroute -> {
                OverlayInfiniteCircularLoader(
                    text = stringResource(R.string.tracing_route)
                )
            }

            is AlarmActions.AddNotes -> {
                // With handleAddNotes false the caller shows its own progress for notes, so no
                // overlay appears here.
                if(handleAddNotes) {
                    OverlayInfiniteCircularLoader(
                        text = stringResource(R.string.adding_notes)
                    )
                }
            }

            is AlarmActions.None -> {}
        }
    }

    // A NO_INTERNET error shows a local string, and any other error shows the message carried by
    // the error.
    if(actionsState is APIResultWrapper.Error) {
        val exception = (actionsState as APIResultWrapper.Error)
        val errorMessage = if(exception.errorType == APIResultWrapper.ErrorType.NO_INTERNET) {
            stringResource(R.string.no_network_connectivity)
        } else {
            exception.message
        }

        // The onPerformAction handler calls discardOldAction(true). The trailing callback calls
        // performAction() with no argument when it receives true.
        AlertMessageDialog(
            title = stringResource(R.string.retry),
            message = errorMessage,
            cancellable = true,
            onPerformAction = {
                alarmsRepositoryViewModel.discardOldAction(true)
            }
        ) { performAction ->
            if(performAction) {
                alarmsRepositoryViewModel.performAction()
            }
        }
    }

    // Only unapproved actions reach this block. Delete and Clear ask for confirmation, and
    // AddNotes asks for the note text. Every other action shows nothing here. Confirming calls
    // approveAndPerformCurrentAction, and dismissing discards the action.
    if(!currentAction.value.approved && currentAction.value !is AlarmActions.None) {
        when (currentAction.value) {
            is AlarmActions.Delete -> {
                AlertMessageDialog(
                    message = if(currentAction.value.ids.size < 2) {
                        stringResource(R.string.are_you_sure_to_delete_this_alarm)
                    } else {
                        String.format(
                            stringResource(R.string.are_you_sure_to_delete_n_alarms),
                            currentAction.value.ids.size
                        )
                    },
                    cancellable = true,
                    onPerformAction = {
                        alarmsRepositoryViewModel.approveAndPerformCurrentAction()
                    },
                    onDismiss = {
                        alarmsRepositoryViewModel.discardOldAction()
                    }
                )
            }

            is AlarmActions.Clear -> {
                AlertMessageDialog(
                    message = if(currentAction.value.ids.size < 2) {
                        stringResource(R.string.are_you_sure_to_clear_this_alarm)
                    } else {
                        String.format(
                            stringResource(R.string.are_you_sure_to_clear_n_alarms),
                            currentAction.value.ids.size
                        )
                    },
                    cancellable = true,
                    onPerformAction = {
                        alarmsRepositoryViewModel.approveAndPerformCurrentAction()
                    },
                    onDismiss = {
                        alarmsRepositoryViewModel.discardOldAction()
                    }
                )
            }

            is AlarmActions.AddNotes -> {
                // With handleAddNotes false no input dialog appears. The unapproved AddNotes
                // action then waits for the caller to handle it.
                if(handleAddNotes) {
                    // The validator rejects an empty or whitespace-only note. The note is stored
                    // on the action before approval, so the request that approval starts carries
                    // it.
                    InputDialog(
                        title = stringResource(R.string.add_note),
                        performActionLabel = stringResource(R.string.add),
                        placeholder = stringResource(R.string.please_add_some_notes),
                        invalidStateMessage = stringResource(R.string.please_add_some_notes),
                        fieldValidator = {
                            it.trim().isNotEmpty()
                        },
                        onValueConfirmed = { note ->
                            (currentAction.value as AlarmActions.AddNotes).note = note
                            alarmsRepositoryViewModel.approveAndPerformCurrentAction()
                        },
                        onDismiss = {
                            alarmsRepositoryViewModel.discardOldAction()
                        }
                    )
                }
            }

            else -> {}
        }
    }

    // Ping and Traceroute results stay on screen because the success effect above does not discard
    // those actions. The overlay closes through dismiss or the Close button, and both discard the
    // action.
    if((currentAction.value is AlarmActions.Ping ||
                currentAction.value is AlarmActions.Traceroute) &&
        actionsState is APIResultWrapper.Success) {

        // Dismissing the overlay discards the action, just as the Close button does.
        OverlayDialog(
            onDismiss = {
                alarmsRepositoryViewModel.discardOldAction()
            }
        ) {
            Column(
                modifier = Modifier
                    .background(MESColors.tintSurface)
                    .padding(bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is chosen by the action type, so both result kinds share one layout.
                val title = stringResource(if(currentAction.value is AlarmActions.Ping) {
                    R.string.ping_response
                } else {
                    R.string.trace_response
                })

                Text(
                    text = title,
                    modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 10.dp),
                    color = MESColors.textPrimary,
                    fontSize = 18.sp,
                    fontFamily = MESTypography.fontFamilyRobotoMedium
                )

                // Holds the selected device tab. Because it is remembered inside the overlay, it
                // starts at 0 each time the overlay opens.
                val selectedIndex = remember {
                    mutableIntStateOf(0)
                }

                // Reads the success data as a JSON array of objects, one per device. optString
                // returns an empty string when deviceName or data is missing.
                val pageItems = JSONArray((actionsState as APIResultWrapper.Success<String>).data).mapJsonObjects {
                    val name = it.optString("deviceName")
                    val body = it.optString("data")
                    (name to body)
                }

                // More than one device gives a tab per device name. A single device shows its name
                // as plain text, and selectedIndex stays 0.
                if(pageItems.size > 1) {
                    ScrollableTabView(
                        selectedIndex = selectedIndex.intValue,
                        tabTitles = pageItems.map { it.first },
                        onTabSelected = {
                            selectedIndex.intValue = it
                        }
                    )
                } else {
                    Text(
                        text = pageItems[0].first,
                        modifier = Modifier
                            .padding(horizontal = 15.dp),
                        color = MESColors.textPrimary,
                        fontSize = 15.sp,
                        fontFamily = MESTypography.fontFamilyRobotoRegular
                    )
                }

                // A weight with fill false lets the response body take at most the leftover height
                // and scroll inside it. The Close button below then stays in view for long output.
                Text(
                    text = pageItems[selectedIndex.intValue].second,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 15.dp, vertical = 8.dp),
                    color = MESColors.textSecondary,
                    fontSize = 14.sp,
                    fontFamily = MESTypography.fontFamilyRobotoRegular
                )

                // The end padding before clickable lies outside the touch area. The padding after
                // clickable enlarges the tappable region around the label.
                Text(
                    text = stringResource(R.string.close),
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 15.dp)
                        .clickable {
                            alarmsRepositoryViewModel.discardOldAction()
                        }
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                    color = colorResource(R.color.theme_button1),
                    fontSize = 15.sp,
                    fontFamily = MESTypography.fontFamilyRobotoMedium,
                    style = MESTypography.buttonTextStyle
                )
            }
        }
    }
}

/**
 * Shows a picker dialog of the actions allowed for a multi-alarm selection from the list page. It
 * returns the chosen action, or null on dismiss or cancel, through onActionSelected.
 */
@Composable
fun AlarmActionOptionsSelectorComposable(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    onActionSelected: (AlarmActions?) -> Unit = {}
) {
    // Passing no actionData means the product default list is used. Multi-select then drops
    // Traceroute, and the acknowledge and severity filters are skipped.
    val actions = getSupportedActions(multiSelect = true, parentPage = AlarmsMultiPanePages.List)

    OverlayDialog(
        visible = visible,
        cancellable = true,
        onDismiss = {
            onActionSelected(null)
        }
    ) {
        Column(
            modifier = modifier
                .background(MESColors.tintSurface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                // None entries are skipped, and each other action becomes a full-width row that
                // reports itself when tapped.
                actions.forEach {
                    val text = stringResource(AlarmActions.getNameRes(it))
                    if(it !is AlarmActions.None) {
                        Text(
                            text = text,
                            modifier = Modifier
                                .clickable {
                                    onActionSelected(it)
                                }
                                .fillMaxWidth()
                                .padding(vertical = 12.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            // A thick divider separates the scrollable action list from the fixed Cancel row.
            ListItemDivider(
                thickness = getDividerThickness(3f)
            )

            val cancelText = stringResource(R.string.btn_cancel)
            val cancelColor = colorResource(R.color.theme_button1)
            Text(
                text = cancelText,
                modifier = Modifier
                    .clickable {
                        // Cancel reports null, the same value as dismissing the dialog, so callers
                        // treat both the same way.
                        onActionSelected(null)
                    }
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                color = cancelColor,
                textAlign = TextAlign.Center
            )
        }
    }
}
