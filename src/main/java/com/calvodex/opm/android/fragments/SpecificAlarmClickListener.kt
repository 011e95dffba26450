/*
 * Handles a click on one alarm from DeviceAlarmsAdapter as a standalone listener class. It logs an
 * analytics event, builds arguments naming the alarm, and switches the given fragment's content to
 * an alarm-type CommonDetailsPagerFragment. These are the same steps as the inline listener in
 * setAlarmListContent.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle

import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter
import com.calvodex.opm.android.adapters.DeviceAlarmsAdapter
import com.calvodex.opm.android.utils.OPMUtil
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

internal class SpecificAlarmClickListener(private val fragment: DeviceDetailsFragment) : DeviceAlarmsAdapter.OnAlarmMessageClickListener {
    override fun onAlarmMessageClick(alarmId: String) {
        AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.Alarm_Clicked)
        // The alarm id travels under "entity", and "from_group" is set true on every click.
        val bundle = Bundle().apply {
            putBoolean("from_group", true)
            putString("entity", alarmId)
        }

        OPMUtil.setDetailsData(null)

        bundle.putString("fragment", "AlarmsFragment1")
        val pagerFragment = CommonDetailsPagerFragment()
        pagerFragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm
        pagerFragment.arguments = bundle
        fragment.switchContentFragment(pagerFragment)
    }
}
