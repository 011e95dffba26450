/*
 * Shows a hint overlay that tells the user to swipe up to scroll the chart, with a swipe icon
 * beside a title and description and a GOT IT button below. HelperDialogForReport keeps no state
 * of its own: the caller supplies the visible flag and the onDismiss callback. A tap outside the
 * dialog and a press of the button both go to that same callback. The private preview renders the
 * hint permanently visible in light and dark themes.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.R
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.components.OverlayDialog

/**
 * visible is passed straight to OverlayDialog. onDismiss serves both ways of dismissing the hint,
 * so any work done there runs whether the user taps outside or presses the button.
 */
@Composable
fun HelperDialogForReport(
    visible: Boolean,
    onDismiss: () -> Unit
) {
    // cancelOnOutsideTouch = true lets a touch outside the content end the hint through onDismiss,
    // just as the button does.
    OverlayDialog(
        visible = visible,
        cancelOnOutsideTouch = true,
        onDismiss = onDismiss
    ) {
        // The content is pinned to the top start of the overlay, offset 45dp in and 80dp down,
        // rather than centered.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 45.dp,
                    top = 80.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {

                // contentDescription is null because the texts beside the icon already state the
                // instruction.
                Icon(
                    modifier = Modifier
                        .padding(end = 15.dp)
                        .size(width = 20.dp, height = 36.dp),
                    painter = painterResource(R.drawable.ic_swipe_up),
                    contentDescription = null,
                    tint = FWAColors.themeText
                )

                Column {
                    Text(
                        text = "SWIPE UP",
                        color = FWAColors.themeText,
                        fontFamily = FWATypography.fontFamilyRobotoMedium,
                        style = FWATypography.titleTextStyle
                    )

                    Spacer(Modifier.height(8.dp))

                    Text(
                        text = "To scroll the chart swipe up",
                        color = FWAColors.themeText,
                        fontFamily = FWATypography.fontFamilyRobotoRegular,
                        style = FWATypography.contentTextStyle
                    )
                }
            }

            // start = 35dp equals the icon's 20dp width plus its 15dp end padding. This lines the
            // button's left edge up with the title text, at 45 + 35 = 80dp from the overlay's
            // start. Zero elevation for both the default and pressed states keeps the button flat.
            Button(
                modifier = Modifier
                    .padding(
                        start = 35.dp,
                        top = 12.dp
                    )
                    .defaultMinSize(
                        minWidth = 104.dp,
                        minHeight = 36.dp
                    ),
                onClick = onDismiss,
                colors = ButtonDefaults.buttonColors(
                    containerColor = FWAColors.themeButton1,
                    contentColor = FWAColors.themeText
                ),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                ),
                content = {
                    Text(text = "GOT IT", fontFamily = FWATypography.fontFamilyRobotoMedium, style = FWATypography.buttonTextStyle)
                }
            )

        }
    }

}

/**
 * The dialog sits in a full-size, surface-colored Box so that it shows against a themed background
 * in both the light and the dark render.
 */
@Composable
@PreviewLightDark
private fun HelperDialogForReportPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.TopStart
    ) {
        // onDismiss does nothing and visible stays true, so the hint never closes in the preview.
        HelperDialogForReport(
            visible = true,
            onDismiss = {

            }
        )
    }
}
