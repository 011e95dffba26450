/*
 * Renders a tappable "Apply" label that first clears two caller-owned dialog flags and then hands
 * the current time range and selected days to the caller's callback. The button keeps no state of
 * its own. The flags are MutableState objects shared with the caller, so writing them here
 * recomposes whatever reads them.
 */
package com.calvodex.pushnotification.notification.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R
import java.time.DayOfWeek
import java.time.LocalTime

@Composable
internal fun ApplyButton(
    onApply: (LocalTime, LocalTime, List<DayOfWeek>) -> Unit,
    fromTime: LocalTime,
    toTime: LocalTime,
    selectedDays: List<DayOfWeek>,
    showConfirmDialog: MutableState<Boolean>,
    showDateMessage: MutableState<Boolean>
) {
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Close any pending dialog or message before applying the selection
                showConfirmDialog.value = false
                showDateMessage.value = false
                // The callback runs only after both flags are false, so any flag it sets again
                // takes effect.
                onApply(fromTime, toTime, selectedDays)
            }
            .padding(8.dp)
    ) {
        Text(
            text = "Apply",
            color = colorResource(R.color.theme_button1),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
    }
}
