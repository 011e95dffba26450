/*
 * Pairs a pager state with a target page index so that one suspend call can later animate the
 * pager to that page.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.pager.PagerState

internal class AlarmsScreenPageScrollAction(
    private val pagerState: PagerState,
    private val page: Int
) {
    suspend fun scrollToPage() {
        pagerState.animateScrollToPage(page)
    }
}
