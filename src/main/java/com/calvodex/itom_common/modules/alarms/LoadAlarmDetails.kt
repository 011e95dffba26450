/*
 * Prepares the alarm details screen by jumping the list to its first item and fetching notes. It
 * also fetches firewall alert details, but only when the firewall tab is needed.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.lazy.LazyListState
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadAlarmDetails(
    viewModel: AlarmDetailsViewModel,
    firewallTabNeeded: Boolean,
    alarmProperties: AlarmDetailsModel.AlarmProperties,
    lazyListState: LazyListState,

    ) {
    // Scroll back to the top without waiting for it to finish
    async {

        lazyListState.scrollToItem(0)

    }
    // Notes are requested for every alarm, whatever the value of firewallTabNeeded.
    viewModel.fetchNotes()

    if (firewallTabNeeded) {

        viewModel.fetchFWAAlertDetails(alarmProperties.eventType)

    }
}
