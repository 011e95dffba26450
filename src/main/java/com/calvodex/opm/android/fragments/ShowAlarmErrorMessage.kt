/*
 * Shows the alarm error label with the JSON error's "message" text, or empty text if absent.
 */
package com.calvodex.opm.android.fragments

import android.view.View
import org.json.JSONObject

fun DeviceDetailsFragment.showAlarmErrorMessage(error: JSONObject) {
    alarm_errormessage?.visibility = View.VISIBLE
    alarm_errormessage?.text = error.optString("message")
}
