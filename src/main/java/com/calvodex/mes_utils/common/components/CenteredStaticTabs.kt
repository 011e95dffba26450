/*
 * Draws a rounded, bordered row of text tabs and a container that slides content sideways when a
 * tab changes. The caller owns the selected index: CenteredStaticTabs only reports taps through
 * onClick, so the caller must write the new index back and recompose.
 * CenteredStaticTabsAnimatedContainer animates only when its targetState changes. selectedIndex
 * only sets which way the content slides. The preview wires both halves of that loop together with
 * a remembered integer state.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.common.utils.CurrentScreen
import com.calvodex.mes_utils.common.utils.CurrentScreen.Size
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * [selectedIndex] - provide a variable to hold selected index, based on this index tab will change.
 * [titles] - list of tab names.
 * [onClick] - triggered when tab item clicked, new tab index will be passed as lambda.
 */

@Composable
fun CenteredStaticTabs(
    modifier: Modifier = Modifier,
    dividerThickness: Dp = getDividerThickness(1f),
    borderColor: Color = MESColors.textDisabled,
    backgroundColor: Color = MESColors.tintSurface,
    selectedTabColor: Color = MESColors.themeTextbox,
    selectedIndex: Int,
    weighted: Boolean = true,
    fontSize: TextUnit = TextUnit.Unspecified,
    contentPadding: PaddingValues = PaddingValues(
        horizontal =
            when (CurrentScreen.getScreenWidthSizeClass()) {
                // The horizontal padding grows with the width size class, computed once per call
                // when the caller gives no contentPadding: 10, 30 or 50 dp, with 8 dp vertical in
                // every case.
                Size.Compact -> 10.dp
                Size.Medium -> 30.dp
                Size.Expanded -> 50.dp
            },
        vertical = 8.dp
    ),
    titles: List<String>,
    onClick: (newIndex: Int) -> Unit
) {
    // height(IntrinsicSize.Max) lets the fillMaxHeight dividers and tab boxes all match the
    // tallest tab. On compact screens the row fills the width; otherwise it is only as wide as its
    // widest intrinsic content. The clip comes after the border and background so that
    // selected-tab fills and ripples stay inside the 8 dp rounded corners.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .then(
                if (CurrentScreen.getScreenWidthSizeClass() == Size.Compact)
                    Modifier.fillMaxWidth()
                else
                    Modifier.width(IntrinsicSize.Max)
            )
            .border(BorderStroke(dividerThickness, borderColor), shape = RoundedCornerShape(8.dp))
            .background(color = backgroundColor, shape = RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // An empty titles list draws only the empty bordered row.
        for (i in titles.indices) {
            // remember inside the loop is tracked by position, so each tab keeps its own
            // interaction source and its ripple does not show on the other tabs.
            val interactionSource = remember { MutableInteractionSource() }
            val indication = ripple(
                color = selectedTabColor,
                bounded = true
            )
            // An index outside titles.indices highlights no tab; for example, with four titles and
            // selectedIndex 2, only the third tab gets the highlight.
            val isSelected = (selectedIndex == i)

            // Adding divider
            if (i != 0) {
                // Dividers go only before tabs after the first, so n titles give n - 1 dividers;
                // four titles give three.
                VerticalDivider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(dividerThickness),
                    color = borderColor
                )
            }

            // Tab Items
            Box(
                Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        onClick = {
                            onClick(i)
                        }
                    )
                    .background(
                        color =
                            if (isSelected)
                                selectedTabColor
                            else
                                Color.Transparent
                    )
                    .padding(contentPadding)
                    .thenIf(weighted, Modifier.weight(1f))
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The selected tab changes both colour and font weight, from textSecondary with
                // Roboto Regular to themeButton1 with Roboto Medium. The tab stays readable even
                // if its background colour is close to the row's.
                Text(
                    text = titles[i],
                    color = if (isSelected)
                        MESColors.themeButton1
                    else
                        MESColors.textSecondary,
                    fontSize = fontSize,
                    fontFamily = if (isSelected)
                        MESTypography.fontFamilyRobotoMedium
                    else
                        MESTypography.fontFamilyRobotoRegular,
                    textAlign = TextAlign.Center,
                    style = MESTypography.contentTextStyle
                )
            }
        }
    }
}

/**
 * [selectedIndex] - provide a variable to hold selected index, based on this index tab will change.
 */

@Composable
fun <S> CenteredStaticTabsAnimatedContainer(
    targetState: S,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable() (AnimatedVisibilityScope.(targetState: S) -> Unit),
) {
    // The direction depends on selectedIndex, not on comparing old and new states. At any index
    // above 0, new content enters from the right and old content leaves to the left. At index 0
    // the directions flip. For example, going to tab 2 slides in from the right and returning to
    // tab 0 slides in from the left, each taking 200 ms.
    AnimatedContent(
        targetState = targetState,
        modifier = modifier,
        transitionSpec = {
            if (selectedIndex > 0)
                slideInHorizontally(animationSpec = tween(200)) { width -> width } togetherWith
                        slideOutHorizontally(animationSpec = tween(200)) { width -> -width }
            else
                slideInHorizontally(animationSpec = tween(200)) { width -> -width } togetherWith
                        slideOutHorizontally(animationSpec = tween(200)) { width -> width }
        },
        contentAlignment = contentAlignment,
        content = content
    )
}

/**
 * Only the tab row is previewed; the animated container is not used here.
 */
@Preview
@Composable
fun CenteredStaticTabsPreview() {
    // This state stands in for the caller-owned index that CenteredStaticTabs needs.
    var selectedIndex by remember {
        mutableIntStateOf(0)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        // onClick writes the tapped index back into the state, which recomposes the row with the
        // new highlight; without it, taps would show a ripple but the selection would never
        // change.
        CenteredStaticTabs(
            modifier = Modifier.padding(10.dp),
            selectedIndex = selectedIndex,
            titles = listOf("All", "Pass", "Fail", "Usercall"),
            onClick = {
                selectedIndex = it
            }
        )
    }
}
