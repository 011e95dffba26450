/*
 * Jumps the list to its first item only while the shared pagination page is 1.
 */
package com.calvodex.opm.android.activities

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTopOnFirstPage(lazyListState: LazyListState) {
    if (currentPaginationPage.value == 1) {
        lazyListState.scrollToItem(0, 0)
    }
}
