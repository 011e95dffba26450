/*
 * Builds a modal bottom sheet host that hands back a state object, plus a header row and a drag
 * handle for use inside the sheet. rememberBottomSheet3Host creates one BottomSheet3HostState per
 * composition and wraps the caller's confirmValueChange so hiding is refused while the host's
 * allowHiding value is false. It gives the Material sheet state to the host state after
 * composition and draws ModalBottomSheet only while that sheet state is visible. Back presses go
 * to hostState.hide unless blocked, and dismissal resets the host state before calling
 * params.onDismissRequest.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calvodex.mes_utils.common.components.bottomsheet3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.common.components.DialogCloseIcon
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Hosts a [ModalBottomSheet].
 * Sheet content should render inside [content] with access to [BottomSheet3HostState] for show/hide/updates.
 * This composable also reads the current context from [LocalContext] and provides it to [content].
 */
@Composable
fun rememberBottomSheet3Host(
    skipPartiallyExpanded: Boolean = true,
    confirmValueChange: (SheetValue) -> Boolean = { confirmValueChange ->
        true
    },
    params: BottomSheet3HostParams = BottomSheet3HostParams.defaults(),
    content: @Composable (BottomSheet3HostState) -> Unit
): BottomSheet3HostState {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Kept across recompositions, so the same host state and its coroutine scope are reused until
    // this call leaves composition.
    val hostState = remember { BottomSheet3HostState(scope) }
    val allowHiding = remember(hostState) { hostState.allowHiding }
    val confirmSheetValueChange = remember(allowHiding, confirmValueChange) {
        { newSheetValue: SheetValue ->
            val allowedToHide = newSheetValue != SheetValue.Hidden || allowHiding.value
            allowedToHide && confirmValueChange(newSheetValue)
        }
    }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipPartiallyExpanded,
        confirmValueChange = confirmSheetValueChange,
    )

    // Runs after the first composition and again only if hostState changes, so
    // hostState.sheetState is not yet set during the first composition.
    LaunchedEffect(hostState) {
        hostState.sheetState = sheetState
    }

    val isBackPressBlocked = remember(hostState) { hostState.isBackPressBlocked }

    val onCloseBottomSheet = remember(hostState, params) {
        {
            // The host state is reset before the caller's dismiss callback runs.
            hostState.resetState()
            params.onDismissRequest()
        }
    }

    // While the sheet state is not visible, no sheet is drawn and content leaves composition.
    if (sheetState.isVisible) {
        // Adds 52dp of top padding on top of the system bar insets.
        val systemBarsPadding = 52.dp
        val modifier = params.modifier
            .systemBarsPadding()
            .padding(top = systemBarsPadding)

        ModalBottomSheet(
            modifier = modifier,
            onDismissRequest = onCloseBottomSheet,
            sheetState = sheetState,
            sheetMaxWidth = params.sheetMaxWidth,
            shape = params.shape,
            containerColor = params.containerColor,
            contentColor = params.contentColor,
            tonalElevation = params.tonalElevation,
            scrimColor = params.scrimColor,
            dragHandle = params.dragHandle,
            contentWindowInsets = params.contentWindowInsets,
            properties = ModalBottomSheetProperties(),
        ) {
            // The back press is taken here even when blocked; in that case nothing happens and the
            // sheet stays open.
            BackHandler {
                if (!isBackPressBlocked.value) {
                    hostState.hide()
                }
            }

            // Re-provide the host's context to the sheet content via the CompositionLocal `LocalContext`
            CompositionLocalProvider(
                LocalContext provides context
            ) {
                // Content gets the same host state this function returns, so it can hide or update
                // the sheet itself.
                content(hostState)
            }
        }
    }

    // Returned whether or not the sheet is showing, so the caller keeps a handle to show it later.
    return hostState
}

@Composable
fun BottomSheetHeaderRow(
    modifier: Modifier = Modifier,
    title: String,
    closeSheet: () -> Unit
) {
    val rowModifier = modifier
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = rowModifier
    ) {
        val titleTextSize = MESTypography.titleTextStyle.copy(
            fontSize = 20.sp
        )
        // The weight of 1f lets the title fill the leftover width, which keeps the close icon at
        // the end.
        Text(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 16.dp)
                .weight(1f),
            text = title,
            color = MESColors.textPrimary,
            style = titleTextSize
        )
        DialogCloseIcon(
            modifier = Modifier.padding(end = 13.dp),
            onClick = closeSheet
        )
    }
}

@Composable
fun BottomSheetDragIndicator(
    modifier: Modifier = Modifier,
    height: Dp = 3.dp,
    width: Dp = 30.dp,
    color: Color = MESColors.textTertiary,
    cornerRadius: Dp = 2.dp
) {
    // Size is set before background, so the rounded fill covers exactly width by height, 30 by 3dp
    // with 2dp corners by default.
    val handleModifier = modifier
        .size(width = width, height = height)
        .background(color, RoundedCornerShape(cornerRadius))
    Box(handleModifier)
}
