/*
 * Builds the business-hours bottom sheet by passing three caller-owned state holders (start time,
 * end time, selected days) into TimeAndDaysBottomSheet, both as current values and as setter
 * callbacks. The first callback restores those holders from the view model's backup setting, and
 * the second aborts the view model's update job. Saving copies the backup setting with a new
 * BusinessHour made from server-formatted times and the weekend list, then sends it through
 * updateNotification. When that update reports Success, an analytics event is logged. The
 * composable is an invoke extension on ColumnScope, so it can only be called from inside a
 * column's content.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.components.TimeAndDaysBottomSheet
import com.calvodex.pushnotification.utils.Constants
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.getSelectedWeekDays
import com.calvodex.pushnotification.utils.getWeekend
import java.time.DayOfWeek
import java.time.LocalTime

/**
 * Holds no state of its own: every value it shows or changes lives in the passed MutableState
 * objects and the view model, so the caller keeps them across recompositions.
 */
class TimeAndDaysSheetContent(private val viewModel: NotificationViewmodel
                              , private val sheetScrollState: ScrollState, private val sheetState: ModalBottomSheetState
                              , private val hasUnsavedChanges: () -> Boolean, private val updateNotificationState: State<APIResultWrapper<String>>
                                        , private val selectedFrom: MutableState<LocalTime>, private val selectedTo: MutableState<LocalTime>, private val selectedDays: MutableState<List<DayOfWeek>>) {
    @Composable
    operator fun ColumnScope.invoke() {
        TimeAndDaysBottomSheet({
                // Restore the last saved business hours
                val currentNotificationItem = viewModel.backupNotificationSetting.businessHour
                // If no business hour was saved, the apply block is skipped and the current
                // selections stay unchanged.
                currentNotificationItem?.apply {
                    selectedFrom.value = startTimeObj
                    selectedTo.value = endTimeObj
                    // Turns the stored weekend list back into the DayOfWeek list that the sheet
                    // edits.
                    selectedDays.value = getSelectedWeekDays(this.weekend)
                }
            }, {
                viewModel.abortUpdateJob()
            }, selectedFrom.value, selectedTo.value, selectedDays.value, {
                // Each setter writes the shared state, so the values passed to the sheet on the
                // next recomposition reflect the user's pick.
                selectedFrom.value = it
            },{
                selectedTo.value = it
            }, {
                selectedDays.value = it
            }, sheetScrollState, sheetState, viewModel,
            updateNotificationState.value, { startTime, endTime, weekends ->
                viewModel.updateNotification(
                    notificationSettings = viewModel.backupNotificationSetting.copy(
                        businessHour = NotificationSettings.BusinessHour(
                            NotificationSettings.BusinessHour.getServerFormattedTime(startTime),
                            NotificationSettings.BusinessHour.getServerFormattedTime(endTime),
                            getWeekend(weekends)
                        )
                    )
                ) { updateStatus ->
                    if (updateStatus is APIResultWrapper.Success) {
                        // The event is logged only for a Success result; error and loading states
                        // log nothing here. Times are formatted the same way as in the saved
                        // setting, so the event matches what was sent.
                        NotificationUtils.callbacks.addEvent(
                            "ZA_NOTIFICATION_BUSINESS_HRS_UPDATED-NOTIFICATION_SOURCE_CHANGE",
                            Constants.getAppticsCustomProperty(
                                mapOf(
                                    "Start" to NotificationSettings.BusinessHour.getServerFormattedTime(
                                        startTime
                                    ),
                                    "End" to NotificationSettings.BusinessHour.getServerFormattedTime(
                                        endTime
                                    ),
                                    "DaysExcluded" to getWeekend(weekends).joinToString(",") {
                                        // Each excluded day string is cut to its first three
                                        // characters, so a value such as "Sunday" becomes "Sun" in
                                        // the comma-joined list.
                                        it.take(
                                            3
                                        )
                                    },
                                    "TimeZone" to NotificationUtils.timeZone
                                )
                            )
                        )
                    }
                }
            }, hasUnsavedChanges
        )
    }
}
