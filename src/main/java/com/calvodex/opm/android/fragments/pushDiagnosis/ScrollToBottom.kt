/*
 * Smoothly scrolls a Compose ScrollState to its current maximum offset, suspending until done.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.foundation.ScrollState

class ScrollToBottom(private val scrollState: ScrollState) {
    suspend fun scrollToBottom() {
        scrollState.animateScrollTo(scrollState.maxValue)
    }
}
