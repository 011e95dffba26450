package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

class NotificationFragmentDrawTriangle(private val positionLearnmore: MutableFloatState) :
    Function1<DrawScope, Unit> {
    /**
     * Apex sits at the stored x on the top edge. For example, x = 200 gives a base from 150 to 250
     * at y = 50.
     */
    override fun invoke(scope: DrawScope) {
        // Define the triangle shape
        val trianglePath = Path().apply {
            // Top vertex
            moveTo(positionLearnmore.floatValue, 0f)
            // Left vertex (50 points to the left, 50 points down)
            lineTo(positionLearnmore.floatValue - 50f, 50f)
            // Right vertex (50 points to the right, 50 points down)
            lineTo(positionLearnmore.floatValue + 50f, 50f)
        }
        // Draw the triangle
        scope.drawPath(path = trianglePath, color = Color.Gray)
    }
}
