package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

// A composable that draws a bordered text label with thin divider lines on either side of it,
// centred within a box.
@Composable
fun CustomSpacerWithText(text: String) {
    Box(contentAlignment = Alignment.Center, modifier = Modifier.padding(top = 30.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both dividers take weight 1f, so the width left after the label is measured is split
            // equally between them and the label stays centred in the row.
            Divider(
                color = colorResource(id = R.color.compare_divider),
                modifier = Modifier
                    .weight(1f)
                    .height(0.25.dp),
                startIndent = 0.dp
            )
            // The border comes before the padding, so it outlines the padded area with 10dp of
            // space on each side of the text.
            Text(
                text = text,
                style = TextStyle(
                    fontSize = 12.sp,
                    color = colorResource(id = R.color.lt_font_black_light)
                ),
                modifier = Modifier
                    .border(
                        0.5.dp, colorResource(id = R.color.compare_divider),
                        shape = RoundedCornerShape(12.5.dp)
                    )
                    .padding(start = 10.dp, top = 5.dp, bottom = 5.dp, end = 10.dp)
            )
            // This must keep the same weight as the first divider, or the label shifts off centre.
            Divider(
                color = colorResource(id = R.color.compare_divider),
                modifier = Modifier
                    .weight(1f)
                    .height(0.25.dp),
                startIndent = 0.dp
            )
        }
    }
}
