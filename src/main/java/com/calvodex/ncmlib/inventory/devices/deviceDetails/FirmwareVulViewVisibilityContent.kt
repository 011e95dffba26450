package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper

/**
 * Composable content for showing a clickable "View All" link in the Firmware View.
 *
 * This view displays a "View All" text that, when clicked, triggers the provided
 * `viewAll` callback with the full list of firmware vulnerabilities if available.
 *
 * @param interactionSource Interaction source for handling press states and click feedback.
 * @param firmwareData Wrapper containing the list of firmware vulnerabilities.
 * @param viewAll Callback invoked when the "View All" link is clicked with the list of vulnerabilities.
 */
internal class FirmwareVulViewVisibilityContent(
    private val interactionSource: MutableInteractionSource,
    private val firmwareData: APIResultWrapper<List<DevFirmWareVulnerability>>,
    private val viewAll: (List<DevFirmWareVulnerability>) -> Unit,

    ) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Renders the "View All" clickable text.
     *
     * Clicking on the text triggers the `viewAll` callback with the full list of
     * firmware vulnerabilities if the API result is successful.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // No ripple is drawn on press. Press state still goes to the caller's interactionSource,
        // so whoever owns it sees the interactions.
        val viewAllClickable = Modifier.clickable(interactionSource = interactionSource,
            indication = null,
            onClick = {
                when (firmwareData) {
                    is APIResultWrapper.Success -> {
                        // The callback gets the whole list, not only the three rows shown inline.
                        // Clicks while loading or after an error do nothing.
                        viewAll(firmwareData.data)
                    }

                    else -> {}
                }
            }
        )
        Text("View All", modifier = viewAllClickable, color = colorResource(R.color.selected_text_color), fontSize = 14.sp)
    }
}
