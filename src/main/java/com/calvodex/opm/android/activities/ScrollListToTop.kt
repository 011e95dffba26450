/*
 * Same jump as resetListScroll: first item, zero offset, no animation.
 */
package com.calvodex.opm.android.activities

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollListToTop(lazyListState: LazyListState) {
    lazyListState.scrollToItem(0, 0)
}
