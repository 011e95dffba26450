/*
 * Renders one row of the rule summary list: an icon picked by matching the row's rbbName, the
 * localized title, the rule count and a right-pointing arrow. The count drives the row's behaviour
 * and its colours. A count above zero lets the row be tapped and brightens the count and arrow. A
 * count of zero or less leaves the row inert and dimmed, so users are only led to categories that
 * contain rules. The clickable modifier is handed to thenIf with isRedirectable as its condition.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.R
import com.calvodex.fwa.modules.rule_management.overview.model.SummaryModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.utils.thenIf

/**
 * All content comes from statisticsItemModel. onClick receives rbbName rather than i18NTitle, so
 * callers get the fixed name no matter what the translated text is.
 */
@Composable
fun SecurityRuleSummaryItem(
    statisticsItemModel: SummaryModel.Companion.StatisticsItemModel,
    onClick: (rbbName:String) -> Unit,
) {
    // A count of 3 makes the row tappable. A count of 0 leaves it inert, with no click handler.
    val isRedirectable = statisticsItemModel.count > 0
    Row(
        modifier = Modifier
            .thenIf(
                isRedirectable,
                Modifier.clickable {
                    onClick(statisticsItemModel.rbbName)
                }
            )
            .fillMaxWidth()
            .padding(vertical = 12.dp, horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        //Icon
        val itemIcon = when(statisticsItemModel.rbbName) {
            "Inbound Rules" -> R.drawable.ic_rule_mgmt_inbound
            "Any To Any Rules" -> R.drawable.ic_rule_mgmt_any_to_any
            "Disabled Rules" -> R.drawable.ic_rule_mgmt_inactive
            "Bidirectional Rules" -> R.drawable.ic_rule_mgmt_bidirectional
            "Logging Disabled Rules" -> R.drawable.ic_rule_mgmt_logging_disabled
            "Any Services Rules" -> R.drawable.ic_rule_mgmt_any_services
            "Allowed Rules" -> R.drawable.ic_rule_mgmt_allowed_rules
            "Outbound Rules" -> R.drawable.ic_rule_mgmt_outbound
            "Denied Rules" -> R.drawable.ic_rule_mgmt_denied
            else -> R.drawable.ic_check_box
        }
        // The when above needs rbbName to equal one of the literal English names exactly,
        // including case. Any other value, such as "inbound rules", falls back to the checkbox
        // icon. The icon is decorative, so contentDescription is null.
        Image(
            painter = painterResource(id = itemIcon),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )


        //Title
        Text(
            text = statisticsItemModel.i18NTitle,
            color = FWAColors.textPrimary,
            fontFamily = FWATypography.fontFamilyRobotoRegular,
            modifier = Modifier
                .padding(start = 10.dp, end = 15.dp)
                .weight(1F)
        )
        //Count
        Text(
            text = statisticsItemModel.count.toString(),
            color = if (statisticsItemModel.count > 0) {
                // Uses the same count > 0 test as isRedirectable, so the colour matches whether
                // the row can be tapped.
                FWAColors.textSecondary
            } else {
                FWAColors.textTertiary
            },
            fontFamily = FWATypography.fontFamilyRobotoRegular
        )

        //Arrow
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier
                .rotate(-90F)
                .size(24.dp),
            tint = if (statisticsItemModel.count > 0) {
                // KeyboardArrowDown rotated by -90 degrees points right. Its tint follows the same
                // count > 0 rule, turning to the disabled colour on rows that can't be tapped.
                FWAColors.textTertiary
            } else {
                FWAColors.textDisabled
            }
        )
    }
}
