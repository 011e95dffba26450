/*
 * Defines six fixed widget sizes in dp, each side 180, 250 or 320, and collects all of them in the
 * allSizes set.
 */
package com.calvodex.opm.android.widgets

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

object WidgetSizes {
    val Small = DpSize(180.dp, 180.dp)

    val MediumTall = DpSize(180.dp, 250.dp)
    val MediumWide = DpSize(250.dp, 180.dp)
    val MediumSquare = DpSize(250.dp, 250.dp)

    val LargeWide = DpSize(320.dp, 180.dp)
    val LargeSquare = DpSize(320.dp, 320.dp)

    val allSizes = setOf(
        Small,
        MediumTall,
        MediumWide,
        MediumSquare,
        LargeWide,
        LargeSquare
    )
}
