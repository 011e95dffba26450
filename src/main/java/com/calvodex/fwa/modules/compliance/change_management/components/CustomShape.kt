/*
 * Builds a speech-bubble outline as a Compose GenericShape and shows it in a small composable.
 * getCustomShape uses its Context only to read the display density, so each coordinate is written
 * in dp and scaled to pixels, while width and height come from the layout the shape is applied to.
 * CustomShapeComponent passes the shape to both border and clip, so the outline and the clipped
 * fill follow one path.
 */
package com.calvodex.fwa.modules.compliance.change_management.components

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.fwa.ui.theme.FWAColors
import androidx.compose.foundation.layout.Spacer

// Rounded rectangle with a small pointer on the left edge, centred vertically.
fun getCustomShape(context : Context): GenericShape {
    return GenericShape { size, _ ->
        val height = size.height
        val width = size.width
        // Density turns the dp constants into pixels; at density 2, 7.32 becomes 14.64 px.
        val density = context.resources.displayMetrics.density
        // The body starts 7.32dp from the left to leave room for the pointer, and startY sits
        // 5.39dp above the vertical centre, half of the pointer's 10.78dp height.
        val (startX, startY) = Pair(7.32f * density, height / 2 + -5.39f * density)
        moveTo(startX, startY)
        // Pointer: the x steps -5.99 and -1.33 put the tip at x = 0, and the y steps 3.18 + 2.21 +
        // 2.21 + 3.18 total 10.78dp, ending 5.39dp below centre to mirror the start.
        relativeLineTo(-5.99f * density,3.18f * density)
        relativeCubicTo(-0.83f * density, 0.44f * density,-1.33f * density,1.27f * density,-1.33f * density,2.21f * density)
        relativeCubicTo(0f,0.94f * density, 0.5f * density, 1.77f * density, 1.33f * density, 2.21f * density)
        relativeLineTo(5.99f * density,3.18f * density)
        // Each edge stops 2.5dp short of a corner, and the following cubic rounds that corner with
        // a 2.5dp radius.
        lineTo(startX , height - 2.5f * density)
        relativeCubicTo(0f,1.38f * density,1.12f * density, 2.5f * density, 2.5f * density,2.5f * density)
        lineTo((width - 2.5f * density ), height)
        relativeCubicTo(1.38f * density,0f,2.5f * density,-1.12f * density,2.5f * density,-2.5f * density)
        lineTo(width , 2.5f * density)
        relativeCubicTo(0f,-1.38f * density,-1.12f * density,-2.5f * density,-2.5f * density,-2.5f * density)
        lineTo((startX + 2.5f * density), 0f)
        relativeCubicTo(-1.38f * density,0f,-2.5f * density,1.12f *density,-2.5f * density,2.5f * density)
        // The left edge returns to startY, so close() meets the pointer's starting point.
        lineTo(startX ,startY)
        close()
    }
}

@Composable
private fun CustomShapeComponent() {
    Column {
        Column(modifier = Modifier
            .padding(10.dp)
            .border(
                BorderStroke(
                    0.5.dp,
                    FWAColors.themeButton1.copy(alpha = 0.7f)
                ), getCustomShape(LocalContext.current)
            )
            .clip(getCustomShape(LocalContext.current))
            .background(FWAColors.themeButton1.copy(alpha = 0.1f))
            .padding(start = 17.dp)
        ) {

            Text(text = "06:45 pm, by alex", modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 6.dp)
                .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                fontSize = 15.sp)

        }
        Spacer(modifier = Modifier.height(10.dp))
        // This bubble differs from the first only in applying clip before border.
        Column(modifier = Modifier
            .padding(10.dp)
            .clip(getCustomShape(LocalContext.current))
            .border(
                BorderStroke(
                    0.5.dp,
                    FWAColors.themeButton1.copy(alpha = 0.7f)
                ), getCustomShape(LocalContext.current)
            )
            .background(FWAColors.themeButton1.copy(alpha = 0.1f))
            .padding(start = 17.dp)
        ) {

            Text(text = "06:45 pm, by alex", modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 6.dp)
                .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                fontSize = 15.sp)

        }
    }
}
