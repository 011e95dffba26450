package com.calvodex.fwa.ui.common.components.fwa_page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Density
import com.calvodex.fwa.utils.InteractionListener
import com.calvodex.mes_utils.ui.theme.MESColors

/**
 * One bottom sheet over a screen: [showBottomSheet] opens it with its content, [hideBottomSheet]
 * closes it. The screen draws inside [SheetClosure], which adds the sheet while one is shown.
 */
class BottomSheetHost(val density: Density, val focusManager: FocusManager) {

    enum class DragDismissal { ENABLED, DISABLED }

    private class Sheet(
        val isFullScreen: Boolean,
        val canDismiss: Boolean,
        val dragDismissal: DragDismissal,
        val content: @Composable (Modifier) -> Unit
    )

    private val sheet = mutableStateOf<Sheet?>(null)

    val isVisible: Boolean
        get() = sheet.value != null

    val hideBottomSheet: () -> Unit = {
        focusManager.clearFocus()
        sheet.value = null
    }

    /**
     * Opens a sheet: [isFullScreen] takes the whole height, [canDismiss] lets a tap outside or back
     * close it, [dragDismissal] lets a drag down close it.
     */
    fun showBottomSheet(
        isFullScreen: Boolean = false,
        canDismiss: Boolean = true,
        dragDismissal: DragDismissal = DragDismissal.ENABLED,
        content: @Composable (Modifier) -> Unit
    ) {
        focusManager.clearFocus()
        sheet.value = Sheet(isFullScreen, canDismiss, dragDismissal, content)
    }

    /** The screen's back handler: back closes an open sheet first. */
    val defaultBackPressHandler = InteractionListener {
        if (isVisible) {
            hideBottomSheet()
            true
        } else false
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SheetClosure(content: @Composable () -> Unit) {
        Box {
            content()
            val current = sheet.value ?: return@Box
            val state = rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                // material3 1.3.1 has no sheetGesturesEnabled: a drag (and a tap outside) asks this
                // check, so a sheet without drag dismissal refuses it; back still closes by canDismiss.
                confirmValueChange = { it != SheetValue.Hidden || current.dragDismissal == DragDismissal.ENABLED }
            )
            ModalBottomSheet(
                onDismissRequest = hideBottomSheet,
                sheetState = state,
                containerColor = MESColors.tintSurface,
                properties = ModalBottomSheetProperties(shouldDismissOnBackPress = current.canDismiss)
            ) {
                current.content(if (current.isFullScreen) Modifier.fillMaxWidth().fillMaxHeight() else Modifier.fillMaxWidth())
            }
        }
    }
}
