/*
 * Renders the full-width diagnosis button, whose action depends on the exact text of its current
 * label, held in viewModel.buttonString. Start and restart set the label to the stop string and
 * clear isStopButtonClicked. Stop and restart cancel the coroutine in the shared job reference and
 * call resetStates, and done triggers a back press. The same flag and job reference are handed to
 * startDiagnosisJob, so these branches are what halt or rerun the work it launched.
 */
package com.calvodex.pushnotification.rundiagnosis

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.utils.NotificationUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Ref.ObjectRef lets the click handler read whichever Job startDiagnosisJob stored last, instead
 * of a value fixed when the lambda was created.
 */
@Composable
internal fun DiagnosisButtonContent(
    viewModel: PushDiagnosisViewModel,
    job: Ref.ObjectRef<Job?>,
    isStopButtonClicked: MutableState<Boolean>,
    backPressedDispatcher: OnBackPressedDispatcherOwner?
) {
    Button(
        onClick = {
            when(viewModel.buttonString.value) {
                "START DIAGNOSIS" -> {
                    // The start branch launches nothing itself: it only reports the event, clears
                    // the stop flag and swaps the label.
                    NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_DIAGNOSIS_STARTED-Notification_Diagnosis")
                    isStopButtonClicked.value = false
                    viewModel.buttonString.value = NotificationUtils.application.getString(R.string.stopDiagnosis)
                }
                "RESTART DIAGNOSIS" -> {
                    NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_DIAGNOSIS_RESTARTED-Notification_Diagnosis")
                    // Cancelling first stops the previous run before resetStates is called.
                    job.element?.cancel()
                    isStopButtonClicked.value = false
                    resetStates(viewModel)
                    viewModel.buttonString.value = NotificationUtils.application.getString(R.string.stopDiagnosis)
                }
                "STOP DIAGNOSIS" -> {
                    job.element?.cancel()
                    // True marks the run as stopped by the user; this flag object is the one
                    // passed to sendTestNotification.
                    isStopButtonClicked.value = true
                    resetStates(viewModel)
                    viewModel.buttonString.value = NotificationUtils.application.getString(R.string.startDiagnosis)
                }
                "DONE" -> {
                    // Both safe calls make the done branch do nothing when no dispatcher owner was
                    // supplied.
                    backPressedDispatcher?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        },
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 15.dp)
            .fillMaxWidth()
            .heightIn(min = 50.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.theme_textbox)
        )
    ) {
        // The label is drawn in text_red only when it equals the stopDiagnosis string; every other
        // label uses theme_button1.
        Text(
            text = viewModel.buttonString.value,
            style = TextStyle(
                color = if (viewModel.buttonString.value == stringResource(R.string.stopDiagnosis)) colorResource(R.color.text_red) else colorResource(R.color.theme_button1),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                letterSpacing = 1.25.sp
            )
        )
    }
}
