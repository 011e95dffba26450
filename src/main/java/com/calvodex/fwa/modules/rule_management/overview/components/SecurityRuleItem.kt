/*
 * Renders one security rule as a clickable list entry in Jetpack Compose. The top row shows the
 * rule number or id next to an Active or Inactive label taken from the model's status flag. Below
 * it, labels and values are gathered from the model into a map, and each entry is drawn as a
 * KeyValuePair row. A preview draws a sample rule on the theme's surface color.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.modules.rule_management.overview.model.SecurityRulesModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.components.KeyValuePair

import org.json.JSONObject

/**
 * The click handler covers the whole entry, because clickable is applied to the outer Column
 * before the padding.
 */
@Composable
fun SecurityRuleItem(
    securityRuleItemModel: SecurityRulesModel.Companion.SecurityRuleItemModel,
    modifier: Modifier = Modifier,
    selected: Boolean,
    onClick: () -> Unit,

    ) {
    Column(
        modifier = modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .padding(top = 12.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {


            // A weight of 1f lets the id take all the leftover width, so the status label always
            // sits at the right end of the row.
            Text(
                modifier = Modifier
                    .padding(end = 15.dp)
                    .weight(weight = 1f), text = securityRuleItemModel.ruleNumberOrId,
                fontFamily = FWATypography.fontFamilyRobotoMedium,
                fontSize = 16.sp, color = FWAColors.textPrimary
            )


            val statusValue = securityRuleItemModel.status;

            Text(
                text = if (statusValue) "Active" else "Inactive",
                fontFamily = FWATypography.fontFamilyRobotoMedium,
                fontSize = 14.sp,
                color = if (statusValue) FWAColors.textGreen else FWAColors.textDisabled,
            )
        }
        //content

        val map = mutableMapOf<String, String>()
        // When logging is true this shows "Enabled"; when it is false it shows "Logging Disabled".
        val loggingValue = if (securityRuleItemModel.logging) "Enabled" else "Logging Disabled"
        map["Logging"] = loggingValue
        // A null policy or device name leaves out its row entirely instead of showing a blank one.
        securityRuleItemModel.policyName?.let {
            map["Policy Name"] = it
        }
        securityRuleItemModel.deviceName?.let {
            map["Device Name"] = it
        }

        // An empty action string is shown as " - ", so the Action row never appears empty.
        map["Action"] = securityRuleItemModel.action.ifEmpty { " - " }

        // mutableMapOf keeps insertion order, so the rows always appear as Logging, Policy Name,
        // Device Name, then Action.
        for ((key, value) in map) {
            KeyValuePair(
                key,
                value,
                modifier = Modifier.padding(top = 10.dp),
                keyWeight = 0.35f,
                textStyle = FWATypography.contentTextStyle,
            )
        }

    }
}
@Preview(showBackground = true)
@Composable
fun SecurityRuleItemPreview() {
    Column(modifier = Modifier.background(color = MaterialTheme.colorScheme.surface)) {
        val securityRuleItemModel = SecurityRulesModel.Companion.SecurityRuleItemModel(
            ruleNumberOrId = "Rule 3", policyName = "CISCO PIX",
            deviceName = "Policy#132", action = "permit",
            data = JSONObject(),
            status = false, logging = true
        )
        // Since status is false and logging is true, the preview shows "Inactive" in the disabled
        // color and "Enabled" for Logging.
        SecurityRuleItem(securityRuleItemModel = securityRuleItemModel, onClick = {}, selected = true)

    }
}
