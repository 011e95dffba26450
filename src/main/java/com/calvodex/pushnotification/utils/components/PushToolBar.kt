/*
 * Draws a top app bar on the primary colour, padded so its content clears the system bars and
 * display cutouts. It holds an optional navigation button, a one-line title, an optional one-line
 * subtitle and a row of caller-supplied actions. The navigation button uses debounceClickable,
 * which keeps the time of the last handled click in remembered state and drops clicks that follow
 * too closely. Repeated taps within 600 ms therefore run onNavigationClick only once.
 */
package com.calvodex.pushnotification.utils.components

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.pushnotification.R

@Composable
fun PushToolbar(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
    onNavigationClick: (() -> Unit)? =null,
    navigationIcon: ImageVector,
) {
    // Both inset sets are read as padding values so that each side below can take the larger of
    // the two.
    val systemBars = WindowInsets.systemBars.asPaddingValues()
    val displayCutout = WindowInsets.displayCutout.asPaddingValues()
    val layoutDirection = LocalLayoutDirection.current
    // Taking the maximum per side lets a cutout that is deeper than the bar still push content
    // clear; for example, a 24 dp status bar and a 32 dp top cutout give 32 dp. Start and end are
    // resolved against the layout direction, so right-to-left layouts swap sides.
    val startPadding = maxOf(
        systemBars.calculateStartPadding(layoutDirection),
        displayCutout.calculateStartPadding(layoutDirection),
    )
    val endPadding = maxOf(
        systemBars.calculateEndPadding(layoutDirection),
        displayCutout.calculateEndPadding(layoutDirection),
    )
    // There is no bottom inset, because the bar is only padded on the start, top and end sides.
    val topPadding = maxOf(
        systemBars.calculateTopPadding(),
        displayCutout.calculateTopPadding()
    )

    // IntrinsicSize.Min sizes the row to what its tallest child needs, while defaultMinSize keeps
    // it at least 50 dp tall. The background comes before the padding, so the colour also fills
    // the inset area behind the status bar and cutout.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .defaultMinSize(minHeight = 50.dp)
            .background(color = MaterialTheme.colorScheme.primary)
            .padding(start = startPadding, top = topPadding, end = endPadding)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without a click handler the button is not drawn and navigationIcon goes unused, so the
        // text column starts right after the inset padding plus its own 20 dp.
        if (onNavigationClick != null) {
            // remember keeps one interaction source across recompositions, so the ripple state is
            // not lost when the bar redraws.
            val interactionSource = remember { MutableInteractionSource() }
            // minimumInteractiveComponentSize can enlarge the touch target beyond the 40 dp box,
            // and the unbounded ripple may draw outside it. The 600 ms interval replaces the
            // modifier's 400 ms default.
            Box(
                modifier = Modifier
                    .minimumInteractiveComponentSize()
                    .size(40.dp)
                    .debounceClickable(
                        interactionSource = interactionSource,
                        indication = ripple(bounded = false),
                        debounceInterval = 600L
                    ) { onNavigationClick() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = navigationIcon,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
        // weight(1f) gives the text column all the width left after the icon and actions, so a
        // long title is cut with an ellipsis instead of pushing the actions away.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 20.dp)
        ) {
            // Turning off font padding lets the title and subtitle stack tightly inside the bar's
            // height.
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = TextStyle(
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                ),
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = TextStyle(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    ),
                )
            }
        }
        // Actions keep their own width, are centred vertically, and are kept off the end edge by
        // the 10 dp spacer.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            actions()
        }
        Spacer(modifier = Modifier.width(10.dp))
    }
}

// Clickable that ignores clicks arriving within debounceInterval ms of the last handled one.
fun Modifier.debounceClickable(
    debounceInterval: Long = 400L,
    interactionSource: MutableInteractionSource? = null,
    indication: IndicationNodeFactory,
    onClick: () -> Unit,
): Modifier = composed {
    // Because lastClickTime starts at 0 and current epoch milliseconds are far larger than any
    // interval, the first click always passes. Since the state is remembered inside composed, each
    // element using this modifier has its own timer.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    clickable(interactionSource = interactionSource, indication = indication) {
        val now = System.currentTimeMillis()
        // For example, with a 600 ms interval, clicks at t, t+300 and t+650 run, are dropped, and
        // run. The dropped click does not reset the timer, because lastClickTime only changes when
        // onClick runs.
        if (now - lastClickTime >= debounceInterval) {
            lastClickTime = now
            onClick()
        }
    }
}
