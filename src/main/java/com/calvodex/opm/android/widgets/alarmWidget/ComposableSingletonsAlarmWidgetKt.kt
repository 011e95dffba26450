/*
 * Holds prebuilt Glance composable lambdas for an alarm home-screen widget, so they can be passed
 * straight into layouts as content. Each header row lambda takes no receiver and lays out a Row
 * whose content is a RowScope label lambda. Each progress column lambda fills its space with a
 * Column that centres a ColumnScope progress indicator. The ColumnScope texts and the empty Column
 * and Row lambdas are content blocks for a caller's own layouts. All members are immutable vals
 * made once with the object, with no shared mutable state and no call order to respect.
 */
package com.calvodex.opm.android.widgets.alarmWidget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calvodex.opm.R

/**
 * Composable lambdas shared by the alarm widget: header rows, loading indicators,
 * status texts and empty contents.
 */
object ComposableSingletonsAlarmWidgetKt {

    /**
     * Header title with a RowScope receiver so it can be a Row's content; maxLines = 1 keeps the
     * title on a single line, and the 5dp start padding adds to the row's own 10dp, so the text
     * starts 15dp from the row's left edge.
     */
    internal val alarmsLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "Alarms",
            modifier = GlanceModifier.padding(start = 5.dp),
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            maxLines = 1
        )
    }

    /**
     * Full-width header row: 10dp on each side takes 20dp off the width, and 20dp top plus 8.5dp
     * bottom adds 28.5dp of height around the label, which stays vertically centred and
     * left-aligned.
     */
    internal val alarmsRow: @Composable (() -> Unit) = {
        Row(
            modifier = GlanceModifier.padding(
                start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp
            ).fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = alarmsLabel
        )
    }

    /**
     * Same text, colour, size, weight and padding as alarmsLabel, kept as its own lambda for
     * alarmsRowB.
     */
    internal val alarmsLabelB: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "Alarms",
            modifier = GlanceModifier.padding(start = 5.dp),
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            maxLines = 1
        )
    }

    /**
     * Same layout as alarmsRow but filled with alarmsLabelB.
     */
    internal val alarmsRowB: @Composable (() -> Unit) = {
        Row(
            modifier = GlanceModifier.padding(
                start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp
            ).fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = alarmsLabelB
        )
    }

    /**
     * Progress spinner whose colour comes from the bottom_icon_tint_color resource, resolved from
     * the app's colour resources when the widget is drawn.
     */
    internal val progressItem: @Composable ColumnScope.() -> Unit = {
        CircularProgressIndicator(color = ColorProvider(R.color.bottom_icon_tint_color))
    }

    /**
     * fillMaxSize plus both centred alignments put progressItem in the middle of whatever area the
     * caller gives this column.
     */
    internal val progressColumn: @Composable (() -> Unit) = {
        Column(
            modifier = GlanceModifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = progressItem
        )
    }

    internal val alarmsLabelC: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "Alarms",
            modifier = GlanceModifier.padding(start = 5.dp),
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            maxLines = 1
        )
    }

    /**
     * Same row layout as alarmsRow, with alarmsLabelC as content.
     */
    internal val alarmsRowC: @Composable (() -> Unit) = {
        Row(
            modifier = GlanceModifier.padding(
                start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp
            ).fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = alarmsLabelC
        )
    }

    /**
     * Same spinner and colour resource as progressItem.
     */
    internal val progressItemB: @Composable ColumnScope.() -> Unit = {
        CircularProgressIndicator(color = ColorProvider(R.color.bottom_icon_tint_color))
    }

    /**
     * Centres progressItemB the same way progressColumn centres progressItem.
     */
    internal val progressColumnB: @Composable (() -> Unit) = {
        Column(
            modifier = GlanceModifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = progressItemB
        )
    }

    /**
     * Yet another copy of the "Alarms" title, used only by alarmsRowD here.
     */
    internal val alarmsLabelD: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "Alarms",
            modifier = GlanceModifier.padding(start = 5.dp),
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            maxLines = 1
        )
    }

    internal val alarmsRowD: @Composable (() -> Unit) = {
        Row(
            modifier = GlanceModifier.padding(
                start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp
            ).fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = alarmsLabelD
        )
    }

    /**
     * Matches alarmsLabel exactly and is the content of alarmsRowE.
     */
    internal val alarmsLabelE: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "Alarms",
            modifier = GlanceModifier.padding(start = 5.dp),
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            maxLines = 1
        )
    }

    internal val alarmsRowE: @Composable (() -> Unit) = {
        Row(
            modifier = GlanceModifier.padding(
                start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp
            ).fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = alarmsLabelE
        )
    }

    /**
     * Matches alarmsLabel exactly and is the content of alarmsRowF.
     */
    internal val alarmsLabelF: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "Alarms",
            modifier = GlanceModifier.padding(start = 5.dp),
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            maxLines = 1
        )
    }

    /**
     * Last header row variant, laid out as alarmsRow but with alarmsLabelF.
     */
    internal val alarmsRowF: @Composable (() -> Unit) = {
        Row(
            modifier = GlanceModifier.padding(
                start = 10.dp, top = 20.dp, end = 10.dp, bottom = 8.5.dp
            ).fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = alarmsLabelF
        )
    }

    /**
     * Centred 14sp status line, one size above the 13sp "No Alarms" texts; it sets no maxLines, so
     * the text may wrap if the widget is narrow.
     */
    internal val noNetworkText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No network connectivity",
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        )
    }

    /**
     * Centred 13sp message with the primary text colour; TextAlign.Center centres each line inside
     * the Text, not the Text inside its parent.
     */
    internal val noAlarmsText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No Alarms",
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        )
    }

    /**
     * Renders nothing, giving a Column valid content when it should show no children.
     */
    internal val emptyColumnItem: @Composable ColumnScope.() -> Unit = {
    }

    /**
     * RowScope counterpart of emptyColumnItem, also rendering nothing.
     */
    internal val emptyRowItem: @Composable RowScope.() -> Unit = {
    }

    /**
     * Same text, size and alignment as noAlarmsText.
     */
    internal val noAlarmsTextB: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "No Alarms",
            style = TextStyle(
                color = ColorProvider(
                    R.color.text_primary
                ),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        )
    }

    /**
     * Draws nothing, like emptyColumnItem.
     */
    internal val emptyColumnItemB: @Composable ColumnScope.() -> Unit = {
    }

    /**
     * Draws nothing, like emptyRowItem.
     */
    internal val emptyRowItemB: @Composable RowScope.() -> Unit = {
    }

}
