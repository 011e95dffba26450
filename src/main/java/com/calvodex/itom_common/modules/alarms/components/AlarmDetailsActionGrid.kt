/*
 * Lays out alarm action buttons as a grid whose column count depends on the width available at
 * layout time. The public composable measures its width and picks one of two layouts. If every
 * item fits, it uses a single evenly spaced row; otherwise it splits the list into rows. Both
 * layouts draw each item with the same cell, which passes the item's alarm action to the shared
 * click callback.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.mes_utils.common.components.ActionIconButton

@Composable
fun AlarmDetailsActionGrid(
    modifier: Modifier,
    items: List<AlarmDetailsActionGridItem>,
    minItemSize: Dp = 115.dp,
    horizontalSpacing: Dp = 8.dp,
    verticalSpacing: Dp = 8.dp,
    onItemClicked: (AlarmActions) -> Unit
) {
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        val maxWidth = maxWidth

        // Number of cells that fit in one row at the minimum cell size, inside the row's side padding
        val columnCount = ((maxWidth - horizontalSpacing * 2) / minItemSize)
            .toInt()
            .coerceAtLeast(1)

        val itemCount = items.size

        // An empty list also takes this branch and gives an empty padded row. For example, at
        // 360dp wide with the defaults, (360 − 16) / 115 = 2.99, so there are 2 columns and three
        // items go to MultiRowGrid.
        if (itemCount <= columnCount) {
            // Ensure it takes full width when only one row is needed
            SingleRowGrid(
                modifier = Modifier.fillMaxWidth(),
                items = items,
                minItemSize = minItemSize,
                horizontalSpacing = horizontalSpacing,
                onItemClicked = onItemClicked,
            )
        } else {
            MultiRowGrid(
                modifier = Modifier.fillMaxWidth(),
                items = items,
                minItemSize = minItemSize,
                horizontalSpacing = horizontalSpacing,
                verticalSpacing = verticalSpacing,
                onItemClicked = onItemClicked
            )
        }
    }
}

@Composable
private fun SingleRowGrid(
    modifier: Modifier,
    items: List<AlarmDetailsActionGridItem>,
    minItemSize: Dp,
    horizontalSpacing: Dp,
    onItemClicked: (AlarmActions) -> Unit
) {
    // padding(horizontalSpacing) pads all four sides. SpaceEvenly shares the width left after each
    // cell's minimum among the gaps.
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontalSpacing),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        items.forEach { item ->
            GridCell(
                item = item,
                modifier = Modifier.defaultMinSize(minWidth = minItemSize),
                onItemClicked = onItemClicked
            )
        }
    }
}

@Composable
private fun MultiRowGrid(
    modifier: Modifier,
    items: List<AlarmDetailsActionGridItem>,
    minItemSize: Dp,
    horizontalSpacing: Dp,
    verticalSpacing: Dp,
    onItemClicked: (AlarmActions) -> Unit
) {
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        val availableWidth = maxWidth
        // Counts columns from the full width without subtracting side padding, so it can differ
        // from the caller's count. At 360dp this gives 3 columns where the caller got 2.
        val columnCount = (availableWidth / minItemSize).toInt().coerceAtLeast(1)

        // Width per cell after the gaps between columns. At 360dp with 3 columns and 8dp spacing
        // it is (360 − 16) / 3 ≈ 114.7dp. It is only a minimum, so a cell with longer content can
        // grow wider.
        val itemWidth =
            (availableWidth - (horizontalSpacing * (columnCount - 1))) / columnCount

        // chunked keeps the list order and puts any remainder in a shorter last row. spacedBy
        // places that row from the start edge rather than centring it.
        val rows = items.chunked(columnCount)

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            rows.forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                    verticalAlignment = Alignment.Top
                ) {
                    rowItems.forEach { item ->
                        GridCell(
                            item = item,
                            modifier = Modifier.defaultMinSize(minWidth = itemWidth),
                            onItemClicked = onItemClicked
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun GridCell(
    item: AlarmDetailsActionGridItem,
    modifier: Modifier = Modifier,
    onItemClicked: (AlarmActions) -> Unit,
) {
    // Text is limited to one line. The click passes only the item's alarm action, not the item
    // itself.
    ActionIconButton(
        text = item.text,
        modifier = modifier,
        imageVector = item.imageVector,
        painter = item.painter,
        maxLines = 1,
        onClick = {
            onItemClicked(item.alarmAction)
        })
}
