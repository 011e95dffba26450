/*
 * A stepper control that shows an integer between minus and plus icon buttons and reports each
 * step to the caller as a delta of -1 or +1 through countChanger, never storing the value itself.
 * The caller owns count and must apply the delta and pass the new value back in, as the preview
 * does with a remembered int state. Each button is disabled at its bound, and its press handling
 * is attached through onTouchHeld with a 300 ms interval. The number animates vertically, with the
 * direction chosen by whether it rose or fell.
 */
package com.calvodex.mes_utils.common.components.buttons

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.common.utils.onTouchHeld
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography
import kotlin.time.Duration.Companion.milliseconds

/**
 * Nothing here clamps count; the bounds only disable the buttons, so a count passed in outside
 * min..max is shown as it is.
 */
@Composable
fun Counter(
    modifier: Modifier = Modifier,
    count: Int, min: Int, max: Int,
    enabled: Boolean = true,
    countChanger: (Int) -> Unit,
) {
    // IntrinsicSize.Max gives the row the height of its tallest child, so the buttons'
    // fillMaxHeight matches that child instead of filling the parent.
    Row(
        modifier = modifier.height(IntrinsicSize.Max),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Minus turns off once count reaches min, for example count 0 with min 0.
        CounterButton(
            modifier = Modifier.fillMaxHeight(),
            enabled = enabled && count > min,
            icon = Icons.Default.RemoveCircleOutline
        ) {
            countChanger(-1)
        }
        AnimatedContent(
            targetState = count,
            transitionSpec = {
                if (targetState > initialState) {
                    // On a rise such as 3 to 4, the new number enters from above while the old one
                    // leaves downward.
                    slideInVertically { -it } togetherWith slideOutVertically { it }
                } else {
                    // On a fall such as 4 to 3, the motion is mirrored: the new number enters from
                    // below and the old one leaves upward.
                    slideInVertically { it } togetherWith slideOutVertically { -it }
                }
            }
        ) { targetCount ->
            Text(
                text = targetCount.toString(),
                modifier = Modifier.defaultMinSize(minWidth = 22.dp),
                color = if (enabled) MESColors.textPrimary
                else MESColors.textDisabled,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                style = MESTypography.titleTextStyle
            )
        }
        // Plus turns off once count reaches max, for example count 10 with max 10.
        CounterButton(
            modifier = Modifier.fillMaxHeight(),
            enabled = enabled && count < max,
            icon = Icons.Default.AddCircleOutline
        ) {
            countChanger(+1)
        }
    }
}

@Composable
private fun CounterButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    icon: ImageVector,
    onClick: () -> Unit
) {
    // The hold handler goes through thenIf gated on enabled, and the tint switches to the disabled
    // colour under the same flag.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 10.dp)
            .size(24.dp)
            .thenIf(
                enabled,
                Modifier.onTouchHeld(
                    interval = 300.milliseconds,
                    onHeld = { onClick() }
                )
            ),
        tint = if (enabled) MESColors.textTertiary
        else MESColors.textDisabled
    )
}

@Preview
@Composable
private fun CounterPreview() {
    // The preview keeps the state here because Counter only reports deltas.
    val count = remember { mutableIntStateOf(0) }
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.fillMaxSize()
    ) {
        Counter(
            count = count.intValue,
            min = 0,
            max = 10,
        ) {
            // Adding the delta gives the new count; with min 0 and max 10, the disabled buttons
            // keep it within 0..10.
            count.intValue += it
        }
    }
}
