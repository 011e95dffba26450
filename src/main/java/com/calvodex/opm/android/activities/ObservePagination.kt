package com.calvodex.opm.android.activities

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref

/**
 * Suspends while collecting. The flow emits only on change, so a load needs a false-to-true
 * change.
 */
internal suspend fun observePagination(
    lazyListState: LazyListState,
    newItems: Ref.ObjectRef<List<GroupData>>,
    groupOptions: MutableState<List<GroupData>>,
) {
    // Emits true once the last visible item is within five items of the end of the list
    snapshotFlow {
        val layoutInfo = lazyListState.layoutInfo
        val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
        // With 3 items, 3 - 5 = -2, so any visible item counts as near the end. A null index
        // (nothing laid out) yields false.
        lastVisibleIndex != null && lastVisibleIndex >= layoutInfo.totalItemsCount - 5
    }.collect(PaginationCollector(newItems, groupOptions))
}
