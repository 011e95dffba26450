/*
 * Wraps composable content in a pull-to-refresh box: pulling down calls onRefresh, and the
 * indicator is drawn at the top center. Because refreshing is always passed as false, the
 * indicator never stays in a refreshing state and retracts after release.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeDown2Refresh(
    onRefresh: () -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    val swipeRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = onRefresh
    )

    Box(
        modifier = Modifier
            .pullRefresh(state = swipeRefreshState)
            .zIndex(-1f),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is drawn first and fills the box, so the indicator drawn after it appears on
        // top.
        content(Modifier.fillMaxSize())
        PullRefreshIndicator(
            refreshing = false,
            state = swipeRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }

}
