/*
 * Draws the header placed inside a lazy list item. Recently viewed content is shown first, then
 * the device count.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel

internal class DevicesScreenItemContent(
    private val navController: NavHostController,
    private val viewModel: DeviceViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The Boolean returned by RecentlyViewedItems decides whether a spacer and divider
        // separate that section from the count below. When it returns false, the count sits
        // directly at the top.
        val isRecentlyViewedAvailable = RecentlyViewedItems(navController)
        if (isRecentlyViewedAvailable) {
            Spacer(modifier = Modifier.height(15.dp))

            Divider(
                thickness = 2.dp,
                color = colorResource(id = R.color.blue_divider_color)
            )
        }

        // totalRecords is inserted as it stands on each composition, so a value of 42 renders "42
        // Devices".
        Text(
            text = "${viewModel.totalRecords} Devices",
            modifier = Modifier
                .padding(start = 15.dp, top = 10.dp, bottom = 10.dp),
            color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 14.sp
        )
    }
}
