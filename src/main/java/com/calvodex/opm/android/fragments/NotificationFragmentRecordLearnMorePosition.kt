/*
 * Records the right edge of the last laid-out line of text into a shared float state, for text
 * laid out in one to three lines.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.text.TextLayoutResult

class NotificationFragmentRecordLearnMorePosition(private val positionLearnmore: MutableFloatState) :
    Function1<TextLayoutResult, Unit> {
    override fun invoke(layoutResult: TextLayoutResult) {
        // For example, two lines store getLineRight(1); with more than three lines, the state
        // keeps its previous value.
        if (layoutResult.lineCount == 1) {
            positionLearnmore.floatValue = layoutResult.getLineRight(0)
        } else if (layoutResult.lineCount == 2) {
            positionLearnmore.floatValue = layoutResult.getLineRight(1)
        } else if (layoutResult.lineCount == 3) {
            positionLearnmore.floatValue = layoutResult.getLineRight(2)
        }
    }
}
