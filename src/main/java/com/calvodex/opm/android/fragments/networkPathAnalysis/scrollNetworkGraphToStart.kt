package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.foundation.ScrollState

/**
 * Each scrollTo jumps instantly and suspends, so the vertical reset finishes before the horizontal
 * one.
 */
suspend fun scrollNetworkGraphToStart(
    networkGraphVerticalScrollState: ScrollState,
    networkGraphHorizontalScrollState: ScrollState
){
    // scrolls the network graph vertically
    networkGraphVerticalScrollState.scrollTo(0)

    // scrolls the network graph horizontally
    networkGraphHorizontalScrollState.scrollTo(0)
}
