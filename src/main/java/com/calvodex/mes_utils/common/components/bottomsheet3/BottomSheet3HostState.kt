package com.calvodex.mes_utils.common.components.bottomsheet3

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Show/hide handle of a sheet made by [rememberBottomSheet3Host]. */
@OptIn(ExperimentalMaterial3Api::class)
class BottomSheet3HostState(private val scope: CoroutineScope) {
    /** False keeps the sheet up against swipes, taps outside and back. */
    val allowHiding = mutableStateOf(true)
    val isBackPressBlocked = mutableStateOf(false)
    var sheetState: SheetState? = null

    fun resetState() {
        allowHiding.value = true
        isBackPressBlocked.value = false
    }

    fun show() {
        scope.launch { sheetState?.show() }
    }

    fun hide() {
        scope.launch {
            allowHiding.value = true
            sheetState?.hide()
        }
    }
}

/** The look of the sheet: the ModalBottomSheet parameters, with its defaults. */
@OptIn(ExperimentalMaterial3Api::class)
class BottomSheet3HostParams(
    val modifier: Modifier,
    val sheetMaxWidth: Dp,
    val shape: Shape,
    val containerColor: Color,
    val contentColor: Color,
    val tonalElevation: Dp,
    val scrimColor: Color,
    val dragHandle: @Composable (() -> Unit)?,
    val contentWindowInsets: @Composable () -> WindowInsets,
    val onDismissRequest: () -> Unit
) {
    companion object {
        @Composable
        fun defaults(onDismissRequest: () -> Unit = {}): BottomSheet3HostParams {
            val container = BottomSheetDefaults.ContainerColor
            return BottomSheet3HostParams(
                modifier = Modifier,
                sheetMaxWidth = BottomSheetDefaults.SheetMaxWidth,
                shape = BottomSheetDefaults.ExpandedShape,
                containerColor = container,
                contentColor = contentColorFor(container),
                tonalElevation = BottomSheetDefaults.Elevation,
                scrimColor = BottomSheetDefaults.ScrimColor,
                dragHandle = { BottomSheetDefaults.DragHandle() },
                contentWindowInsets = { BottomSheetDefaults.windowInsets },
                onDismissRequest = onDismissRequest
            )
        }
    }
}
