/*
 * Reloads the option list for the selected filter and writes the fetched result into the matching
 * Compose state, leaving the other two lists untouched.
 */
package com.calvodex.opm.android.activities

import androidx.compose.runtime.MutableState
import com.calvodex.opm.android.fragments.probeSelection.ProbeData

private suspend fun loadFilterOptions(
    currentFilter: MutableState<String>,
    probeOptions: MutableState<List<ProbeData>>,
    groupOptions: MutableState<List<GroupData>>,
    categoryOptions: MutableState<List<String>>
) {
    // Any value other than "Probe" or "Group", including an empty one, loads categories.
    when (currentFilter.value) {
        "Probe" -> {
            probeOptions.value = fetchProbeListFromApi(probeOptions)
        }

        "Group" -> {
            // Group paging restarts at page 1 with zero totals before fetching.
            groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
            currentPaginationPage.intValue = 1
            totalNumberOfPages.intValue = 0
            totalRecords.intValue = 0
            groupOptions.value = fetchGroupListFromApi(groupOptions)
        }

        else -> {
            categoryOptions.value = fetchCategoryFromApi(categoryOptions)
        }
    }
}
