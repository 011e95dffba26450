package com.calvodex.opm.android.activities

import androidx.compose.runtime.MutableState

private suspend fun loadGroupOptions(
    groupOptions: MutableState<List<GroupData>>
) {
    // The fetch result replaces the whole list; nothing is merged here.
    groupOptions.value = fetchGroupListFromApi(groupOptions)
}
