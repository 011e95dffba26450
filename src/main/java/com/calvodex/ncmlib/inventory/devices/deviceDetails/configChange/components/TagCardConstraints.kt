package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * -> [ConstrainScope] for the content placed below the tag, inside
 * the Card.
 *
 * @param tag The [ConstrainedLayoutReference] for the tag
 * @param card The [ConstrainedLayoutReference] for the Card
 */
internal class TagCardConstraints(
    private val tag: ConstrainedLayoutReference,
    private val card: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(tag.bottom, margin = 12.dp)
            bottom.linkTo(card.bottom, margin = 3.dp)
            // Measured from the tag's start, not its end, so this content keeps a fixed 31.5dp
            // indent whatever the tag's width.
            start.linkTo(tag.start, margin = 31.5.dp)
            end.linkTo(card.end, margin = 15.dp)
            // Width spans from that indent to 15dp inside the Card's end.
            width = Dimension.fillToConstraints
        }
    }
}
