/*
 * Renders a titled, closable single-choice list for items of any type, with an optional search
 * bar. The caller supplies the data and lambdas that decide whether search shows, which items
 * match a query, each row's label and which row is selected. The composable itself keeps only the
 * search query and the scroll position. Each recomposition filters the full list against the
 * current query, and tapping a row reports the item and query, then closes the sheet.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.mes_utils.R
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun <K> SingleItemChooserBottomSheet(
    modifier: Modifier = Modifier,
    title: String,
    closeSheet: () -> Unit,
    data: List<K>,
    shouldShowSearch : (List<K>) -> Boolean = { it.size > 6 },
    initialScrollToIndex: Int? = null,
    searchFilterPredicate: (query: String?, item: K) -> Boolean,
    onSelected: (K, query: String?) -> Unit,
    isItemSelectedPredicate: (K) -> Boolean,
    itemTextPredicate: (K) -> String
) {

    // Null means nothing has been typed yet, and it is passed unchanged to searchFilterPredicate,
    // so that predicate decides what a null query matches.
    val searchQuery = remember { mutableStateOf<String?>(null) }

    // Computed once from the first data list and then remembered, so later changes to data or
    // shouldShowSearch do not show or hide the bar; with the default, 7 items show search and 6 do
    // not.
    val showSearch = remember { mutableStateOf(shouldShowSearch(data)) }

    val lazyListState = rememberLazyListState()


    // The constant key runs this effect once, when the composable enters composition, not on each
    // recomposition.
    LaunchedEffect (true) {
        // Initial scroll action
        initialScrollToIndex?.let {
            // Negative indexes are clamped, so -3 scrolls to item 0; the index counts rows of
            // filteredData, the list this state is attached to.
            lazyListState.scrollToItem(maxOf(it,0))
        }
    }

    Column(
            modifier = modifier.background(
                MaterialTheme.colorScheme.surface
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {

        val titleTextStyle = MESTypography.titleTextStyle.copy(
                fontSize = 20.sp
        )

        Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                    text = title,
                    modifier = Modifier.padding(
                            horizontal = 15.dp,
                            vertical = 16.dp
                    ).weight(1f),
                    style = titleTextStyle,
                    color = MESColors.textPrimary
            )

            DialogCloseIcon(
                    modifier = Modifier.padding(
                            end = 13.dp
                    ),
                    onClick = closeSheet
            )
        }

        ListItemDivider(
                modifier = Modifier.height(
                        getDividerThickness(3f)
                ).fillMaxWidth()
        )

        // Empty input shows a no-data message with no search bar, whatever showSearch holds; the
        // retry and refresh callbacks do nothing.
        if (data.isEmpty()) {
            MESErrorSection(
                    errorMessage = stringResource(R.string.no_data_available),
                    modifier = Modifier.fillMaxSize(),
                    apiExpiredCallback = {},
                    retryButtonNeeded = false,
                    onRefresh = {}
            )
        } else {

            // Recomputed on every recomposition, so each query change re-runs the predicate over
            // every item.
            val filteredData = data.filter { searchFilterPredicate.invoke(searchQuery.value, it) }

            if (showSearch.value) {

                Spacer(modifier = Modifier.height(15.dp))

                ListSearchBar(
                        searchQuery = searchQuery.value,
                        modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth(),
                        onValueChange = { searchQuery.value = it }
                )
            }

            // Kept apart from the empty-data case so the search bar above stays visible and the
            // query can be changed when nothing matches.
            if (filteredData.isEmpty()) {
                MESErrorSection(
                        errorMessage = stringResource(R.string.no_results_found),
                        modifier = Modifier.fillMaxSize(),
                        apiExpiredCallback = {},
                        retryButtonNeeded = false,
                        onRefresh = {}
                )
            } else {

                // weight(1f) gives the list the height left under the header, divider and search
                // bar; it shares lazyListState so the initial scroll applies here.
                LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        modifier = Modifier.padding(top = 10.dp).weight(1f),
                        showGoToTopFAB = true,
                        lazyListState = lazyListState
                ) {
                    // onSelected runs before closeSheet, so the caller gets the item and query
                    // before the sheet is dismissed; the radio state comes only from
                    // isItemSelectedPredicate, not from any local state.
                    items(filteredData) { item ->
                        RadioListItem(
                                modifier = Modifier.fillMaxWidth(),
                                text = itemTextPredicate.invoke(item),
                                selected = isItemSelectedPredicate.invoke(item),
                                onClick = {
                                    onSelected.invoke(item,searchQuery.value)
                                    closeSheet()
                                })
                    }
                }
            }

        }
    }
}
