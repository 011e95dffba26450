/*
 * Shows a filter dialog for a diff view that edits a local draft of the applied filter and hands
 * it back only when APPLY FILTER is pressed. A null draft means every line is shown, and a
 * non-null draft means only changes are shown. In that mode the Added, Modified and Deleted
 * toggles and the lines-around-changes counter work on copies of the draft. The close icon and the
 * dialog's own dismissal call onDismiss without onApply, so the draft is dropped.
 * ChangesFilterItem draws one category row whose nullable checked flag also marks the row as
 * disabled.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.DiffFilterModel
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.getLines
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.components.CenteredStaticTabs
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.MESCheckBox
import com.calvodex.mes_utils.common.components.OverlayDialog
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.components.buttons.Counter
import com.calvodex.mes_utils.common.utils.thenIf

/**
 * Builds the dialog from the filter applied so far and per-category counts; onApply receives the
 * edited draft, where null stands for the All Lines mode.
 */
@Composable
fun ChangesFilterDialog(
    visible: Boolean = true,
    onDismiss: () -> Unit,
    onApply: (DiffFilterModel.ChangesFilterCheckedStatus?) -> Unit,
    countModel: DiffFilterModel.DiffFilterCount, currentAppliedFilter: DiffFilterModel.ChangesFilterCheckedStatus?
) {
    // Draft filter, seeded once from currentAppliedFilter: remember has no key, so a new
    // currentAppliedFilter passed while the dialog stays composed does not reset the draft.
    val filter = remember { mutableStateOf(currentAppliedFilter) }

    // Closing through the dialog's own dismissal reaches onDismiss directly, so onApply is not
    // called and the draft is lost.
    OverlayDialog(
        visible = visible,
        cancellable = true,
        cancelOnOutsideTouch = true,
        onDismiss = onDismiss,
        scrim = true,
    ) {
        // Scrolls vertically so the header, toggles, counter and button stay reachable when the
        // dialog is taller than the space available.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    FWAColors.tintSurface,
                    RoundedCornerShape(8.dp)
                )
                .verticalScroll(rememberScrollState())
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Filters",
                    modifier = Modifier.padding(
                        start = 15.dp, top = 16.dp, bottom = 16.dp
                    ),
                    style = TextStyle(
                        color = FWAColors.textPrimary,
                        fontSize = 20.sp,
                        fontFamily = FWATypography.fontFamilyRobotoMedium
                    )
                )
                // Tapping the close icon dismisses without applying; indication is null, so the
                // tap shows no ripple.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onDismiss
                        ),
                    tint = FWAColors.textTertiary,
                )
            }

            ListItemDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = getDividerThickness(3f),
            )

            // Tab 0 ("Diff Only") is selected exactly when the draft is non-null, so the tabs
            // always mirror the draft's nullness.
            CenteredStaticTabs(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 11.dp),
                selectedIndex = if (filter.value != null) {
                    0
                } else {
                    1
                },
                titles = listOf("Diff Only", "All Lines"),
                contentPadding = PaddingValues(
                    horizontal = 20.dp,
                    vertical = 8.dp
                ),
                onClick = {
                    filter.value = if (it == 0) {
                        // Switching to Diff Only restores the filter passed in, not the last draft
                        // edits. For example, if the caller applied a filter with added set to
                        // false and the user toggles Added, goes to All Lines and comes back,
                        // added is false again. With no applied filter, all three categories start
                        // checked and linesIndex takes the default of ChangesFilterCheckedStatus.
                        currentAppliedFilter ?: DiffFilterModel.ChangesFilterCheckedStatus(
                            added = true, modified = true, deleted = true
                        )
                    } else {
                        // A null draft selects All Lines, which makes every category row and the
                        // counter disabled.
                        null
                    }
                },
            )

            // Toggles only the added flag on a copy; in All Lines mode the let on a null draft
            // keeps it null, and the row is not clickable anyway because checked is null.
            ChangesFilterItem(
                modifier = Modifier.padding(vertical = 10.dp),
                onClick = {
                    filter.value = filter.value?.let {
                        it.copy(
                            added = !it.added
                        )
                    }
                },
                checked = filter.value?.added,
                count = countModel.added,
                label = "Added",
                color = FWAColors.textGreen,
            )

            // Same toggle pattern as Added, flipping only the modified flag and leaving the other
            // fields as they were.
            ChangesFilterItem(
                modifier = Modifier.padding(vertical = 10.dp),
                onClick = {
                    filter.value = filter.value?.let {
                        it.copy(
                            modified = !it.modified
                        )
                    }
                },
                checked = filter.value?.modified,
                count = countModel.modified,
                label = "Modified",
                color = FWAColors.textYellow,
            )

            // Same toggle pattern again, for the deleted flag.
            ChangesFilterItem(
                modifier = Modifier
                    .padding(vertical = 10.dp),
                onClick = {
                    filter.value = filter.value?.let {
                        it.copy(
                            deleted = !it.deleted
                        )
                    }
                },
                checked = filter.value?.deleted,
                count = countModel.deleted,
                label = "Deleted",
                color = FWAColors.textRed,
            )

            ListItemDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp),
                thickness = getDividerThickness(2f),
            )

            // Row pairing the lines-around-changes label and hint, which take the remaining width
            // through weight(1f), with the counter on the right.
            Row(
                modifier = Modifier.padding(
                    start = 15.dp, end = 10.dp
                )
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 10.dp)
                ) {
                    // The label is greyed when the draft is null, to match the disabled counter
                    // next to it.
                    Text(
                        text = "Lines Around Changes",
                        color = if (filter.value != null) {
                            FWAColors.textPrimary
                        } else {
                            FWAColors.textDisabled
                        },
                        fontSize = 15.sp,
                        fontFamily = FWATypography.fontFamilyRobotoRegular
                    )
                    // Shows the hint only when the draft's getLines value reaches the last entry
                    // of supportedLinesCount. A null draft falls back to 0, so the hint depends on
                    // a stored filter being present, and leaving Diff Only normally hides it.
                    AnimatedVisibility(visible = (filter.value?.let {
                        getLines(it)
                    } ?: 0) >= DiffFilterModel.supportedLinesCount.last(),
                        enter = fadeIn(
                            tween(
                                200, easing = FastOutLinearInEasing
                            )
                        ) + expandVertically(
                            tween(200, easing = LinearOutSlowInEasing), expandFrom = Alignment.CenterVertically
                        ),
                        exit = fadeOut(
                            tween(
                                200, easing = LinearOutSlowInEasing
                            )
                        ) + shrinkVertically(
                            tween(200, easing = FastOutLinearInEasing), shrinkTowards = Alignment.CenterVertically
                        )) {
                        Text(
                            text = "Only the line changes will be shown due to too much of code is displayed on the screen",
                            color = FWAColors.textTertiary,
                            fontSize = 12.sp,
                            fontFamily = FWATypography.fontFamilyRobotoRegular
                        )
                    }

                }
                // The counter displays getLines of the draft, while its change callback below
                // moves linesIndex. The stored value is an index into supportedLinesCount and the
                // shown number is derived from it.
                Counter(
                    count = filter.value?.let {
                        getLines(it)
                    } ?: 0,
                    min = DiffFilterModel.supportedLinesCount.first(),
                    max = DiffFilterModel.supportedLinesCount.last(),
                    enabled = filter.value != null,
                    // Shifts the selected lines index by the given step, kept within the supported range
                    countChanger = { step ->
                        filter.value = filter.value?.let {
                            // Clamping example: at index 0 with step -1 the index stays 0, and at
                            // lastIndex with step +1 it stays lastIndex, so supportedLinesCount is
                            // never indexed out of range.
                            it.copy(
                                linesIndex = (it.linesIndex + step).coerceIn(
                                    0, DiffFilterModel.supportedLinesCount.lastIndex
                                )
                            )
                        }
                    },
                )
            }

            ListItemDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = getDividerThickness(2f),
            )

            // Applying reports the draft first and then closes the dialog; a null draft tells the
            // caller to show all lines.
            Button(
                onClick = {
                    onApply(
                        filter.value
                    )
                    onDismiss()
                },
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .defaultMinSize(minWidth = 128.dp)
                    .align(Alignment.CenterHorizontally),
                colors = ButtonDefaults.buttonColors(
                    containerColor = FWAColors.themeButton1,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
            ) {
                Text(
                    text = "APPLY FILTER"
                )
            }
        }

    }
}

/**
 * Draws one category row; checked is tri-state, with true for selected, false for unselected and
 * null for disabled because the draft is in All Lines mode.
 */
@Composable
private fun ChangesFilterItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    checked: Boolean?,
    count: Int,
    label: String,
    color: Color
) {
    // Remembered so the clickable modifier keeps the same interaction source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Adds the click handler only when the row is enabled, so disabled rows ignore taps; no ripple
    // is drawn either way.
    Row(
        modifier = modifier.thenIf(
            condition = checked != null,
            other = Modifier.clickable(
                interactionSource = interactionSource, indication = null, onClick = onClick
            )
        ), verticalAlignment = Alignment.CenterVertically
    ) {
        // The box looks ticked for both true and null, so in All Lines mode every category appears
        // checked but in the disabled tint, signalling that all changes are included.
        MESCheckBox(
            modifier = Modifier.padding(start = 15.dp),
            checked = checked != false,
            tint = when (checked) {
                true -> {
                    FWAColors.themeButton1
                }

                false -> {
                    FWAColors.textTertiary
                }

                null -> {
                    FWAColors.textDisabled
                }
            }
        )

        // The label takes the theme button colour and medium font when checked, the primary text
        // colour when unchecked, and the disabled colour when null.
        Text(
            text = label,
            modifier = Modifier.padding(start = 8.dp),
            color = when (checked) {
                true -> {
                    FWAColors.themeButton1
                }

                false -> {
                    FWAColors.textPrimary
                }

                null -> {
                    FWAColors.textDisabled
                }
            },
            fontSize = 15.sp,
            fontFamily = if (checked == true) {
                FWATypography.fontFamilyRobotoMedium
            } else {
                FWATypography.fontFamilyRobotoRegular
            }
        )

        // The count in parentheses follows the same colour and font rules as the label, so both
        // read as one unit.
        Text(
            text = "($count)",
            modifier = Modifier.padding(start = 5.dp),
            color = when (checked) {
                true -> {
                    FWAColors.themeButton1
                }

                false -> {
                    FWAColors.textPrimary
                }

                null -> {
                    FWAColors.textDisabled
                }
            },
            fontSize = 15.sp,
            fontFamily = if (checked == true) {
                FWATypography.fontFamilyRobotoMedium
            } else {
                FWATypography.fontFamilyRobotoRegular
            }
        )

        // The category's colour dot appears only for enabled rows, keeping disabled rows entirely
        // grey.
        if (checked != null) {
            Box(
                modifier = Modifier
                    .padding(start = 5.dp)
                    .background(color, shape = CircleShape)
                    .size(10.dp)
            )
        }
    }
}

/**
 * Preview opens in Diff Only mode with only Added checked and the draft at the last lines index,
 * with counts of 10, 1 and 1.
 */
@Preview(showBackground = true)
@Composable
private fun ChangesFilterDialogPreview() {
    ChangesFilterDialog(
        onDismiss = {},
        onApply = {},
        countModel = DiffFilterModel.DiffFilterCount(added = 10, modified = 1, deleted = 1),
        currentAppliedFilter = DiffFilterModel.ChangesFilterCheckedStatus(
            added = true, modified = false, deleted = false, linesIndex = DiffFilterModel.supportedLinesCount.lastIndex
        )
    )
}
