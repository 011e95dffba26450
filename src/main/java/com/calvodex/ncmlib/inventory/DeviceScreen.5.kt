package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.MeasureUnconstrainedViewWidth
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref

// Lays out device names in rows that wrap to rowWidth: each name is measured
// first, and once all are measured the grouped rows are drawn.
@Composable
fun DeviceNameRow(
    deviceNames: List<DeviceForSharedPref>,
    rowWidth: Dp,
    onCLick: (DeviceForSharedPref) -> Unit
) {

    // The list is changed in place and never reassigned, so adding rows does not itself trigger
    // recomposition; isFinished does.
    var deviceRowList by remember {
        mutableStateOf(mutableListOf<MutableList<DeviceForSharedPref>>())
    }
    // One interaction source is shared by every clickable name, and indication is null, so there
    // is no press ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Once set to true it stays true for this composition, so names are grouped only once.
    var isFinished by remember { mutableStateOf(false) }

    // These locals reset on every recomposition; the measure callbacks update them in device
    // order.
    var currentRowWidth = 0.dp 
    var currentRowDeviceNames = mutableListOf<DeviceForSharedPref>()

    if (!isFinished) {
        deviceNames.forEachIndexed { index, device ->
            MeasureUnconstrainedViewWidth(
                viewToMeasure = {
                    Text(
                        text = device.resourceName,  
                        modifier = Modifier
                            .border(
                                1.dp,
                                colorResource(id = R.color.divider_color),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    )

                }, content = { boxWidth ->
                    Text(text = "")
                    if (currentRowWidth + boxWidth + 5.dp < rowWidth) {
                        // The 5.dp matches the Row's spacedBy(5.dp). With rowWidth 200dp and boxes
                        // of 80, 70 and 60dp, the running width goes 85, then 160, and 225 is not
                        // below 200, so the 60dp box starts a new row.
                        currentRowWidth += (boxWidth + 5.dp)
                        currentRowDeviceNames.add(device)
                    } else {
                        // The new row's width starts at just this box, with no gap added.
                        currentRowWidth = boxWidth
                        deviceRowList.add(currentRowDeviceNames)
                        currentRowDeviceNames = mutableListOf()
                        currentRowDeviceNames.add(device)
                    }

                    if (index == deviceNames.size - 1) {
                        // Only the last device closes the open row and flips the flag; that state
                        // change recomposes the function into the drawing branch.
                        isFinished = true
                        deviceRowList.add(currentRowDeviceNames)
                    }

                }
            )
        }
    }

    if (isFinished) {
        deviceRowList.forEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                it.forEach { device ->

                    val onItemClick = remember(onCLick, device) {
                        { onCLick(device) }
                    }

                    Text(
                        text = device.resourceName,  
                        modifier = Modifier
                            .border(
                                1.dp,
                                colorResource(id = R.color.divider_color),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onItemClick
                            )
                    )
                }
            }
        }
    }

    if(currentRowDeviceNames.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            currentRowDeviceNames.forEach { device ->
                Text(text = device.resourceName,  
                    modifier = Modifier
                        .padding(4.dp)
                )
            }
        }
    } 

}
