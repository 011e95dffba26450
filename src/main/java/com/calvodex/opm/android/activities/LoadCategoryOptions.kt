package com.calvodex.opm.android.activities

import androidx.compose.runtime.MutableState

private suspend fun loadCategoryOptions(
    categoryOptions: MutableState<List<String>>
) {
    // The fetch result replaces the whole list; nothing is merged here.
    categoryOptions.value = fetchCategoryFromApi(categoryOptions)
}
