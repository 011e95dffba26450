/*
 * Helpers for probe selection. One tests connectivity before the probe list is fetched. The other
 * stores the chosen probe, passes it to several shared holders and refreshes the down-devices
 * widget.
 */
@file:JvmName("ProbeSelectionViewModelKt")

package com.calvodex.opm.android.fragments.probeSelection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.widgets.WidgetUpdateHelper
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.pushnotification.utils.NotificationUtils

fun isNetworkAvailableAndConnected(): Boolean {
    val connectivityManager =
        OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkCapabilities =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    // Returns true only when an active network exists and reports both internet capability and
    // system validation.
    return (networkCapabilities != null
            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
}

fun updateSelectedProbeAndDownDevicesWidget(
    probeName: String?,
    probeID: String?,
    isProbeSelected: String?,
    context: Context
) {
    // The raw arguments are stored before the All Probes check, so the preferences keep "All
    // Probes" while the holders below get null.
    OPMDelegate.dINSTANCE.writeSharedPreferences("selectedProbeName", probeName)
    OPMDelegate.dINSTANCE.writeSharedPreferences("selectedProbeID", probeID)
    OPMDelegate.dINSTANCE.writeSharedPreferences("isProbeSelected", isProbeSelected)
    // Matches the entry that parseProbeData prepends and clears the probe in all four holders
    // instead of storing an ID.
    if (probeID == "All Probes") {
        UserInfo.selectOPMProbe(null)
        OPUtil.setEeProbeID(null)
        NCMUtil.setEeProbeID(null)
        NotificationUtils.selectedOPMEEProbeId = null
    } else {
        UserInfo.selectOPMProbe(probeID)
        OPUtil.setEeProbeID(probeID)
        NCMUtil.setEeProbeID(probeID)
        NotificationUtils.selectedOPMEEProbeId = probeID
    }
    // A refresh failure is swallowed, so the values set above remain and the caller sees no
    // exception.
    try {
        WidgetUpdateHelper.updateAllDownDevicesWidget(context)
    } catch (e: Exception) {
        // widget refresh failures are ignored
    }
}
