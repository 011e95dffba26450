/*
 * Shows a titled chooser with a close icon, an optional search bar and a radio list, from which
 * the user picks one item of a generic type. The caller supplies the items and three predicates:
 * one filters each item against the current query, one marks selected items and one gives each
 * row's label. The query lives in remembered local state and is applied to the full list on every
 * recomposition. Tapping a row reports the item and current query through onSelected, then calls
 * closeSheet. An empty source list and an empty filter result each show a message with no retry
 * button.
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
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

import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

import com.calvodex.itom_common.R

/**
 * By default, search is offered only for lists longer than six items, so a list of 7 gets a search
 * bar and a list of 6 does not.
 */
@Composable
fun <K> MESSingleItemChooserBottomSheet(
    modifier: Modifier = Modifier,
    title: String,
    closeSheet: () -> Unit,
    data: List<K>,
    shouldShowSearch: (List<K>) -> Boolean = { it.size > 6 },
    initialScrollToIndex: Int? = null,
    searchFilterPredicate: (searchQuery: String?, item: K) -> Boolean,
    lazyListState: LazyListState = rememberLazyListState(),
    onSelected: (item: K, searchQuery: String?) -> Unit,
    isItemSelectedPredicate: (item: K) -> Boolean,
    itemTextPredicate: (item: K) -> String
) {
    // A null query means nothing has been typed yet, so searchFilterPredicate must accept null.
    val searchQuery = remember {
        mutableStateOf<String?>(null)
    }
    // shouldShowSearch runs only on first composition because remember has no keys. A sheet opened
    // with 4 items keeps the search bar hidden even if data later grows to 10.
    val showSearch = remember {
        mutableStateOf(shouldShowSearch(data))
    }

    // The constant key makes this run once when the sheet enters composition. It scrolls only if
    // the target row is not already visible, and lands five rows earlier so the target has context
    // above it. For example, index 12 scrolls to 7, and index 3 is clamped to 0.
    LaunchedEffect(true) {
        initialScrollToIndex?.let { initialIndexToShow ->
            if (lazyListState.layoutInfo.visibleItemsInfo.none { it.index == initialIndexToShow }) {
                //show 5 items prior the intended initial item
                lazyListState.scrollToItem((initialIndexToShow - 5).coerceAtLeast(0))
            }
        }
    }

    Column(
        modifier = modifier.background(MESColors.tintSurface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 16.dp)
                    .weight(1f),
                color = MESColors.textPrimary,
                style = MESTypography.titleTextStyle.copy(fontSize = 20.sp)
            )

            DialogCloseIcon(
                modifier = Modifier.padding(end = 13.dp),
                onClick = closeSheet
            )
        }

        ListItemDivider(
            modifier = Modifier
                .height(3f.getDividerThickness())
                .fillMaxWidth()
        )

        // This checks the unfiltered list, which keeps "no data" separate from the "no results"
        // case below.
        if (data.isEmpty()) {
            MESErrorSection(
                errorMessage = stringResource(id = R.string.no_data_available),
                modifier = Modifier.fillMaxSize(),
                apiExpiredCallback = {},
                retryButtonNeeded = false,
                onRefresh = {}
            )
        } else {
            // Filtering runs during composition over the whole list. Reading searchQuery.value
            // here makes every keystroke recompose and refilter.
            val filteredItems = data.filter { item ->
                searchFilterPredicate(
                    searchQuery.value,
                    item
                )
            }

            // The search bar stays above the "no results" message, so the user can still edit or
            // clear a query that matches nothing.
            if (showSearch.value) {
                Spacer(modifier = Modifier.height(15.dp))

                ListSearchBar(
                    searchQuery = searchQuery.value,
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth(),
                    onValueChange = { searchQuery.value = it }
                )
            }

            if (filteredItems.isEmpty()) {
                MESErrorSection(
                    errorMessage = stringResource(id = R.string.no_results_found),
                    modifier = Modifier.fillMaxSize(),
                    apiExpiredCallback = {},
                    retryButtonNeeded = false,
                    onRefresh = {}
                )
            } else {
                // The same lazyListState drives the initial scroll above, so that index addresses
                // positions in filteredItems. The weight gives the list the remaining height of
                // the column.
                LazyColumnWithGoToTopFABAndCollapseOnScroll(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .weight(1f),
                    showGoToTopFAB = true,
                    lazyListState = lazyListState,
                    content = {
                        items(filteredItems.size) { index ->
                            val filteredItem = filteredItems[index]
                            val isSelected = isItemSelectedPredicate(filteredItem)
                            val itemText = itemTextPredicate(filteredItem)
                            // onSelected receives the query as it stands at tap time, and it runs
                            // before closeSheet.
                            RadioListItem(
                                modifier = Modifier.fillMaxWidth(),
                                text = itemText,
                                selected = isSelected,
                                onClick = {
                                    onSelected(filteredItem, searchQuery.value)
                                    closeSheet()
                                }
                            )
                        }
                    })
            }
        }
    }
}
