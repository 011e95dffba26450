package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * -> [ConstrainScope] for the content placed beside the Dot, inside
 * the Card.
 *
 * @param dot The [ConstrainedLayoutReference] for the Dot
 * @param card The [ConstrainedLayoutReference] for the Card
 */
internal class DotCardConstraints(
    private val dot: ConstrainedLayoutReference,
    private val card: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(dot.end, margin = 7.5.dp)
            top.linkTo(card.top, margin = 15.dp)
            end.linkTo(card.end, margin = 15.dp)
            // Width stretches from 7.5dp past the Dot's end to 15dp inside the Card's end. With no
            // bottom link, height follows the content.
            width = Dimension.fillToConstraints
        }
    }
}
