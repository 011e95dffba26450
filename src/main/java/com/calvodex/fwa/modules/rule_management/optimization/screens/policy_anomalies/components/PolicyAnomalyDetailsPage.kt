/*
 * Renders a scrollable detail page for one policy anomaly: a header block with the rule, device
 * and description, then a two-column table comparing two sides. The first entry of `data` supplies
 * the column titles. Each later entry becomes a labelled section whose left and right `RowValue`
 * lists are drawn side by side by `SplitContainer`, with `Splitter` drawing the vertical lines.
 * `ValueColumn` and `TableText` render the cells. Clicks on clickable cells travel up through
 * per-section closures that add the entry's label before reaching `objClickListener`.
 */
package com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.R
import com.calvodex.fwa.modules.rule_management.optimization.screens.policy_anomalies.viewmodels.PolicyAnomalyDetailsModel
import com.calvodex.fwa.modules.rule_management.overview.CommonOverviewDetails
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.components.IconTextPair
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.utils.thenIf

/**
 * Passed to `getDividerThickness` for every divider and for the section label border, so they all
 * share one thickness.
 */
private const val splitThickThicknessMultiplier = 3f

/**
 * `data` must be non-empty, and its first entry must have at least one `RowValue` on each side, or
 * the header indexing throws. Each later entry is a label paired with its left and right rows.
 */
@Composable
fun PolicyAnomalyDetailsPage(modifier: Modifier = Modifier, rule: String, deviceName: String, deviceType: String?, anomalyDescription: String, data: List<Pair<String, Pair<List<CommonOverviewDetails.Companion.RowValue>, List<CommonOverviewDetails.Companion.RowValue>>>>, objClickListener: (String, String, Map<String, String>, String) -> Unit) {

    Column(modifier = modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
        Column(modifier = Modifier
            .padding(15.dp)
            .fillMaxWidth(), horizontalAlignment = Alignment.Start) {
            Text(text = rule, color = FWAColors.textPrimary, style = FWATypography.titleTextStyle, modifier = Modifier.padding(bottom = 10.dp))
            IconTextPair(text = deviceName, icon = R.drawable.ic_device, modifier = Modifier.padding(bottom = 10.dp), iconSize = 18.sp, style = FWATypography.subtitleTextStyle.copy(color = FWAColors.textPrimary))
            IconTextPair(text = anomalyDescription, icon = R.drawable.ic_description, iconSize = 18.sp, style = FWATypography.subtitleTextStyle.copy(color = FWAColors.textPrimary), verticalAlignment = Alignment.Top)
        }
        // The first entry holds the column headers
        val headers = data[0].second
        // Only the first `RowValue` of each header side is shown; any further header rows are
        // ignored.
        SplitContainer(Modifier.fillMaxWidth(), {
            HeaderRowText(text = headers.first[0].text)
        }, {
            HeaderRowText(text = headers.second[0].text)
        })
        // Outside a Row, the outer Column centres `Splitter`, so it draws a short vertical line in
        // the middle that continues the table's centre divider between sections.
        Splitter(Modifier.height(15.dp))
        // Skips the header entry; with a single entry no sections are drawn.
        data.subList(1, data.size).forEach { (label, value) ->
            Splitter(Modifier.height(15.dp))
            // The raw label plus the nullable `deviceType` gives a lookup key, and the displayed
            // section title comes from `FWAUtil.getAPIClientString`, not from the label itself.
            val key = PolicyAnomalyDetailsModel.getPropertiesKey(label, deviceType)
            val headerLabel = FWAUtil.getAPIClientString(key)
            Text(headerLabel, modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .border(
                    BorderStroke(
                        getDividerThickness(splitThickThicknessMultiplier),
                        FWAColors.tintGrey),
                    RoundedCornerShape(8.dp))
                .padding(7.dp)
                .defaultMinSize(minWidth = 120.dp), color = FWAColors.textPrimary, textAlign = TextAlign.Center, style = FWATypography.titleTextStyle.copy(fontSize = 14.sp))

            SplitContainer(Modifier.fillMaxWidth(), {
                // Binds this section's label as the listener's first argument and is rebuilt only
                // when the listener or label changes. For example, clicking "facebook.com" under
                // "Destination" calls `objClickListener("Destination", "facebook.com", additional,
                // functionName)`.
                val onItemClick = remember(objClickListener, label) {
                    { selectedItem: String, additional: Map<String, String>, functionName: String ->
                        objClickListener(label, selectedItem, additional, functionName)
                    }
                }
                // Left values hug the centre divider by aligning to the end; the right column
                // mirrors this with start alignment.
                ValueColumn(Modifier.fillMaxWidth(), value.first, TextAlign.End, Alignment.End, onItemClick)
            }, {
                val onItemClick = remember(objClickListener, label) {
                    { selectedItem: String, additional: Map<String, String>, functionName: String ->
                        objClickListener(label, selectedItem, additional, functionName)
                    }
                }
                ValueColumn(Modifier.fillMaxWidth(), value.second, TextAlign.Start, Alignment.Start, onItemClick)
            })
        }
        Splitter(Modifier.height(50.dp))
    }
}

@Composable
fun HeaderRowText(modifier: Modifier = Modifier, text: String) {
    Text(text, modifier = modifier
        .fillMaxWidth()
        .background(color = FWAColors.themeTextbox)
        .padding(top = 11.dp, bottom = 10.dp), color = FWAColors.textPrimary, textAlign = TextAlign.Center, style = FWATypography.titleTextStyle)
}

@Composable
private fun SplitContainer(modifier: Modifier = Modifier, first: @Composable ColumnScope.() -> Unit, second: @Composable ColumnScope.() -> Unit) {
    // `IntrinsicSize.Max` sets the row height to the taller column, so the `Splitter`'s
    // `fillMaxHeight` spans the whole row instead of collapsing.
    Row(modifier = modifier.height(IntrinsicSize.Max), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Equal weights split the width evenly, leaving the divider between the two halves.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            first()
        }
        Splitter()
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            second()
        }
    }
}

@Composable
private fun Splitter(modifier: Modifier = Modifier) {
    // A line of fixed thickness that fills whatever height its parent allows; inside
    // `SplitContainer` that is the intrinsic row height.
    VerticalDivider(modifier
        .width(getDividerThickness(splitThickThicknessMultiplier))
        .fillMaxHeight(), color = FWAColors.tintGrey)
}

@Composable
private fun TableText(text: String, textAlign: TextAlign, modifier: Modifier, values: PaddingValues = PaddingValues(horizontal = 15.dp, vertical = 11.dp), onClick: (() -> Unit)? = null) {
    // Turns `<br>` markers in the text into real line breaks.
    val _text = text.replace("<br>", "\n")
    Text(_text, modifier = modifier
        .padding(values)
        .thenIf(onClick != null, Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
            onClick!!.invoke()
        }), color = if (onClick == null) FWAColors.textSecondary else FWAColors.themeButton1, textAlign = textAlign, style = FWATypography.contentTextStyle)
}

@Composable
private fun ValueColumn(modifier: Modifier, rows: List<CommonOverviewDetails.Companion.RowValue>, textAlign: TextAlign, horizontal: Alignment.Horizontal, function: (String, Map<String, String>, String) -> Unit) {
    Column(modifier = modifier, horizontalAlignment = horizontal) {
        rows.forEach {
            // The trimmed text is only for display; the callback still receives the untrimmed
            // `it.text`.
            val value = it.text.trim()
            // A callback is built only for rows flagged clickable, keyed on the function and the
            // row; other rows get null and render as plain text.
            val onClick = if (it.clickable) remember(function, it) {
                {
                    function(it.text, it.additional, it.functionName)
                }
            } else null
            // Blank or whitespace-only values are shown as "-".
            TableText(value.ifEmpty { "-" }, textAlign, Modifier, onClick = onClick)
        }
    }
}

@Preview
@Composable
private fun PolicyAnomalyDetailsPagePreview() {
    // The first pair acts as the header row, so "49" and "50" become the column titles and only
    // "Source" and "Destination" render as sections.
    val data = listOf(
        Pair("Rule", Pair(listOf(CommonOverviewDetails.Companion.RowValue().apply {
            text = "49"
        }), listOf(CommonOverviewDetails.Companion.RowValue().apply {
            text = "50"
        }))),
        Pair("Source", Pair(listOf(CommonOverviewDetails.Companion.RowValue().apply {
            text = "localhost"
        }), listOf(CommonOverviewDetails.Companion.RowValue().apply {
            text = "google.com"
        }))),
        Pair("Destination", Pair(listOf(CommonOverviewDetails.Companion.RowValue().apply {
            text = "10.10.134.3"
        }), listOf(CommonOverviewDetails.Companion.RowValue().apply {
            text = "facebook.com"
            // The only clickable cell, so it shows the button colour and forwards clicks.
            clickable = true
        })))
    )
    // A null `deviceType` exercises the label lookup path without a device type.
    PolicyAnomalyDetailsPage(rule = "49", deviceName = "Sophos XG", deviceType = null, anomalyDescription = "Rule 49 is redundant because of rule 56", data = data, objClickListener = { _, _, _, _ -> })
}
