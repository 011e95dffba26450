/*
 * Shows the alarm error label with the "message" field of the given error object, falling back to
 * empty text.
 */
package com.calvodex.opm.android.fragments

import android.view.View
import org.json.JSONObject

fun DeviceDetailsFragment.showAlarmErrorObject(errorobject : JSONObject){
    alarm_errormessage?.visibility = View.VISIBLE
    alarm_errormessage?.text = errorobject.optString("message")
}
