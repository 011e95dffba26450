package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.TooltipScope
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun TooltipScope.tooltipBoxContent(text: String) {
    ToolTipContent(text)
}

// Single-line label that shows its tooltip on click when the text is cut off.
@Composable
fun tooltipBoxAnchor(
    text: String,
    interactionSource: MutableInteractionSource,
    scope: CoroutineScope,
    tooltipState: TooltipState
) {
    val style = TextStyle(
        color = colorResource(R.color.nodeName),
        fontSize = 16.sp,
        fontWeight = FontWeight(500),
        fontFamily = FontFamily(Font(R.font.roboto_medium))
    )
    // A plain variable rather than Compose state, so layout updates never trigger recomposition.
    // The click handler reads whatever the latest layout wrote.
    var hasOverflow = false
    Text(
        text = text,
        modifier = Modifier
            .padding(top = 8.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                // tooltipState.show() suspends, so it needs a coroutine. The tooltip opens only
                // when the text was actually ellipsized.
                scope.launch {
                    if (hasOverflow) {
                        tooltipState.show()
                    }
                }
            },
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        onTextLayout = { hasOverflow = it.hasVisualOverflow },
        style = style
    )
}

// Returns year, zero-based month and day of month of the date, shifted by offset days;
// an unparsable date falls back to today.
private fun dateStringToYearMonthYear(dateStr: String, offset: Int = 0): List<Int> {
    // Uses the same pattern as yearMonthYearToTimeString, so a chosen date round-trips back into
    // the picker.
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val date = try {
        format.parse(dateStr)
    } catch (e: Exception) {
        null
    }
    val calendar = Calendar.getInstance()
    calendar.time = date ?: Date()
    // Calendar.add carries into month and year, so a shift past the month's end lands in the next
    // month.
    calendar.add(Calendar.DAY_OF_YEAR, offset)
    return listOf(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )
}

fun showDateChooser(
    dateString: String?,
    offset: Int = 0,
    minDate: Date? = null,
    maxDate: Date? = null,
    context: Context,
    onDismiss: () -> Unit,
    onChosen: (String) -> Unit
) {
    // A null date becomes an unparsable empty string, so the picker opens on today shifted by
    // offset.
    val (year, month, day) = dateStringToYearMonthYear(dateString ?: "", offset)
    // The month is zero-based, as both Calendar and DatePickerDialog expect.
    val dialog = DatePickerDialog(
        context,
        R.style.DatePickerTheme,
        { _, chosenYear, chosenMonth, chosenDay ->
            onChosen(yearMonthYearToTimeString(chosenYear, chosenMonth, chosenDay))
        },
        year,
        month,
        day
    )
    dialog.setOnDismissListener { onDismiss() }
    if (minDate != null) {
        dialog.datePicker.minDate = minDate.time
    }
    if (maxDate != null) {
        dialog.datePicker.maxDate = maxDate.time
    }
    dialog.show()
}

private fun yearMonthYearToTimeString(year: Int, month: Int, dayOfMonth: Int): String {
    // Only the date fields are set; the time of day left from now is dropped by the formatter.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
}

@Composable
private fun ToolTipContent(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier
            .padding(3.dp)
            .background(
                colorResource(R.color.tooltip_bg),
                RoundedCornerShape(4.dp)
            )
            .padding(8.dp),
        color = colorResource(R.color.tooltip_text),
        fontSize = 14.sp
    )
}

fun removeDecimalIfNoNumbersAfter(value: String): String {
    val dotIndex = value.indexOf('.')
    // Drops only a single trailing zero before '%': "12.0%" becomes "12%", while "12.05%" and
    // "12.00%" stay unchanged. The length check keeps both indexed reads in range.
    return if (dotIndex != -1 && value.length > dotIndex + 2 && value[dotIndex+1] == '0' && value[dotIndex+2] == '%') {
        value.substring(0, dotIndex) + "%"
    } else {
        value
    }
}

private fun updateBooleanMap(
    state: MutableState<Map<String, Boolean>>,
    value: Map<String, Boolean>,
) {
    state.value = value
}

private fun updateString(state: MutableState<String>, value: String) {
    state.value = value
}
