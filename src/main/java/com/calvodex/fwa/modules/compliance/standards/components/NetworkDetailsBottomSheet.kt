/*
 * Renders a panel listing the network zones and allowed services for one device. A fixed header
 * holds a title, the device name, a close icon and a thick divider. Below it, a scrollable column
 * shows five key-value rows separated by dividers. Each row joins one list from
 * NetworkDetailsModel with commas and shows "-" when the list is empty.
 */
package com.calvodex.fwa.modules.compliance.standards.components

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.fwa.modules.compliance.standards.model.ComplianceStandardsModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.components.DialogCloseIcon
import com.calvodex.mes_utils.common.components.KeyValuePair
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness

/**
 * The modifier is applied only to the outer column, so the caller's sizing affects the whole panel
 * while inner sections keep their own padding.
 */
@Composable
fun NetworkDetailsBottomSheet(
    networkDetails: ComplianceStandardsModel.NetworkDetailsModel,
    deviceName: String,
    modifier: Modifier = Modifier,
    closeSheet: () -> Unit
) {
    // Only the inner column scrolls, so the title, device name and thick divider stay visible
    // while long value lists scroll beneath them.
    Column(
        modifier = modifier.background(
            MaterialTheme.colorScheme.surface
        )
    ) {
        // Header with title and close icon
        Row(
            modifier = Modifier.padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight of 1f lets the title take all the width the close icon does not use,
            // which keeps the icon at the row's end.
            Text(
                text = "Network Details",
                modifier = Modifier
                    .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 3.dp)
                    .weight(1f),
                color = FWAColors.textPrimary,
                style = FWATypography.titleTextStyle.copy(fontSize = 20.sp)
            )
            DialogCloseIcon(
                modifier = Modifier.padding(end = 13.dp)
            ) {
                // The sheet never dismisses itself; it closes only if the caller's closeSheet
                // hides it.
                closeSheet()
            }
        }

        // Device name subtitle
        Text(
            text = deviceName,
            modifier = Modifier.padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 16.dp),
            color = FWAColors.textSecondary,
            style = FWATypography.subtitleTextStyle
        )

        // This divider gets its height from getDividerThickness(3f), unlike the default dividers
        // between rows, which marks the edge between the fixed header and the scrolling list.
        ListItemDivider(
            modifier = Modifier
                .height(getDividerThickness(3f))
                .fillMaxWidth()
        )

        // Scrollable content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // LAN
            val lanText = networkDetails.LAN.joinToString(", ").ifEmpty { "-" }
            // A LAN list of "a" and "b" reads "a, b"; an empty list joins to an empty string,
            // which ifEmpty replaces with "-" so the row never shows a blank value.
            KeyValuePair(
                key = "LAN",
                value = lanText,
                modifier = Modifier.padding(top = 15.dp, bottom = 10.dp, end = 20.dp),
                textStyle = FWATypography.contentIncreasedLineHeightTextStyle
            )
            ListItemDivider()
            // DMZ
            val dmzText = networkDetails.DMZ.joinToString(", ").ifEmpty { "-" }
            KeyValuePair(
                key = "DMZ",
                value = dmzText,
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp, end = 20.dp),
                textStyle = FWATypography.contentIncreasedLineHeightTextStyle
            )
            ListItemDivider()
            // WAN
            val wanText = networkDetails.WAN.joinToString(", ").ifEmpty { "-" }
            KeyValuePair(
                key = "WAN",
                value = wanText,
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp, end = 20.dp),
                textStyle = FWATypography.contentIncreasedLineHeightTextStyle
            )
            ListItemDivider()
            // PCI-Zone
            val pciZoneText = networkDetails.PciZone.joinToString(", ").ifEmpty { "-" }
            // The displayed key "PCI-Zone" differs from the model field name PciZone, so renaming
            // either does not change the other.
            KeyValuePair(
                key = "PCI-Zone",
                value = pciZoneText,
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp, end = 20.dp),
                textStyle = FWATypography.contentIncreasedLineHeightTextStyle
            )
            ListItemDivider()
            // Service Allowed
            val serviceText = networkDetails.serviceAllowed.joinToString(", ").ifEmpty { "-" }
            // This last row uses a bottom padding of 15dp to match the first row's top padding of
            // 15dp, while the middle rows use 10dp on both sides, and no divider follows it.
            KeyValuePair(
                key = "Service Allowed",
                value = serviceText,
                modifier = Modifier.padding(top = 10.dp, bottom = 15.dp, end = 20.dp),
                textStyle = FWATypography.contentIncreasedLineHeightTextStyle
            )
        }
    }
}
