/*
 * Maps each emitted list index to an alarm id and, only in compact list mode, makes that alarm the
 * repository's selection.
 */
package com.calvodex.itom_common.modules.alarms

import kotlinx.coroutines.flow.FlowCollector

private class AlarmSelectionCollector(
    private val isListPageInCompactMode: Boolean,
    private val alarmIdList: List<String>,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (isListPageInCompactMode) {
            // Out-of-range indexes are ignored, and the update is skipped when that alarm is
            // already selected.
            alarmIdList.getOrNull(value)?.let {
                if (alarmsRepositoryViewModel.currentSelectedAlarmDetails.value?.alarmID != it) {
                    alarmsRepositoryViewModel.updateSelectedAlarmId(it)
                }
            }
        }
    }
}
