/*
 * Draws a design-time preview of a push-notification diagnosis screen as five stacked steps, each
 * a round icon badge beside a bordered title card. The preview resolves every color, icon and
 * title from resources and hands them to a local composable, which builds one step per call. A
 * dashed vertical line drawn behind each row links its badge to the next row's badge, except on
 * the row titled with the literal "Test Notification". A separate helper reports whether the
 * device configuration is in night mode.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R

/**
 * Kotlin's infix `and` binds tighter than `==`, so uiMode is masked to its night bits first and
 * then compared. UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both yield false.
 */
fun isNightMode(context: Context): Boolean {
    return context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}


/**
 * With showSystemUi the preview renders inside a device frame with status and navigation bars.
 */
@Composable
@Preview(showSystemUi = true)
fun PushNotificationDiagnosisPreview() {
    val context = LocalContext.current
    // Resolved once and passed to every step, so all connectors share one color.
    val successLine = colorResource(id = R.color.successLine)

    // Emits one diagnosis row from its arguments. The only branch inside it is on `title`, which
    // decides whether the connector is drawn.
    @Composable
    fun customDiagnosis(
        successLine: Color,
        context: Context,
        circleBackground: Color,
        borderColor: Color,
        painter: Painter,
        iconColor: Color,
        title: String,
        diagnosisColor: Color
    ) {
        // Padding comes before drawBehind, so the drawing origin is the row's inner top-left,
        // where the badge starts. This puts x = 25dp at the centre of the 50dp badge. The line
        // ends at size.height + 20dp, which reaches past this row's bottom by exactly the next
        // row's 20dp top padding, so it meets the next badge.
        val boxModifier = Modifier
            .padding(start = 15.dp, top = 20.dp, end = 10.dp)
            .drawBehind {
                // Dashed connector to the next step; the last step has none
                if (title != "Test Notification") {
                    // The pattern repeats every 35 raw pixels, not dp, so dashes look shorter on
                    // denser screens. A phase of 0 starts each line with a dash at the top.
                    val pathEffect = PathEffect.dashPathEffect(
                        intervals = floatArrayOf(25f, 10f), // 25px dash, 10px gap
                        phase = 0f
                    )
                    drawLine(
                        color = successLine,
                        start = Offset(25.dp.toPx(), 0f),
                        end = Offset(25.dp.toPx(), size.height + 20.dp.toPx()),
                        strokeWidth = 2.dp.toPx(),
                        pathEffect = pathEffect
                    )
                }
            }
        // `Alignment.Top` is passed positionally as verticalAlignment, so the badge and the card
        // line up at their top edges.
        Row(
            Modifier
                .then(boxModifier),
            horizontalArrangement = Arrangement.Start, Alignment.Top
        ) {
            // The background and the border both use CircleShape, so the 50dp square shows only as
            // a filled and outlined circle.
            Box(
                modifier = Modifier
                    .background(
                        color = circleBackground,
                        shape = CircleShape
                    )
                    .size(50.dp)
                    .border(BorderStroke(width = 1.dp, color = borderColor), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painter,
                    "",
                    tint = iconColor,
                )
            }
            // One shape from getCustomShape is used for both border and clip, so the later
            // background fill follows the same outline as the border. fillMaxWidth after the 10dp
            // start padding gives the card whatever width the badge leaves.
            Column(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .fillMaxWidth()
                    .border(
                        width = 1.dp, color = colorResource(id = R.color.diagnosisBorderColor),
                        shape = getCustomShape(context)
                    )
                    .clip(getCustomShape(context))
                    .background(color = diagnosisColor),

                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // The two padding modifiers add up to a 24dp left inset and 15dp above and below
                // the title, which sets the card's height.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .padding(vertical = 15.dp, horizontal = 0.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.successText),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                )
            }


        }
    }

    // The steps are laid out top to bottom in call order, and each connector draws downward toward
    // the following row.
    Column(Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        customDiagnosis(
            successLine = successLine,
            context = context,
            circleBackground = colorResource(id = R.color.circleSuccessBackground),
            borderColor = colorResource(id = R.color.diagnosisBorderColor),
            painter = painterResource(id = R.drawable.notification_clear),
            iconColor = colorResource(id = R.color.successIcon),
            title = stringResource(id = R.string.networkTitle),
            diagnosisColor = colorResource(id = R.color.diagnosisColor)
        )
        // This is the only step given the warning background and warning icon. The other four use
        // the success styling.
        customDiagnosis(
            successLine = successLine,
            context = context,
            circleBackground = colorResource(id = R.color.circleWarningBackground),
            borderColor = colorResource(id = R.color.diagnosisBorderColor),
            painter = painterResource(id = R.drawable.notification_warning),
            iconColor = colorResource(id = R.color.warningIcon),
            title = stringResource(id = R.string.deviceNotificationTitle),
            diagnosisColor = colorResource(id = R.color.diagnosisColor)
        )
        customDiagnosis(
            successLine = successLine,
            context = context,
            circleBackground = colorResource(id = R.color.circleSuccessBackground),
            borderColor = colorResource(id = R.color.diagnosisBorderColor),
            painter = painterResource(id = R.drawable.notification_clear),
            iconColor = colorResource(id = R.color.successIcon),
            title = stringResource(id = R.string.volumeCheckTitle),
            diagnosisColor = colorResource(id = R.color.diagnosisColor)
        )
        customDiagnosis(
            successLine = successLine,
            context = context,
            circleBackground = colorResource(id = R.color.circleSuccessBackground),
            borderColor = colorResource(id = R.color.diagnosisBorderColor),
            painter = painterResource(id = R.drawable.notification_clear),
            iconColor = colorResource(id = R.color.successIcon),
            title = stringResource(id = R.string.serverReachabilityTitle),
            diagnosisColor = colorResource(id = R.color.diagnosisColor)
        )
        // This last step is the one whose title is meant to match the literal that suppresses the
        // connector. Nothing is below it to link to.
        customDiagnosis(
            successLine = successLine,
            context = context,
            circleBackground = colorResource(id = R.color.circleSuccessBackground),
            borderColor = colorResource(id = R.color.diagnosisBorderColor),
            painter = painterResource(id = R.drawable.notification_clear),
            iconColor = colorResource(id = R.color.successIcon),
            title = stringResource(id = R.string.testNotificationTitle),
            diagnosisColor = colorResource(id = R.color.diagnosisColor)
        )
    }
}
