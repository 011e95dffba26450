/*
 * Draws one compliance standard section as a row with a status icon beside the rule text, followed
 * by the section description in an ExpandableTextView. A preview builds a sample section to render
 * it.
 */
package com.calvodex.fwa.modules.compliance.standards.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.R
import com.calvodex.fwa.modules.compliance.standards.model.StandardDetailsModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.mes_utils.common.components.ExpandableTextView

/**
 * The caller's modifier applies only to the outer Column; the inner row and spacers use fixed
 * sizes.
 */
@Composable
fun SectionsItem(section: StandardDetailsModel.Section, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The match is exact and case-sensitive, so "pass", an empty string or any other value
            // falls through to the user-call icon.
            val icon = when (section.status) {
                "Pass" -> R.drawable.compliance_pass
                "Fail" -> R.drawable.compliance_fail
                else -> R.drawable.compliance_user_call
            }

            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )

            Spacer(modifier = Modifier.width(5.dp))

            Text(
                text = section.rule,
                color = FWAColors.textPrimary,
                style = FWATypography.titleTextStyle
            )
        }

        // The 15dp gap separates the icon-and-rule row from the description.
        Spacer(modifier = Modifier.height(15.dp))

        ExpandableTextView(
            text = section.description,
            color = FWAColors.textSecondary,
            style = FWATypography.contentIncreasedLineHeightTextStyle
        )
    }
}

@Preview
@Composable
private fun SectionsItemPreview() {
    // Arguments are positional, so reordering the Section constructor parameters silently changes
    // which text the preview shows where.
    val section = StandardDetailsModel.Section(
        "All inbound and outbound traffic not specifically permitted should be blocked.",
        "2.1",
        "UserCall"
    )

    // The padding here only frames the preview, since SectionsItem adds no padding of its own.
    SectionsItem(section = section, modifier = Modifier.padding(horizontal = 10.dp, vertical = 15.dp))
}
