/*
 * Draws a full-width information banner: an outlined info icon followed by the given text, in one
 * row over a horizontal gradient taken from color resources. The row has no fixed height, so it
 * grows with the text, and both children use the same vertical padding so they line up.
 */
package com.calvodex.pushnotification.notification.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R

@Composable
fun CentralBanner(bannerText: String) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        colorResource(R.color.card_gradient_start),
                        colorResource(R.color.card_gradient_end)
                    )
                )
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .padding(start = 15.dp),
            tint = colorResource(R.color.card_icon_color)
        )

        Text(
            text = bannerText,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .padding(start = 5.dp, end = 15.dp),
            style = TextStyle(
                color = colorResource(R.color.text_primary),
                fontSize = 14.sp,
                lineHeight = 22.sp
            )
        )


    }
}
