/*
 * Shows the alarms filter page on a deep copy of the view model's filter, so edits stay local
 * until they are applied. Reset changes only the copy. Apply commits the copy and logs an
 * analytics event, but only when the copy differs from the live filter, and it closes the page
 * either way.
 */
package com.calvodex.itom_common.modules.alarms

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.filter.filter_page.CommonFilterPage

import java.util.HashMap

@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun AlarmsFilterScreen(
    alarmsViewModel: AlarmsListViewModel,
    onFilterApplied: () -> Unit,
    closeFilter: () -> Unit,
    showTitle: Boolean
) {
    // Copied once, when this is first composed, so edits on the page do not touch the live
    // filterState.
    val copyOfFilterList = remember {
        mutableStateOf(
            alarmsViewModel.filterState.value.createDeepCopy()
        )
    }

    // The check runs each time it is called, comparing the current live filter with the current
    // copy. The page also receives it as isFilterModified.
    val isFilterUpdated = remember(alarmsViewModel) {
        {
            !alarmsViewModel.filterState.value.areContentsSame(
                copyOfFilterList.value
            )
        }
    }

    val title = if (showTitle) {
        stringResource(id = R.string.alarms_filter)
    } else {
        null
    }

    val applyFilter =
        remember(onFilterApplied, closeFilter, isFilterUpdated, alarmsViewModel) {
            {
                if (isFilterUpdated()) {
                    // The list is set to loading before the new filter is stored.
                    alarmsViewModel.alarmsListState.value =
                        APIResultWrapper.Loading()
                    alarmsViewModel.filterState.value = copyOfFilterList.value
                    onFilterApplied()
                    // Only these filters are reported to analytics
                    val allowedFilters =
                        listOf("period", "severity")
                    // For example, if the URL params hold period, severity and one other key, only
                    // period and severity are kept. If neither is present, the event is sent with
                    // null params.
                    val zaFilterMap = HashMap<String, String>().apply {
                        copyOfFilterList.value.asMapOfURLParams().forEach { (key, value) ->
                            if (allowedFilters.contains(key)) {
                                put(key, value)
                            }
                        }
                    }
                    ITOMCommonUtil.callback?.addEventToApptics(
                        ZAEvents.Alarms.filterApplied,
                        if (zaFilterMap.isNotEmpty()) zaFilterMap else null
                    )
                }
                closeFilter()
            }
        }

    val resetFilter = remember {
        {
            copyOfFilterList.value =
                copyOfFilterList.value.resetSelection().createDeepCopy()
        }
    }

    CommonFilterPage(
        title = title,
        filterData = copyOfFilterList.value,
        applyFilter = applyFilter,
        resetFilter = resetFilter,
        isFilterModified = isFilterUpdated,
        closeFilter = closeFilter,
    )
}
