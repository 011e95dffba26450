/*
 * Composable that draws the popup body: a column with a rounded background and a thin border,
 * holding the fragment's notification settings description. The caller sets the width, and the
 * height follows the text.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R

@Composable
fun NotificationFragmentPopupContent(popupWidth: Dp, fragment: NotificationFragment) {
    // Background and border use the same 10 dp RoundedCornerShape, so the fill and the 0.5 dp
    // outline follow the same corners; both colors come from app resources.
    Column(
        modifier = Modifier
            .width(popupWidth)
            .wrapContentHeight()
            .background(
                colorResource(id = R.color.note_bg),
                shape = RoundedCornerShape(10.dp)
            )
            .border(
                width = 0.5.dp,
                colorResource(id = R.color.http_info_stroke_color),
                shape = RoundedCornerShape(10.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The text sits 10 dp inside the column at 14 sp and is capped at three lines, so a longer
        // description is cut off with an ellipsis.
        Text(
            text = fragment.getString(R.string.notification_settings_description),
            modifier = Modifier.padding(10.dp),
            color = colorResource(id = R.color.login_black),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}
