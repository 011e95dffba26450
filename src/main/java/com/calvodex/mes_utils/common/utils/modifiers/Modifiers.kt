package com.calvodex.mes_utils.common.utils.modifiers

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext

/** A click without ripple or press feedback. */
fun Modifier.silentClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** A click that shows [toolTipText] on a long press, as the tooltip of an icon. */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.clickableWithToolTip(toolTipText: String, indication: Indication? = null, onClick: () -> Unit): Modifier =
    composed {
        val context = LocalContext.current
        combinedClickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = indication,
            onLongClick = { Toast.makeText(context, toolTipText, Toast.LENGTH_SHORT).show() },
            onClick = onClick
        )
    }
