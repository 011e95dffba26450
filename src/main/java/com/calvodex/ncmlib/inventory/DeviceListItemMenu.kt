/*
 * Builds the rows of a device's options menu. Each row first hides the menu through the shared
 * visibility state, then calls performAction with an Operations value, the device id and a
 * progress label. One row is chosen between Manage and Unmanage from device.isManaged, so four
 * rows are always shown. Every click lambda is remembered with performAction and device as keys,
 * so it keeps the same instance across recompositions until either key changes.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations

/**
 * performAction receives the operation, the device id and a short present-tense label.
 * optionsVisibleState is owned by the caller, and setting it to false is how every row closes the
 * menu.
 */
internal class DeviceListItemMenu(
    private val performAction: (Operations, String, String) -> Unit,
    private val device: Device,
    private val optionsVisibleState: MutableState<Boolean>
) {
    /**
     * This is a member extension on ColumnScope, so it can only be called where both this object
     * and a ColumnScope receiver are in scope, such as inside a dropdown's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // optionsVisibleState is not a key. The lambda reads the same field each time, so only a
        // new callback or a new device needs a fresh lambda.
        val backup = remember(performAction, device) {
            {
                // The menu is hidden before the action is started, so the click both dismisses the
                // menu and triggers the work.
                optionsVisibleState.value = false
                performAction(Operations.BACKUP, device.id, "Backing up")
            }
        }

        DropdownMenuItem(onClick = backup) {
            Text(
                text = "Backup now",
                modifier = Modifier,
                color = colorResource(id = R.color.lt_bs_text_color),
                fontSize = 14.sp,
                letterSpacing = 0.4.sp
            )
        }

        // For example, a managed device gets an "Unmanage" row that sends UNMANAGE. An unmanaged
        // one gets "Manage" with MANAGE. The two rows are never shown together.
        if (device.isManaged) {
            val unmanage = remember(performAction, device) {
                {
                    optionsVisibleState.value = false
                    performAction(Operations.UNMANAGE, device.id, "Unmanaging")
                }
            }

            DropdownMenuItem(onClick = unmanage) {
                Text(
                    text = "Unmanage",
                    modifier = Modifier,
                    color = colorResource(id = R.color.lt_bs_text_color),
                    fontSize = 14.sp,
                    letterSpacing = 0.4.sp
                )
            }
        } else {
            val manage = remember(performAction, device) {
                {
                    optionsVisibleState.value = false
                    performAction(Operations.MANAGE, device.id, "Managing")
                }
            }

            DropdownMenuItem(onClick = manage) {
                Text(
                    text = "Manage",
                    modifier = Modifier,
                    color = colorResource(id = R.color.lt_bs_text_color),
                    fontSize = 14.sp,
                    letterSpacing = 0.4.sp
                )
            }
        }

        // This row sends UPDATE_IP_ADDRESS with the label "Updating IP Address" and follows the
        // same hide-then-act order as the rows above.
        val updateIp = remember(performAction, device) {
            {
                optionsVisibleState.value = false
                performAction(Operations.UPDATE_IP_ADDRESS, device.id, "Updating IP Address")
            }
        }

        DropdownMenuItem(onClick = updateIp) {
            Text(
                text = "Update IP Address",
                modifier = Modifier,
                color = colorResource(id = R.color.lt_bs_text_color),
                fontSize = 14.sp,
                letterSpacing = 0.4.sp
            )
        }

        // This row sends UPDATE_HOSTNAME with the same device id. Any input needed for the new
        // hostname must come from whatever handles performAction.
        val updateHostname = remember(performAction, device) {
            {
                optionsVisibleState.value = false
                performAction(Operations.UPDATE_HOSTNAME, device.id, "Updating Hostname")
            }
        }

        DropdownMenuItem(onClick = updateHostname) {
            Text(
                text = "Update Hostname",
                modifier = Modifier,
                color = colorResource(id = R.color.lt_bs_text_color),
                fontSize = 14.sp,
                letterSpacing = 0.4.sp
            )
        }

        // This row sends STOP_OPERATION for this device and is always the last row in the menu.
        val stop = remember(performAction, device) {
            {
                optionsVisibleState.value = false
                performAction(Operations.STOP_OPERATION, device.id, "Stopping Operation")
            }
        }

        DropdownMenuItem(onClick = stop) {
            Text(
                text = "Stop Operation",
                modifier = Modifier,
                color = colorResource(id = R.color.lt_bs_text_color),
                fontSize = 14.sp,
                letterSpacing = 0.4.sp
            )
        }
    }
}
