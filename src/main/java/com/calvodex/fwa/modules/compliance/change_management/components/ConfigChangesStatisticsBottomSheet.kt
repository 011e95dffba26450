/*
 * Renders a bottom-sheet summary of configuration and rule change counts, taken from
 * ChangeManagementViewModel's statistics state. The top-level composable draws a header with a
 * close action, then switches on the APIResultWrapper state. It shows a spinner while loading, an
 * error section whose retry asks the view model to fetch statistics again, or, on success, a
 * scrollable column of two sections. Each section lays out three count cells side by side, and
 * each cell pairs a thin colored bar with a label and a number. The sheet holds no state of its
 * own, and dismissal is handed to the closeSheet callback.
 */
package com.calvodex.fwa.modules.compliance.change_management.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.modules.compliance.change_management.ChangeManagementViewModel
import com.calvodex.fwa.modules.compliance.change_management.model.StatsModel
import com.calvodex.fwa.ui.common.components.fwa_page.FWAErrorSection
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.DialogCloseIcon
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator

/**
 * Reads the view model's current statistics state on each composition and draws from it; the close
 * icon only invokes closeSheet, so hiding the sheet is up to the caller.
 */
@Composable
fun ConfigChangesStatisticsBottomSheet(
    viewModel: ChangeManagementViewModel,
    modifier: Modifier = Modifier,
    closeSheet: () -> Unit
) {
    val statisticsState = viewModel.statisticsState.value
    Column(modifier = modifier.background(color = MaterialTheme.colorScheme.surface)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f makes the title take all remaining row width, which pushes the close icon
            // to the trailing edge.
            Text(
                text = "Summary",
                modifier = Modifier.padding(vertical = 16.dp, horizontal = 15.dp).weight(1f),
                color = FWAColors.textPrimary,
                style = FWATypography.titleTextStyle.copy(fontSize = 20.sp)
            )
            DialogCloseIcon(Modifier.padding(end = 13.dp)) { closeSheet() }
        }
        ListItemDivider(modifier = Modifier.height(getDividerThickness(3f)).fillMaxWidth())
        // The error branch's retry calls fetchStatistics on the view model, so the sheet then
        // shows whatever state that call publishes.
        when (statisticsState) {
            is APIResultWrapper.Loading -> MESProgressIndicator(modifier = Modifier.fillMaxSize())
            is APIResultWrapper.Error -> FWAErrorSection(
                statisticsState,
                modifier = Modifier.fillMaxSize(),
                showRetryButton = true,
                onRefresh = { viewModel.fetchStatistics() }
            )

            is APIResultWrapper.Success -> {
                // Size is fixed to the parent before verticalScroll is applied, so the two
                // sections scroll inside the sheet when together they are taller than it.
                Column(
                    modifier = Modifier.fillMaxWidth().fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    ConfigChangesStatisticsItem(
                        title = "Config Changes",
                        model = statisticsState.data.configChanges
                    )
                    ListItemDivider(
                        modifier = Modifier.padding(horizontal = 15.dp),
                        thickness = getDividerThickness(2f)
                    )
                    ConfigChangesStatisticsItem(
                        title = "Rule Changes",
                        model = statisticsState.data.ruleChanges
                    )
                }
            }
        }
    }
}

@Composable
private fun ConfigChangesStatisticsItem(
    modifier: Modifier = Modifier,
    title: String,
    model: StatsModel.StatsItemModel
) {
    // The 15dp padding matches the header title's 15dp horizontal inset and the divider's inset,
    // so section titles line up with the Summary title.
    Column(modifier = modifier.fillMaxWidth().padding(15.dp)) {
        Text(
            text = title,
            color = FWAColors.textPrimary,
            style = FWATypography.titleTextStyle.copy(fontSize = 15.sp)
        )
        // Each of the three cells gets weight 1f, so the row splits into equal thirds whatever the
        // count lengths are; for example, a 300dp row gives each cell 100dp.
        Row(modifier = Modifier.fillMaxWidth().padding(top = 15.dp)) {
            ConfigChangesStatisticsCountItem(
                modifier = Modifier.weight(1f),
                title = "Added",
                color = FWAColors.textGreen,
                count = model.added
            )
            ConfigChangesStatisticsCountItem(
                modifier = Modifier.weight(1f),
                title = "Modified",
                color = FWAColors.textYellow,
                count = model.modified
            )
            ConfigChangesStatisticsCountItem(
                modifier = Modifier.weight(1f),
                title = "Deleted",
                color = FWAColors.textRed,
                count = model.deleted
            )
        }
    }
}

@Composable
private fun ConfigChangesStatisticsCountItem(
    title: String,
    count: Int,
    modifier: Modifier = Modifier,
    color: Color
) {
    // IntrinsicSize.Max sizes the row to its tallest child, the label-and-count column. The
    // Spacer's fillMaxHeight then draws a bar exactly as tall as the text, instead of stretching
    // to whatever height the parent allows.
    Row(modifier = modifier.height(IntrinsicSize.Max)) {
        Spacer(
            modifier = Modifier.fillMaxHeight().width(3.dp)
                .background(color, shape = RoundedCornerShape(2.dp))
        )
        Column(modifier = Modifier.padding(start = 10.dp)) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 5.dp),
                color = FWAColors.textSecondary,
                style = FWATypography.subtitleTextStyle,
            )
            // The count is shown as a plain integer string with no grouping separators; for
            // example, 1200 appears as 1200.
            Text(
                text = count.toString(),
                color = FWAColors.textPrimary,
                style = FWATypography.titleTextStyle.copy(fontSize = 20.sp)
            )
        }
    }
}
