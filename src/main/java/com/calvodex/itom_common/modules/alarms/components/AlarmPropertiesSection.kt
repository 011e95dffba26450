/*
 * Adds two items to a lazy list that show one alarm's properties on the details page. The first
 * item is a card with the message, severity, the source and optional interface links, further
 * property rows and an acknowledge toggle. The second item is a divider followed by the action
 * grid. Drill-down targets, acknowledgement state and supported actions are worked out once,
 * before the items, and both items' content lambdas share them. Taps change no state here: they go
 * out through onNavigate and onAlarmActionButtonPressed, so the toggle only flips when a new
 * ackStatus is passed in.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.AlarmsMultiPanePages
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.itom_common.utils.common.getRedirection
import com.calvodex.itom_common.utils.common.getAlarmsColors
import com.calvodex.itom_common.utils.common.getAlarmsSeverityIconResId
import com.calvodex.itom_common.utils.common.getSeverityStringResId
import com.calvodex.itom_common.utils.common.ItomAlarmsSeverity
import com.calvodex.mes_utils.common.components.ExpandableTextView
import com.calvodex.mes_utils.common.components.IconTextPair
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * The setup before the items runs each time the LazyListScope content is built, so redirection and
 * supported actions are recomputed then rather than remembered.
 */
fun LazyListScope.alarmPropertiesData(
    modifier: Modifier = Modifier,
    onNavigate: (drillDownData: DrillDownInfo.DrillDownData) -> Unit,
    activity: AppCompatActivity,
    alarmProperties: AlarmDetailsModel.AlarmProperties,
    onAlarmActionButtonPressed: (AlarmActions) -> Unit
) {
    // Null when the alarm has no redirection target; the source row then stays plain text.
    val drillDownData = alarmProperties.getRedirection(activity)
    // Drill-down needs both a target and an action registered for its runtime class, so a target
    // of an unsupported subtype still shows as non-clickable.
    val isDrillDownEnabled =
        drillDownData != null && DrillDownInfo.isDrillDownActionAvailable(drillDownData::class)
    val severity = ItomAlarmsSeverity.fromSeverity(alarmProperties.severity)
    // Any value other than exactly "Unacknowledge" counts as acknowledged, including an empty
    // string or different casing.
    val isAcknowledged = alarmProperties.ackStatus != "Unacknowledge"

    val actionData = ActionData(
        severity,
        isAcknowledged,
        alarmProperties.eventType,
        alarmProperties.entity,
        alarmProperties.category,
        alarmProperties.alarmCode
    )
    // Asked for the Details page so the list matches this screen; its ack actions decide whether
    // the toggle shows, and the rest feed the grid below.
    val supportedActions = actionData.getSupportedActions(page = AlarmsMultiPanePages.Details)
    item {
        // Kept so the toggle icon's 24.sp can be turned into dp and scale with the user's font
        // size, like the text beside it.
        val density = LocalDensity.current
        Column(
            modifier = modifier
                .background(MESColors.tintSurface)
                .padding(15.dp),
        ) {
            Row(Modifier.fillMaxWidth()) {
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Collapses long messages to four lines; font padding is off so the 22.sp line
                    // height is the real spacing.
                    ExpandableTextView(
                        alarmProperties.message,
                        maxLines = 4,
                        style = MESTypography.titleTextStyle.copy(
                            lineHeight = 22.sp,
                            platformStyle = PlatformTextStyle(
                                includeFontPadding = false
                            ),
                        )
                    )
                    // Label, icon and tint all come from the same raw severity value, so they
                    // always agree.
                    IconTextPair(
                        text = stringResource(getSeverityStringResId(alarmProperties.severity)),
                        icon = getAlarmsSeverityIconResId(alarmProperties.severity),
                        iconTint = Color(getAlarmsColors(alarmProperties.severity)),
                        iconSize = 18.sp,
                        textColor = MESColors.textSecondary,
                    )
                    // Only clickable when drill-down is enabled, and the theme button colour is
                    // what signals that to the user.
                    IconTextPair(
                        text = alarmProperties.sourceDisplayName,
                        icon = R.drawable.ic_alarm_device,
                        onClick = if (isDrillDownEnabled) {
                            {
                                // This lambda exists only when isDrillDownEnabled is true, so
                                // drillDownData is non-null here; the analytics event is logged
                                // after navigation starts.
                                onNavigate(drillDownData)
                                ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.openSourceDrillDown)
                            }
                        } else null,
                        textColor = if (isDrillDownEnabled) MESColors.themeButton1 else MESColors.textSecondary,
                    )
                    // The interface row depends only on interface details being present, not on
                    // whether the source drill-down is enabled; its own availability is checked
                    // separately.
                    val interfaceDetails = drillDownData?.interfaceDetails
                    if (interfaceDetails != null) {
                        val isInterfaceDrillDownEnabled =
                            DrillDownInfo.isDrillDownActionAvailable(interfaceDetails::class)
                        IconTextPair(
                            text = interfaceDetails.displayName,
                            icon = R.drawable.ic_alarm_interface,
                            onClick = if (isInterfaceDrillDownEnabled) {
                                {
                                    onNavigate(interfaceDetails)
                                    ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.AlarmDetails.openInterfaceDrillDown)
                                }
                            } else null,
                            textColor = if (isInterfaceDrillDownEnabled) MESColors.themeButton1 else MESColors.textSecondary,
                        )
                    }
                    // Keyed by icon id; mutableMapOf keeps insertion order, so rows show category,
                    // probe, ack status, then time.
                    val map = mutableMapOf<Int, String>()
                    map[R.drawable.ic_alarm_category] = alarmProperties.category
                    // The probe row is left out entirely when there is no probe name, rather than
                    // shown empty.
                    if(alarmProperties.probeDisplayName != null){
                        map[R.drawable.ic_alarms_probe] = alarmProperties.probeDisplayName
                    }
                    map[R.drawable.ic_alarms_ack_user] = alarmProperties.ackStatus
                    map[R.drawable.ic_clock_filled] = alarmProperties.time
                    map.forEach { entry ->
                        IconTextPair(
                            text = entry.value,
                            modifier = Modifier,
                            icon = entry.key,
                            textColor = MESColors.textSecondary,
                        )
                    }
                }
                // Acknowledge toggle is shown only when an ack action is supported
                if (supportedActions.any { it is AlarmActions.UnAcknowledge || it is AlarmActions.Acknowledge }) {
                    // Sits beside the weighted column, so the property text shrinks to make room
                    // for the toggle.
                    Box(
                        Modifier
                            .padding(start = 8.dp)
                            .border(
                                1.dp,
                                MESColors.tintGrey,
                                RoundedCornerShape(6.dp)
                            )
                            .padding(8.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Filled icon with the clear colour means acknowledged, outlined with the
                        // tertiary colour means not; both follow the ackStatus-derived flag.
                        Icon(
                            if (actionData.isAcknowledged) Icons.Filled.ThumbUp else Icons.Outlined.ThumbUp,
                            null,
                            Modifier
                                .size(with(density) { 24.sp.toDp() })
                                .silentClickable {
                                    // Sends the opposite action for just this alarm's id, tagged
                                    // with the Details page, so the handler knows which screen
                                    // issued it.
                                    onAlarmActionButtonPressed(
                                        if (actionData.isAcknowledged) AlarmActions.UnAcknowledge().apply {
                                            ids = listOf(alarmProperties.alarmId)
                                            setParentPage(AlarmsMultiPanePages.Details)
                                        } else AlarmActions.Acknowledge().apply {
                                            ids = listOf(alarmProperties.alarmId)
                                            setParentPage(AlarmsMultiPanePages.Details)
                                        }
                                    )
                                },
                            if (actionData.isAcknowledged) MESColors.severityClear else MESColors.textTertiary
                        )
                    }
                }
            }
        }
    }
    // Second item: the grid gets a copy of the supported actions with Acknowledge and
    // UnAcknowledge removed, because the toggle above already covers them; supportedActions itself
    // is left unchanged.
    item {
        // Separates the card from the action grid.
        ListItemDivider()
        // Stretched to the list's full width with the same surface colour so the grid reads as
        // part of the card.
        AlarmActionsGridTrigger(
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintSurface),
            onAlarmActionButtonPressed, alarmProperties,
            supportedActions.toMutableList().apply { removeIf { it is AlarmActions.Acknowledge } }
                .apply { removeIf { it is AlarmActions.UnAcknowledge } }
        )
    }
}
