/*
 * Builds a Compose filter screen. CommonFilterPage puts an optional toolbar above
 * CommonFilterSection, and the section draws each filter in a CommonFilterListModel as a
 * single-choice dropdown or a checkbox list, with an apply/reset strip below. Choices are written
 * straight into each option's isSelected state, so the model holds the pending selection and the
 * callbacks only signal apply, reset or close. A FilterPageState passed from page to section lets
 * the toolbar back arrow and the system back button open the same unsaved-changes dialog.
 * MESAppliedFilters shows the current selection elsewhere as removable chips.
 */
package com.calvodex.mes_utils.common.components.filter.filter_page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.AlertMessageDialog
import com.calvodex.mes_utils.common.components.CheckBoxListItem
import com.calvodex.mes_utils.common.components.SingleSelectionDialog
import com.calvodex.mes_utils.common.components.filter.MESCommonFilterItem
import com.calvodex.mes_utils.common.components.filter.filter_page.components.FilterApplyResetStrip
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterTypes
import com.calvodex.mes_utils.common.components.filter.filter_page.models.MultiSelectionRenderingMode
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun CommonFilterPage(
    modifier: Modifier = Modifier,
    filtersModel: CommonFilterListModel,
    toolbarTitle: String?,
    onFilterApplied: () -> Unit,
    onFilterReset: () -> Unit,
    filtersGotChanged: () -> Boolean,
    closeFilter: () -> Unit
) {
    // Remembered once for the page; its isConfirmDialogVisible is handed to the section, so the
    // toolbar and the section read and write the same dialog flag.
    val state = remember { FilterPageState() }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MESColors.tintSurface)
    ) {
        if (toolbarTitle != null) {
            MESToolbar(
                title = toolbarTitle,
                navigationIcon = MESToolbar.backIcon,
                onBackClick = {
                    if (filtersGotChanged()) {
                        // With pending changes the page stays open and the dialog lets the user
                        // apply or discard them.
                        state.isConfirmDialogVisible.value = true
                    } else {
                        closeFilter()
                    }
                }
            )
        }
        // weight(1f) gives the section all height left under the toolbar, or the whole column when
        // no title is given and no toolbar is drawn.
        CommonFilterSection(
            Modifier.weight(1f),
            filtersModel = filtersModel,
            onFilterApplied = onFilterApplied,
            onFilterReset = onFilterReset,
            areFiltersModified = filtersGotChanged,
            filterPageState = state,
            closeFilter = closeFilter
        )
    }
}


@Composable
fun CommonFilterSection(
    modifier: Modifier = Modifier,
    filtersModel: CommonFilterListModel,
    onFilterApplied: () -> Unit,
    onFilterReset: () -> Unit,
    areFiltersModified: () -> Boolean,
    filterPageState: FilterPageState,
    closeFilter: () -> Unit
) {
    val scrollState = rememberScrollState()

    // The remember block runs only on first composition, so this keeps the state object passed at
    // that time even if a different FilterPageState arrives later.
    val confirmDialogState = remember { filterPageState.isConfirmDialogVisible }

    // Mirrors the toolbar back action: open the dialog when areFiltersModified() is true,
    // otherwise hide it and close.
    BackHandler {
        if (areFiltersModified()) {
            confirmDialogState.value = true
        } else {
            confirmDialogState.value = false
            closeFilter()
        }

    }

    // Start at the top once the section enters composition
    LaunchedEffect(true) {
        scrollState.scrollTo(0)
    }

    // Apply hides the dialog and calls onFilterApplied; a dismiss with isDiscard true closes the
    // page without applying, and any other dismiss only hides the dialog, leaving the edits in
    // place. The dialog is declared before the empty check, so back handling works even with no
    // filters.
    AlertMessageDialog(
        visibility = confirmDialogState.value,
        showIcon = true,
        showPositiveButton = true,
        positiveText = stringResource(id = R.string.apply),
        negativeText = stringResource(id = R.string.discard),
        title = stringResource(id = R.string.filters_has_been_changed),
        onPositiveClick = {
            confirmDialogState.value = false
            onFilterApplied()
        },
        onDismiss = { isDiscard ->
            if (isDiscard) {
                closeFilter()
            }
            confirmDialogState.value = false
        }
    )


    // No filters gives an error message with no retry and no apply/reset strip.
    if (filtersModel.filters.isEmpty()) {
        MESErrorSection(
            errorMessage = stringResource(R.string.no_data_available),
            apiExpiredCallback = {},
            retryButtonNeeded = false,
            onRefresh = {}
        )
    } else {
        // The outer column takes the caller's modifier (the page's weight); the inner column takes
        // weight(1f) and scrolls, so the strip stays pinned at the bottom while long filter lists
        // scroll.
        Column(modifier = modifier) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
            ) {
                for (filter in filtersModel.filters) {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .padding(top = 10.dp),
                        text = filter.title,
                        color = MESColors.textPrimary,
                        fontSize = 16.sp,
                        fontFamily = MESTypography.fontFamilyRobotoMedium
                    )
                    // When isOptionCountNeeded is true each option label gets its count appended,
                    // e.g. "Open (4)".
                    FilterContent(filter = filter, showCount = filter.isOptionCountNeeded)
                }
            }
            FilterApplyResetStrip(
                modifier = Modifier.fillMaxWidth(),
                onFilterApplied = onFilterApplied,
                onFilterReset = onFilterReset,
            )
        }
    }


}

@Composable
fun FilterContent(modifier: Modifier = Modifier, filter: CommonFilterTypes, showCount: Boolean) {
    // Chooses the renderer by filter type; multi-selection filters are further chosen by mode, and
    // the shown code handles LIST.
    when (filter) {
        is CommonFilterTypes.SingleSelectionDropDown -> {
            SingleSelectionDropDownComposable(modifier, filter, showCount)
        }

        is CommonFilterTypes.MultiSelectionView -> {
            when (filter.mode) {
                MultiSelectionRenderingMode.LIST -> {
                    MultiSelectionListComposable(modifier, filter, showCount)
                }
            }
        }
    }
}

@Composable
private fun SingleSelectionDropDownComposable(
    modifier: Modifier = Modifier,
    down: CommonFilterTypes.SingleSelectionDropDown,
    showCount: Boolean
) {
    // Dialog visibility is local to each dropdown, so opening one does not affect the others.
    val isAddLayoutVisible = remember { mutableStateOf(false) }
    // With nothing selected (e.g. after a reset) the default option is shown; no options, nothing.
    val selectedOption = down.options.firstOrNull { it.isSelected.value }
        ?: down.options.firstOrNull { it.key == down.defaultKey } ?: down.options.firstOrNull() ?: return
    // Density converts 20.sp to dp so the arrow scales with the user's font size like the text
    // beside it.
    val density = LocalDensity.current


    // Items map each option key to its label; associate keeps the last entry when keys repeat.
    // Picking an item sets isSelected true only on the matching key and false on every other
    // option, keeping at most one selected. The trailing lambda only hides the dialog and leaves
    // selections unchanged.
    SingleSelectionDialog(
        visible = isAddLayoutVisible.value,
        title = "${stringResource(R.string.choose)} ${down.title}",
        items = down.options.associate {
            // titleRes is read only when titleString is null, and the !! throws if both are null.
            // With titleString "Open", count 4 and showCount true the label is "Open (4)".
            it.key to ("${it.titleString ?: stringResource(it.titleRes!!)}${if (showCount) " (${it.count})" else ""}")
        },
        selectedItemKey = selectedOption.key,
        onItemSelected = {
            down.options.forEach { option ->
                option.isSelected.value = option.key == it
            }
            isAddLayoutVisible.value = false
        }
    ) {
        isAddLayoutVisible.value = false
    }

    // Modifier order matters: the outer padding is a margin outside the click area, clickable and
    // the border cover the same box, and the inner padding sits inside the border.
    Row(
        modifier = modifier
            .padding(horizontal = 15.dp, vertical = 5.dp)
            .clickable {
                isAddLayoutVisible.value = true
            }
            .border(1.dp, MESColors.textDisabled, RoundedCornerShape(6.dp))
            .padding(start = 12.dp, top = 16.dp, end = 10.dp, bottom = 17.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows selectedOption as resolved above, which can be the default or first option even
        // when no option is flagged selected.
        Text(
            modifier = Modifier.weight(1f),
            text = selectedOption.titleString ?: stringResource(selectedOption.titleRes!!),
            color = MESColors.textSecondary,
            fontSize = 15.sp,
            fontFamily = MESTypography.fontFamilyRobotoRegular
        )
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = down.title,
            modifier = Modifier.size(with(density) { 20.sp.toDp() }),
            tint = MESColors.textTertiary
        )
    }

}

@Composable
private fun MultiSelectionListComposable(
    modifier: Modifier = Modifier,
    view: CommonFilterTypes.MultiSelectionView,
    showCount: Boolean
) {
    // Holds a search text; while it is null the filter below keeps every option, and once set only
    // options whose label contains it, ignoring case, remain.
    val state = remember { mutableStateOf<String?>(null) }

    Column(modifier = modifier) {
        view.options.filter {
            state.value?.let { value ->
                (it.titleString ?: stringResource(it.titleRes!!)).contains(
                    value,
                    true
                )
            } ?: true
        }.forEach {
            // A click flips that option's isSelected directly; there is no limit on how many
            // options can be checked.
            CheckBoxListItem(
                modifier = Modifier.fillMaxWidth(),
                text = "${it.titleString ?: stringResource(it.titleRes!!)}${if (showCount) " (${it.count})" else ""}",
                checked = it.isSelected.value,
                onClick = { _ ->
                    it.isSelected.value = !it.isSelected.value
                }
            )
        }
    }

}

@Composable
fun MESAppliedFilters(
    modifier: Modifier = Modifier,
    extraContent: (@Composable RowScope.() -> Unit)? = null,
    showReset: Boolean = false,
    model: CommonFilterListModel?,
    onOptionUpdated: (Boolean) -> Unit
) {
    // model?.isEmpty() != false is true both when model is null and when isEmpty() returns true.
    val isReset = model?.isEmpty() != false

    // The bar is drawn only when there is a selection to show or extraContent is supplied.
    if (!isReset || extraContent != null) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Chips scroll sideways in the weighted row, so the reset text keeps its room at the
            // end.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(5.dp))
                extraContent?.invoke(this)
                if (model != null) {
                    model.filters.forEach { filter ->
                        when (filter) {
                            is CommonFilterTypes.MultiSelectionView -> {
                                // Each selected multi-selection option becomes a chip; tapping it
                                // clears only that option and reports onOptionUpdated(false).
                                filter.options.forEach { option ->
                                    if (option.isSelected.value) {
                                        MESCommonFilterItem(
                                            value = option.title,
                                            onClickItem = {
                                                option.isSelected.value = false
                                                onOptionUpdated(false)
                                            }
                                        )
                                    }
                                }
                            }

                            is CommonFilterTypes.SingleSelectionDropDown -> {
                                filter.options.forEach {
                                    // The default option is not shown as a chip. Removing a
                                    // dropdown chip reselects only the option whose key equals
                                    // defaultKey; if no key matches, every option ends unselected
                                    // and the dropdown then shows its first option.
                                    if (it.isSelected.value && it.key != filter.defaultKey) {
                                        MESCommonFilterItem(
                                            value = it.title,
                                            onClickItem = {
                                                filter.options.forEach { option ->
                                                    option.isSelected.value = option.key == filter.defaultKey
                                                }
                                                onOptionUpdated(false)
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // A trailing gap so the last chip, once scrolled into view, does not sit against
                // the reset text.
                Spacer(modifier = Modifier.width(30.dp))
            }

            // Reset shows when there is a selection or showReset forces it; it calls
            // resetSelection() and then onOptionUpdated(true), where true marks a full reset as
            // opposed to a single chip removal.
            if (!isReset || showReset) {
                Text(
                    text = stringResource(R.string.reset),
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .silentClickable {
                            model?.resetSelection()
                            onOptionUpdated(true)
                        },
                    color = MESColors.themeButton1,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }

    }
}
