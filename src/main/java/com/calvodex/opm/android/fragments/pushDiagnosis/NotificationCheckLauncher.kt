/*
 * Runs the view model's notification-enabled check in a new main-thread coroutine and stores its
 * Job in the host's job property; unlike the network launcher, it logs no analytics event.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun PushDiagnosis.startNotificationCheck(
    viewModel: PushDiagnosisViewModel,
    notificationManager: NotificationManagerCompat,
    isStopButtonClicked: MutableState<Boolean>
) {
    job = CoroutineScope(Dispatchers.Main).launch {
        viewModel.areNotificationsEnabled(notificationManager, isStopButtonClicked)
    }
}
