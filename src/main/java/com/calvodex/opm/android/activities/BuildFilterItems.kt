/*
 * Builds the rows of a filter list inside a lazy list for whichever filter category is currently
 * selected. The selected category string picks both the rows, looked up in the filter data map,
 * and the state object handed to every row. Each row is drawn by filterItemContent from the shared
 * states passed in. The Group category also gets a progress indicator after its rows.
 */
package com.calvodex.opm.android.activities

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.calvodex.ncmlib.Utils.isValidString
import com.calvodex.opm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Top-level and file-private, so one text state is created per process and is shared by every
 * composition in this file.
 */
private var searchText = mutableStateOf("")

private fun LazyListScope.buildFilterItems(
    coroutineScope: CoroutineScope,
    selectedType: MutableState<String>,
    selectedTime: MutableState<Any>,
    selectedEventType: MutableState<Any>,
    selectedProbe: MutableState<Any>,
    selectedGroup: MutableState<Any>,
    allProbes: List<*>?,
    filterDataMap: Map<String, List<*>?>,
    lazyListState: LazyListState,
    interactionSource: MutableInteractionSource,
    openBottomSheet: MutableState<Boolean>,
    closeIconList: MutableState<Any>,
    checkMarkList: MutableState<Any>,
    checkMarkProbeList: MutableState<Any>,
    selectedProbeIds: SnapshotStateList<String>,
    selectedGroupList: MutableState<Any?>
) {
    // Runs each time this builder is called, so every category change returns the list to its
    // first item.
    coroutineScope.launch(Dispatchers.Main) { lazyListState.scrollToItem(0) }
    // For example, "Probe" passes selectedProbe to each row, while any unlisted category string
    // falls back to the allProbes list.
    val filterType: Any? = when (selectedType.value) {
        "Time" -> selectedTime
        "Probe" -> selectedProbe
        "Event Type" -> selectedEventType
        "Group" -> selectedGroup
        else -> allProbes
    }
    val filterList = filterDataMap[selectedType.value]
    // A missing or null list for the category gives zero rows instead of failing.
    items(filterList?.size ?: 0) { index ->
        filterItemContent(
            filterDataMap,
            selectedType,
            interactionSource,
            openBottomSheet,
            filterType,
            closeIconList,
            checkMarkList,
            selectedGroup,
            checkMarkProbeList,
            selectedProbeIds,
            selectedGroupList,
            this,
            index
        )
    }
    // Only the Group category gets a trailing full-width progress bar item, placed after all its
    // rows.
    if (selectedType.value == "Group") {
        item {
            CircularProgressBar(Modifier.fillMaxWidth())
        }
    }
}
