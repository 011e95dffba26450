/*
 * Hides the device details alarm error label if the fragment's view holds it.
 */
package com.calvodex.opm.android.fragments

import android.view.View

fun DeviceDetailsFragment.hideAlarmErrorMessage(){
    alarm_errormessage?.visibility = View.GONE
}
