/*
 * Jumps instantly, without animation, to the first item at zero offset.
 */
package com.calvodex.opm.android.activities

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun resetListScroll(lazyListState: LazyListState) {
    lazyListState.scrollToItem(0, 0)
}
