/*
 * Builds a speech-bubble outline as a Compose shape: a rectangle with 8 dp rounded corners whose
 * left edge is inset by 9.5 dp and carries a small pointer reaching toward x = 0 near the top.
 * Every dp measure is multiplied by the display density, because the shape's size arrives in
 * pixels. A preview draws the shape as border, clip and background behind a line of text.
 */
package com.calvodex.pushnotification.utils

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Returns a shape whose path is rebuilt for each size it outlines; the layout-direction argument
 * is ignored, so the pointer stays on the left in right-to-left layouts.
 */
fun getCustomShape(context: Context): GenericShape{
    return GenericShape { size, _ ->
        val width = size.width
        val height = size.height

        // With density 2, xCard is 19 px (9.5 dp) and yCard 38 px (19 dp): the body's left edge
        // sits at x = 9.5 dp and the pointer begins 19 dp below the top.
        val xCard = (8 + 1.5f) * context.resources.displayMetrics.density
        val yCard = (12 + 7) * context.resources.displayMetrics.density

        val middle = Pair(xCard, yCard)

        moveTo(middle.first, middle.second)

        // Pointer on the left edge
        relativeLineTo(-7.99f * context.resources.displayMetrics.density, 5.18f * context.resources.displayMetrics.density)
        // The two curves round the pointer's tip: from (1.51, 24.18) dp they reach (0.18, 26.39)
        // and then (1.51, 28.6), and the next line returns to (9.5, 33.78).
        relativeCubicTo(-0.83f * context.resources.displayMetrics.density, 0.44f * context.resources.displayMetrics.density,
            -1.33f * context.resources.displayMetrics.density, 1.27f * context.resources.displayMetrics.density, -1.33f * context.resources.displayMetrics.density, 2.21f * context.resources.displayMetrics.density)
        relativeCubicTo(0f * context.resources.displayMetrics.density, 0.94f * context.resources.displayMetrics.density,
            0.5f * context.resources.displayMetrics.density, 1.77f * context.resources.displayMetrics.density, 1.33f * context.resources.displayMetrics.density, 2.21f * context.resources.displayMetrics.density)
        // The pointer spans y from 19 to about 33.8 dp, so the straight left edge that follows
        // runs downward only when the shape is taller than about 41.8 dp.
        relativeLineTo(7.99f * context.resources.displayMetrics.density, 5.18f * context.resources.displayMetrics.density)

        // Down the left edge to the rounded bottom-left corner
        lineTo(middle.first, height - 8.0f * context.resources.displayMetrics.density)
        // Each corner curve moves 8 dp on both axes, a quarter-round of radius 8 dp; this one ends
        // at (17.5 dp, height), where the bottom edge starts.
        relativeCubicTo(0f * context.resources.displayMetrics.density, 1.38f * context.resources.displayMetrics.density,
            1.12f * context.resources.displayMetrics.density, 8.0f * context.resources.displayMetrics.density, 8.0f * context.resources.displayMetrics.density, 8.0f * context.resources.displayMetrics.density)

        // Counter-clockwise to bottom-right corner
        lineTo(width - 8f * context.resources.displayMetrics.density, height)
        relativeCubicTo(1.38f * context.resources.displayMetrics.density, 0f * context.resources.displayMetrics.density, 8f * context.resources.displayMetrics.density, -1.12f * context.resources.displayMetrics.density,
                        8f * context.resources.displayMetrics.density, -8f * context.resources.displayMetrics.density)

        // Counter-clockwise to top-right corner
        lineTo(width, 8f * context.resources.displayMetrics.density)
        relativeCubicTo(0f * context.resources.displayMetrics.density, -1.38f * context.resources.displayMetrics.density, -1.12f * context.resources.displayMetrics.density, -8f * context.resources.displayMetrics.density,
            -8f * context.resources.displayMetrics.density, -8f * context.resources.displayMetrics.density)

        // Counter-clockwise to top-left corner
        lineTo(middle.first + 8f * context.resources.displayMetrics.density, 0f)
        // The top edge stops at 17.5 dp, so this curve lands at (9.5 dp, 8 dp), directly above
        // where the pointer began.
        relativeCubicTo(-1.38f * context.resources.displayMetrics.density , 0f * context.resources.displayMetrics.density ,
            -8f * context.resources.displayMetrics.density,  1.12f * context.resources.displayMetrics.density,  -8f * context.resources.displayMetrics.density,8f * context.resources.displayMetrics.density )


        lineTo(middle.first, middle.second)
        close()
    }
}

/**
 * Both bubbles use the same shape and colors and differ only in whether border comes before or
 * after clip, so the two results can be compared side by side.
 */
@Composable
@Preview(showBackground = true)
private fun CustomShapeComponent(){
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // The 17 dp start padding matches the body's inset: the pointer area takes 9.5 dp and the
        // rounded corner about another 8 dp.
        Column(modifier = Modifier
            .padding(10.dp)
            .border(BorderStroke(0.5.dp, Color.Blue.copy(0.7f)), getCustomShape(LocalContext.current))
            .clip(getCustomShape(LocalContext.current))
            .background(Color.Blue.copy(0.1f))
            .padding(start = 17.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "06:45 pm, by john",
                modifier = Modifier
                    .padding(vertical = 6.dp)
                    .padding(end = 10.dp),
                fontSize = 15.sp
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Column(modifier = Modifier.padding(10.dp).clip(getCustomShape(LocalContext.current))
            .border(BorderStroke(0.5.dp, Color.Blue.copy(0.7f)), getCustomShape(LocalContext.current))
            .background(Color.Blue.copy(0.1f)).padding(start = 17.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = "06:45 pm, by john",
                modifier = Modifier
                    .padding(vertical = 6.dp)
                    .padding(end = 10.dp),
                fontSize = 15.sp
            )
        }
    }

}
