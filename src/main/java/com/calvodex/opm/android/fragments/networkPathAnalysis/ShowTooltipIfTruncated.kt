/*
 * Shows the tooltip only when the shared flag marks the text as truncated; the opt-in allows the
 * experimental Material 3 tooltip API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.material3.TooltipState
import kotlin.jvm.internal.Ref

suspend fun showTooltipIfTruncated(
    isTextTruncated: Ref.BooleanRef,
    tooltipState: TooltipState,
) {
    // The flag is read when the call runs, so an earlier change to it takes effect.
    if (isTextTruncated.element) {
        tooltipState.show()
    }
}
