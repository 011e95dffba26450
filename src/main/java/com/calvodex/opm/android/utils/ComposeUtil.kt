/*
 * Reusable Compose pieces for a monitoring dashboard: dashed divider lines, a decorative circle
 * pattern, text wrappers, an error screen with an optional retry button, module cards, and an
 * overall summary widget. setOverallSummaryContent puts the summary widget into a ComposeView. The
 * widget wraps the JSON response in OverallSummaryModel and bails out if the model has a message.
 * Otherwise it lays out two SummaryItem tiles separated by DashedVerticalLine, then a
 * DashedHorizontalLine, an alarm heading and AlarmsRow. AlarmsRow's cells report their severity
 * number to the caller, which adds the group id.
 */
package com.calvodex.opm.android.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.opm.R

import org.json.JSONObject

/**
 * Shows a label in the secondary text colour and, 5dp to its right, the integer value in 14sp
 * Roboto Medium in the primary colour, both aligned to the top of the row.
 */
@Composable
fun LiteDevKeyValueView(key: String, value: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = key,
            color = colorResource(id = R.color.text_secondary),
            style = OPMTypography.bodySmallRegular
        )

        Text(
            text = "$value",
            modifier = Modifier.padding(start = 5.dp),
            color = colorResource(id = R.color.text_primary),
            fontSize = 14.sp,
            fontFamily = FontFamily(
                Font(R.font.roboto_medium)
            )
        )
    }
}

@Composable
fun DashedVerticalLine(
    modifier: Modifier = Modifier,
    color: Color = colorResource(id = R.color.text_disabled),
    strokeWidth: Dp = 1.dp,
    dashLength: Dp = 4.dp,
    gapLength: Dp = 3.dp
) {
    // The caller's modifier comes first, so its size wins over the defaults that follow. For
    // example, the summary widget passes height(50.dp), which caps fillMaxHeight at 50dp. The line
    // runs down the horizontal middle of the canvas. The dash array [dashLength, gapLength] with
    // phase 0 repeats every 7dp by default (4dp drawn, 3dp blank), starting with a dash at the
    // top.
    Canvas(
        modifier = modifier
            .fillMaxHeight()
            .width(strokeWidth),
        onDraw = {
            drawLine(
                color = color,
                start = Offset(size.width / 2, 0f),
                end = Offset(size.width / 2, size.height),
                strokeWidth = strokeWidth.toPx(),
                pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(dashLength.toPx(), gapLength.toPx()),
                    0f
                )
            )
        })
}

@Composable
fun DashedHorizontalLine(
    modifier: Modifier = Modifier,
    color: Color = colorResource(id = R.color.text_disabled),
    strokeWidth: Dp = 1.dp,
    dashLength: Dp = 4.dp,
    gapLength: Dp = 4.dp
) {
    // Horizontal twin of DashedVerticalLine: the line runs across the vertical middle at height/2.
    // Its default gap is 4dp, so one dash-and-gap cycle is 8dp rather than 7dp. Any size the
    // caller sets comes before fillMaxWidth and height(strokeWidth) and limits them.
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(strokeWidth),
        onDraw = {
            drawLine(
                color = color,
                start = Offset(0f, size.height / 2),
                end = Offset(size.width, size.height / 2),
                strokeWidth = strokeWidth.toPx(),
                pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(dashLength.toPx(), gapLength.toPx()),
                    0f
                )
            )
        })
}

@Composable
fun PuzzlePattern() {
    // The clip comes before the 18dp offset, so it uses the row's unshifted bounds and cuts off
    // whatever the offset pushes below them. SpaceAround gives the two pieces equal space on both
    // sides across the full width.
    Row(
        modifier = Modifier
            .clip(RectangleShape)
            .background(Color.Transparent)
            .offset(y = 18.dp)
            .fillMaxWidth()
        ,
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        // Draws exactly two pieces; changing the count changes how SpaceAround spreads them.
        repeat(2) {
            PuzzlePiece()
        }
    }
}

@Composable
fun PuzzlePiece() {
    // A 35dp grey circle with a 30dp surface-coloured circle centred on it, which leaves a visible
    // ring 2.5dp thick on each side.
    Box(
        modifier = Modifier
            .size(35.dp)
            .background(colorResource(id = R.color.tint_grey), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(30.dp)
                .background(colorResource(id = R.color.tint_surface), CircleShape),
        )
    }
}

/**
 * Thin wrapper over material3 Text with app defaults. With Color.Unspecified, the colour comes
 * from the style instead of being overridden. Int.MAX_VALUE for maxLines means no line limit, so
 * Clip overflow only matters when a caller passes a smaller limit.
 */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = OPMTypography.bodyMediumRegular,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
        textAlign = textAlign
    )
}

@Composable
fun ErrorView(
    error: APIResultWrapper.Error,
    shouldShowRetry: Boolean,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit,
) {
    // The check is a case-sensitive substring match, so only messages containing the exact phrase
    // "internal operation" get the server-upgrade advice, two line breaks below the original text.
    var message: String = error.message
    if (error.message.contains("internal operation"))
        message =
            message + "\n\nWe highly recommend upgrading your server to the latest version to ensure a seamless app experience."

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp),
        contentAlignment = Alignment.Center,
    ) {

        // The message and the optional button are centred as a group inside a full-size box with
        // 15dp side padding.
        Column(
            modifier = Modifier
                .padding(vertical = 15.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,

            ) {
            MaterialText(
                text = message,
                textAlign = TextAlign.Center
            )

            if (shouldShowRetry) {
                Spacer(modifier = Modifier.size(26.dp))
                // Remembered so the same interaction source survives recomposition. With
                // indication = null below, tapping the button shows no ripple.
                val interactionSource = remember {
                    MutableInteractionSource()
                }

                Column(
                    modifier = Modifier
                        .background(
                            colorResource(id = R.color.darkmode_blue),
                            RoundedCornerShape(3.dp)
                        )
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Runs the caller's retry handler. This view keeps no loading state of
                            // its own, so the caller decides what happens after the tap.
                            onRetry()
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    MaterialText(
                        text = stringResource(id = R.string.Refresh),
                        modifier = Modifier.padding(
                            vertical = 10.5.dp,
                            horizontal = 16.dp
                        ),
                        color = colorResource(id = R.color.actionbar_title_color),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(
                            Font(R.font.roboto_regular)
                        )
                    )

                }
            }
        }
    }
}

/**
 * Bridge for view-based screens. Each call replaces the ComposeView's whole content with a new
 * widget for the given JSON, and the three callbacks are passed through in order.
 */
fun setOverallSummaryContent(
    view: ComposeView, data: JSONObject,
    alarmsClicked: (alarmType: Int, groupId: String) -> Unit,
    healthClicked: (groupId: String) -> Unit,
    availabilityClicked: (groupId: String) -> Unit
) {
    view.setContent {
        OverallSummaryWidget(
            response = data,
            alarmsClicked,
            healthClicked,
            availabilityClicked
        )
    }
}

@Composable
fun OverallSummaryWidget(
    response: JSONObject,
    alarmsClicked: (alarmType: Int, groupId: String) -> Unit,
    healthClicked: (groupId: String) -> Unit,
    availabilityClicked: (groupId: String) -> Unit
) {
    // One remembered interaction source is shared by both summary tiles. They use no indication,
    // so taps give no visual feedback.
    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }

    // The model is built again from the raw JSON on every recomposition, because it is not
    // remembered.
    val overallSummaryModel = OverallSummaryModel(response)

    // A non-empty model message makes the widget emit nothing at all, with no error text, so the
    // host view appears blank.
    if (overallSummaryModel.message.isNotEmpty()) {
        return
    }

    val data = overallSummaryModel.getSummary()

    Column(
        modifier = Modifier
            .padding(
                end = 40.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The 0.9 and 1.0 weights split the space left after the 1dp divider. This tile gets
            // 0.9/1.9, about 47%, and the health tile about 53%.
            SummaryItem(
                modifier = Modifier
                    .weight(0.9f)
                    .clickable (
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        // Passes only the group id. The host already knows which tile was tapped
                        // from which callback fires.
                        availabilityClicked.invoke(data.groupId)
                    },
                titleRes = R.string.device_down,
                iconRes = if(data.availability != "0") R.drawable.down_devices else R.drawable.device_up_light,
                value = data.availability,
                total = data.totalCount
            )

            DashedVerticalLine(
                modifier = Modifier
                    .height(50.dp)
                    .width(1.dp)
            )

            SummaryItem(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // The 15dp start padding comes after clickable, so it lies inside the
                        // tappable area and separates the text from the divider.
                        healthClicked.invoke(data.groupId)
                    }
                    .padding(start = 15.dp),
                titleRes = R.string.problematic_Devices,
                iconRes = if(data.health != "0") R.drawable.problematic_device else R.drawable.clear_light,
                value = data.health,
                total = data.totalCount
            )
        }

        DashedHorizontalLine()

        // The count suffix belongs only to the else branch. When data.clear is non-zero the
        // heading is the plain alarm label; when it is zero it reads like "<active label> (N)",
        // with N from getActiveAlarms().
        Text(
            text = if (data.clear != 0) stringResource(R.string.apm_alarm_label) else stringResource(
                id = R.string.dashboard_active_alarms_label
            ) + " (${data.getActiveAlarms()})",
            modifier = Modifier.padding(
                top = 12.dp,
                bottom = 15.dp
            ),
            color = colorResource(id = R.color.text_primary),
            style = OPMTypography.bodySmallRegular
        )

        // Adds the group id to the severity number reported by the row, so alarmsClicked receives
        // (severity, groupId).
        AlarmsRow(data) {
            alarmsClicked(it, data.groupId)
        }
    }
}

@Composable
fun AlarmsRow(summary: OverallSummaryData, onClick: (Int) -> Unit) {
    // Shared by the four fixed cells, which all use indication = null. The optional fifth cell
    // does not use it.
    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Severity numbers 1 to 4 are used both as lookup keys into the default colour map and as
        // the value passed to onClick, so a cell's colour and its click code always match.
        AlarmCell(
            summary.critical, OPMDelegate.dINSTANCE.defaultColors
                .getString("1"), modifier = Modifier
                .weight(1f)
                .clickable(interactionSource = interactionSource, indication = null) {
                    onClick(1)
                })
        AlarmCell(
            summary.trouble, OPMDelegate.dINSTANCE.defaultColors
                .getString("2"), modifier = Modifier
                .weight(1f)
                .clickable(interactionSource = interactionSource, indication = null) {
                    onClick(2)
                })
        AlarmCell(
            summary.attention, OPMDelegate.dINSTANCE.defaultColors
                .getString("3"), modifier = Modifier
                .weight(1f)
                .clickable(interactionSource = interactionSource, indication = null) {
                    onClick(3)
                })
        AlarmCell(
            summary.serviceDown, OPMDelegate.dINSTANCE.defaultColors
                .getString("4"), modifier = Modifier
                .weight(1f)
                .clickable(interactionSource = interactionSource, indication = null) {
                    onClick(4)
                })

        // A fifth cell appears only when clearing is enabled. Its clickable has no custom
        // interaction source or null indication, so it shows the default press feedback, unlike
        // the four cells above.
        if (summary.isClearEnabled) {
            AlarmCell(
                summary.clear, OPMDelegate.dINSTANCE.defaultColors
                    .getString("5"), modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = { onClick(5) }))
        }

    }
}

@Composable
fun AlarmCell(count: Int, color: String, modifier: Modifier) {

    // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
    // IllegalArgumentException on anything else, which would crash composition here.
    val alarmColor = Color(android.graphics.Color.parseColor(color))
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Compact count: crore, lakh, thousand
        val alarmCountDisplay = when {
            // Examples: 12,345,678 becomes "1.2Cr", 150,000 becomes "1.5L", 2,500 becomes "2.5k"
            // and 999 stays "999". Thresholds are checked from largest to smallest. format uses
            // the default locale, so some locales print a comma as the decimal mark.
            count >= 10_000_000 -> "%.1fCr".format(count / 10_000_000.0)
            count >= 100_000 -> "%.1fL".format(count / 100_000.0)
            count > 999 -> "%.1fk".format(count / 1000.0)
            else -> "$count"
        }
        // A fixed 46dp circle outlined with a 4dp ring in the severity colour, centred within the
        // cell's weighted width. The count text is centred inside it.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(46.dp)
                .border(
                    width = 4.dp,
                    color = alarmColor,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = alarmCountDisplay, modifier = Modifier
                    .align(Alignment.Center),
                color = colorResource(id = R.color.text_primary),
                fontSize = 14.sp,
                fontFamily = FontFamily(
                    Font(R.font.roboto_medium)
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Used only by the summary widget. It shows a title above an icon and a "value / total" line, for
 * example "3 / 20".
 */
@Composable
private fun SummaryItem(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int,
    value: String,
    total: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(bottom = 5.dp),
            color = colorResource(id = R.color.text_primary),
            style = OPMTypography.bodySmallRegular
        )

        Row(
            verticalAlignment = Alignment.CenterVertically
        ){
            // Color.Unspecified leaves the drawable's own colours as they are. The parent chooses
            // the drawable by whether value is the string "0".
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                tint = Color.Unspecified
            )

            // The explicit 14sp overrides any font size in the style and keeps the style's other
            // attributes.
            Text(
                text = "$value / $total",
                modifier = Modifier.padding(start = 8.dp),
                color = colorResource(id = R.color.text_primary),
                fontSize = 14.sp,
                style = OPMTypography.bodyMediumMedium
            )
        }
    }
}

/**
 * The caller supplies the interaction source, so several cards can share one. The colours are
 * resource ids, resolved here with colorResource, while iconTint is already a Color.
 */
@Composable
fun ModuleCard(
    title: String,
    count: String,
    borderColor: Int,
    bgColor: Int,
    iconTint: Color,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit
) {
    // Because clickable comes first, the whole card, including its border and padding, can be
    // tapped.
    Column(
        modifier = modifier
            .clickable (
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .fillMaxHeight()
            .border(
                width = 1.dp,
                color = colorResource(id = borderColor),
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                colorResource(id = bgColor),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(vertical = 15.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = title,
            color = colorResource(id = R.color.text_primary),
            style = OPMTypography.bodyMediumRegular
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Any count except the exact string "0" gets a spacer and an arrow icon, each weighted
            // 1 like the text. That makes three equal slots with the count in the middle one. With
            // "0", the text alone takes the whole width and stays centred.
            if (count != "0") {
                Spacer(modifier = Modifier.weight(1f))
            }

            Text(
                text = count,
                modifier = Modifier.weight(1f),
                color = colorResource(id = R.color.text_primary),
                style = OPMTypography.titleMedium,
                textAlign = TextAlign.Center
            )
            // The arrow is shown only when the spacer above was added, so the count stays centred
            // between two equal-width slots.
            if (count != "0") {
                Icon(
                    modifier = Modifier.weight(1f),
                    painter = painterResource(id = R.drawable.expand_right),
                    contentDescription = stringResource(R.string.expand_icon_content_desc),
                    tint = iconTint
                )
            }
        }
    }
}
