/*
 * Shows the schedule list screen: a lazy list that pages in more schedules as it is scrolled,
 * chosen by the state of the result held in `schedulesList`. The Paginate callback and the
 * load-more row both read the same view model and list state. Retry and paging both call
 * `fetchScheduleList`, with `clearList` true to retry and false to append.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.api.APIResultWrapper

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

/**
 * Returns a composable lambda instead of being composable itself, so callers invoke the result
 * with a Modifier inside composition.
 */
internal fun ScheduleScreenContent(
    allScheduleListState: LazyListState,
    viewModel: SchedulesViewmodel,
    schedulesList: State<APIResultWrapper<List<Schedule>>>,
    searchString: MutableState<String>,
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    snackbarHostState: SnackbarHostState,
    selectedSchedule: MutableState<Schedule>): @Composable (Modifier) -> Unit = {

    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter
    ) {
        // Reads the state once so pagination and the `when` below see the same result during this
        // composition.
        val scheduleListResult = schedulesList.value
        // `Integer.parseInt` throws NumberFormatException if `buildNoStr` or `totalRecords` is not
        // numeric. So both must hold digit strings whenever the list reaches its paging point.
        allScheduleListState.Paginate(scheduleListResult) {
            // Load the next page only on servers that support paginated schedule lists
            if (Integer.parseInt(NCMUtil.buildNoStr) >= 127132 &&  100 < Integer.parseInt(viewModel.totalRecords))
            {
                // The first visible index is saved on the view model before the next page is
                // requested.
                viewModel.currentListPosition = allScheduleListState.firstVisibleItemIndex
                // `clearList` is false here, so the existing rows are kept and the new page is
                // added to them.
                viewModel.fetchScheduleList(false, null, null, null, true)
            }
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any result type other than these three renders an empty column.
            when (scheduleListResult) {
                is APIResultWrapper.Loading -> {

                    LoadingView()
                }
                is APIResultWrapper.Error -> {
                    // Retry clears the list and refetches using the current search text.
                    ErrorView(scheduleListResult, true) {
                            viewModel.fetchScheduleList(
                                clearList = true,
                                scheduleSearchString = searchString.value
                            )
                        }
                }
                is APIResultWrapper.Success -> {
                    // The list is built only for Success, so Loading and Error replace it
                    // entirely.
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        state = allScheduleListState,
                        modifier = Modifier.fillMaxSize(),
                        onFabClick = {},
                        content = {
                            if (viewModel.totalRecords != "-1")
                            {
                                // Rows are emitted only when `totalRecords` is not "-1"; otherwise
                                // a successful result shows an empty list.
                                item {
                                    ScheduleListHeader(
                                        viewModel = viewModel,
                                        searchString = searchString
                                    )
                                }
                                // One row per schedule; each row receives the whole result plus
                                // its index.
                                items(scheduleListResult.data.size) { index ->
                                    ScheduleListItem(scheduleListResult = scheduleListResult, scope = scope, bottomSheetState = bottomSheetState, snackbarVisibilityState  = snackbarVisibilityState, snackbarTextState = snackbarTextState, snackbarHostState = snackbarHostState, viewModel = viewModel, selectedSchedule = selectedSchedule,  index = index)
                                }

                                // The footer and load-more rows always follow the last schedule
                                // row.
                                item {
                                    ScheduleListFooter(
                                        scheduleListResult
                                    )
                                }

                                item {
                                    ScheduleListLoadMore(scheduleListResult, viewModel = viewModel, allScheduleListState = allScheduleListState)
                                }
                            }

                        })
                }
                else -> {}
            }
        }
    }
}
