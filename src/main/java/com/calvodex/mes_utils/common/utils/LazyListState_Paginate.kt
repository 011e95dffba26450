/*
 * Requests another page when a lazy list nears its end, at most once for each distinct total item
 * count, and re-arms that guard when the result turns into a Success.
 */
package com.calvodex.mes_utils.common.utils

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.calvodex.mes_utils.common.api.APIResultWrapper

// This Function is used to paginate the data
@Composable
fun LazyListState.Paginate(
    currentState: APIResultWrapper<*>,
    onRequest: (APIResultWrapper<*>) -> Unit = {
        if (it is APIResultWrapper.Success<*>) {
            it.paginationRequest()
        }
    }
) {
    val previousState = remember { mutableStateOf<APIResultWrapper<*>>(currentState) }
    val lastPaginatedTotalCount = remember { mutableIntStateOf(this.layoutInfo.totalItemsCount) }

    val totalItemsCount = this.layoutInfo.totalItemsCount
    // This is one past the last visible index: with first index 14 and 2 visible items it is 16,
    // and with 20 items 16 > 15 fires a request.
    val lastVisibleIndex = remember {
        derivedStateOf { this.firstVisibleItemIndex + this.layoutInfo.visibleItemsInfo.size }
    }

    // Storing the count before the call stops repeat requests on later recompositions until new
    // items change the total.
    if (lastVisibleIndex.value > totalItemsCount - 5 && lastPaginatedTotalCount.intValue != totalItemsCount) {
        lastPaginatedTotalCount.intValue = totalItemsCount
        onRequest(currentState)
    }

    // On a switch to Success, the count from this composition is marked as already paginated, so a
    // fresh load does not fire a request at once.
    LaunchedEffect(currentState) {
        if ((previousState.value !is APIResultWrapper.Success<*>) &&
            currentState is APIResultWrapper.Success<*>
        ) {
            lastPaginatedTotalCount.intValue = totalItemsCount
        }
        previousState.value = currentState
    }
}
