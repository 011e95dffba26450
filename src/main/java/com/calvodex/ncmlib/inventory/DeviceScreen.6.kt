package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.GetBackupIcon
import com.calvodex.ncmlib.Utils.getComplianceStatusIcon
import com.calvodex.ncmlib.Utils.getComplianceTint
import com.calvodex.ncmlib.Utils.getLastOperationBGcolor
import com.calvodex.ncmlib.Utils.getLastOperationBorder
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations

/**
 * Renders one device row. Tapping the row opens the device's details, and the more icon opens a
 * menu that passes the chosen operation with this device's resourceId and resourceName to
 * performAction.
 */
@Composable
fun DeviceListItem(
    device: Device,
    navController: NavController,
    performAction: (operations: Operations, resourceId: String, resourceName: String) -> Unit
) {
    val itemPadding = 15f
    val iconDimension = 18f
    val secondaryTextSpace = 5f
    val secondaryTextPadding = 23f
    val dimension = 12f
    // One interaction source serves both the row and the more icon. With indication set to null on
    // both, neither shows a ripple.
    val deviceItemInteractionSource = remember { MutableInteractionSource() }
    val showMore = remember { mutableStateOf(false) }
    // Unspecified draws no background, so the shade shows only while the menu is open.
    val devicebg = if (showMore.value) colorResource(id = R.color.device_shade_item_bg) else Color.Unspecified


    // The background comes before the padding, so the shade fills the padded area. The clickable
    // comes after both paddings, so taps inside the 15dp margin do not navigate.
    Column(
        Modifier
            .fillMaxWidth()
            .background(devicebg)
            .padding(horizontal = 0.dp, vertical = itemPadding.dp)
            .padding(horizontal = itemPadding.dp, vertical = 0.dp)
            .clickable(interactionSource = deviceItemInteractionSource, indication = null) {
                // Navigate to the details screen of the selected device
                navController.navigate(NCMScreens.DeviceDetails.name + "/${device.resourceId}")
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = GetBackupIcon(device.backUpStatus)),
                contentDescription = null,
                modifier = Modifier.size(iconDimension.dp),
                tint = Color.Unspecified
            )

            // Weight 1 gives the name all the width left over, which keeps the more icon at the
            // end of the row.
            Text(
                modifier = Modifier
                    .padding(start = secondaryTextSpace.dp, end = secondaryTextSpace.dp)
                    .weight(1f),
                text = device.resourceName,
                color = colorResource(R.color.lt_font_black),
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                fontSize = 16.sp
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // This click handler sits inside the row's clickable area and takes the tap, so
                // opening the menu does not also navigate to the details screen.
                Icon(
                    painter = painterResource(id = R.drawable.ic_more_ncm),
                    contentDescription = "more options",
                    modifier = Modifier
                        .clickable(
                            interactionSource = deviceItemInteractionSource,
                            indication = null
                        ) {
                            // Toggle the visibility of the options for the selected device
                            showMore.value = !showMore.value
                        }
                        .size(iconDimension.dp),
                    tint = Color.Unspecified
                )

                // Both slides start or end half the content height above the final position and
                // take 400ms each way.
                AnimatedVisibility(
                    visible = showMore.value,
                    enter = slideInVertically(
                        animationSpec = tween(
                            durationMillis = 400,
                            easing = FastOutSlowInEasing
                        ),
                        initialOffsetY = { fullHeight -> -(fullHeight / 2) }
                    ),
                    exit = slideOutVertically(
                        animationSpec = tween(
                            durationMillis = 400,
                            easing = FastOutSlowInEasing
                        ),
                        targetOffsetY = { fullHeight -> -(fullHeight / 2) }
                    )
                ) {
                    // A tap outside the menu or a back press sets the state to false, which also
                    // removes the shade and runs the exit slide.
                    DropdownMenu(expanded = showMore.value,
                        onDismissRequest = { showMore.value = false }) {
                        // One menu item per operation available for the device
                        val operationList = getOperationList()
                        // getOperationList takes no device argument, so every row offers the same
                        // operations.
                        for (operation in operationList) {
                            // The item runs the action first and then flips showMore. Items can
                            // only be tapped while showMore is true, so the flip always closes the
                            // menu.
                            DropdownMenuItem(onClick = {
                                performAction(
                                    operation, device.resourceId,
                                    device.resourceName
                                )
                                showMore.value = !showMore.value
                            }) {
                                Text(
                                    modifier = Modifier.padding(all = 6.dp),
                                    text = stringResource(id = operation.actionName),
                                    style = MaterialTheme.typography.body2
                                )
                            }
                        }
                    }
                }
            }
        }

        // 23 is the 18dp status icon plus the 5dp text spacing, so the secondary lines start under
        // the device name rather than under the icon.
        Text(
            modifier = Modifier.padding(start = secondaryTextPadding.dp, top = 8.dp),
            text = device.dt_name,
            color = colorResource(R.color.lt_font_black_light)
        )

        Row(
            modifier = Modifier.padding(start = secondaryTextPadding.dp, top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The compliance and last-operation groups split the row width 42 to 58.
            Row(
                modifier = Modifier.weight(0.42f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The minimum height is given in sp so it scales with the user's font size,
                // keeping the icon centred against the 14sp status text.
                Box(
                    modifier = Modifier.defaultMinSize(
                        minHeight = with(LocalDensity.current) { 18.sp.toDp() }),
                    contentAlignment = Alignment.Center
                ) {
                    // tint for : device item -> status -> compliance
                    val tint =
                        if (isSystemInDarkTheme()) colorResource(getComplianceTint(device.complianceStatus)) else Color.Unspecified

                    // In the light theme the drawable keeps its own colours. Only the dark theme
                    // recolours it by compliance status.
                    Icon(
                        painter = painterResource(id = getComplianceStatusIcon(device.complianceStatus)),
                        contentDescription = null,
                        tint = tint
                    )
                }
                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = device.complianceStatus,
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 14.sp
                )
            }
            Row(
                modifier = Modifier.weight(0.58f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.defaultMinSize(
                        minHeight = with(LocalDensity.current) { 18.sp.toDp() }),
                    contentAlignment = Alignment.Center
                ) {
                    // The 12dp circle has a 1.5dp ring, and both colours follow
                    // lastOperationStatus.
                    Box(
                        modifier = Modifier
                            .size(dimension.dp)
                            .background(
                                color = getLastOperationBGcolor(device.lastOperationStatus),
                                shape = CircleShape
                            )
                            .border(
                                width = 1.5.dp,
                                color = getLastOperationBorder(device.lastOperationStatus),
                                shape = CircleShape
                            )
                    )
                }
                Text(
                    modifier = Modifier.padding(start = 3.dp),
                    text = device.lastOperation,
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 14.sp
                )
            }
        }
    }
}
