/*
 * Renders one row of a text diff list in two layouts: a landscape row that shows the left and
 * right versions side by side around a shared line-number column, and a portrait row with one line
 * number beside one text. In both rows the highlighted flag sets the background, the font weight
 * and the number's colour and size, and taps go to onClicked without a ripple. The text colour
 * comes from the private helper, which maps each line type to a theme colour. The portrait row
 * reports the height of its laid-out text through onTextRendered and takes a minimum height back
 * through textMeasuredHeight, so the caller keeps that value between compositions.
 */
package com.calvodex.fwa.modules.compliance.change_management.diff_view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.R
import com.calvodex.fwa.modules.compliance.change_management.diff_view.model.ChangesDiffModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

// ==================== LANDSCAPE MODE: Side by Side Split ====================

@Composable
fun DiffViewListSectionItemLandscape(
    modifier: Modifier = Modifier,
    leftDiffData: ChangesDiffModel.ChangesDiffItemModel,
    rightDiffData: ChangesDiffModel.ChangesDiffItemModel,
    onClicked: () -> Unit,
    highlighted: Boolean,
    minWidth: Dp
) {
    // IntrinsicSize.Max makes the row as tall as its tallest child, so the fillMaxHeight dividers
    // and the middle column stretch to the taller of the two texts. The two text panels each have
    // weight 1f, so they split the width left over after the middle column, which is sized to its
    // own content. The left text is end-aligned so it meets the centre divider. The number shown
    // comes only from leftDiffData.rowCount.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .background(if (highlighted) FWAColors.tintLightGrey else FWAColors.tintSurface)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClicked
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Left Line Content
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 15.dp,
                    top = 14.dp,
                    end = 20.dp,
                    bottom = 14.dp
                ),
            text = leftDiffData.rowData,
            color = diffViewListSectionTextColor(leftDiffData.rowType),
            style = FWATypography.subtitleTextStyle,
            fontFamily = if (highlighted) FWATypography.fontFamilyRobotoMedium else FWATypography.fontFamilyRobotoRegular,
            textAlign = TextAlign.End
        )

        // Vertical Divider between panels
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp)
                .background(color = FWAColors.tintGrey)
        )

        // Middle Column: Selection Indicator + Row Number (intrinsic width)
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(IntrinsicSize.Max),
            contentAlignment = Alignment.TopCenter
        ) {
            // Selection Indicator at the top (only when highlighted)
            if (highlighted) {
                // This sits inside a Box whose width is IntrinsicSize.Max, so fillMaxWidth spans
                // only the padded width of the number and not the whole row. Declaring it before
                // the Text puts it at the top edge of the column.
                HorizontalDivider(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth(),
                    thickness = 2.dp,
                    color = FWAColors.themeButton1
                )
            }

            // Row number centered with fixed minimum width
            Text(
                modifier = Modifier
                    .padding(
                        horizontal = 12.dp,
                        vertical = 14.dp
                    )
                    .defaultMinSize(minWidth = minWidth),
                text = leftDiffData.rowCount.toString(),
                color = if (highlighted) FWAColors.themeButton1 else FWAColors.textSecondary,
                textAlign = TextAlign.Center,
                fontFamily = if (highlighted) FWATypography.fontFamilyRobotoMedium else FWATypography.fontFamilyRobotoRegular,
                fontSize = if (highlighted) 15.sp else 14.sp
            )
        }

        // Vertical Divider between panels
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp)
                .background(color = FWAColors.tintGrey)
        )

        // Right Line Content
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 20.dp,
                    top = 14.dp,
                    end = 15.dp,
                    bottom = 14.dp
                ),
            text = rightDiffData.rowData,
            color = diffViewListSectionTextColor(rightDiffData.rowType),
            style = FWATypography.subtitleTextStyle,
            fontFamily = if (highlighted) FWATypography.fontFamilyRobotoMedium else FWATypography.fontFamilyRobotoRegular,
            textAlign = TextAlign.Start
        )
    }
}

// ==================== PORTRAIT MODE: Unified Column Layout ====================

@Composable
fun DiffViewListSectionItemPortrait(
    modifier: Modifier = Modifier,
    diffData: ChangesDiffModel.ChangesDiffItemModel,
    onClicked: () -> Unit,
    highlighted: Boolean,
    minWidth: Dp,
    onTextRendered: (Int) -> Unit,
    textMeasuredHeight: Int
) {
    // IntrinsicSize.Min gives the row a bounded height taken from its children, which the
    // fillMaxHeight VerticalDivider below needs in order to match the text's height. The click has
    // a null indication, so the highlight background is the only visible feedback for a tap.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(if (highlighted) FWAColors.tintLightGrey else FWAColors.tintSurface)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClicked
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The Spacer in the else branch has the same 3.dp width as the divider, so the number and
        // the text stay in place when highlighting switches on or off.
        if (highlighted) {
            VerticalDivider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(3.dp),
                color = colorResource(id = R.color.theme_button1)
            )
        }
        else
            Spacer(modifier = Modifier.width(3.dp))

        // Line Number (fixed minimum width)
        Text(
            modifier = Modifier
                .padding(
                    start = 15.dp,
                    end = 0.dp,
                    top = 14.dp,
                    bottom = 14.dp
                )
                .defaultMinSize(minWidth = minWidth),
            text = diffData.rowCount.toString(),
            color = if (highlighted) FWAColors.themeButton1 else FWAColors.textSecondary,
            fontFamily = if (highlighted) FWATypography.fontFamilyRobotoMedium else FWATypography.fontFamilyRobotoRegular,
            fontSize = if (highlighted) 15.sp else 14.sp
        )

        // onTextLayout passes the pixel height of the laid-out text to the caller after each
        // layout. The caller can return a value as textMeasuredHeight, which is converted to dp
        // with the current density and applied as a minimum height. For example, 84 px at density
        // 2.0 gives a minimum of 42.dp. Because heightIn comes after padding, that minimum applies
        // to the text area inside the 14.dp top and bottom padding. A value of 0 adds no limit
        // beyond the text's own height.
        Text(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    end = 15.dp,
                    top = 14.dp,
                    bottom = 14.dp
                )
                .weight(1f)
                .heightIn(min = with(LocalDensity.current) { textMeasuredHeight.toDp() }), // Keeps at least the reported height
            text = diffData.rowData,
            color = diffViewListSectionTextColor(diffData.rowType),
            fontFamily = if (highlighted) FWATypography.fontFamilyRobotoMedium else FWATypography.fontFamilyRobotoRegular,
            textAlign = TextAlign.Left,
            fontSize = 14.sp,
            onTextLayout = { textLayoutResult ->
                val height = textLayoutResult.size.height
                onTextRendered(height)
            }
        )
    }
}

/**
 * Returns the colour for one diff line type, and both rows use it for their line text. Because the
 * when is used as an expression, it must cover every case of the type. Any new line type therefore
 * needs a branch here before the code will compile.
 */
@Composable
private fun diffViewListSectionTextColor(type: ChangesDiffModel.ChangesDiffLineType): Color {
    return when (type) {
        ChangesDiffModel.ChangesDiffLineType.NORMAL_LINE -> FWAColors.textPrimary
        ChangesDiffModel.ChangesDiffLineType.ADDED_LINE -> FWAColors.textGreen
        // Deleted lines are drawn in red and added lines in green. In the landscape row, the
        // colour of each side comes from that side's own rowType.
        ChangesDiffModel.ChangesDiffLineType.DELETED_LINE -> FWAColors.textRed
        ChangesDiffModel.ChangesDiffLineType.MODIFIED_LINE -> FWAColors.textYellow
    }
}
