/*
 * Provides two small clickable icon composables styled with the MES theme colors and typography,
 * plus a preview. ActionIconButton stacks a tinted icon above a centered label inside a padded
 * Box. The Column holding both is the click target, so the outer 5.dp padding lies outside the
 * touch area. DialogCloseIcon is a single close icon whose click area includes its padding. Both
 * take icon sizes in sp and convert them to dp through the current density, so the icons follow
 * the user's font scale.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun ActionIconButton(
    text: String,
    modifier: Modifier = Modifier,
    vector: ImageVector? = null,
    painter: Painter? = null,
    iconSize: TextUnit = 22.sp,
    maxLines: Int = Int.MAX_VALUE,
    showRipple: Boolean = true,
    onClick: () -> Unit = {},
) {
    val density = LocalDensity.current

    Box(
        modifier = modifier
            .padding(5.dp),
        contentAlignment = Alignment.Center,
    ) {

        // Remembered so the same interaction source, and any ripple in progress, survives
        // recomposition; the unbounded ripple draws a circle that may spread past the Column's
        // bounds.
        val interactionSource = remember { MutableInteractionSource() }

        Column(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = if (showRipple) ripple(bounded = false) else null,
                    enabled = true,
                    onClick = onClick
                )
                ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            val tint = MESColors.textTertiary
            // The size is given in sp so it scales along with the text; at font scale 1 the
            // default 22.sp becomes 22.dp.
            val iconSizeDp = with(density) { iconSize.toDp() }

            // The vector wins when both are passed; when it is null, painter must be non-null or
            // the !! below throws.
            if (vector != null) {
                Icon(
                    imageVector = vector,
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSizeDp),
                    tint = tint
                )
            } else {
                Icon(
                    painter = painter!!,
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSizeDp),
                    tint = tint
                )
            }

            // The ellipsis only shows once maxLines is set below the default Int.MAX_VALUE, which
            // otherwise lets the label wrap freely.
            Text(
                text,
                modifier = Modifier.padding(top = 5.dp),
                color = MESColors.textSecondary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = MESTypography.subtitleTextStyle,
            )
        }
    }
}

@Composable
fun DialogCloseIcon(
    modifier: Modifier = Modifier,
    iconSize: TextUnit = 24.sp,
    tint: Color = MESColors.textTertiary,
    padding: Dp = 2.dp,
    onClick: () -> Unit,
) {

    val density = LocalDensity.current

    // Unlike the labeled button, this icon carries a content description. Clickable comes before
    // padding, so the touch area is the icon plus padding on each side, e.g. 24.dp + 2 × 2.dp =
    // 28.dp at font scale 1.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                enabled = true,
                onClick = onClick
            )
            .padding(padding)
            .size(with(density) { iconSize.toDp() }),
        tint = tint
    )
}

@Preview
@Composable
fun IconButtonPreview() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Takes the vector path, so no painter is needed.
        ActionIconButton("Add Note", vector = Icons.Rounded.AddCircle)
    }
}
