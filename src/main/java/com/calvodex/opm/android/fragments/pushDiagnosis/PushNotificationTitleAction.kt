/*
 * Click handler for a diagnosis step's title that chooses its action by comparing the title text
 * with the deviceNotificationTitle string resource.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import android.content.Context

import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.pushDiagnosis.model.PushNotificationModel

class PushNotificationTitleAction(
    private val pushNotificationModel: PushNotificationModel,
    private val diagnosis: PushDiagnosis,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // On an exact match it opens notification settings; every other title opens support mail.
        if (pushNotificationModel.title == diagnosis.getString(R.string.deviceNotificationTitle)) {
            diagnosis.callNotificationSettings(context)
        } else {
            diagnosis.callSupportMail(context)
        }
    }
}
