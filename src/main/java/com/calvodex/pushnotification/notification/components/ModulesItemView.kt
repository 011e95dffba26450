/*
 * Renders a clickable list row with Jetpack Compose: a title, a value and a trailing icon sit on
 * one line, with an optional smaller secondary line beneath. The whole column is the click target.
 * Colors, font and icon can be overridden per call, and the default colors are resolved from app
 * resources during composition.
 */
package com.calvodex.pushnotification.notification.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.pushnotification.R

@Composable
fun ModulesItemView(
    title : String,
    valueText : String,
    secondaryText: String? = null,
    titleColor : Color = colorResource(id = R.color.text_primary),
    valueColor : Color = colorResource(id = R.color.theme_button1),
    modifier : Modifier = Modifier,
    font : Font = Font(R.font.roboto_regular),
    iconRes : Int = R.drawable.arrow_right,
    onClick: () -> Unit,
) {
    // clickable is applied before padding, so the 13dp and 15dp padding lies inside the touch area
    // and taps there still call onClick.
    Column (
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(vertical = 13.dp, horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
            // weight(1f) gives the title all width left over after the value and icon, which
            // pushes those two to the row's end.
            Text(
                text = title,
                color = titleColor,
                fontSize = 15.sp,
                fontFamily = FontFamily(font),
                modifier = Modifier.weight(1f)
            )
            Text(
                text = valueText,
                color = valueColor,
                fontSize = 15.sp,
                fontFamily = FontFamily(font)
            )
            // A null contentDescription makes accessibility services skip the icon, and
            // Color.Unspecified draws the drawable in its own colors.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
        // When secondaryText is null, nothing is drawn and the row keeps its single-line height.
        if (secondaryText != null) {
            // Uses the fixed secondary color and roboto_regular rather than the font parameter,
            // with 5dp of space above.
            Text(
                text = secondaryText,
                color = colorResource(id = R.color.text_secondary),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                modifier = Modifier.
                padding(top= 5.dp)
            )
        }
    }
}
