/*
 * Renders one severity entry of the notification settings list: a title row with an arrow, then a
 * status row showing whether notifications are on and, when they are, the current tone. Tone
 * details come from the view model's per-key tone state, which the effect refreshes for this key.
 * The caller-owned dialog flag decides what a click does: it either opens the channel settings
 * route for this severity or just closes the dialog.
 */
package com.calvodex.pushnotification.notification.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.notification.NotificationViewmodel

@Composable
fun ShowSeverityCompose(
    severity: String,
    severityKey: String,
    enabled: Boolean,
    openDialog: MutableState<Boolean>,
    viewModel: NotificationViewmodel,
    navController: NavController
) {
    // Look up the tone state for this specific severity
    val toneState = viewModel.toneStates[severityKey] ?: NotificationViewmodel.ToneState("", true)

    // Fetch data for this specific severity
    LaunchedEffect(severity) {
        // Runs once on entry and again only when severity changes; the row redraws when the
        // updated tone state is read again from toneStates.
        viewModel.updateTone(severityKey)
    }

    val notificationOnIcon = painterResource(id = R.drawable.notification_on)
    val notificationOffIcon = painterResource(id = R.drawable.notification_off)
    val toneIcon = painterResource(id = R.drawable.tone_ic)
    // Uses the same drawable as the disabled state, so a silent tone and a switched-off
    // notification show the same icon.
    val mutIcon = painterResource(id = R.drawable.notification_off)
    val image = if (enabled) notificationOnIcon else notificationOffIcon
    // Derived only from enabled, so a disabled entry reads "Off" and also gets the text_primary
    // colour below.
    val notificationText = if (enabled) "On" else "Off"

    // Opens the channel settings unless a dialog is open, in which case the dialog is dismissed
    val onItemClick: () -> Unit = {
        if (!openDialog.value) {
            // Cleared before navigating, so it is already false when the settings screen opens.
            viewModel.updateTriggeredInThisScreen.value = false
            // Navigate to the channel settings screen
            navController.navigate(
                NotificationModuleRoutes.NotificationChannelSettingRoute(
                    severity,
                    severityKey,
                    enabled
                )
            )
        } else {
            // While the dialog is showing, a click only closes it and never navigates, so a second
            // click is needed to open the settings.
            openDialog.value = false
        }
    }

    // The arrow and status icons below are clickable too and call the same handler, so a tap
    // anywhere on the entry has the same effect.
    Column(
        modifier = Modifier
            .clickable { onItemClick() }
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 9 to 1 weights give the title most of the row's width and push the arrow to the end.
        Row(
            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Display severity title
            Text(
                text = severity,
                modifier = Modifier.weight(9f),
                color = colorResource(R.color.text_primary),
                fontSize = 15.sp
            )
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp)
                    .weight(1f)
                    .clickable { onItemClick() },
                tint = Color(0xFF999999)
            )
        }
        // IntrinsicSize.Min makes the row only as tall as its tallest child needs, so the icons
        // and texts stay vertically centred together.
        Row(
            modifier = Modifier
                .padding(bottom = 15.dp)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = image,
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp)
                    .clickable { onItemClick() },
                tint = Color(0xFF999999)
            )
            // The end padding of 40dp separates the On or Off label from the tone details that
            // follow when enabled.
            Text(
                text = notificationText,
                modifier = Modifier.padding(start = 3.dp, end = 40.dp),
                color = if (notificationText == "Off") colorResource(R.color.text_primary) else colorResource(R.color.theme_button1),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            )

            // Display the tone and mute status if the notification is enabled
            if (enabled) {
                // Chooses the mute icon when the tone state is silent and the tone icon otherwise;
                // neither this icon nor the tone text below is shown for disabled entries.
                Icon(
                    painter = if (toneState.isSilent) mutIcon else toneIcon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp),
                    tint = Color(0xFF999999)
                )
                // Shows the tone text from the looked-up state; before that state exists for this
                // key, the fallback state built above is shown.
                Text(
                    text = toneState.toneText,
                    modifier = Modifier.padding(start = 3.dp),
                    color = colorResource(R.color.theme_button1),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            }
        }
    }
}
