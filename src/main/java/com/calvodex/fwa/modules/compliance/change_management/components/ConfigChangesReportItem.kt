/*
 * Draws one row of a horizontal bar chart of configuration changes: a day label, a thin bar, and
 * the count in a bordered box. The bar's length is the share count/maxCount of the row width left
 * after layout. The row measures its own width when it is positioned and stores it in remembered
 * state, so the bar is sized on the composition after that measurement. A private preview animates
 * the count up from zero so the bar can be seen growing.
 */
package com.calvodex.fwa.modules.compliance.change_management.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.modules.compliance.change_management.model.ConfigChangeReportModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

@Composable
fun ConfigChangesReportItem(
    modifier: Modifier = Modifier,
    day: String,
    maxCount: Int,
    count: Float
) {

    // Starts at 0, so the first frame draws a zero-width bar. Writing the measured value here
    // makes the row recompose with the real width.
    val availableWidth = remember { mutableIntStateOf(0) }
    val density = LocalDensity.current

    // The fixed 81dp (41dp + 40dp) is taken off in pixels for the current density. For example, a
    // 1000px row at density 2 leaves 1000 - 162 = 838px for the bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned {
                // Width left for the bar once the fixed space around it is taken off
                availableWidth.intValue =
                    it.size.width - with(density) { 41.dp.toPx() + 40.dp.toPx() }.toInt()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = 14.5.dp, end = 9.dp),
            text = day,
            color = FWAColors.textPrimary,
            fontSize = 14.sp,
            fontFamily = FWATypography.fontFamilyRobotoRegular,
            textAlign = TextAlign.Center,
        )

        // The bar width is availableWidth × count/maxCount, turned back into dp. Because count is
        // a Float, the division keeps its fraction. With 838px, count 10 and maxCount 15, the bar
        // is about 558.7px wide.
        Spacer(
            modifier = Modifier
                .width(
                    with(density) {
                        ((availableWidth.intValue) * (count / maxCount)).toDp()
                    }
                )
                .height(3.dp)
                .background(FWAColors.dashboardVeryLightBlue)
        )

        // The number is cut to a whole number with toInt, so a value of 9.7 partway through the
        // animation shows as 9.
        Text(
            modifier = Modifier
                .background(FWAColors.tintSurface)
                .border(
                    width = 1.dp,
                    color = FWAColors.tintGrey,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 5.dp, vertical = 1.5.dp),
            text = "${count.toInt()}",
            color = FWAColors.textPrimary,
            fontSize = 14.sp,
            fontFamily = FWATypography.fontFamilyRobotoMedium
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun ConfigChangesReportItemPreview() {
    val maxCount = 15
    val item = ConfigChangeReportModel.ConfigChangeReportItemModel("2023-11-28", 10)
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // rememberSaveable keeps this flag when the composition is restored after a configuration
        // change. A restored preview then starts the Animatable at the final value instead of
        // replaying the animation from 0.
        val firstLaunch = rememberSaveable {
            mutableStateOf(true)
        }
        val count = remember {
            Animatable(if (firstLaunch.value) 0f else item.changeCount.toFloat())
        }
        // Keyed on Unit, the effect runs once each time this enters composition. It waits 200ms,
        // animates to changeCount over 800ms, and only then clears the first-launch flag.
        LaunchedEffect(Unit) {
            count.animateTo(
                targetValue = item.changeCount.toFloat(),
                animationSpec = tween(durationMillis = 800, delayMillis = 200)
            )
            firstLaunch.value = false
        }
        ConfigChangesReportItem(
            modifier = Modifier.padding(vertical = 5.dp),
            day = item.day,
            maxCount = maxCount,
            count = count.value
        )
    }
}
