/*
 * Renders alarm events as rows and adds them to a lazy list as one rounded card. The card has a
 * sticky header with the event count, one row per event with dividers between them, and a footer
 * item that closes the card's bottom. Each part paints a grey background, insets 5dp on each side,
 * then paints the surface color, so the parts stack into a single panel on a grey backdrop.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.mes_utils.common.components.ExpandableTextView
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun EventItem(
    event: AlarmDetailsModel.Event,
    modifier: Modifier = Modifier
) {
    // IntrinsicSize.Max makes the row as tall as its tallest child, so the severity icon and the
    // text column share one height.
    Row(
        modifier
            .height(IntrinsicSize.Max)
            .fillMaxWidth()
            .padding(MESDimen.contentPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon gets the same text style as the message beside it.
        AlarmSeverityIconComposable(
            Modifier.padding(end = 8.dp),
            event.severity,
            style = MESTypography.contentTextStyle
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The message is passed maxLines = 5, while the time below leaves maxLines at the
            // component's default.
            ExpandableTextView(
                text = event.message,
                modifier = Modifier.padding(bottom = 7.5.dp),
                maxLines = 5,
                style = MESTypography.contentTextStyle
            )
            ExpandableTextView(
                text = event.time,
                modifier = Modifier.padding(bottom = 7.5.dp),
                color = MESColors.textSecondary,
                style = MESTypography.subtitleTextStyle
            )
        }
    }
}

fun LazyListScope.eventsList(events: List<AlarmDetailsModel.Event>) {
    // The header stays pinned while the events scroll. The modifier order matters: grey fill, a
    // 5dp inset at the sides and top, the rounded-top surface, then 10dp inner padding. This
    // leaves a grey margin around the top of the card.
    stickyHeader {
        AlarmDetailsHeader(
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintGrey)
                .padding(horizontal = 5.dp)
                .padding(top = 5.dp)
                .background(
                    color = MESColors.tintSurface,
                    shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
                .padding(horizontal = 10.dp, vertical = 10.dp),
            icon = R.drawable.ic_alarm_events,
            title = stringResource(id = R.string.events),
            itemsCount = events.size
        )
    }
    // Rows are keyed by index only, so each one reads its event by position.
    items(events.size) {
        EventItem(
            event = events[it],
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintGrey)
                .padding(horizontal = 5.dp)
                .background(MESColors.tintSurface)
        )
        // A divider follows every event except the last. For example, three events get dividers
        // after indexes 0 and 1, and the footer forms the bottom edge. An empty list still shows
        // the header with a count of 0 and the footer.
        if(it != events.lastIndex) {
            ListItemDivider()
        }
    }
    item {
        Surface(
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintGrey)
                .padding(horizontal = 5.dp)
                .padding(bottom = 12.dp)
                .background(
                    color = MESColors.tintSurface,
                    shape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                )
        ) {
            // The 1dp spacer gives the surface a height, so its rounded bottom corners and the
            // 12dp grey bottom margin are drawn.
            Spacer(modifier = Modifier.height(1.dp))
        }
    }
}

@Composable
@Preview
private fun EventItemPreview() {
    val event = AlarmDetailsModel.Event(
        2,
        "Anomaly: Total Traffic exceeds Threshold value 2 GB between Thu 22 Dec 202216:00 and Thu 22 Dec 2022 17:00",
        "22 Dec 2022 05:30:00 PM SGT"
    )
    // The theme and surface give the preview the colors the row would get inside an app screen.
    MaterialTheme {
        Surface(color = MaterialTheme.colorScheme.surface) {
            EventItem(event = event)
        }
    }
}
