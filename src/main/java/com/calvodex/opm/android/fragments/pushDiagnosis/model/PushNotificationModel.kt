/*
 * Bundles the display texts and current diagnosis state for one push-notification check.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis.model

import com.calvodex.opm.android.fragments.pushDiagnosis.PushDiagnosisViewModel

/**
 * Every property is var, so entries can be updated in place.
 */
data class PushNotificationModel(
    var title: String,
    var currentState: PushDiagnosisViewModel.PushDiagnosisState,
    var loadingContent: String,
    var warningContent: String,
    var troubleShootingContent: MutableList<String>
)
