/*
 * Shows how many alarms a loaded list contains, inside a lazy-list item, and tells
 * MESResultsFoundText whether a search or filter produced that count.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.components.mes_page.MESResultsFoundText

/**
 * apiResult must be a Success, as invoke casts it without checking.
 */
internal class AlarmsListResultsTextContent(
    private val apiResult: APIResultWrapper<AlarmsListModel>,
    private val deletedAlarmsIfAny: Int,
    private val alarmsListViewModel: AlarmsListViewModel,
) {
    @Composable
                                                    operator fun invoke(
                                                        item: LazyItemScope
                                                    ) {
                                                        // The count subtracts locally deleted alarms from
                                                        // the server total, so a total of 25 with 3 deleted
                                                        // shows 22. Any non-null query, even an empty one,
                                                        // or a non-empty filter marks the result as searched
                                                        // or filtered.
                                                        MESResultsFoundText(
                                                            totalCount = (apiResult as APIResultWrapper.Success).data.total - deletedAlarmsIfAny,
                                                            countableEntityName = R.string.alarms,
                                                            isSearchedOrFiltered = alarmsListViewModel.alarmsSearchQuery != null || !(alarmsListViewModel.filterState.value as CommonFilterListModel).isEmpty()
                                                        )
                                                    }
}
