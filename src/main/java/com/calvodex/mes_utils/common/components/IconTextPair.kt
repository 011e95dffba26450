package com.calvodex.mes_utils.common.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Use for defining a compose that shows an Icon and Text with given details
 *
 * @param text Text to be displayed
 * @param modifier Modifier for the composable, can be used for declaring the outer padding
 * @param icon Icon to be shown beside the text
 * @param iconTint Tint of the icon; when null the icon is drawn untinted
 * @param iconSize Size of the icon, either a Dp or a TextUnit; anything else falls back to 18.dp
 * @param backgroundColor used for defining the background color for the icon
 * @param shape shape of the icon, Defaults to RectangleShape
 * @param textColor Color of the text
 * @param verticalAlignment vertical alignment of the items, should be either CenterVertically or Bottom
 * @param style Style of text
 * @param spacing Spacing between icon and text
 * @param onClick onClick Listener
 */
@Composable
fun IconTextPair(
    text: String,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    iconTint: Color? = null,
    iconSize: Any = 18.sp,
    backgroundColor: Color = Color.Transparent,
    shape: Shape = RectangleShape,
    textColor: Color = MESColors.textPrimary,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    style: TextStyle = MESTypography.subtitleTextStyle,
    spacing: Dp = 6.dp,
    onClick: (() -> Unit)? = null
) {
    // iconSize is typed Any, so a wrong type still compiles and silently falls back to 18.dp.
    val iconSizeModifier = if (iconSize is Dp) {
        Modifier.size(iconSize)
    } else if (iconSize is TextUnit) {
        val density = LocalDensity.current
        // The sp value goes through the current density, so the icon follows the user's font
        // scale, as text does: 18.sp becomes 18.dp at scale 1.0 and 23.4.dp at scale 1.3.
        Modifier.size(with(density) { iconSize.toDp() })
    } else {
        Modifier.size(18.dp)
    }

    // Size comes before background so the fill and shape cover exactly the icon bounds.
    val iconModifier = Modifier.then(iconSizeModifier).background(backgroundColor, shape = shape)

    Row(modifier = modifier, verticalAlignment = verticalAlignment) {
        icon?.let {
            // Icon with no tint argument would recolour the drawable, so a null tint uses Image to
            // keep the drawable's own colours.
            if (iconTint == null) {
                Image(painter = painterResource(it), contentDescription = null, modifier = iconModifier)
            } else {
                Icon(painter = painterResource(it), contentDescription = null, modifier = iconModifier, tint = iconTint)
            }

            // The gap is added only with an icon, so text-only rows start flush.
            Spacer(Modifier.width(spacing))
        }
        // Only the text is clickable, not the icon or the whole row; indication is null, so a tap
        // shows no ripple.
        val clickableModifier = onClick?.let {
            val interactionSource = remember { MutableInteractionSource() }
            Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = it)
        } ?: Modifier
        Text(text, modifier = Modifier.then(clickableModifier), style = style, color = textColor)
    }
}

@Preview
@Composable
private fun IconTextPairPreview() {
    Column(horizontalAlignment = Alignment.Start) {
        IconTextPair("Just Text")
        IconTextPair("Text With Icon", icon = R.drawable.ic_clock_filled)
        IconTextPair("Clickable Text With Icon", icon = R.drawable.ic_clock_filled, style = MESTypography.contentTextStyle.copy(color = MESColors.themeButton1), onClick = { })
        IconTextPair("Title", style = MESTypography.titleTextStyle)
        IconTextPair("Title With Icon", icon = R.drawable.ic_clock_filled, style = MESTypography.titleTextStyle)
    }
}
