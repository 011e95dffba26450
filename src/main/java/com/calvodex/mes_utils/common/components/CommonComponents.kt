package com.calvodex.mes_utils.common.components

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.ui.platform.LocalView
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/** Divider thickness: half a dp per step of [multiplier] (1 = hairline, 3 = section break). */
fun getDividerThickness(multiplier: Float = 1f): Dp = (0.5f * multiplier).dp

@JvmName("dividerThicknessOf")
fun Float.getDividerThickness(): Dp = getDividerThickness(this)

@Composable
fun ListItemDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = getDividerThickness(1f),
    color: Color = MESColors.tintGrey
) {
    HorizontalDivider(modifier = modifier, thickness = thickness, color = color)
}

/** One "search by" option of a search bar: the server's column [key] and its label. */
data class ListSearchBarCategory(val key: String, @StringRes val resString: Int)

/**
 * A dialog over the page, shown while [visible]. Back dismisses it when [cancellable], a tap
 * outside when [cancelOnOutsideTouch]; [scrim] dims the page behind.
 */
@Composable
fun OverlayDialog(
    visible: Boolean = true,
    cancellable: Boolean = true,
    cancelOnOutsideTouch: Boolean = true,
    scrim: Boolean = true,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    if (!visible) return
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = cancellable,
            dismissOnClickOutside = cancelOnOutsideTouch,
            usePlatformDefaultWidth = false
        )
    ) {
        if (!scrim) (LocalView.current.parent as? DialogWindowProvider)?.window?.setDimAmount(0f)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp),
            contentAlignment = Alignment.Center
        ) { content() }
    }
}

/**
 * A confirm dialog: [title] (with a warning icon when [showIcon]), [message], a negative and
 * (when [showPositiveButton]) a positive button. [onDismiss] gets true for the negative button,
 * false for back or a tap outside.
 */
@Composable
fun AlertMessageDialog(
    visibility: Boolean,
    title: String,
    message: String? = null,
    showIcon: Boolean = false,
    showPositiveButton: Boolean = true,
    positiveText: String,
    negativeText: String,
    onPositiveClick: () -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    OverlayDialog(visible = visibility, onDismiss = { onDismiss(false) }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MESColors.tintSurface, RoundedCornerShape(8.dp))
                .padding(top = 20.dp, start = 20.dp, end = 10.dp, bottom = 8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (showIcon) {
                    Icon(Icons.Default.Warning, null, Modifier.padding(end = 10.dp), tint = MESColors.dashboardSunsetOrange)
                }
                Text(text = title, color = MESColors.textPrimary, style = MESTypography.titleTextStyle)
            }
            if (message != null) {
                Text(
                    text = message,
                    modifier = Modifier.padding(top = 10.dp, end = 10.dp),
                    color = MESColors.textSecondary,
                    style = MESTypography.contentTextStyle
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.End
            ) {
                DialogTextButton(text = negativeText, onClick = { onDismiss(true) })
                if (showPositiveButton) DialogTextButton(text = positiveText, onClick = onPositiveClick)
            }
        }
    }
}

@Composable
fun DialogTextButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text.uppercase(), color = MESColors.themeButton1, style = MESTypography.buttonTextStyle)
    }
}

/** A single-choice list dialog: [items] key to label; a tap reports the key, back or outside [onDismiss]. */
@Composable
fun SingleSelectionDialog(
    visible: Boolean,
    title: String,
    items: Map<String, String>,
    selectedItemKey: String?,
    onItemSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    OverlayDialog(visible = visible, onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MESColors.tintSurface, RoundedCornerShape(8.dp))
                .padding(vertical = 15.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp),
                color = MESColors.textPrimary,
                style = MESTypography.titleTextStyle
            )
            Column(Modifier.verticalScroll(rememberScrollState())) {
                items.forEach { (key, label) ->
                    RadioListItem(
                        modifier = Modifier.fillMaxWidth(),
                        text = label,
                        selected = key == selectedItemKey,
                        onClick = { onItemSelected(key) }
                    )
                }
            }
        }
    }
}

/**
 * Text cut to [maxLines] lines with a "more"/"less" toggle when it is longer.
 */
@Composable
fun ExpandableTextView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 3,
    color: Color = MESColors.textSecondary,
    style: TextStyle = MESTypography.contentTextStyle
) {
    var expanded by remember { mutableStateOf(false) }
    var overflows by remember(text) { mutableStateOf(false) }
    Column(modifier = modifier) {
        Text(
            text = text,
            color = color,
            style = style,
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { if (!expanded) overflows = it.hasVisualOverflow }
        )
        if (overflows || expanded) {
            Text(
                text = if (expanded) "Show less" else "Show more",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .clickable(remember { MutableInteractionSource() }, null) { expanded = !expanded },
                color = MESColors.themeButton1,
                style = MESTypography.subtitleTextStyle
            )
        }
    }
}

/** A label and its value side by side; the label takes [keyWeight] of the width. */
@Composable
fun KeyValuePair(
    key: String,
    value: String,
    modifier: Modifier = Modifier,
    keyWeight: Float = 0.4f,
    textStyle: TextStyle = MESTypography.contentTextStyle,
    keyTextColor: Color = MESColors.textSecondary,
    valueTextColor: Color = MESColors.textPrimary
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        Text(text = key, modifier = Modifier.weight(keyWeight), color = keyTextColor, style = textStyle)
        Text(
            text = value,
            modifier = Modifier
                .weight(1f - keyWeight)
                .padding(start = 10.dp),
            color = valueTextColor,
            style = textStyle
        )
    }
}

/** Places a tab indicator under [currentTabPosition], sliding between tabs. */
fun Modifier.customTabIndicatorOffset(currentTabPosition: TabPosition): Modifier = composed {
    val width by animateDpAsState(currentTabPosition.width, tween(250), label = "indicatorWidth")
    val left by animateDpAsState(currentTabPosition.left, tween(250), label = "indicatorOffset")
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = left)
        .width(width)
}

/**
 * Scrollable tabs with an arrow at each end that moves to the previous or next tab while there
 * is one.
 */
@Composable
fun ScrollableTabLayoutWithArrowIndicators(
    selectedTabIndex: Int,
    tabs: List<String>,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MESColors.tintSurface,
    selectedContentColor: Color = MESColors.themeButton1,
    unselectedContentColor: Color = MESColors.textSecondary,
    edgePadding: Dp = 0.dp,
    divider: (@Composable () -> Unit)? = null,
    indicator: @Composable (List<TabPosition>) -> Unit = { positions ->
        if (selectedTabIndex in positions.indices) {
            TabRowDefaults.SecondaryIndicator(Modifier.customTabIndicatorOffset(positions[selectedTabIndex]), color = selectedContentColor)
        }
    },
    tabHeight: Dp = 48.dp,
    arrowBackgroundColor: Color = backgroundColor,
    arrowTint: Color = MESColors.textTertiary,
    arrowSize: Dp = 40.dp
) {
    Row(modifier = modifier.background(backgroundColor), verticalAlignment = Alignment.CenterVertically) {
        if (selectedTabIndex > 0) {
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null, tint = arrowTint,
                modifier = Modifier
                    .size(arrowSize)
                    .background(arrowBackgroundColor)
                    .clickable { onClick(selectedTabIndex - 1) }
                    .padding(8.dp)
            )
        }
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex.coerceIn(0, maxOf(0, tabs.size - 1)),
            modifier = Modifier.weight(1f),
            containerColor = backgroundColor,
            edgePadding = edgePadding,
            indicator = indicator,
            divider = divider ?: {}
        ) {
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = index == selectedTabIndex,
                    onClick = { onClick(index) },
                    modifier = Modifier.height(tabHeight),
                    selectedContentColor = selectedContentColor,
                    unselectedContentColor = unselectedContentColor
                ) { Text(title, style = MESTypography.contentTextStyle) }
            }
        }
        if (selectedTabIndex < tabs.size - 1) {
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = arrowTint,
                modifier = Modifier
                    .size(arrowSize)
                    .background(arrowBackgroundColor)
                    .clickable { onClick(selectedTabIndex + 1) }
                    .padding(8.dp)
            )
        }
    }
}
