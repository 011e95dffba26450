package com.calvodex.pushnotification.notification.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.calvodex.pushnotification.R

/**
 * The "Run diagnosis" row at the foot of the settings page.
 */
@Composable
fun RunDiagnosisButtonComponent(modifier: Modifier, onRun: () -> Unit) {
    ModulesItemView(
        title = stringResource(R.string.notification_run_diagnosis_label),
        valueText = "",
        secondaryText = stringResource(R.string.notification_diagnosis_description),
        modifier = modifier,
        onClick = onRun
    )
}
