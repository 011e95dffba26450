/*
 * Renders one configuration change as a timeline entry: a small ring marker on the left, a header
 * pill with the time and author, and a label/value table of the change details, all over a rounded
 * card. ConstraintLayout links these parts. The card takes its horizontal span from the header and
 * its height from the parent. The header's top follows the card's top, the details fill the card's
 * width below the header, and the ring is centred on the header row.
 */
package com.calvodex.fwa.modules.compliance.change_management.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.calvodex.fwa.modules.compliance.change_management.model.ConfigChangesModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

@Composable
fun ConfigChangesTimelineItem(
    modifier: Modifier = Modifier,
    configChangeItemModel: ConfigChangesModel.ConfigChangeItemModel
) {
    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
    ) {

        // Four references, one for each child below; each is bound by exactly one constrainAs
        // call.
        val (circle, header) = createRefs()
        val (border, details) = createRefs()

        Spacer(
            modifier = Modifier
                .size(10.dp)
                .border(1.5.dp, FWAColors.textSecondary, CircleShape)
                .background(FWAColors.tintSurface, CircleShape)
                .constrainAs(circle) {
                    // Linking both top and bottom to the header centres the 10dp ring vertically
                    // on the header row, at the item's start edge.
                    top.linkTo(header.top)
                    bottom.linkTo(header.bottom)
                    start.linkTo(parent.start)
                }
        )

        Row(
            modifier = Modifier
                .constrainAs(header) {
                    // fillToConstraints stretches the header from the ring's end to the parent's
                    // end, and the card copies this span. The ring therefore sits outside the
                    // card. The header's vertical position depends on the card while the card's
                    // horizontal position depends on the header, so the two never depend on each
                    // other along the same axis.
                    start.linkTo(circle.end)
                    end.linkTo(parent.end)
                    top.linkTo(border.top)
                    width = Dimension.fillToConstraints
                },
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The same shape is used for both the background and the border, so the two outlines
            // line up.
            val customShape = getCustomShape(LocalContext.current)
            // With fill set to false, the column is only as wide as its text needs, capped at the
            // space left after the icon. SpaceBetween then keeps the arrow at the row's end.
            Column(
                modifier = Modifier
                    .background(FWAColors.themeButton3, customShape)
                    .border(BorderStroke(0.5.dp, FWAColors.themeButton1), customShape)
                    .padding(start = 17.dp)
                    .weight(1f, false),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With time "T" and changedBy "U", this shows "T, by U".
                Text(
                    text = "${configChangeItemModel.time}, by ${configChangeItemModel.changedBy}",
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .padding(end = 10.dp),
                    fontSize = 15.sp,
                    fontFamily = FWATypography.fontFamilyRobotoRegularItalic,
                    color = FWAColors.textPrimary
                )
            }

            // A null contentDescription marks the arrow as decorative for accessibility services.
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = FWAColors.textTertiary
            )
        }

        Column(
            modifier = Modifier
                .constrainAs(details) {
                    // The details sit directly under the header and take the card's width, which
                    // is the header's span.
                    top.linkTo(header.bottom)
                    start.linkTo(border.start)
                    end.linkTo(border.end)
                    width = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // mapOf keeps insertion order, so the rows appear in the order listed. All keys are
            // distinct literals, so no entry is lost. The two counts are turned into text because
            // Text accepts only strings.
            val contentMap = mapOf(
                "Changed from" to configChangeItemModel.changedFrom,
                "Version" to configChangeItemModel.versionNo,
                "Config Changes" to configChangeItemModel.totalChanges.toString(),
                "Change Type" to configChangeItemModel.type,
                "Rule Changes" to configChangeItemModel.ruleChangeCount.toString(),
            )

            // Each row has 12dp of bottom padding, so the last row also leaves a gap above the
            // card's bottom edge.
            contentMap.forEach { (key, value) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Label and value each take a 0.5 weight, so they split the row width equally
                    // and long text wraps inside its half.
                    Text(
                        text = key,
                        style = FWATypography.contentTextStyle,
                        color = FWAColors.textSecondary,
                        modifier = Modifier
                            .weight(0.5f)
                            .padding(end = 15.dp)
                    )
                    Text(
                        text = value,
                        style = FWATypography.contentTextStyle,
                        color = FWAColors.textPrimary,
                        modifier = Modifier
                            .weight(0.5f)
                            .padding(end = 15.dp)
                    )
                }
            }

        }

        // Card background drawn behind the header and details
        Spacer(
            modifier = Modifier
                .constrainAs(border) {
                    // The card spans the header horizontally and the whole parent vertically, so
                    // it encloses both the header and the details. The zIndex of -1 draws it
                    // beneath the other children even though it is declared last.
                    start.linkTo(header.start)
                    end.linkTo(header.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .zIndex(-1f)
                .border(
                    0.5.dp,
                    FWAColors.tintGrey,
                    RoundedCornerShape(12.dp)
                )
                .background(
                    FWAColors.tintSurface,
                    RoundedCornerShape(12.dp)
                )
        )
    }
}
