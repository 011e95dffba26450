/*
 * Shows a fixed-width modal alert with a caller-supplied title and message, a close icon and an
 * OKAY action, drawn inside OverlayDialog. The composable holds no visibility state of its own.
 * The close icon and OKAY call the same onDismiss callback, which is also handed to OverlayDialog,
 * so the caller decides when the dialog goes away by no longer composing it. A preview renders it
 * with sample text.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.components.OverlayDialog

/**
 * Alert Dialog used for showing alerts for diff limit exceeding using
 * [diffTitle], [diffMessage], [onDismiss].
 */
@Composable
fun DiffLimitExceedsAlertDialog(
    diffTitle: String,
    diffMessage: String,
    onDismiss: () -> Unit
) {
    // onDismiss is forwarded unchanged, so any dismissal OverlayDialog offers goes through the
    // same callback as the two in-dialog actions.
    OverlayDialog(
        onDismiss = onDismiss
    ) {
        //Dialog Box View
        Surface(
            modifier = Modifier.width(280.dp),
            shape = RoundedCornerShape(4.dp)
        ) {

            // The Column stacks the title row, the message and OKAY top to bottom inside the 280dp
            // surface, so a long message wraps rather than widening the dialog. In the title row,
            // SpaceBetween keeps the title at the left and pushes the 24dp close icon to the right
            // edge.
            Column {

                //Title row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 21.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    //Title of the dialog
                    Text(
                        text = diffTitle,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontFamily = FWATypography.fontFamilyRobotoMedium,
                        letterSpacing = 0.14.sp
                    )

                    //Close Icon
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close",
                        modifier = Modifier
                            .padding(end = 15.dp)
                            .size(24.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onDismiss() },
                        tint = FWAColors.textTertiary
                    )

                }

                //Message
                Text(
                    text = diffMessage,
                    modifier = Modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp, bottom = 30.dp),
                    color = FWAColors.textSecondary,
                    fontSize = 14.sp,
                    fontFamily = FWATypography.fontFamilyRobotoRegular,
                    letterSpacing = 0.25.sp
                )

                //Okay button
                Text(
                    text = "OKAY",
                    modifier = Modifier
                        .padding(end = 33.dp, bottom = 18.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Both clickables pass indication = null, so taps show no ripple, and
                            // each remembers its own interaction source. OKAY and the close icon
                            // invoke the same callback, so either one gives the caller the same
                            // dismissal. The align(End) that follows works only because this Text
                            // sits in a Column scope, and it places OKAY at the right edge.
                            onDismiss.invoke()
                        }
                        .align(alignment = Alignment.Companion.End),
                    color = FWAColors.themeButton1,
                    fontSize = 14.sp,
                    fontFamily = FWATypography.fontFamilyRobotoMedium,
                    letterSpacing = 1.25.sp
                )

            }

        }

    }
}

/**
 * The preview passes a no-op onDismiss, so tapping close or OKAY in the preview leaves the dialog
 * on screen.
 */
@Preview
@Composable
private fun DiffLimitExceedsAlertDialogPreview() {

    // The sample message shows how the dialog wraps a long, two-sentence-length text within the
    // fixed width.
    DiffLimitExceedsAlertDialog(
        diffTitle = "Diff Limit Exceeds",
        diffMessage = "Please configure the diff limit more than 10,240 to view the changes.",
        onDismiss = {}
    )

}
