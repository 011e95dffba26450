/*
 * Renders the schedule audit list as a function object that the caller invokes with a Modifier. It
 * reads the current APIResultWrapper from auditList and switches between a loading view, an error
 * view with a retry, and a lazy list made of a header, one row per audit, a footer and a trailer.
 * When Paginate fires near the end of the list, the scroll position is recorded and the view model
 * is asked for the next page. Search text, the selected audit and the bottom sheet state are
 * mutable state shared with the child composables.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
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

internal class ScheduleAuditListContent(
    private val auditListState: LazyListState,
    private val viewModel: SchedulesViewmodel,
    private val auditList: State<APIResultWrapper<List<ScheduleAudit>>>,
    private val searchString: MutableState<String>,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val selectedAudit: MutableState<ScheduleAudit>,
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Reading auditList.value here subscribes this composition to the state, so each new
            // result from the view model recomposes the list.
            val myList = auditList.value
            // Both the build string and the total are parsed with toInt, so a non-numeric value
            // throws NumberFormatException; a total of "250" passes the check and triggers a load,
            // while "100" does not.
            auditListState.Paginate(myList) {
                // Load more only on servers with paging support and when the total exceeds one page
                if ((NCMUtil.buildNoStr.toInt() >= 127132) && (100 < viewModel.auditTotalRecords.toInt())) {
                    // The index is stored before fetching so it survives the list being replaced;
                    // it counts lazy entries, where the header sits at index 0.
                    viewModel.auditListPosition = auditListState.firstVisibleItemIndex
                    viewModel.fetchScheduleAudit(onRefresh = false, loadMore = true, searchString = searchString.value)

                }
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                when (myList) {
                    is APIResultWrapper.Loading -> LoadingView()
                    is APIResultWrapper.Error -> ErrorView(myList, true) {
                        // The retry sends the same search text that paging uses, so the error
                        // state reloads the filtered list the user was viewing.
                        viewModel.fetchScheduleAudit(onRefresh = true, searchString = searchString.value)
                    }
                    is APIResultWrapper.Success -> {
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            modifier = Modifier.fillMaxSize(),
                            state = auditListState,
                            onFabClick = {}
                        ) {
                            // A total of "-1" leaves the list body empty, header included; any
                            // other value produces data.size + 3 lazy entries, so 20 audits make
                            // 23.
                            if (viewModel.auditTotalRecords != "-1") {
                                item {
                                    ScheduleAuditHeaderItem(
                                        viewModel = viewModel,
                                        searchString = searchString,
                                    )
                                }
                                // Each row receives the whole list plus its index; the index
                                // counts positions within data, while its place in the column is
                                // one higher because of the header.
                                items(myList.data.size) {
                                    ScheduleAuditItems(
                                        auditList = myList.data,
                                        scope = scope,
                                        bottomSheetState = bottomSheetState,
                                        selectedAudit = selectedAudit,
                                        listPosition = it
                                    )
                                }
                                item {
                                    ScheduleAuditFooter(
                                        auditList = myList.data
                                    )
                                }
                                item {
                                    // The trailer receives the list state and search text, the
                                    // same inputs the paging callback above uses.
                                    ScheduleAuditTrailer(
                                        auditList = myList.data,
                                        viewModel = viewModel,
                                        auditListState = auditListState,
                                        searchString = searchString,
                                    )
                                }
                            }

                        }
                    }
                    else -> {}
                }

            }
        }

    }
}
