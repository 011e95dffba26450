/*
 * Draws a full-width bar in the theme's primary color holding a rounded, bordered field that shows
 * the selected device name with a down-arrow icon. An optional trailing composable can follow the
 * field. Tapping the field only calls onDeviceNameClick, and the bar keeps no open or closed
 * state.
 */
package com.calvodex.fwa.modules.compliance.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

@Composable
fun DevicesDropDownSectionComponent(
    selectedDeviceName: String,
    modifier: Modifier = Modifier,
    onDeviceNameClick: () -> Unit,
    trailingElement: (@Composable (modifier: Modifier) -> Unit)? = null,
    spacing: Dp = 12.dp,
) {
    Row(
        modifier = modifier.background(MaterialTheme.colorScheme.primary)
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .padding(start = 15.dp, end = 13.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The interaction source is remembered so it lasts across recompositions, and with
        // indication = null taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // weight(1f) gives the field all the width left after the spacer and the trailing element.
        // Because padding(10.dp) comes before clickable, taps on that 10dp padding ring do not
        // fire onDeviceNameClick.
        Row(
            modifier = Modifier
                .weight(1f)
                .border(0.25.dp, FWAColors.themeText, RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp))
                .padding(10.dp)
                .clickable(interactionSource = interactionSource, indication = null, onClick = { onDeviceNameClick() }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the name fill the remaining space, which pushes the arrow icon to
            // the far end.
            Text(
                text = selectedDeviceName,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = FWATypography.titleTextStyle
            )

            // contentDescription is null, so accessibility services treat the arrow as decorative.
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
                tint = FWAColors.textTertiary
            )
        }


        // The spacer is added only with a trailing element, so no gap is left when it is absent.
        if (null != trailingElement) {
            Spacer(modifier = Modifier.width(spacing))
            // The element receives a fresh Modifier, not the caller's modifier.
            trailingElement(Modifier)
        }
    }
}

@Composable
private fun DevicesDropDownSectionPreview() {

    // The trailing element is empty here, so the preview still shows the default 12dp spacer after
    // the field.
    DevicesDropDownSectionComponent(
        modifier = Modifier,
        selectedDeviceName = "Forigate",
        onDeviceNameClick = {},
        trailingElement = {

        }
    )
}
