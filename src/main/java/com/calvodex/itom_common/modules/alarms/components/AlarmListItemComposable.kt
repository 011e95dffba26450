/*
 * Renders one alarm row in Compose: a checkbox in selection mode, a severity icon, the message, a
 * dot-joined info line, the elapsed time, a thumb-up acknowledge toggle and a trigger for the
 * other actions. Selection and "detail open" state come from the shared AlarmsRepositoryViewModel
 * through derivedStateOf, so the row updates when those values change. Supported actions are
 * computed from the item's fields by getSupportedActions. Acknowledge and unacknowledge go to the
 * thumb icon and every other action goes to AlarmActionsTriggerComposable. Clicking the thumb
 * builds an action and passes it to performAction on the view model.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.AlarmsMultiPanePages
import com.calvodex.itom_common.modules.alarms.AlarmsRepositoryViewModel
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.common.ItomAlarmsSeverity
import com.calvodex.itom_common.utils.common.getAlarmsColors
import com.calvodex.itom_common.utils.common.getAlarmsSeverityIconResId
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors

@Composable
fun AlarmItemComposable(
    modifier: Modifier = Modifier,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    alarmsListItemModel: AlarmsListModel.UIModel,
    isSelectionMode: Boolean,
    isReadOnly: Boolean,
    isHighlightEnabled: Boolean,
) {
    // The density receiver lets sp.toDp() size the icons and the checkbox, so they scale with the
    // user's font size.
    with(LocalDensity.current) {
        // Despite its name, in the code shown this flag is set only through the onExpand callback
        // of the actions trigger. It drives both the grey row tint and the trigger's expanded
        // state.
        val isMouseHoveringOver = remember { mutableStateOf(false) }

        // True only when this item's id is in the view model's multi-select ids. A null option
        // becomes an empty list through orEmpty, so nothing counts as selected. The remember call
        // has no keys, so the derived state keeps reading the item captured when it was first
        // composed.
        val isSelected: Boolean by remember {
            derivedStateOf {
                alarmsRepositoryViewModel.alarmMultiSelectOption.value?.ids.orEmpty()
                    .contains(alarmsListItemModel.id)
            }
        }

        val style = MaterialTheme.typography.bodyLarge.copy(
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        )

        // Only the open detail's alarmID is trimmed. An open ID of " 42 " matches an item id of
        // "42", but an item id of " 42 " would never match.
        val isCurrentAlarmDetailOpen: Boolean by remember {
            derivedStateOf {
                alarmsRepositoryViewModel.currentSelectedAlarmDetails.value?.alarmID?.trim() == alarmsListItemModel.id
            }
        }

        // Highlight needs all three conditions: the row is not read-only, this alarm's detail is
        // open and highlighting is enabled.
        val highlight: Boolean = if (!isReadOnly && isCurrentAlarmDetailOpen && isHighlightEnabled) true else false

        // The severity value is converted to Int before lookup, so severity here and in the icon
        // below comes from the same integer.
        val severity = ItomAlarmsSeverity.fromSeverity(alarmsListItemModel.severity.value.toInt())

        val supportedActions = getSupportedActions(
            ActionData(
                severity,
                alarmsListItemModel.isAcknowledged,
                alarmsListItemModel.eventType,
                alarmsListItemModel.entity,
                alarmsListItemModel.category,
                alarmsListItemModel.alarmcode,
            ),
            parentPage = AlarmsMultiPanePages.List,
        )

        // Modifier order matters here. The highlight background is drawn first and the
        // hover/selection tint is drawn over it. The tint is transparent unless the row is hovered
        // or selected, so the highlight shows only on an idle row. Padding comes after both
        // backgrounds, so they fill the padded area too.
        Row(
            modifier = modifier
                .thenIf(highlight, Modifier.background(color = MESColors.themeTextbox))
                .background(
                    color = if (!isMouseHoveringOver.value && !isSelected) {
                        Color.Transparent
                    } else {
                        MESColors.tintGrey
                    },
                )
                .padding(15.dp),
        ) {
            AnimatedVisibility(
                visible = isSelectionMode,
            ) {
                // The filled or empty checkbox image follows isSelected. It has no click handler
                // of its own in this row.
                Image(
                    painter = painterResource(
                        id =
                        if (isSelected) {
                            R.drawable.ic_check_box_filled
                        } else {
                            R.drawable.ic_check_box
                        },
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            end = 15.dp,
                        )
                        .size(24.sp.toDp()),
                )
            }

            // This receives the raw severity integer and resolves its own icon and color from it.
            AlarmSeverityIconComposable(
                modifier = Modifier.padding(end = 10.dp),
                severity = alarmsListItemModel.severity.value.toInt(),
                titleTextStyle = style,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = alarmsListItemModel.message.value,
                    color = MESColors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = style,
                )
                // The info line always shows device name and category. The probe name is added
                // only when it is non-null and non-empty, and the text is limited to two lines.
                AlarmInfoText(
                    buildList {
                        add(alarmsListItemModel.deviceName)
                        add(alarmsListItemModel.category)
                        alarmsListItemModel.probeDisplayName?.takeIf { it.isNotEmpty() }
                            ?.let { add(it) }
                    },
                    Modifier.fillMaxWidth(),
                    maxLines = 2,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the elapsed time all leftover width, which pushes the thumb
                    // icon and the action trigger to the row's end.
                    AlarmInfoText(
                        listOf(
                            alarmsListItemModel.timeElapsed.value,
                        ),
                        Modifier.weight(1f),
                    )

                    // Quick acknowledge toggle, shown once when an acknowledge action is supported
                    if (supportedActions.any { it is AlarmActions.UnAcknowledge || it is AlarmActions.Acknowledge }) {
                        // The thumb icon disappears at once in selection mode, while the trigger
                        // below fades out through AnimatedVisibility.
                        if (!isSelectionMode) {
                            Icon(
                                imageVector = if (alarmsListItemModel.isAcknowledged) {
                                    Icons.Filled.ThumbUp
                                } else {
                                    Icons.Outlined.ThumbUp
                                },
                                contentDescription = null,
                                modifier = Modifier
                                    .silentClickable(
                                        onClick = remember(alarmsRepositoryViewModel, alarmsListItemModel) {
                                            {
                                                // This toggles the current state. An acknowledged
                                                // item sends UnAcknowledge and an unacknowledged
                                                // item sends Acknowledge, targeting only this item's
                                                // id and tagging the list page as the source. The
                                                // lambda is remembered per view model and item, so a
                                                // new item gets a new handler.
                                                val action: AlarmActions =
                                                    if (alarmsListItemModel.isAcknowledged) AlarmActions.UnAcknowledge() else AlarmActions.Acknowledge()
                                                action.ids = listOf(alarmsListItemModel.id)
                                                action.parentPage = AlarmsMultiPanePages.List
                                                alarmsRepositoryViewModel.performAction(action)
                                            }
                                        },
                                    )
                                    .padding(end = 10.dp, start = 15.dp)
                                    .width(18.sp.toDp())
                                    .fillMaxHeight(),
                                tint =
                                    if (alarmsListItemModel.isAcknowledged) MESColors.severityClear else MESColors.textTertiary,
                            )
                        }
                    }

                    AnimatedVisibility(
                        visible = !isSelectionMode,
                    ) {
                        // The actions are copied into a mutable list before acknowledge and
                        // unacknowledge are removed. This keeps supportedActions, which the thumb
                        // check above reads, unchanged. If the ack actions are the only supported
                        // ones, the trigger gets an empty list.
                        AlarmActionsTriggerComposable(
                            supportedActions = supportedActions.toMutableList().also { actions ->
                                actions.removeIf { it is AlarmActions.Acknowledge }
                                actions.removeIf { it is AlarmActions.UnAcknowledge }
                            },
                            isExpanded = isMouseHoveringOver.value,
                            onExpand = {
                                isMouseHoveringOver.value = it
                            },
                            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                            alarmsListUIModel = alarmsListItemModel,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a 16sp severity icon whose resource and tint both come from the severity integer. It is
 * followed by an empty Text in the caller's title style. That Text takes one line height of the
 * style, so the vertically centered icon lines up with text in the same style, such as the message
 * beside it.
 */
@Composable
fun AlarmSeverityIconComposable(
    modifier: Modifier = Modifier,
    severity: Int,
    titleTextStyle: TextStyle,
) {
    with(LocalDensity.current) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = getAlarmsSeverityIconResId(severity)),
                contentDescription = null,
                modifier = Modifier.size(16.sp.toDp()),
                tint = Color(getAlarmsColors(severity)),
            )
            Text(
                text = "",
                style = titleTextStyle,
            )
        }
    }
}

/**
 * Joins the parts with a spaced bullet, so ["Server1", "Disk"] becomes "Server1  •  Disk". An
 * empty list gives empty text. It shows one line unless maxLines is given, and overflow ends in an
 * ellipsis.
 */
@Composable
private fun AlarmInfoText(
    info: List<String>,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
) {
    Text(
        text = info.joinToString("  •  "),
        modifier = modifier,
        color = MESColors.textSecondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = MaterialTheme.typography.bodyMedium.copy(
            platformStyle = PlatformTextStyle(
                includeFontPadding = false,
            ),
        ),
    )
}
