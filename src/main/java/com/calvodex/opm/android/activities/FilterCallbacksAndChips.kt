/*
 * Provides the filter controls for a bottom sheet. Setters write fixed labels into caller-owned
 * string states, selectors pass a fixed section name to a callback, and height recorders copy
 * measured row heights into int states. Two chip rows draw one InputChip per entry of a mutable
 * list of severities or categories. Clicking a chip removes its entry and puts "All" back when it
 * was the last one, so a click never leaves the list empty. Severity chips also tint their icons
 * from hex color strings in a JSONObject keyed "1" to "4".
 */
package com.calvodex.opm.android.activities

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.InputChip
import androidx.compose.material3.InputChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import org.json.JSONObject

// Top-level helpers for the widget screen's custom bottom sheet: the search text state,
// the callbacks that reset or pick filter values, and the chip builders for the
// severity and category filters.
private var searchText = mutableStateOf("")

/**
 * Sets the state [this] to "All".
 */
private fun MutableState<String>.resetToAll() {
    value = "All"
}

/**
 * Like resetToAll, these overwrite the whole state with one fixed label, but they can be called
 * from outside this file.
 */
fun MutableState<String>.setAcknowledge() {
    value = "Acknowledge"
}

fun MutableState<String>.setUnacknowledge() {
    value = "Unacknowledge"
}

/**
 * Each selector passes one fixed section name to the callback it is given. The Row and ChipRow
 * variants below pass exactly the same string as the plain one.
 */
fun selectTime(function: (String) -> Unit) {
    function("Time")
}

fun selectEventType(function: (String) -> Unit) {
    function("Event Type")
}

fun selectProbe(function: (String) -> Unit) {
    function("Probe")
}

fun selectGroup(function: (String) -> Unit) {
    function("Group")
}

fun selectSeverity(function: (String) -> Unit) {
    function("Severity")
}

fun selectSeverityFromRow(function: (String) -> Unit) {
    function("Severity")
}

fun selectSeverityFromChipRow(function: (String) -> Unit) {
    function("Severity")
}

// Stores the measured height of the severity row.
fun MutableIntState.recordSeverityRowHeight(it: LayoutCoordinates) {
    // The height is in pixels, as LayoutCoordinates reports its size, so convert it before using
    // it as dp.
    intValue = it.size.height
}

// Stores the measured height of the category row.
fun MutableIntState.recordCategoryRowHeight(it: LayoutCoordinates) {
    intValue = it.size.height
}

@Composable
private fun SeverityChips(
    filterSeverity: MutableList<String>,
    severityMap: JSONObject
) {
    // The remember inside the loop is positional, so each interaction source belongs to a slot in
    // the loop rather than to a value. Removing an entry shifts the later chips onto earlier
    // slots.
    filterSeverity.forEach { severity ->
        val interactionSource = remember { MutableInteractionSource() }
        // selected is always false, so the chip never shows a selected look. The onClick lambda is
        // remembered per list and value, so recompositions reuse it.
        InputChip(
            modifier = Modifier.padding(horizontal = 5.dp),
            label = { SeverityChipLabel(severity) },
            border = BorderStroke(0.5.dp, colorResource(id = R.color.LtSearchBoxBorderColor)),
            interactionSource = interactionSource,
            leadingIcon = { SeverityChipIcon(severity, severityMap) },
            trailingIcon = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) },
            colors = InputChipDefaults.inputChipColors(
                containerColor = colorResource(id = R.color.color_white),
                labelColor = colorResource(id = R.color.text_primary)
            ),
            shape = RoundedCornerShape(28.dp),
            selected = false,
            onClick = remember(filterSeverity, severity) {
                { toggleSeverityChip(filterSeverity, severity) }
            }
        )
    }
}

/**
 * Example: ["Critical"] clicking Critical gives [] and then ["All"]. ["Critical","Trouble"]
 * clicking Trouble gives ["Critical"]. remove drops only the first matching entry, so a duplicated
 * value leaves a copy behind.
 */
private fun toggleSeverityChip(filterSeverity: MutableList<String>, severity: String) {
    if (filterSeverity.size == 1) {
        filterSeverity.remove(severity)
        filterSeverity.add("All")
    } else {
        filterSeverity.remove(severity)
    }
}

@Composable
private fun SeverityChipLabel(severity: String) {
    Text(
        text = severity,
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(R.font.roboto_regular)),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
private fun SeverityChipIcon(
    severity: String,
    severityMap: JSONObject
) {
    // Icon and tint are chosen together: Critical uses key "1", Trouble "2", Attention "3", and
    // any other value gets the service-down icon with key "4". Each key must hold a color string
    // that parseColor accepts, or drawing the chip throws.
    Icon(
        modifier = Modifier.padding(end = 5.dp),
        painter = painterResource(
            id = when (severity) {
                "Trouble" -> R.drawable.widget_trouble
                "Critical" -> R.drawable.widget_critical
                "Attention" -> R.drawable.widget_attention
                else -> R.drawable.widget_service_down
            }
        ),
        tint = when (severity) {
            "Trouble" -> Color(android.graphics.Color.parseColor(severityMap.optString("2")))
            "Critical" -> Color(android.graphics.Color.parseColor(severityMap.optString("1")))
            "Attention" -> Color(android.graphics.Color.parseColor(severityMap.optString("3")))
            else -> Color(android.graphics.Color.parseColor(severityMap.optString("4")))
        },
        contentDescription = null
    )
}

/**
 * These pass "Category" exactly as the severity selectors pass "Severity". The variants differ
 * only in name.
 */
fun selectCategory(function: (String) -> Unit) {
    function("Category")
}

fun selectCategoryFromRow(function: (String) -> Unit) {
    function("Category")
}

fun selectCategoryFromChipRow(function: (String) -> Unit) {
    function("Category")
}

@Composable
private fun CategoryChips(
    filterCategory: MutableList<String>
) {
    // This builds the same chip as SeverityChips but without a leading icon, so it needs no color
    // map.
    filterCategory.forEach { group ->
        val interactionSource = remember { MutableInteractionSource() }
        InputChip(
            modifier = Modifier.padding(horizontal = 5.dp),
            label = { CategoryChipLabel(group) },
            border = BorderStroke(0.5.dp, colorResource(id = R.color.LtSearchBoxBorderColor)),
            interactionSource = interactionSource,
            trailingIcon = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) },
            colors = InputChipDefaults.inputChipColors(
                containerColor = colorResource(id = R.color.color_white),
                labelColor = colorResource(id = R.color.text_primary)
            ),
            shape = RoundedCornerShape(28.dp),
            selected = false,
            onClick = remember(filterCategory, group) {
                { toggleCategoryChip(filterCategory, group) }
            }
        )
    }
}

/**
 * This follows the same rule as toggleSeverityChip: removing the last entry swaps it for "All",
 * and any other removal just drops the first match.
 */
private fun toggleCategoryChip(filterCategory: MutableList<String>, group: String) {
    if (filterCategory.size == 1) {
        filterCategory.remove(group)
        filterCategory.add("All")
    } else {
        filterCategory.remove(group)
    }
}

@Composable
private fun CategoryChipLabel(group: String) {
    // The label is kept to one line and cut with an ellipsis, so long category names do not make
    // the chip taller.
    Text(
        text = group,
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(R.font.roboto_regular)),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

