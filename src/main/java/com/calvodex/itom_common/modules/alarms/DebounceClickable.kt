/*
 * Builds a clickable Modifier that forwards clicks to probeSelectorClicked with the stored view
 * model. A click is dropped when it comes sooner than debounceInterval milliseconds after the last
 * accepted one. The interaction source and indication pass straight to clickable.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

internal class DebounceClickable(
    private val interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource,
    private val indication: IndicationNodeFactory,
    private val debounceInterval: Long,
    private val probeSelectorClicked: (AlarmsRepositoryViewModel)->Unit,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel
) {

    @Composable
    fun debounceClickable(
        modifier: Modifier
    ): Modifier {
        var lastClickTime by remember { mutableLongStateOf(0L) }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = {
                val now = System.currentTimeMillis()
                if (now - lastClickTime >= debounceInterval) {
                    // Only accepted clicks move the window. With a 500 ms interval and a click
                    // accepted at 2000, a click at 2300 is dropped and one at 2500 passes.
                    lastClickTime = now
                    probeSelectorClicked(alarmsRepositoryViewModel)

                }
            }
        )
    }
}
