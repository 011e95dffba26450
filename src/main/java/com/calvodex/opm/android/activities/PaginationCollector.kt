/*
 * Reacts to the near-end flags from observePagination by loading the next page of groups when
 * pages remain. It moves the shared page counter forward, marks loading during the fetch, and
 * appends the results to groupOptions.
 */
package com.calvodex.opm.android.activities

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class PaginationCollector(
    private val newItems: Ref.ObjectRef<List<GroupData>>,
    private val groupOptions: MutableState<List<GroupData>>,
) : FlowCollector<Boolean> {

    override suspend fun emit(isLastItemVisibleNow: Boolean) {
        // Example: at page 2 of 3 it fetches page 3; at page 3 of 3 nothing happens.
        if (isLastItemVisibleNow && currentPaginationPage.value < totalNumberOfPages.value) {
            groupPaginationState.value = PAGINATION_STATE.PAGINATION_LOADING
            currentPaginationPage.value += 1
            newItems.element = fetchGroupListFromApi(groupOptions)
            // Assigning a new list replaces the state value instead of mutating the old list.
            val updatedGroups = groupOptions.value.toMutableList()
            groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
            updatedGroups.addAll(newItems.element)
            groupOptions.value = updatedGroups
        }
    }
}
