/*
 * Renders one applied filter as a rounded chip inside a lazy list item, showing a label beside a
 * clear icon. The whole chip is one tap target with no ripple, and it hands the entry at index
 * back through clear. The caller owns selectedFilters and decides what removing an entry means, so
 * index must be within that list when the chip is composed and when it is tapped.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

// Chip for one applied filter; clicking it removes that filter
@Composable
internal fun LazyItemScope.AppliedFilterChip(selectedFilters: List<Pair<String, Pair<String, String>>>, interactionSource: MutableInteractionSource, clear: (Pair<String, Pair<String, String>>) -> Unit, index: Int) {
        // Modifier order matters here: the first padding sits outside the background and spaces
        // chips apart, while the second pads inside it, and clickable comes after both paddings,
        // so only the inset content area takes taps.
        Row(
            modifier = Modifier
                .padding(end = 5.dp)
                .background(
                    colorResource(id = R.color.chip_background),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(horizontal = 10.dp, vertical = 8.dp)
                .clickable(interactionSource = interactionSource, indication = null) {
                    // The pair is looked up by index when the tap fires, so clear gets the entry
                    // at that position in the list this chip was composed with.
                    clear(selectedFilters[index])
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Only the innermost second value is shown; for an entry ("a", ("b", "Label")) the
            // chip reads "Label".
            Text(
                text = selectedFilters[index].second.second,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            )
            // The empty description leaves the icon decorative, since the tap belongs to the whole
            // row.
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(18.dp)
                    .align(Alignment.CenterVertically),
                tint = colorResource(id = R.color.hint_color)
            )
        }
}
