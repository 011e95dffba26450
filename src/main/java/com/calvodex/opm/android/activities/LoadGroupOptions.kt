package com.calvodex.opm.android.activities

import androidx.compose.runtime.MutableState

internal suspend fun loadGroupOptions(groupOptions: MutableState<List<GroupData>>) {
    val filter = generateFilter(searchText.value)
    // Replaces the whole list, dropping earlier pages, with results for the current searchText.
    groupOptions.value = fetchGroupListFromApi(groupOptions, filter)
}
