/*
 * Opens the push diagnosis screen after logging an analytics event.
 */
package com.calvodex.opm.android.fragments

import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.pushDiagnosis.PushDiagnosis
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

internal class PushDiagnosisOpenAction(
    private val fragment: NotificationFragment
) : () -> Unit {
    override fun invoke() {
        AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_PUSH_NOTIFICATION_DIAGNOSIS)
        val fmnt = PushDiagnosis()
        // requireActivity throws if the fragment is not attached to an activity.
        val ft = fragment.requireActivity().supportFragmentManager.beginTransaction()
        // The screen is added over the current content of nfragment rather than replacing it, and
        // the back stack entry lets Back remove it.
        ft.add(R.id.nfragment, fmnt).addToBackStack(null).commit()
    }
}
