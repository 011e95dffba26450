/*
 * Wraps composable content in a pull-to-refresh container: the content gets a fill-max-size
 * modifier, and a top-centred indicator is drawn over it.
 */
package com.calvodex.opm.android.utils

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
    // Refreshing is fixed at false, so the indicator shows only while the user pulls and hides on
    // release. onRefresh runs when the pull is released past the threshold.
    val state = rememberPullRefreshState(false, onRefresh)

    Box(Modifier.pullRefresh(state).zIndex(-1f)) {
        content(Modifier.fillMaxSize())
        PullRefreshIndicator(
            false,
            state,
            Modifier
                .align(Alignment.TopCenter)
        )
    }
}
