/*
 * Wraps the feedback and tracking SDK settings behind simple on/off switches. Usage tracking and
 * crash reporting share one trackingStatus enum, so each getter tests whether the current state
 * belongs to a group, and each setter reads the other flag before writing the combined state.
 * Every state the setters write is a WITHOUT_PII one. The consent dialog drives both setters from
 * its buttons.
 */
package com.calvodex.commonsetting.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.calvodex.commonsetting.R
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState
import com.zoho.apptics.feedback.AppticsFeedback

object AppticsSettingsUtil {

    var showShakeForFeedbackSwitch: Boolean = true

    fun isShakeForFeedbackEnabled(): Boolean {
        return AppticsFeedback.isShakeForFeedbackEnabled()
    }

    fun setShakeForFeedbackEnabled(enableShakeForFeedback: Boolean) {
        if (enableShakeForFeedback) {
            AppticsFeedback.enableShakeForFeedback()
        } else {
            AppticsFeedback.disableShakeForFeedback()
        }
    }

    /**
     * True for the four states that include usage; NO_TRACKING and crash-only states give false.
     */
    fun isUsageTrackingEnabled(): Boolean {
        return when (AppticsSettings.trackingStatus) {
            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII -> true
            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII -> true
            AppticsTrackingState.ONLY_USAGE_TRACKING_WITH_PII -> true
            AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII -> true
            else -> false
        }
    }

    /**
     * Keeps the current crash setting; for example, from ONLY_CRASH_TRACKING_WITH_PII, passing
     * true gives USAGE_AND_CRASH_TRACKING_WITHOUT_PII.
     */
    fun setUsageTrackingEnabled(enableUsageTracking: Boolean) {
        AppticsSettings.trackingStatus = when {
            enableUsageTracking && isCrashReportingEnabled() -> AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            enableUsageTracking && !isCrashReportingEnabled() -> AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII
            !enableUsageTracking && isCrashReportingEnabled() -> AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII
            else -> AppticsTrackingState.NO_TRACKING
        }
    }

    /**
     * True for the four states that include crash tracking; NO_TRACKING and usage-only states give
     * false.
     */
    fun isCrashReportingEnabled(): Boolean {
        return when (AppticsSettings.trackingStatus) {
            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII -> true
            AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII -> true
            AppticsTrackingState.ONLY_CRASH_TRACKING_WITH_PII -> true
            AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII -> true
            else -> false
        }
    }

    /**
     * Mirrors setUsageTrackingEnabled: from ONLY_USAGE_TRACKING_WITH_PII, passing false gives
     * ONLY_USAGE_TRACKING_WITHOUT_PII, so a call that leaves this flag off still rewrites the
     * other part of the state.
     */
    fun setCrashReportingEnabled(enableCrashReporting: Boolean) {
        AppticsSettings.trackingStatus = when {
            isUsageTrackingEnabled() && enableCrashReporting -> AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            !isUsageTrackingEnabled() && enableCrashReporting -> AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII
            isUsageTrackingEnabled() && !enableCrashReporting -> AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII
            else -> AppticsTrackingState.NO_TRACKING
        }
    }

    fun showPrivacySettingsDialog(
        context: Context,
        okCallback: () -> Unit,
        noThanksCallback: () -> Unit,
        cancelCallback: () -> Unit
    ) {
        val dialogBuilder = AlertDialog.Builder(context, R.style.PrivacyAlertDialogTheme)
        dialogBuilder.setTitle(R.string.privacy_dialog_title)
        dialogBuilder.setMessage(context.getString(R.string.privacy_dialog_consent))
            .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                okCallback()
                // The callback runs before these writes, so it sees the old tracking state. Usage
                // is set first, then the crash setter reads the new usage flag, so OK always ends
                // at USAGE_AND_CRASH_TRACKING_WITHOUT_PII.
                AppticsSettingsUtil.setUsageTrackingEnabled(true)
                AppticsSettingsUtil.setCrashReportingEnabled(true)
            }
            .setNeutralButton(context.getString(R.string.no_thanks)) { _, _ ->
                noThanksCallback()
                // Turning both off in turn always leaves NO_TRACKING.
                AppticsSettingsUtil.setUsageTrackingEnabled(false)
                AppticsSettingsUtil.setCrashReportingEnabled(false)
            }
            .setOnCancelListener { cancelCallback() }

        val dialog = dialogBuilder.create()
        // With outside taps disabled, the back press is left as the cancel path; cancelling runs
        // only cancelCallback and leaves the tracking state as it was.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun openFeedback(activity: AppCompatActivity) {
        AppticsFeedback.openFeedback(activity)
    }

}
