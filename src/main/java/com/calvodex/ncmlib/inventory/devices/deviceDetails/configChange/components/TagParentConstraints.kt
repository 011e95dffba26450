package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * -> [ConstrainScope] for content that fills the parent, starting
 * after the start of the Tag.
 *
 * @param tag The [ConstrainedLayoutReference] for the Tag Composable
 */
internal class TagParentConstraints(
    private val tag: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
            // Offset from the Tag's start, not its end, so the 16.5dp inset does not depend on the
            // Tag's width.
            start.linkTo(tag.start, margin = 16.5.dp)
            width = Dimension.fillToConstraints
            // Fills the parent's full height and stretches from that inset to the parent's end.
            height = Dimension.fillToConstraints
        }
    }
}
