/*
 * Runs the view model's notifications-enabled check as a main-thread coroutine. It passes the
 * notification manager and stop flag straight through and returns the Job via the reference.
 */
package com.calvodex.pushnotification.rundiagnosis

import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun launchNotificationCheck(
    job: Ref.ObjectRef<Job?>,
    viewModel: PushDiagnosisViewModel,
    notificationManager: NotificationManagerCompat,
    isStopButtonClicked: MutableState<Boolean>
) {
    // Assigning here replaces any Job the reference already held without cancelling that earlier
    // one.
    job.element = CoroutineScope(Dispatchers.Main).launch {
        viewModel.areNotificationsEnabled(notificationManager, isStopButtonClicked)
    }
}
