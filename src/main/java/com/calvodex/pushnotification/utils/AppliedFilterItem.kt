/*
 * Draws one rounded chip with a text label and a clear icon for a single entry of a caller-owned
 * list of label/id pairs, and passes that entry's id to onRemoveFilter when tapped. The chip holds
 * no state of its own, so it goes away only after the caller drops the entry and recomposes with
 * the new list.
 */
package com.calvodex.pushnotification.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R

// One applied-filter chip in the lazy row; tapping it removes that filter.
@Composable
internal fun LazyItemScope.AppliedFilterItem(
    appliedList: List<Pair<String, Any>>,
    index: Int,
    interactionSource: MutableInteractionSource,
    onRemoveFilter: (Any) -> Unit
) {
    // index must lie within appliedList, or this read throws. The pair's first item is the label
    // that is shown, and its second is the id returned on removal.
    val filter = appliedList[index]
    val id = filter.second
    val value = filter.first
    // The end padding sits outside the background and leaves an uncoloured gap between chips,
    // while the inner padding sits inside it. Because clickable comes after both, the tappable
    // area is the content inside the inner padding.
    Row(
        modifier = Modifier
            .padding(end = 5.dp)
            .background(colorResource(id = R.color.theme_button3), shape = RoundedCornerShape(16.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // Since indication is null, no ripple is drawn; press interactions still go to the
                // interactionSource the caller shares.
                onRemoveFilter(id)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The Row aligns to the top, but each child overrides that with its own vertical
        // centering, so the label and icon line up.
        Text(
            text = value,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colorResource(R.color.text_primary),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular)),
        )
        Icon(
            modifier =
            Modifier
                .padding(start = 5.dp)
                .size(18.dp).align(Alignment.CenterVertically),
            imageVector = Icons.Default.Clear,
            contentDescription = "",
            tint = colorResource(R.color.text_tertiary)
        )
    }
}
