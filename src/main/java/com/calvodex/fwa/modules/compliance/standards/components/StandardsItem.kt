/*
 * Draws one compliance standard as a Compose card: the name, then, when the model has data, the
 * last-generated text, a colored donut with the rounded percentage, a failed-count chip and an
 * optional export icon; without data it shows a centered message instead. StandardsItem builds on
 * CompliantDonutSection and FailedCountSection, and CompliantDonut passes a threshold color
 * function to DonutProgress. Taps reach the caller through one onClick whose boolean is true for
 * the failed chip and false for the card body. The previews render three sample cards.
 */
package com.calvodex.fwa.modules.compliance.standards.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.fwa.R
import com.calvodex.fwa.modules.compliance.standards.model.ComplianceStandardsModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.components.donut.DonutProgress
import com.calvodex.mes_utils.common.utils.modifiers.clickableWithToolTip
import java.text.DecimalFormat

/**
 * The modifier argument is applied to the inner Column, not the Card, so size modifiers such as
 * defaultMinSize change the content area that the no-data Box can stretch into.
 */
@Composable
fun StandardsItem(
    data: ComplianceStandardsModel.StandardsItemModel,
    modifier: Modifier = Modifier,
    onClick: (isFailed: Boolean) -> Unit = {},
    onDownloadClicked: () -> Unit = {},
) {
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        Column(
            modifier = modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = if (data.hasData)ripple(bounded = false)else null
                ) {
                    // false tells the caller that the card body was tapped rather than the failed
                    // chip.
                    if (data.hasData)onClick(false)
                }
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 15.dp)
        ) {
            Text(
                data.name,
                color = FWAColors.textPrimary,
                style = FWATypography.titleTextStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1, softWrap = false,
            )

            if (data.hasData) {

                Spacer(Modifier.height(5.dp))

                Text(
                    data.lastGenerated,
                    color = FWAColors.textSecondary,
                    style = FWATypography.subtitleTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1, softWrap = false,
                )
                Spacer(Modifier.height(20.dp))

                CompliantDonutSection(data.percentage)

                Spacer(Modifier.height(20.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This callback fires only when count is at least 1, because
                    // FailedCountSection attaches its clickable only in that case.
                    FailedCountSection(
                        modifier = Modifier.weight(1f),
                        count = data.failCount,
                        onClick = { onClick(true) }
                    )
                    // The icon appears only when the export feature flag is on; the 8dp start
                    // padding sits outside the click area, while the 12dp padding after
                    // clickableWithToolTip enlarges the touch target around the glyph.
                    if (data.hasData&& FWAUtil.enableExportComplianceReportFeature) Icon(
                        painter = painterResource(R.drawable.fwa_ic_export_report),
                        contentDescription = null,
                        tint = FWAColors.textTertiary,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .clickableWithToolTip(
                                "View Detailed Report",
                                indication = ripple(bounded = false),
                                onClick = onDownloadClicked
                            )
                            .padding(12.dp)
                    )
                }
            } else {
                // weight(1f) gives the Box the Column's remaining height, so the message is
                // centered vertically when a minimum height is set, as in the third preview.
                Box(modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .weight(1f), contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.configure_in_desktop_client),
                        color = FWAColors.textSecondary,
                        textAlign = TextAlign.Center,
                        style = FWATypography.subtitleTextStyle,
                    )
                }
            }
        }
    }
}

/**
 * The spacing value separates the donut from the text column; the row is top-aligned while the
 * donut is centered on its own.
 */
@Composable
fun CompliantDonutSection(
    percentage: Float,
    modifier: Modifier = Modifier,
    spacing: Dp = 8.dp,
) {
    Row(verticalAlignment = Alignment.Top, modifier = modifier) {
        CompliantDonut(percentage, modifier = Modifier
            .size(46.dp)
            .align(Alignment.CenterVertically))
        Spacer(Modifier.width(spacing))
        // The "#" pattern drops decimals and rounds with DecimalFormat's default half-even mode,
        // so 71f shows "71%", 77.5f shows "78%" and 76.5f shows "76%".
        val mFormat = DecimalFormat("#")
        Column {
            Text(
                mFormat.format(percentage) + "%",
                fontWeight = FontWeight.Bold,
                color = FWAColors.textPrimary,
                fontSize = 20.sp,
                fontFamily = FWATypography.fontFamilyRobotoMedium
            )
            Spacer(Modifier.height(3.dp))
            Text(
                "Compliant",
                color = FWAColors.textSecondary,
                style = FWATypography.subtitleTextStyle,
            )
        }
    }
}

/**
 * A count of 1 or more makes the chip clickable, draws the icon at full opacity and shows the
 * number; zero or a negative count dims the icon to 0.2 alpha, shows "-" and attaches no click
 * handler.
 */
@Composable
private fun FailedCountSection(
    modifier: Modifier,
    count: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .border(
                BorderStroke(
                    0.5.dp, FWAColors.tintGrey
                ),
                RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .then(
                if (count >= 1) Modifier.clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = ripple(),
                    onClick = onClick
                )
                else Modifier
            )
            .padding(horizontal = 10.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.compliance_fail),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            alpha = if (count >= 1) 1f else 0.2f
        )
        Spacer(Modifier.width(5.dp))
        Text(
            "Failed",
            modifier = Modifier.weight(1f),
            color = FWAColors.textSecondary,
            style = FWATypography.subtitleTextStyle,
        )
        Text(
            if (count >= 1) count.toString() else "-",
            color = FWAColors.textSecondary,
            fontFamily = FWATypography.fontFamilyRobotoMedium,
            style = FWATypography.subtitleTextStyle,
        )
    }

}



/**
 * The color is picked from the value DonutProgress passes to getColour: for example 71 is clear,
 * 55 is trouble and 49.9 is critical.
 */
@Composable
fun CompliantDonut(
    percentage: Float,
    modifier: Modifier = Modifier
) {
    // Capture the colors into local variables to avoid composable calls inside the lambda
    val severityClear = FWAColors.severityClear
    val severityTrouble = FWAColors.severityTrouble
    val severityCritical = FWAColors.severityCritical

    DonutProgress(
        percentage,
        getColour = { p ->
            when {
                // The bound is inclusive, so exactly 60 already counts as clear.
                p >= 60 -> severityClear
                // This branch covers 50 up to but not including 60.
                p >= 50 -> severityTrouble
                else -> severityCritical
            }
        },
        modifier = modifier
    )
}





@Preview
@Composable
fun CompliantDonutSectionPreview() {
    // 77f renders as "77%" with the clear color, since it is at least 60.
    CompliantDonutSection(77f)
}

@Preview
@Composable
fun StandardsItemPreview() {
    // The grey background makes the surface-colored card edges visible in the preview.
    Column(
        modifier = Modifier
            .background(FWAColors.tintGrey)
            .padding(5.dp)
    ) {
        // 71 percent with 10 failures shows a clear-colored donut and a clickable chip reading 10.
        StandardsItem(
            ComplianceStandardsModel.StandardsItemModel(
                "PCI - DSS", 71f, "on 2021-12-03 15:31", 10
            ),
        )
        Spacer(Modifier.height(10.dp))
        // Zero failures gives a dimmed icon, a "-" and a chip that ignores taps.
        StandardsItem(
            ComplianceStandardsModel.StandardsItemModel(
                "NIST", 100f, "on 2021-12-03 15:31", 0
            ),
        )
        Spacer(Modifier.height(10.dp))
        // This card passes a fifth argument of false and a 150dp minimum height, which gives the
        // centered message room to fill.
        StandardsItem(
            ComplianceStandardsModel.StandardsItemModel(
                "PCI - DSS", 0f, "", 0, false
            ),
            Modifier.defaultMinSize(minHeight = 150.dp)
        )
    }
}
