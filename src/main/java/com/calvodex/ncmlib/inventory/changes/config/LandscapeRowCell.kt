/*
 * Renders one row of the landscape config diff list. It reads the item at the given index from the
 * view model and turns each side's style class into a text color. It then passes both sides, the
 * row count as a string, the colors and the view model on to LandscapeCustomRow.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.calvodex.ncmlib.R

@Composable
fun LazyItemScope.LandscapeRowCell(index: Int, viewModel: AllConfigViewModel) {
    // The cast fails at runtime if the entry at this index is not a ConfigListItemLandscape.
    val data = viewModel.landscapeData[index] as ConfigListItemLandscape
    val leftSideData = data.leftSideData
    val rowCount = data.rowCount.toString()
    val rightSideData = data.rightSideData
    // Only the three diff class names get a highlight color. Any other value, including an empty
    // string, falls back to the plain black font color.
    val leftSideColor: Color = when(data.leftStyleClass) {
        "diffNewLine" -> {
            colorResource(R.color.addedLineColor)
        }
        "diffDeletedLine" -> {
            colorResource(R.color.deletedLineColor)
        }
        "diffModifiedLine" -> {
            colorResource(R.color.modifiedLineColor)
        }
        else -> {
            colorResource(R.color.lt_font_black)
        }
    }
    // This uses the same mapping as the left side, applied to the right style class on its own.
    val rightSideColor: Color = when(data.rightStyleClass) {
        "diffNewLine" -> {
            colorResource(R.color.addedLineColor)
        }
        "diffDeletedLine" -> {
            colorResource(R.color.deletedLineColor)
        }
        "diffModifiedLine" -> {
            colorResource(R.color.modifiedLineColor)
        }
        else -> {
            colorResource(R.color.lt_font_black)
        }
    }

    LandscapeCustomRow(leftSideData,rowCount,rightSideData,leftSideColor,rightSideColor,viewModel)

}
