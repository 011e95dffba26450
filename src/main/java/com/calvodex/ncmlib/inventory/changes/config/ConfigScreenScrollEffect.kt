/*
 * Feeds every change of the list's first visible item index to a GoToTopCollector that shares the
 * go-to-top flag, view model and previous position.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

class ConfigScreenScrollEffect(
    private val scrollStateTop: LazyListState,
    private val goToTopVisible: MutableState<Boolean>,
    private val viewModel: AllConfigViewModel,
    private val previousScrollPosition: MutableState<Int>
) {
    suspend operator fun invoke() {
        // snapshotFlow emits only when the index differs; collect suspends until the calling
        // coroutine is cancelled.
        snapshotFlow { scrollStateTop.firstVisibleItemIndex }
            .collect(GoToTopCollector(goToTopVisible, viewModel, previousScrollPosition))
    }
}
