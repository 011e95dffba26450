/*
 * Draws the footer of the down-devices widget: an optional thin divider, then the last update time
 * beside a tinted refresh icon. Tapping anywhere in the footer fires the given action. It is a
 * stateless Glance composable, so on each render the caller passes in the timestamp, the action
 * and the two layout flags.
 */
package com.calvodex.opm.android.widgets.downDevicesWidget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.Action
import androidx.glance.action.clickable
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontStyle
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import com.calvodex.opm.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun BottomNavBar(
    lastUpdateTime: Long,
    shouldShowLine: Boolean? = false,
    action: Action,
    isSmall: Boolean? = false
) {
    // The clickable sits on the outer Column, so a tap on the divider, the time or the icon runs
    // the same action, with the transparent ripple drawable as feedback.
    Column(
        GlanceModifier
            .fillMaxWidth()
            .clickable(action, R.drawable.transparent_ripple)
    ) {
        // Both flags are nullable and compared with == true, so null behaves like false and no
        // divider is drawn. The divider itself is an empty Row given half a dp of height and a
        // background colour.
        if (shouldShowLine == true) {
            Row(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(ColorProvider(R.color.widget_divider_color))
            ) {}
        }
        // Vertical padding is 5dp only when isSmall is exactly true; false or null gives 10dp.
        Row(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalAlignment = Alignment.CenterVertically,
            modifier = GlanceModifier
                .fillMaxWidth()
                .padding(vertical = if (isSmall == true) 5.dp else 10.dp)
        ) {
            // A timestamp above zero is read as epoch milliseconds and formatted as day, short
            // month name and 24-hour time in the device locale, then upper-cased so the month name
            // shows in capitals. Zero or a negative value shows Never.
            val formattedDate = if (lastUpdateTime > 0) {
                val date = Date(lastUpdateTime)
                SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(date)
                    .uppercase(Locale.getDefault())
            } else {
                "Never"
            }
            Text(
                text = formattedDate,
                style = TextStyle(
                    color = ColorProvider(R.color.bottom_value_color),
                    fontSize = 13.sp,
                    fontStyle = FontStyle.Italic,
                )
            )

            // The refresh icon has no content description and is tinted with the refresh colour
            // resource, so it carries no meaning beyond the tappable footer.
            Image(
                provider = ImageProvider(R.drawable.refresh),
                contentDescription = null,
                modifier = GlanceModifier
                    .size(24.dp)
                    .padding(start = 5.dp),
                colorFilter = ColorFilter.tint(ColorProvider(R.color.refresh))
            )
        }
    }
}
