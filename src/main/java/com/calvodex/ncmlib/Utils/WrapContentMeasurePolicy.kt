/*
 * Stacks every child at the layout's start corner, sized to the largest child in each dimension.
 * It is one shared object and holds no state.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

object WrapContentMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {

        // Children get the parent's constraints unchanged, so each may grow as large as the parent
        // allows.
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints)
        }

        // Size to the widest and tallest child; all children are stacked at the origin
        val maxWidth  = placeables.maxOfOrNull { it.width }  ?: 0
        val maxHeight = placeables.maxOfOrNull { it.height } ?: 0

        return layout(maxWidth, maxHeight) {
            // With x at 0, placeRelative puts each child on the start edge, which is the right
            // side in right-to-left layouts.
            placeables.forEach { placeable ->
                placeable.placeRelative(0, 0)
            }
        }
    }
}
