/*
 * Renders one row of a bottom-sheet picker inside a lazy list item, with the layout chosen by the
 * current tab name. On the "Severity" tab the row is a multi-select checkbox entry: a tap anywhere
 * on the row calls toggleItem on the shared selectedItems list. Every row after the first also
 * shows a severity icon tinted from a JSON color map read through OPMDelegate, with color
 * resources as the fallback. On any other tab the row is a radio entry taken from itemsByTab. Taps
 * on the row, the icon or the label go to separate select functions, which all receive
 * selectedValue and pendingValue.
 */
package com.calvodex.opm.android.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import org.json.JSONObject

// Draws one entry of the custom bottom sheet list: the severity rows with their
// checkboxes and colored icons, and the radio-style rows for the other tabs.
@Composable
fun LazyItemScope.customBottomSheetItem(
    selectedTab: MutableState<String>,
    interactionSource: MutableInteractionSource,
    items: List<String>?,
    itemsByTab: Map<String, List<String>>,
    selectedValue: MutableState<String>,
    selectedItems: SnapshotStateList<String>,
    pendingValue: MutableState<String>,
    index: Int
) {

    // The tab name is an exact string match. Every other value takes the radio branch, including a
    // tab that has no entry in itemsByTab.
    if (selectedTab.value == "Severity") {
        // Falls back to the default severity colors when no stored value can be parsed
        val severityObject = try {
            // Any exception from reading or parsing the stored value sends control to the catch
            // block, so the row still gets a complete color map.
            JSONObject(OPMDelegate.dINSTANCE.readEncryptedValue("severity_object", null))
        } catch (e: Exception) {
            JSONObject().apply {
                // Keys "1" to "4" hold critical, trouble, attention and service down, in that
                // order. The tint lookup further down relies on this order. Masking with 0xFFFFFF
                // drops the alpha byte, so opaque 0xFFFF0000 is formatted as "#FF0000".
                put("1", String.format("#%06X", colorResource(R.color.severity_critical).toArgb() and 0xFFFFFF))
                put("2", String.format("#%06X", colorResource(R.color.severity_trouble).toArgb() and 0xFFFFFF))
                put("3", String.format("#%06X", colorResource(R.color.severity_attention).toArgb() and 0xFFFFFF))
                put("4", String.format("#%06X", colorResource(R.color.severity_service_down).toArgb() and 0xFFFFFF))
            }
        }
        // The whole row is the tap target. Passing a null indication removes the ripple, and the
        // item's text is not evaluated until toggleItem runs.
        Row(
            modifier = Modifier
                .background(colorResource(id = R.color.color_white))
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        toggleItem(selectedItems, items, index)
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox state comes from whether selectedItems contains this row's text. If
            // items is null, the safe call yields null, and toString turns it into the text
            // "null".
            Icon(
                painter = painterResource(
                    id = if (selectedItems.contains(items?.get(index).toString()))
                        R.drawable.checkbox_checked
                    else R.drawable.checkbox_unchecked
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp, end = 5.dp)
                    .size(24.dp),
                tint = Color.Unspecified
            )

            // The label's color and font use the same containment test as the checkbox. Selected
            // rows get the highlight color and the medium font; the others get the secondary color
            // and the regular font.
            Text(
                text = items?.get(index).toString(),
                modifier = Modifier.padding(vertical = 15.dp),
                style = TextStyle(
                    color = if (selectedItems.contains(items?.get(index).toString()))
                        colorResource(id = R.color.viewHistoryColor) else
                        colorResource(id = R.color.secondaryText),
                    fontSize = 15.sp,
                    fontWeight = FontWeight(500),
                    fontFamily =
                    if (selectedItems.contains(items?.get(index).toString()))
                        FontFamily(Font(R.font.roboto_medium))
                    else FontFamily(Font(R.font.roboto_regular))
                )
            )

            // The first row has no severity icon. It is the only row followed by a divider.
            if (index != 0) {
                // The drawable and the tint are both chosen from the row's text. Any text other
                // than Critical, Attention or Trouble falls through to the service-down drawable
                // and key "4". Note that Attention reads key "3" and Trouble reads key "2".
                Icon(
                    painter = painterResource(
                        id = when (items?.get(index).toString()) {
                            "Critical" -> R.drawable.widget_critical
                            "Attention" -> R.drawable.widget_attention
                            "Trouble" -> R.drawable.widget_trouble
                            else -> R.drawable.widget_service_down
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 5.dp),
                    tint = when (items?.get(index).toString()) {
                        "Critical" -> Color(android.graphics.Color.parseColor(severityObject.optString("1")))
                        "Attention" -> Color(android.graphics.Color.parseColor(severityObject.optString("3")))
                        "Trouble" -> Color(android.graphics.Color.parseColor(severityObject.optString("2")))
                        else -> Color(android.graphics.Color.parseColor(severityObject.optString("4")))
                    }
                )
            }
        }
        // Only the first row gets the divider, which separates it from the severity rows beneath
        // it.
        if (index == 0)
            Divider(
                modifier = Modifier
                    .padding(start = 15.dp)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.compose_divider_color),
                thickness = .5.dp
            )
    } else {

        // When the tab has no list, listToShow is null. Every label and comparison below then uses
        // the text "null".
        val listToShow = itemsByTab[selectedTab.value]

        // A tap here goes to selectRowItem. The clickable comes before background in the modifier
        // chain, so the background is drawn inside the clickable node.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        selectRowItem(selectedValue, listToShow, index, pendingValue)
                    }
                )
                .background(colorResource(id = R.color.color_white)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The radio icon is selected when selectedValue equals this entry's text. The icon has
            // its own clickable, so a tap on it is handled by selectIconItem rather than the row
            // handler. An unselected icon uses Color.Unspecified, which keeps the drawable's own
            // colors.
            Icon(
                painter = painterResource(id = if (selectedValue.value == listToShow?.get(index).toString())
                    R.drawable.radio_selected else R.drawable.radio_unselected),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            selectIconItem(selectedValue, listToShow, index, pendingValue)
                        }
                    ),
                tint = if (selectedValue.value == listToShow?.get(index).toString())
                    colorResource(id = R.color.viewHistoryColor)
                else Color.Unspecified
            )
            // The label is a separate tap target that calls selectLabelItem. Its color and font
            // follow the same equality test as the icon.
            Text(
                text = listToShow?.get(index).toString(),
                modifier = Modifier
                    .padding(vertical = 15.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            selectLabelItem(selectedValue, listToShow, index, pendingValue)
                        }
                    ),
                style = TextStyle(
                    color = if (selectedValue.value == listToShow?.get(index).toString())
                        colorResource(id = R.color.viewHistoryColor) else
                        colorResource(id = R.color.secondaryText),
                    fontSize = 15.sp,
                    fontWeight = FontWeight(500),
                    fontFamily =
                    if (selectedValue.value == listToShow?.get(index).toString())
                        FontFamily(Font(R.font.roboto_medium))
                    else FontFamily(Font(R.font.roboto_regular))
                )
            )
        }
    }
}
