package com.calvodex.mes_utils.common.utils

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration

/** Applies [other] only when [condition] holds. */
fun Modifier.thenIf(condition: Boolean, other: Modifier): Modifier = if (condition) then(other) else this

/** Draws a blurred shadow of [shape] behind the content, grown by [spread] and moved by [offset]. */
fun Modifier.boxShadow(
    color: Color,
    blurRadius: Dp = 0.dp,
    spread: Dp = 0.dp,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    shape: Shape = RectangleShape
): Modifier = drawBehind {
    val grow = spread.toPx()
    val outline = shape.createOutline(Size(size.width + 2 * grow, size.height + 2 * grow), layoutDirection, this)
    val paint = Paint().apply {
        this.color = color
        if (blurRadius > 0.dp) asFrameworkPaint().maskFilter = BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
    }
    drawIntoCanvas { canvas ->
        canvas.save()
        canvas.translate(offset.x.toPx() - grow, offset.y.toPx() - grow)
        canvas.drawOutline(outline, paint)
        canvas.restore()
    }
}

/** A click that ignores repeats within [debounceMillis] (double taps opening a page twice). */
fun Modifier.debounceClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    debounceMillis: Long = 600,
    onClick: () -> Unit
): Modifier = composed {
    val last = remember { longArrayOf(0L) }
    clickable(interactionSource = interactionSource, indication = indication) {
        val now = System.currentTimeMillis()
        if (now - last[0] >= debounceMillis) {
            last[0] = now
            onClick()
        }
    }
}

/** Repeats [onHeld] every [interval] while the pointer stays down (once on the first touch). */
fun Modifier.onTouchHeld(interval: Duration, onHeld: () -> Unit): Modifier = pointerInput(interval, onHeld) {
    coroutineScope {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            val job = launch {
                while (true) {
                    onHeld()
                    delay(interval)
                }
            }
            do {
                val event = awaitPointerEvent()
            } while (event.changes.any { it.id == down.id && it.pressed })
            job.cancel()
        }
    }
}

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** Fills the %s / %1$s / %d placeholders of [format] with [args] in turn. */
fun itomStringPlaceHolder(format: String, vararg args: Any?): String = String.format(format, *args)

/** A store owner that lives as long as the composition, for view models scoped to one pane. */
@Composable
fun rememberViewModelStoreOwner(): ViewModelStoreOwner = remember {
    object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }
}
