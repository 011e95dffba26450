/*
 * Fills the option list for the selected filter: "Probe" loads probes, "Group" loads groups, and
 * any other value loads categories. Only the group branch resets the shared pagination globals and
 * applies a filter built from the search text.
 */
package com.calvodex.opm.android.activities

import androidx.compose.runtime.MutableState
import com.calvodex.opm.android.fragments.probeSelection.ProbeData

internal suspend fun loadOptionsForFilter(
    currentFilter: MutableState<String>,
    probeOptions: MutableState<List<ProbeData>>,
    groupOptions: MutableState<List<GroupData>>,
    categoryOptions: MutableState<List<String>>,
) {
    if (currentFilter.value == "Probe") {
        probeOptions.value = fetchProbeListFromApi(probeOptions)
    } else {
        if (currentFilter.value == "Group") {
            // Resets paging to page 1 with zero totals; while totalNumberOfPages stays 0,
            // PaginationCollector's check 1 < 0 fails and no next page loads.
            groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
            currentPaginationPage.value = 1
            totalNumberOfPages.value = 0
            totalRecords.value = 0

            val filter = generateFilter(searchText.value)
            groupOptions.value = fetchGroupListFromApi(groupOptions, filter)
        } else {
            categoryOptions.value = fetchCategoryFromApi(categoryOptions)
        }
    }
}
