/*
 * Draws one NAT rule as a tappable card: a header row with the rule's name and its active or
 * inactive state, then two rows that each pair an address with its mapped counterpart. NATRuleItem
 * reads every shown value from the given NATRuleItemModel and passes each label and value pair to
 * NATRuleInfo. A tap anywhere on the card calls the caller's onClick, and neither composable keeps
 * state of its own.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.modules.rule_management.overview.model.NATRulesModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

@Composable
fun NATRuleItem(
    natRuleItemModel: NATRulesModel.Companion.NATRuleItemModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // clickable is applied before padding, so the 15dp inset is still inside the touch area.
    Column(
        modifier = modifier
            .clickable { onClick() }
            .padding(15.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // A null name draws neither the title nor its spacer, so the status text then sits at
            // the start of the row. Otherwise the weighted title takes all spare width and pushes
            // the status to the end.
            natRuleItemModel.name?.let {
                Text(
                    text = it,
                    modifier = Modifier.weight(1F),
                    color = FWAColors.textPrimary,
                    fontSize = 15.sp,
                    fontFamily = FWATypography.fontFamilyRobotoMedium
                )

                Spacer(Modifier.width(15.dp))
            }

            // A null status draws nothing. True shows "Active" in green, and false shows
            // "Inactive" in the disabled colour.
            natRuleItemModel.status?.let { status ->
                val value = if (status) "Active" else "Inactive"
                val color = if (status) FWAColors.textGreen else FWAColors.textDisabled

                Text(
                    text = value,
                    color = color,
                    fontSize = 14.sp,
                    fontFamily = FWATypography.fontFamilyRobotoMedium
                )
            }
        }

        Spacer(Modifier.height(10.dp))

        Row(
            modifier = Modifier
        ) {
            // Both columns have weight 1F, so they split the row width equally. The 25dp end
            // padding on the left column comes out of its own share, which leaves that column's
            // text 25dp narrower than the right one.
            NATRuleInfo(
                modifier = Modifier
                    .weight(1F)
                    .padding(end = 25.dp),
                key = "Source IP",
                value = natRuleItemModel.sourceIP
            )
            NATRuleInfo(
                modifier = Modifier
                    .weight(1F),
                key = "Mapped Source IP",
                value = natRuleItemModel.mappedSourceIP
            )
        }

        Spacer(Modifier.height(15.dp))

        Row(
            modifier = Modifier
        ) {
            NATRuleInfo(
                modifier = Modifier
                    .weight(1F)
                    .padding(end = 25.dp),
                key = "Destination IP",
                value = natRuleItemModel.destinationIP
            )
            NATRuleInfo(
                modifier = Modifier
                    .weight(1F),
                key = "Mapped Destination IP",
                value = natRuleItemModel.mappedDestinationIP
            )
        }
    }
}

/**
 * Stacks a label above its value, and each is cut to one line with an ellipsis, so a long address
 * cannot make the card taller.
 */
@Composable
fun NATRuleInfo(
    modifier: Modifier = Modifier,
    key: String,
    value: String
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = key,
            modifier = Modifier.fillMaxWidth(),
            color = FWAColors.textSecondary,
            fontSize = 14.sp,
            fontFamily = FWATypography.fontFamilyRobotoRegular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Spacer(Modifier.height(3.dp))

        Text(
            text = value,
            modifier = Modifier.fillMaxWidth(),
            color = FWAColors.textPrimary,
            fontSize = 15.sp,
            fontFamily = FWATypography.fontFamilyRobotoMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
