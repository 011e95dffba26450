/*
 * Draws the rows of a selectable source list in Compose, each with the source's name, its probe
 * name in parentheses when present, and a checkbox bound to the item's isSelected value.
 * SelectSourceItemContent builds one row per index of its filtered list and flips the selection
 * itself. When the product is OPM or OPM_PLUS and the module is "Devices", it also copies the new
 * value onto the entry with the same id in the viewmodel's backupOPMDeviceList. The standalone
 * SourceItem composable changes nothing itself and hands every tap to its caller's callback.
 * Selected rows use the medium font and the theme_button1 colour.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.SourceItem
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.Product

/**
 * Holds the list that the rows index into, the module name that decides whether a toggle is copied
 * to the backup list, and the viewmodel that owns that list.
 */
internal class SelectSourceItemContent(val filteredList: List<SourceItem>, val moduleName: String, val viewmodel : NotificationViewmodel) {

    @Composable
    fun LazyItemScope.SourceItemRow(index: Int) {

        // index must lie within filteredList, or this lookup throws.
        val sourceItem = filteredList[index]
        // Remembered so the row keeps one interaction source across recompositions; with
        // indication set to null, a tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Column {
            Row(modifier = Modifier
                .padding(start = 10.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null) {
                    // The flip comes first so that the backup copy below receives the new value,
                    // not the old one.
                    sourceItem.isSelected.value = !sourceItem.isSelected.value
                    if((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS)
                        && moduleName == "Devices") {
                        // find updates only the first entry with a matching id; if none matches,
                        // the backup list is left as it is.
                        viewmodel.backupOPMDeviceList.find { it.id == sourceItem.id }?.let {
                            it.isSelected.value = sourceItem.isSelected.value
                        }
                    }
                }
                , verticalAlignment = Alignment.CenterVertically) {

                // Example: displayName "Router" with probeName "P1" shows "Router (P1)"; a null
                // probeName adds nothing.
                Text(text = sourceItem.displayName + (sourceItem.probeName?.let { " ($it)" } ?:""),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 16.dp, bottom = 16.dp),
                    fontSize = 15.sp,
                    fontFamily = if (sourceItem.isSelected.value) FontFamily(Font(R.font.roboto_medium)) else FontFamily(Font(R.font.roboto_regular)),
                    color = colorResource(id = if (sourceItem.isSelected.value) R.color.theme_button1 else R.color.text_secondary))


                Checkbox(checked = sourceItem.isSelected.value, modifier = Modifier.padding(end = 10.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = colorResource(id = R.color.theme_button1),
                        uncheckedColor = colorResource(id = R.color.text_tertiary))
                    ,
                    onCheckedChange = { value ->
                        sourceItem.isSelected.value = !sourceItem.isSelected.value
                        if ((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS)
                            && moduleName == "Devices"
                        ) {
                            viewmodel.backupOPMDeviceList.find { it.id == sourceItem.id }?.let {
                                it.isSelected.value = sourceItem.isSelected.value
                            }
                        }
                    })
            }
            // A divider goes under every row but the last; with three items, indices 0 and 1 get
            // one and index 2 does not.
            if(index != filteredList.size-1) {
                Divider(
                    modifier = Modifier.padding(start = 10.dp), color = colorResource(id = R.color.tint_grey),
                    thickness = 1.dp
                )
            }
        }
    }
}

/**
 * One selectable source of the source picker; a tap on the row or its box hands the change to
 * updatePreferredId. length is the number of rows shown, for the corners of the first and last.
 */
@Composable
internal fun SourceItem(modifier: Modifier, index: Int, length: Int, source: SourceItem, updatePreferredId: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // Example with length 3: index 0 rounds its top corners, index 2 its bottom corners, and index
    // 1 stays square. With length 1, index 0 takes the first branch and rounds all four corners.
    val shape = when (index) {
        0 -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = if (length == 1) 12.dp else 0.dp, bottomEnd = if (length == 1) 12.dp else 0.dp)
        length - 1 -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
        else -> RoundedCornerShape(0.dp)
    }
    Row(
        modifier = modifier
            .background(colorResource(R.color.tint_surface), shape)
            .clickable(interactionSource = interactionSource, indication = null) { updatePreferredId() }
            .padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = source.displayName + (source.probeName?.let { " ($it)" } ?: ""),
            modifier = Modifier.weight(1f).padding(vertical = 16.dp),
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(if (source.isSelected.value) R.font.roboto_medium else R.font.roboto_regular)),
            color = colorResource(id = if (source.isSelected.value) R.color.theme_button1 else R.color.text_secondary)
        )
        Checkbox(
            checked = source.isSelected.value,
            modifier = Modifier.padding(end = 10.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = colorResource(id = R.color.theme_button1),
                uncheckedColor = colorResource(id = R.color.text_tertiary)
            ),
            onCheckedChange = { updatePreferredId() }
        )
    }
}
