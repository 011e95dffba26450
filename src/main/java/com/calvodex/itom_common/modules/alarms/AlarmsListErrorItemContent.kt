/*
 * Renders the failed state of the alarms list as one lazy-list item. It passes the stored error to
 * MESErrorSection, sized to the list's full height and width. Retry runs fetchAlarms again with
 * the same view models, tab and search-by state the class was built with.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection

/**
 * apiResult must be an APIResultWrapper.Error, because invoke casts it unconditionally and a
 * Success would throw ClassCastException.
 */
internal class AlarmsListErrorItemContent(
    private val apiResult: APIResultWrapper<AlarmsListModel>,
    private val alarmsListViewModel: AlarmsListViewModel,
    private val alarmTab: AlarmTabs,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val currentSelectedSearchByOption: MutableState<AlarmSearchByOptions>,
) {
    @Composable
                                            operator fun invoke(
                                                item: LazyItemScope
                                            ) {
                                                // The key-expiry hook uses a safe call, so it does
                                                // nothing when ITOMCommonUtil.callback is not set.
                                                MESErrorSection(
                                                    apiErrorModel = (apiResult as APIResultWrapper.Error),
                                                    modifier = with(item) { Modifier.fillParentMaxHeight() }
                                                        .fillMaxWidth(),
                                                    onAPIKeyExpired = { ITOMCommonUtil.callback?.onAPIKeyExpired() },
                                                    onRetry = {
                                                        fetchAlarms(alarmsListViewModel, alarmTab, alarmsRepositoryViewModel, currentSelectedSearchByOption)
                                                    }
                                                )
                                            }
}
