/*
 * Mutable data holder pairing a push diagnosis state with its title, loading, warning and
 * troubleshooting texts.
 */
package com.calvodex.pushnotification.rundiagnosis

data class PushNotificationModel(
    var title: String,
    var currentState: PushDiagnosisViewModel.PushDiagnosisState,
    var loadingContent: String,
    var warningContent: String,
    var troubleShootingContent: List<String>
)
