/*
 * Draws the picker's search bar, bound to the shared query state that item content reads to expand
 * matching devices.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.utils.SearchBar

class SelectInterfaceSearchItem(private val searchQuery: MutableState<String>) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val query = searchQuery.value
        SearchBar(
            query = query,
            onQueryChange = remember { { searchQuery.value = it } },
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 5.dp)
                .background(colorResource(id = R.color.tint_surface)),
            hint = "Search Device / Interface"
        )
    }
}
