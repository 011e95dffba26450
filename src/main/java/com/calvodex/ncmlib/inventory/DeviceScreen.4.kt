package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.HorizontalScrollWithArrows
import com.calvodex.ncmlib.Utils.NCMUtil
import com.zoho.apptics.ncm.ZAEvents

// Shows a horizontally scrollable row of recently viewed devices; returns false when there are none.
@Composable
fun RecentlyViewedItems(navController : NavController): Boolean {

    val recentDevices = NCMUtil.recentDevices
    val scrollState = rememberScrollState()
    // Remembered before the early return so these calls run on every composition, whether or not
    // the list is empty.
    val iSource = remember {
        MutableInteractionSource()
    }


    // Nothing is drawn for an empty list, and the false result tells the caller the section was
    // skipped.
    if (recentDevices.isEmpty())
        return false

    Column(modifier = Modifier.fillMaxWidth().padding(top = 15f.dp)) {
        Text(text = "Recently Viewed", modifier =Modifier.fillMaxWidth().padding(start = 15f.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14f.sp)
        Spacer(modifier = Modifier.height(10f.dp))
        HorizontalScrollWithArrows(scrollState = scrollState) {
            Row(modifier = Modifier.fillMaxWidth().horizontalScroll(scrollState), horizontalArrangement = Arrangement.Start) {
                // This spacer and the closing one inset the first and last chips by 15dp, matching
                // the title's start padding even when scrolled to either end.
                Spacer(modifier = Modifier.width(15f.dp))
                recentDevices.forEach { device ->
                    Text(device.resourceName, modifier = Modifier.padding(end = 5f.dp).background(colorResource(R.color.recents_chip_bg), shape = RoundedCornerShape(15f.dp)).padding(horizontal = 10f.dp, vertical = 7f.dp).clickable(iSource, null) {
                        drillDown = true
                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DEVICE_SELECTED_FROM_RECENT_DEVICES)
                        // onSearchHold is set only when the search field was actually showing at
                        // tap time.
                        if (showSearchField){
                            onSearchHold = true
                            showSearchField = false
                        }

                        // For a device id of 42 this navigates to the DeviceDetails route followed
                        // by "/42/false".
                        navController.navigate(Screen.DeviceDetails.route + "/" + device.id + "/false")
                    }
                    )
                }
                Spacer(modifier = Modifier.width(15f.dp))
            }
        }
    }

    return true

}
