/*
 * Compose building blocks for filter controls: a horizontally scrolling row of removable filter
 * chips, and a rounded dropdown trigger that shows an optional leading icon, a label and a down
 * arrow. CommonFilterGroup puts a Row inside HorizontalScrollWithArrows, gives both the same
 * scroll state, draws one MESCommonFilterItem per map entry, and turns each chip's click back into
 * that entry's key. The dropdown only reports clicks and draws no menu itself. A preview shows the
 * group and two dropdowns together.
 */
package com.calvodex.mes_utils.common.components.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.containers.HorizontalScrollWithArrows
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun <T> CommonFilterGroup(
    modifier: Modifier = Modifier,
    items: Map<T, String>,
    onClickItem: (T) -> Unit,
) {
    // The same remembered state goes to the container and to the Row's horizontalScroll, so both
    // use one scroll position across recompositions.
    val scrollState = rememberScrollState()
    HorizontalScrollWithArrows(
        modifier = modifier,
        scrollState = scrollState,
        arrowBackgroundColor = MESColors.tintSurface,
        arrowTint = MESColors.textTertiary
    ) {
        // `it` is the Modifier passed in by the container's content lambda, and horizontal
        // scrolling is chained onto it.
        Row(
            modifier = it.horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Chips follow the map's iteration order, which is insertion order for mapOf. Keys are
            // unique, so no two chips report the same key, and an empty map gives an empty row.
            items.forEach {
                MESCommonFilterItem(
                    value = it.value,
                    onClickItem = {
                        onClickItem(it.key)
                    }
                )
            }
        }
    }
}

@Composable
fun MESCommonFilterItem(
    value: String,
    onClickItem: () -> Unit
) {
    // Density converts 18.sp to dp so the close icon scales with the user's font scale like the
    // label. For example, at fontScale 1.3 the icon is 23.4dp.
    val density = LocalDensity.current
    // Clipping before clickable keeps the ripple inside the rounded corners. The whole chip is one
    // click target, so tapping either the label or the close icon calls onClickItem.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClickItem() }
            .background(
                MESColors.themeButton3
            )
            .clip(RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = value,
            color = MESColors.textSecondary,
            style = MaterialTheme.typography.labelLarge
        )
        // The close icon has no click handler of its own and no content description, so it works
        // only as a visual cue.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(
                    with(density) { 18.sp.toDp() }
                ),
            tint = MESColors.textTertiary
        )
    }
}

/**
 * The icon is typed Any? so callers can pass either an ImageVector or a VectorPainter. Null leaves
 * out the leading icon.
 */
@Composable
fun MESCommonFilterDropDown(
    modifier: Modifier = Modifier,
    icon: Any? = null,
    value: String,
    backgroundColor: Color = MESColors.themeButton3,
    iconTint: Color = MESColors.textTertiary,
    textColor: Color = MESColors.textSecondary,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 1.dp,
    shape : Shape = CircleShape,
    onClickItem: () -> Unit
) {
    // The border is drawn with the same shape after the background, so it sits on top of the
    // fill's edge. With the default transparent borderColor, borderWidth has no visible effect.
    Row(
        modifier = modifier
            .clip(shape)
            .clickable { onClickItem() }
            .background(
                backgroundColor
            )
            .border(borderWidth, borderColor, shape)
            .clip(shape)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (icon != null) {
            // icon is either an ImageVector or a VectorPainter
            val painter = if (icon is ImageVector) rememberVectorPainter(icon) else icon as VectorPainter
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(18.dp),
                tint = iconTint
            )
        }
        Text(
            text = value,
            color = textColor,
            style = MESTypography.subtitleTextStyle
        )
        // The trailing arrow always shows and uses iconTint. Its size is a fixed 18dp, unlike the
        // chip's sp-based close icon.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(18.dp),
            tint = iconTint
        )
    }
}

/**
 * Integer keys show that CommonFilterGroup is generic over its key type. All click handlers are
 * empty, so the preview only shows layout.
 */
@Preview(showBackground = true)
@Composable
fun CommonFilterComponentsPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        CommonFilterGroup(
            items = mapOf(
                1 to "3 out of 100",
                2 to "Firewall Inbound Rules",
                3 to "Firewall Outbound Rules"
            )
        ) {

        }
        MESCommonFilterDropDown(
            value = "Time",
            icon = painterResource(R.drawable.ic_clock_filled),
            onClickItem = {

            }
        )
        MESCommonFilterDropDown(
            value = "Settings",
            icon = Icons.Default.Settings,
            onClickItem = {

            }
        )
    }
}
