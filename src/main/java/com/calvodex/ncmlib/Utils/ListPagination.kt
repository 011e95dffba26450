package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.calvodex.ncmlib.api.APIResultWrapper

@Composable
fun LazyListState.Paginate(currentState: APIResultWrapper<*>, callback: () -> Unit) {
    val previousState = remember { mutableStateOf<APIResultWrapper<*>>(currentState) }
    // Starting at 0 means an empty list never fires the callback.
    val lastPaginatedTotalCount = remember { mutableStateOf(0) }

    val totalItemsCount = layoutInfo.totalItemsCount
    val firstVisibleEnd = remember { derivedStateOf { firstVisibleItemIndex + layoutInfo.visibleItemsInfo.size } }


    // When we scroll and reach the last items, you need to detect that and then fire the callback
    if (firstVisibleEnd.value > totalItemsCount - 5 && lastPaginatedTotalCount.value != totalItemsCount) {
        // Recorded before the callback so recompositions at the same count don't fire again. For
        // example, with 50 items, first visible 40 and 6 shown, 46 > 45 fires once.
        lastPaginatedTotalCount.value = totalItemsCount

        callback()
    }

    // currentState -> Latest state of the pagination, this should not lag behind
    LaunchedEffect(currentState) {
        // Once a non-success state turns into success, record the current total item count
        if (previousState.value !is APIResultWrapper.Success && currentState is APIResultWrapper.Success) {
            lastPaginatedTotalCount.value = totalItemsCount
        }
        previousState.value = currentState
    }
}
