/*
 * Renders a page whose top area switches between a caller-supplied toolbar and a search bar with
 * optional parameter tabs, driven by state shared through a MaterialSearchController. While the
 * search bar is focused, a recent-searches panel replaces the page body; otherwise
 * MESPageDefaultRenderer draws the API result and the caller's content. Typed text lives in a
 * local cache and reaches the controller only on submit, a history tap, a tab change or a null
 * edit. The two private helpers push that query, then hide the keyboard, drop focus and may close
 * the search view.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.MaterialSearchBar
import com.calvodex.mes_utils.common.components.ScrollableTabLayoutWithArrowIndicators
import com.calvodex.mes_utils.common.components.customTabIndicatorOffset
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

import kotlinx.coroutines.delay

/**
 * Page shell; the toolbar is shown only while the search view is collapsed, and content is
 * rendered only while the search bar is unfocused.
 */
@Composable
fun MESPage(

    apiResult: APIResultWrapper<*>,
    searchController: MaterialSearchController,
    onRefresh: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    apiExpiredCallback: () -> Unit,
    showBackButton: Boolean = false,

    color: Color = MaterialTheme.colorScheme.surface,

    toolbar: @Composable (modifier: Modifier) -> Unit,
    content: @Composable (modifier: Modifier) -> Unit,
) {

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Local copy of the query being typed, seeded from the controller so the bar opens with the
    // last applied search.
    val searchQueryCache = remember { mutableStateOf(searchController.searchQuery.value) }
    val focusManager = LocalFocusManager.current
    // Remembered without a key, so the panel keeps reading the history object the controller held
    // on first composition.
    val searchHistory = remember { searchController.searchHistory }


    // Keyed on a constant, so it runs once on entry; the short delay lets the first frame settle
    // before focus is forcibly cleared.
    LaunchedEffect(true) {
        delay(1)
        focusManager.clearFocus(true)
    }


    // Runs on every focus flip and resets the cache to the applied query, so unsubmitted text is
    // dropped: applied "abc", typed "abcd", focus lost gives "abc" again.
    LaunchedEffect(searchController.isSearchBarFocussed.value) {
        searchQueryCache.value = searchController.searchQuery.value
    }

    // Focus is requested only after expansion, because the requester is attached to the search bar
    // composed in the expanded branch below.
    LaunchedEffect(searchController.isSearchViewExpanded.value) {
        if (searchController.isSearchViewExpanded.value) {
            focusRequester.requestFocus()
        }
    }

    // Back is intercepted only while expanded: with focus it closes the recent-searches panel (and
    // the view if no query is applied), otherwise it collapses the search view.
    BackHandler(searchController.isSearchViewExpanded.value) {
        if (searchController.isSearchBarFocussed.value)
            closeRecentSearchesView(searchController, keyboardController, focusManager)
        else
            searchController.closeSearchView()
    }

    Column {

        if (searchController.isSearchViewExpanded.value) {

            Column(Modifier.fillMaxWidth()) {

                // The hint reads the label of the selected parameter, so selectedParamKey must be
                // a key of searchParams.
                MaterialSearchBar(
                    searchQueryCache.value,
                    Modifier.fillMaxWidth(),
                    "${stringResource(R.string.search)} ${searchController.searchParams[searchController.selectedParamKey.value]!!}",
                    focusRequester,
                    onFocusChanged = {
                        searchController.isSearchBarFocussed.value = it
                    },
                    onBackPressed = {
                        searchController.closeSearchView()
                    },
                    onValueChange = { value ->
                        searchQueryCache.value = value
                        if (searchQueryCache.value == null) {
                            // A null value is applied to the controller at once as a cleared
                            // query, and focus is requested again so the bar stays active;
                            // non-null edits stay only in the cache.
                            searchController.updateSearchQuery(null)
                            focusRequester.requestFocus()
                        }
                    },
                    onSubmit = {
                        submitSearchQuery(
                            searchController,
                            searchQueryCache,
                            keyboardController,
                            focusManager
                        )
                    }
                )

                // Tab index i maps back to searchParamKeys[i] because the keys and the tab labels
                // are read from the same map.
                val searchParamKeys = searchController.searchParams.keys.toList()

                // With a single parameter no tabs are drawn, only the bar.
                if (searchController.searchParams.size > 1) {

                    val selectedParamsIndex =
                        searchParamKeys.indexOf(searchController.selectedParamKey.value)
                    val tabs = searchController.searchParams.values.toList()

                    ScrollableTabLayoutWithArrowIndicators(
                        selectedTabIndex = selectedParamsIndex,
                        tabs = tabs,
                        onClick = {
                            searchController.selectedParamKey.value = searchParamKeys[it]
                            searchController.updateSearchQuery(searchQueryCache.value)
                            if (searchQueryCache.value != null) {
                                // Switching tabs re-applies the cached text under the new
                                // parameter; passing false keeps the search view open even when
                                // the applied query is empty.
                                closeRecentSearchesView(
                                    searchController,
                                    keyboardController,
                                    focusManager,
                                    false
                                )
                            }
                        },
                        modifier = Modifier.zIndex(2f),
                        backgroundColor = MaterialTheme.colorScheme.surface,
                        selectedContentColor = MESColors.themeButton1,
                        unselectedContentColor = MESColors.textSecondary,
                        edgePadding = 0.dp,
                        divider = null,
                        indicator = { tabPositions ->
                            TabRowDefaults.SecondaryIndicator(
                                Modifier.customTabIndicatorOffset(tabPositions[selectedParamsIndex]),
                                height = 2.sp.value.dp,
                                color = MESColors.themeButton1
                            )
                        },
                        tabHeight = 40.dp,
                        arrowBackgroundColor = MaterialTheme.colorScheme.surface,
                        arrowTint = MESColors.textTertiary,
                        arrowSize = 40.sp.value.dp
                    )

                    ListItemDivider(color = MESColors.tintGrey)
                }

            }

        } else
            toolbar(Modifier.fillMaxWidth())

        // No exit animation, so the panel disappears in the same frame in which the page body
        // returns below.
        AnimatedVisibility(
            visible = searchController.isSearchBarFocussed.value,
            enter = fadeIn(),
            exit = ExitTransition.None
        ) {
            // weight fills the height left under the header, and imePadding keeps the list and
            // button above the keyboard.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .imePadding()
            ) {

                // Reversed so the last entry in the history list appears at the top.
                val searchHistoryReversed = searchHistory.reversed()

                if (searchHistoryReversed.isEmpty()) {
                    // The error section is reused as an empty state, with retry disabled and a
                    // no-op refresh.
                    MESErrorSection(
                        "No recent searches",
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        apiExpiredCallback = apiExpiredCallback,
                        retryButtonNeeded = false,
                        onRefresh = {}
                    )
                } else {

                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 15.dp),
                        Arrangement.Start,
                        Alignment.CenterVertically
                    ) {

                        Text(
                            stringResource(R.string.recently_viewed),
                            Modifier.weight(1f),
                            MESColors.textSecondary,
                            fontSize = 14.sp,
                            fontFamily = MESTypography.fontFamilyRobotoRegular
                        )

                        // Clickable with a null indication, so clearing shows no ripple.
                        Text(
                            stringResource(R.string.clear),
                            Modifier
                                .clickable(
                                    remember { MutableInteractionSource() },
                                    null
                                ) { searchController.clearRecentSearchesHistory() }
                                .padding(
                                    horizontal = 15.dp,
                                    vertical = 10.dp
                                ),
                            MESColors.themeButton1,
                            fontSize = 14.sp,
                            fontFamily = MESTypography.fontFamilyRobotoRegular
                        )

                    }

                    ListItemDivider(color = MESColors.tintGrey)

                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        showGoToTopFAB = false,
                        content = {
                            items(searchHistoryReversed.size) { i ->
                                val historyItem = searchHistoryReversed[i]
                                // Submits the tapped item rather than the cache; the cache catches
                                // up through the focus effect above, which copies the newly
                                // applied query when focus is lost.
                                Text(historyItem,
                                    Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            submitSearchQuery(
                                                searchController,
                                                searchQueryCache,
                                                keyboardController,
                                                focusManager,
                                                historyItem
                                            )
                                        }
                                        .padding(horizontal = 15.dp)
                                        .padding(top = 11.5.dp, bottom = 13.5.dp),
                                    MESColors.textPrimary,
                                    fontSize = 16.sp,
                                    fontFamily = MESTypography.fontFamilyRobotoRegular

                                )
                            }
                        }
                    )
                }

                // Closes the panel; the search view also collapses if the controller has no
                // applied query.
                TextButton(
                    onClick = {
                        closeRecentSearchesView(
                            searchController,
                            keyboardController,
                            focusManager
                        )
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    Text(
                        text = stringResource(id = R.string.back_to_list),
                        color = MESColors.themeButton1,
                        style = MESTypography.buttonTextStyle.copy(fontFamily = MESTypography.fontFamilyRobotoMedium)
                    )
                }

            }
        }

        // The body is hidden while the search bar is focused, so it and the recent-searches panel
        // are never shown together.
        if (!searchController.isSearchBarFocussed.value) {
            MESPageDefaultRenderer(
                apiResult, modifier.weight(1f),
                onRefresh, color, isEnabled, apiExpiredCallback, showBackButton
            ) {
                content(it)
            }
        }

    }
}

/**
 * Leaves the recent-searches panel: the focus flag is cleared first so the panel hides at once,
 * then the keyboard and focus are dropped, and with closeSearchViewIfEmpty the whole view
 * collapses when the controller's applied query, not the cache, is null or empty.
 */
private fun closeRecentSearchesView(
    searchController: MaterialSearchController,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    closeSearchViewIfEmpty: Boolean = true
) {
    searchController.isSearchBarFocussed.value = false
    keyboardController?.hide()
    focusManager.clearFocus()
    if (searchController.searchQuery.value.isNullOrEmpty() && closeSearchViewIfEmpty)
        searchController.closeSearchView()
}

/**
 * Applies a query and leaves the panel; the default takes the cache value at call time, while
 * history taps pass their own text.
 */
private fun submitSearchQuery(
    searchController: MaterialSearchController,
    searchQueryCache: MutableState<String?>,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    query: String? = searchQueryCache.value
) {
    // Applied before closing so the emptiness check in closeRecentSearchesView sees the new query:
    // submitting "" collapses the search view, submitting "bolt" keeps it open.
    searchController.updateSearchQuery(query)
    closeRecentSearchesView(searchController, keyboardController, focusManager)
}
