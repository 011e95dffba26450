/*
 * Draws a full-width bar with a rounded, bordered field that shows the selected device name and a
 * down arrow, and an optional "View Devices" text button to its right. The component holds no
 * selection state. Taps on either area are only passed to the caller's lambdas, so the caller must
 * supply a new selectedItemName to change the text. Both tappable areas use no indication, so they
 * show no ripple.
 */
package com.calvodex.fwa.modules.rule_management.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

/**
 * Because modifier comes before the two required lambdas, callers should pass those lambdas by
 * name.
 */
@Composable
fun DevicesDropDownSection(
    selectedItemName:String,
    modifier: Modifier = Modifier,
    onDeviceNameClick: () -> Unit,
    showViewDevicesButton: Boolean = true,
    onDevicesButtonClicked: () -> Unit,
    backgroundColor: Color = MaterialTheme.colorScheme.primary
) {
    // The padding calls stack: 8dp top and bottom, then 15dp at the start and 13dp at the end.
    // IntrinsicSize.Min gives the row a finite height, so fillMaxHeight on the spacer and button
    // box matches the field's height.
    Row(
        modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(vertical = 8.dp, horizontal = 0.dp)
            .padding(start = 15.dp, end = 13.dp)
            .height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically
    ) {
        // remember keeps the same source across recompositions. Paired with indication = null,
        // this gives taps no visual feedback.
        var interactionSource = remember {
            MutableInteractionSource()
        }
        // weight(1f) gives the field all the width the spacer and button leave. Because clickable
        // comes after padding(10.dp), only the inner area reacts to taps, not the 10dp ring.
        Row(
            modifier = Modifier
                .weight(1f)
                .border(width = 0.25.dp, color = FWAColors.themeText, shape = RoundedCornerShape(8.dp))
                .background(color = MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(8.dp))
                .padding(10.dp)
                .clickable(interactionSource = interactionSource,
                    indication = null,
                    onClick = { onDeviceNameClick() }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) here keeps the icon at 24dp, so a long name is cut to one line with an
            // ellipsis.
            Text(
                modifier = Modifier.weight(1f),
                text = selectedItemName,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FWATypography.titleTextStyle,
            )

            // With a null contentDescription, accessibility services skip the arrow.
            Icon(
                Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = FWAColors.textTertiary
            )
        }

        // When this is false, the field alone fills the row.
        if (showViewDevicesButton){
            Spacer(Modifier.width(12.dp).fillMaxHeight())

            // This source is remembered only while this branch is composed, so toggling
            // showViewDevicesButton creates a new one.
            var interactionSource = remember {
                MutableInteractionSource()
            }
            // fillMaxHeight stretches the box to the row's height, so the whole vertical strip is
            // tappable and the label stays centred.
            Box(modifier = Modifier
                .clickable (
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDevicesButtonClicked)
                .fillMaxHeight(),
                contentAlignment = Alignment.Center
                ){
                Text(
                    text = "View Devices",
                    color = MaterialTheme.colorScheme.onPrimary
                )
            }

        }
    }
}

/**
 * The preview hides the button, so only the field is drawn on the default primary background.
 */
@Preview
@Composable
private fun DevicesDropDownSectionPreview(){
    DevicesDropDownSection(
        selectedItemName = "Device: CISCO_PIX",
        onDeviceNameClick = {},
        showViewDevicesButton = false,
        onDevicesButtonClicked = {}
    )
}
