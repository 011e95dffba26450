/*
 * Copies a details route's alarm id into the view model's selection; a null id changes nothing.
 */
package com.calvodex.itom_common.modules.alarms

fun updateSelectedAlarmFromRoute(
    alarmDetailsRoute: AlarmsModuleRoutes.AlarmDetails,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel
) {
    alarmDetailsRoute.alarmID?.let {
        alarmsRepositoryViewModel.updateSelectedAlarmId(it)
    }
}
