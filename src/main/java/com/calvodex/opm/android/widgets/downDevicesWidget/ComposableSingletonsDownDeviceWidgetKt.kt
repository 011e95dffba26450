package com.calvodex.opm.android.widgets.downDevicesWidget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxWidth
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.calvodex.opm.R

/**
 * Helper object to hold the composable lambda constants.
 */
object ComposableSingletonsDownDeviceWidgetKt {

    // Component: Indicator
    val indicatorOne: @Composable ColumnScope.() -> Unit = {
        CircularProgressIndicator(color = ColorProvider(R.color.bottom_icon_tint_color))
    }

    // Component: Indicator
    val indicatorTwo: @Composable ColumnScope.() -> Unit = {
        CircularProgressIndicator(color = ColorProvider(R.color.bottom_icon_tint_color))
    }

    // Component: No network message
    val noNetworkText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No network connectivity",
            style = TextStyle(
                fontSize = 14.sp,
                color = ColorProvider(R.color.black),
                textAlign = TextAlign.Center
            )
        )
    }

    // Bottom column content: no network message followed by the nav bar with reload action
    val bottomColumnContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = GlanceModifier
                .defaultWeight()
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = noNetworkText
        )

        BottomNavBar(
            lastUpdateTime = System.currentTimeMillis(),
            shouldShowLine = true,
            action = actionRunCallback<ManualReloadMechanismDownDevices>(
                actionParametersOf()
            )
        )
    }

    // ── Column and Row content lambdas ──

    // Centered "No Down Devices" message
    val noDownDevicesTextA: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No Down Devices",
            style = TextStyle(
                fontSize = 13.sp,
                color = ColorProvider(R.color.text_primary),
                textAlign = TextAlign.Center
            )
        )
    }

    // Empty row
    val emptyRowContentB: @Composable RowScope.() -> Unit = {}

    // Centered "No Down Devices" message
    val noDownDevicesTextB: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No Down Devices",
            style = TextStyle(
                fontSize = 13.sp,
                color = ColorProvider(R.color.text_primary),
                textAlign = TextAlign.Center
            )
        )
    }

    // Empty row
    val emptyRowContentC: @Composable RowScope.() -> Unit = {}

    // Centered "No Down Devices" message
    val noDownDevicesTextC: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No Down Devices",
            style = TextStyle(
                fontSize = 13.sp,
                color = ColorProvider(R.color.text_primary),
                textAlign = TextAlign.Center
            )
        )
    }

    // Empty row
    val emptyRowContentD: @Composable RowScope.() -> Unit = {}

    // Centered "No Down Devices" message
    val noDownDevicesTextD: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No Down Devices",
            style = TextStyle(
                fontSize = 13.sp,
                color = ColorProvider(R.color.text_primary),
                textAlign = TextAlign.Center
            )
        )
    }

    // Empty row
    val emptyRowContentE: @Composable RowScope.() -> Unit = {}

    // Centered "No Down Devices" message
    val noDownDevicesTextE: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No Down Devices",
            style = TextStyle(
                fontSize = 13.sp,
                color = ColorProvider(R.color.text_primary),
                textAlign = TextAlign.Center
            )
        )
    }

    // Empty row
    val emptyRowContentF: @Composable RowScope.() -> Unit = {}

    // Empty row
    val emptyRowContentG: @Composable RowScope.() -> Unit = {}
}
