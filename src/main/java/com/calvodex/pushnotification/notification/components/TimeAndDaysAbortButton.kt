/*
 * Shows a red "Abort" label that, when tapped, closes the abort dialog, runs the abort and discard
 * callbacks and then hides the modal bottom sheet. The constructor holds the callbacks and shared
 * state, and the instance is drawn by calling it like a composable function.
 */
package com.calvodex.pushnotification.notification.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimeAndDaysAbortButton(
    private val abortUpdate: () -> Unit,
    private val onDiscard: () -> Unit,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val showAbortDialog: MutableState<Boolean>
) {

    /**
     * Because this is an invoke operator, callers write TimeAndDaysAbortButton(...)() inside a
     * composition.
     */
    @Composable
    operator fun invoke() {
        // remember keeps one interaction source across recompositions, and indication null shows
        // no ripple on press.
        val interactionSource = remember { MutableInteractionSource() }
        val modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Clearing the shared flag hides the dialog first, then abortUpdate always runs
                // before onDiscard.
                showAbortDialog.value = false
                abortUpdate()
                onDiscard()
                // Close the bottom sheet once the update has been aborted
                scope.launch {
                    // hide is a suspend call that animates the sheet, so it needs a coroutine from
                    // scope.
                    sheetState.hide()
                }
            }
            .padding(8.dp)

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {

            Text(
                text = "Abort",
                color = colorResource(id = R.color.text_red),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        }
    }
}
