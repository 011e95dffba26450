package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.calvodex.pushnotification.notification.InterfaceItem

class SelectInterfaceItemContent(
    private val filteredList: List<InterfaceItem>,
    private val expandedMap: SnapshotStateMap<String, Boolean>,
    private val searchQuery: MutableState<String>,
) {
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int){
        // index must be within filteredList's bounds.
        val interfaceItem = filteredList[index]
        val device = interfaceItem.device
        // Expand a device when one of its interfaces matches the search
        if (searchQuery.value.isNotEmpty()
            && interfaceItem.list.any {
                it.displayName.contains(
                    searchQuery.value,
                    ignoreCase = true
                )
            }) {
            // Expansion is sticky: clearing the search never collapses a device that a match
            // opened.
            expandedMap[device] = true
        }
        InterfaceListItem(
            item = interfaceItem,
            isExpanded = expandedMap[device] ?: false,
            onClick = remember(device) { { expandedMap[device] = !(expandedMap[device] ?: false)} }
        )
    }
}
