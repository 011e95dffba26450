/*
 * Draws the device entries of the interface picker. Each device has a tri-state header box that
 * selects or clears all its interfaces, and one checkbox row per interface while it is expanded.
 * Expansion is kept per device name in a shared SnapshotStateMap, so a device opened by a tap or
 * by a matching search stays open across recompositions. The class draws only the header for one
 * lazy-list index. InterfaceBlock draws the header, the interface rows and a divider.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R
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
        // The index comes from the lazy list and must be within filteredList, or this throws
        // IndexOutOfBoundsException.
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
            // This writes the state map during composition, which schedules another recomposition.
            // Nothing here sets false, so a search never collapses a device. For example, query
            // "eth" matches "eth0" under device "R1", expandedMap["R1"] becomes true, and R1 stays
            // open after the query is cleared.
            expandedMap[device] = true
        }
        // A device with no entry in the map counts as collapsed.
        InterfaceListItem(
            item = interfaceItem,
            isExpanded = expandedMap[device] ?: false,
            onClick = remember(device) { { expandedMap[device] = !(expandedMap[device] ?: false)} }
        )
    }
}

/**
 * Device header of the interface picker: a box that selects or clears all its interfaces, the
 * device name, and the expand arrow.
 */
@Composable
internal fun InterfaceListItem(item: InterfaceItem, isExpanded: Boolean, onClick: () -> Unit) {
    // A tap anywhere on the row toggles expansion. The checkbox handles its own taps separately.
    Row(modifier = Modifier.clickable(onClick = onClick).padding(end = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        TriStateCheckbox(
            state = when {
                item.isAllSelected.value && item.list.isNotEmpty() -> ToggleableState.On
                item.isPartiallySelected.value -> ToggleableState.Indeterminate
                else -> ToggleableState.Off
            },
            onClick = { if (item.isAllSelected.value) item.disSelectAll() else item.selectAll() },
            colors = CheckboxDefaults.colors(checkedColor = colorResource(R.color.theme_button1), uncheckedColor = colorResource(R.color.text_tertiary))
        )
        Text(
            text = item.device,
            modifier = Modifier.weight(1f).padding(vertical = 16.dp),
            color = colorResource(R.color.text_primary),
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
        // The collapse icon is shown while expanded and the expand arrow while collapsed. The icon
        // has no tint override.
        Icon(
            painter = painterResource(if (isExpanded) R.drawable.collapse else R.drawable.arrow_expand_more),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}

/**
 * One device of the interface picker with its interfaces listed under it while expanded; a search
 * that matches one of them expands it.
 */
@Composable
internal fun InterfaceBlock(isLast: Boolean, query: String, item: InterfaceItem, expandedMap: SnapshotStateMap<String, Boolean>) {
    val device = item.device
    // Same search rule as the class above, written into the same kind of map. A matching query
    // only ever opens a device.
    if (query.isNotEmpty() && item.list.any { it.displayName.contains(query, ignoreCase = true) }) {
        expandedMap[device] = true
    }
    Column(modifier = Modifier.background(colorResource(R.color.tint_surface))) {
        // Unlike the class, this passes a new toggle lambda on every recomposition.
        InterfaceListItem(item, expandedMap[device] ?: false) { expandedMap[device] = !(expandedMap[device] ?: false) }
        // Comparing with true treats a missing key as collapsed.
        if (expandedMap[device] == true) {
            // Tapping the row and ticking its checkbox both change the same isSelected state,
            // which drives the text color and the checkbox.
            item.list.forEach { source ->
                Row(
                    modifier = Modifier.clickable { source.isSelected.value = !source.isSelected.value }.padding(start = 48.dp, end = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = source.displayName,
                        modifier = Modifier.weight(1f).padding(vertical = 16.dp),
                        color = colorResource(if (source.isSelected.value) R.color.theme_button1 else R.color.text_secondary),
                        fontSize = 15.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                    Checkbox(
                        checked = source.isSelected.value,
                        onCheckedChange = { source.isSelected.value = it },
                        colors = CheckboxDefaults.colors(checkedColor = colorResource(R.color.theme_button1), uncheckedColor = colorResource(R.color.text_tertiary))
                    )
                }
            }
        }
        // The last block has no divider, so none is drawn below the final device.
        if (!isLast) Divider(color = colorResource(R.color.tint_grey), thickness = 1.dp)
    }
}
