/*
 * Builds a speech-bubble outline in pixels from dp sizes scaled by screen density, then previews
 * it on two text rows that use it for border, clip and background. The path is rebuilt for each
 * size it is asked to fill. The pointer stays at a fixed offset from the top, and the body
 * stretches to the given width and height. The two rows differ only in whether the border comes
 * before or after the clip.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Speech-bubble outline: a rounded rectangle with a pointer on the left edge near the top.
fun getCustomShape(context: Context): GenericShape = GenericShape { size, layoutDirection ->
    val width = size.width
    val height = size.height
    // Both factors read the same display density, turning each dp constant into pixels so the
    // bubble keeps its physical size on any screen.
    val densityX = context.resources.displayMetrics.density
    val densityY = context.resources.displayMetrics.density
    // Pointer: from (9.5dp, 19dp) a line runs left to (1.51dp, 24.18dp), two curves round the tip
    // at about (0.18dp, 26.39dp), and a line returns to (9.5dp, 33.78dp).
    moveTo(4 * 2.375f * densityX, 4 * 4.75f * densityY)
    relativeLineTo(-2 * 3.995f * densityX, 2 * 2.59f * densityY)
    relativeCubicTo( -2 * 0.415f * densityX, 2 * 0.22f * densityY, -2 * 0.665f * densityX, 2 * 0.635f * densityY, -2 * 0.665f * densityX, 2 * 1.105f * densityY)
    relativeCubicTo( 0f, 2 * 0.47f * densityY, 2 * 0.25f * densityX, 2 * 0.885f * densityY, 2 * 0.665f * densityX,2 *  1.105f * densityY)
    relativeLineTo(2 * 3.995f * densityX, 2 * 2.59f * densityY)
    // The body's left edge sits at x = 9.5dp; the following steps trace the outline with 8dp
    // corner curves.
    lineTo(4 *2.375f * densityX, height - 4 *2f * densityY)
    relativeCubicTo(
        0f,
        2 * 0.69f * densityY,
        2 * 0.56f * densityX,
        4 * 2f * densityY,
        4 * 2f * densityX,
        4 * 2f * densityY)
    lineTo(width - 4 * 2f * densityX, height)
    relativeCubicTo(2 * 0.69f * densityX, 0f, 4 * 2f * densityX, -2 * 0.56f * densityY, 4 * 2f * densityX, -4 * 2f * densityY)
    lineTo(width, 4 *2f * densityY)
    relativeCubicTo(0f, -2 * 0.69f * densityY, -2 * 0.56f * densityX, -4 * 2f * densityY, -4 * 2f * densityX, -4 * 2f * densityY)
    // The top edge stops at 9.5dp + 8dp = 17.5dp, where the top-left corner curve starts.
    lineTo(4 *2.375f * densityX + 4 * 2f * densityX, 0f)
    relativeCubicTo(
        -2 * 0.69f * densityX,
        0f,
        -4 * 2f * densityX,
        2 * 0.56f * densityY,
        -4 * 2f * densityX,
        4 * 2f * densityY)
    // Returns to the pointer's start point so close() seals the outline.
    lineTo(4 *2.375f * densityX, 4 *4.75f * densityY)
    close()
}

@Composable
private fun CustomShapeComponent() {
    Column {
        // The border is drawn before the clip here, so only the background and text are clipped to
        // the bubble.
        Column(
            Modifier
                .padding(10.dp)
                .border(
                    BorderStroke(0.5.dp, color = Color.Blue.copy(alpha = 0.7f)),
                    shape = getCustomShape(LocalContext.current) // Using your custom shape
                )
                .clip(getCustomShape(LocalContext.current))
                .background(Color.Blue.copy(alpha = 0.1f))
                .padding(start = 17.dp)
        ) {
            // The Column's 17dp start padding keeps this text clear of the pointer, whose body
            // edge is at 9.5dp.
            Text(
                text = "06:45 pm, by sam",
                modifier = Modifier.padding(vertical = 6.dp)
                    .padding(end = 10.dp),
                fontSize = 15.sp
            )
        }

        Spacer(Modifier.height(10.dp))

        // The clip comes first here, so the border is drawn inside the clipped area too.
        Column(
            Modifier
                .padding(10.dp)
                .clip(getCustomShape(LocalContext.current)) // Using your custom shape
                .border(
                    BorderStroke(0.5.dp, color = Color.Blue.copy(alpha = 0.7f)),
                    shape = getCustomShape(LocalContext.current) // Using your custom shape
                )
                .background(Color.Blue.copy(alpha = 0.1f))
                .padding(start = 17.dp),
            ) {
            Text(
                text = "06:45 pm, by sam",
                modifier = Modifier.padding(vertical = 6.dp)
                    .padding(end = 10.dp),
                fontSize = 15.sp
            )
        }
    }
}
