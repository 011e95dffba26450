/*
 * Renders the trailing icon of a notes input, chosen from loading, focus, enabled and note-action
 * state. Loading shows a spinner. Otherwise, when focused or enabled, it shows a check icon for an
 * edit or a send icon for anything else. It shows nothing in every other case.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp

import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator
import com.calvodex.mes_utils.ui.theme.MESColors

/**
 * Holds the state holders rather than their values, so the reads happen inside invoke and
 * recomposition follows their changes.
 */
private class NotesActionIconContent(
    private val density: Density,
    private val isEnabled: Boolean,
    private val isLoading: State<Boolean>,
    private val isFocussed: MutableState<Boolean>,
    private val currentNoteAction: MutableState<NotesAction?>
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Loading is checked first, so the spinner replaces either icon even when the field is
        // focused or enabled.
        if (isLoading.value) {
            with(density) {
                // Sizes are given in sp and turned into dp through density, so they follow the
                // font scale; at scale 1, 21sp gives 21dp.
                MESProgressIndicator(
                    indicatorSize = 21.sp.toDp(),
                    strokeWidth = 2.sp.toDp()
                )
            }
        } else if (isFocussed.value || isEnabled) {
            // Only an Edit action gets the check icon; any other action, or null, falls through to
            // send.
            if (currentNoteAction.value is NotesAction.Edit) {
                // When the field is focused but not enabled, the icon is still drawn, in the
                // tertiary text colour instead of the button colour.
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.Companion.size(with(density){24.sp.toDp()}),
                    tint = if (isEnabled) MESColors.themeButton1 else MESColors.textTertiary
                )
            } else {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                    modifier = Modifier.Companion.size(with(density){24.sp.toDp()}),
                    tint = if (isEnabled) MESColors.themeButton1 else MESColors.textTertiary
                )
            }
        }
    }
}
