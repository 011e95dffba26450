/*
 * Shows a device's alarms as a vertical list in the fragment's RecyclerView. Clicking an item logs
 * an analytics event, then replaces the content with an alarm-type CommonDetailsPagerFragment that
 * receives the clicked alarm's id. Attaching the adapter also hides the alarm error message.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter
import com.calvodex.opm.android.adapters.DeviceAlarmsAdapter
import com.calvodex.opm.android.utils.OPMUtil
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

internal fun DeviceDetailsFragment.setAlarmListContent(listDeviceAlarms: MutableList<DeviceAlarms>) {
    alarmListLayout?.layoutManager = LinearLayoutManager(context)
    // The anonymous listener captures this fragment, so every click navigates from the
    // DeviceDetailsFragment that built the list.
    val alarmsAdapter = DeviceAlarmsAdapter(listDeviceAlarms, object : DeviceAlarmsAdapter.OnAlarmMessageClickListener {
        override fun onAlarmMessageClick(alarmId: String) {
            AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.Alarm_Clicked)
            val bundle = Bundle().apply {
                putBoolean("from_group", true)
                putString("entity", alarmId)
            }

            OPMUtil.setDetailsData(null)

            bundle.putString("fragment", "AlarmsFragment1")
            val pagerFragment = CommonDetailsPagerFragment()
            pagerFragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm
            pagerFragment.arguments = bundle
            switchContentFragment(pagerFragment)
        }

    })

    alarmListLayout?.adapter = alarmsAdapter
    // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents change.
    alarmListLayout?.setHasFixedSize(true)
    // A null item animator turns off change animations for updated rows.
    alarmListLayout?.itemAnimator = null
    alarm_errormessage?.visibility = View.GONE
}
