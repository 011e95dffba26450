/*
 * Groups navigation helpers and small string parsers. Each navigation helper builds a new fragment
 * and puts its arguments in a Bundle under fixed keys. It then either hands the fragment to a
 * BaseFragment, or replaces R.id.container through a transaction and calls
 * executePendingTransactions so the swap has happened on return. goToAlarmFragment also drives the
 * activity's bottom navigation.
 */
@file:JvmName("UtilsKt")

package com.calvodex.opm.android.utils

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.fragments.AlarmsMainFragment
import com.calvodex.opm.android.fragments.BaseFragment
import com.calvodex.opm.android.fragments.MonitorTabDetails

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parses strictly as "dd MMM yyyy" with English month names and returns true only for a date after
 * now, e.g. "01 Jan 2099" gives true; unparsable input such as "31 Feb 2099" gives false.
 */
fun isExpired(expiryDate: String): Boolean {
    try {
        val expiryDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        expiryDateFormat.isLenient = false
        val nDate = expiryDateFormat.parse(expiryDate)
        return (nDate?.after(Date()) ?: false)
    } catch (e: Exception) {
        return false
    }
}

/**
 * Only builds the arguments; the fragment switch itself is left to switchContentFragment on
 * baseFragment.
 */
fun gotoInventoryDevices(filtervariable: String, baseFragment: BaseFragment) {
    val nextFrag: BaseFragment = MonitorTabDetails()
    val bundle = Bundle().apply {
        putString("title", "Devices")
        putBoolean("apply", false)
        putString("category_sent_from_infra", filtervariable)
    }
    nextFrag.arguments = bundle
    baseFragment.switchContentFragment(nextFrag)
}

/**
 * Unlike gotoInventoryDevices, this sets apply to true, passes the filter as "groupName" and adds
 * a back-stack entry.
 */
fun goToDownDevicesFragment(activity: FragmentActivity, filter: String) {
    val nextFrag: BaseFragment = MonitorTabDetails()
    val bundle: Bundle = Bundle()
    bundle.putString("title", "Down Devices")
    bundle.putBoolean("apply", true)
    bundle.putString("groupName", filter)
    nextFrag.arguments = bundle
    val fragmentManager: FragmentManager = activity.supportFragmentManager
    val ft: FragmentTransaction? = fragmentManager.beginTransaction()
    ft?.replace(R.id.container, nextFrag)
    ft?.addToBackStack(null)
    ft?.commit()
    fragmentManager.executePendingTransactions()
}

/**
 * Returns each run of digits as an int, in order, e.g. "cpu12 mem3" gives [12, 3]; a run beyond
 * Int range makes toInt throw.
 */
fun extractNumbersFromString(input: String): List<Int> {
    return Regex("\\d+").findAll(input).map { it.value.toInt() }.toList()
}

/**
 * Returns the trimmed part before "__" only when splitting yields exactly two parts, e.g. " Core
 * __42" gives "Core" while "a__b__c" gives null.
 */
fun getGroupName(group: String) : String? {
    val parts = group.split("__")
    return if (parts.count() == 2) {
        parts[0].trim()
    } else {
        null
    }
}

/**
 * Uses the same split but returns the right part, e.g. "Core__42" gives "42"; any other shape
 * prints a message and returns "".
 */
fun getGroupID(group: String): String {
    val parts = group.split("__")
    return if (parts.count() == 2) {
        parts[1].trim()
    } else {
        println("Invalid format")
        ""
    }
}

fun goToAlarmFragment(
    fragmentManager: FragmentManager, activity: SliderBaseActivity,
    groupId: String, alarmtimefilter: String, alarmtype: String?, bundletosend: Boolean
) { // Changing Selected Item Id
    lateinit var menu: Menu
    try {
        val navigation: BottomNavigationView = activity.navigation
        menu = navigation.menu
        val menuItemList: MutableList<String> = ArrayList()
        val size = menu.size()
        // flag ends as the matching index plus one, or as 5 when none of the first five titles is
        // the alarms title.
        var flag = 0
        for (i in 0 until size) {
            menuItemList.add(i, menu.getItem(i).title.toString())
        }
        for (i in 0..4) {
            flag += 1
            val name = menu.getItem(i).title.toString()
            if (name == activity.getString(R.string.alarms_title)) {
                navigation.selectedItemId = menu.getItem(i).itemId
                break
            }
        }
        // A match at index 0 to 3, e.g. the third item giving flag 3, selects that item and shows
        // alarms without a back-stack entry.
        if (flag != 5) {
            val nextFrag: BaseFragment = AlarmsMainFragment()
            if (bundletosend) {
                val bundle = Bundle()
                bundle.putString("list", "filter")
                bundle.putString("filtertype", alarmtype)
                bundle.putString("timefilter", alarmtimefilter)
                bundle.putString("groupId", groupId)
                nextFrag.arguments = bundle
            }
            val ft: FragmentTransaction? = fragmentManager.beginTransaction()
            ft?.replace(R.id.container, nextFrag)
            ft?.commit()
            fragmentManager.executePendingTransactions()
            return
        }
    } catch (e: java.lang.Exception) {
        return
    }
    // Alarms item not found among the first five items (or found at the last one)
    try {
        // On this fallback path the delegate's paused flag is raised, and unlike the branch above
        // the transaction is added to the back stack.
        OPMDelegate.dINSTANCE.paused = true
        val nextFrag: BaseFragment = AlarmsMainFragment()
        if (bundletosend) {
            val bundle = Bundle()
            bundle.putString("list", "filter")
            bundle.putString("filtertype", alarmtype)
            bundle.putString("timefilter", alarmtimefilter)
            bundle.putString("groupId", groupId)
            nextFrag.arguments = bundle
        }

        //Change icon and text of the first menu item..
        val pic: Drawable? =
            ResourcesCompat.getDrawable(
                activity.resources,
                R.drawable.ic_dashboard_b,
                null
            )
        // menu is always assigned by this point, because a failure before its assignment returns
        // from the first catch.
        menu.getItem(0).setIcon(pic)
        val text: Spannable = SpannableString(activity.getString(R.string.dashboard_text))
        menu.getItem(0).setTitle(text)
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.container, nextFrag)
        ft.addToBackStack(null)
        ft.commit()
        fragmentManager.executePendingTransactions()
    } catch (e: java.lang.Exception) {
    }
}
