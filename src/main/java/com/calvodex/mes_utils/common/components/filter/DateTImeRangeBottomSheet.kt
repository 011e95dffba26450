/*
 * Provides a bottom-sheet filter where the user picks a start and an end date-time and confirms
 * them as a pair. Each side's date and time are held as two separate strings, "yyyy-MM-dd" and
 * "HH:mm", and are set through platform date and time picker dialogs launched from triggerChooser.
 * A shared flag stops a second dialog from opening while one is showing, and each dialog's dismiss
 * listener clears that flag. The chosen values are combined into "yyyy-MM-dd HH:mm" strings,
 * compared, and passed to onRangeSelected only when both sides are complete and the end is
 * strictly after the start. The private helpers at the bottom convert between these strings,
 * Calendar fields and Date objects, and return null or fall back to the current time instead of
 * throwing.
 */
package com.calvodex.mes_utils.common.components.filter

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.DialogCloseIcon
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Full-screen sheet body with two From/To rows, an inline range error and a confirm button;
 * startDateTime and endDateTime seed the pickers, and onRangeSelected receives both combined
 * strings before closeSheet runs.
 */
@Composable
fun DateTImeRangeBottomSheet(
    closeSheet: () -> Unit,
    startDateTime: String?,
    endDateTime: String?,
    onRangeSelected: (Pair<String, String>) -> Unit
) {

    // The platform DatePickerDialog and TimePickerDialog need an Android Context, so it is
    // captured here and passed down into triggerChooser.
    val context = LocalContext.current

    // Turns true on the first confirm press and is never reset, so the "Required" hints under
    // empty date or time buttons appear only after the user has tried to confirm.
    val showErrors = remember {
        mutableStateOf(false)
    }

    val startPair =
        remember {
            // remember has no key, so the incoming startDateTime is read only once; later changes
            // to that parameter do not reset the selection while this composable stays in the
            // composition.
            mutableStateOf(TimeFilterParamData.stringToDateTime(startDateTime))
        } // First for Date, Second for Time
    val endPair =
        remember { mutableStateOf(TimeFilterParamData.stringToDateTime(endDateTime)) } // First for Date, Second for Time

    // Guards against opening a second chooser while one is already showing.
    val dateTimeChooserActive =
        remember { mutableStateOf(false) }

    // Three-state result: null while either side still lacks a date or a time, true when both are
    // complete but the range is rejected, and false when the range is accepted. Because
    // startPair.value and endPair.value are read inside derivedStateOf, it recomputes whenever
    // either pair is replaced.
    val customInvalid by remember {
        derivedStateOf {
            val start = getFormattedDateTimeString(startPair.value.first, startPair.value.second)
            val end = getFormattedDateTimeString(endPair.value.first, endPair.value.second)
            if (start != null && end != null) {
                // Equal values count as invalid: a start and end both at 10:00 on the same day
                // give endDate.after(startDate) == false, so customInvalid becomes true and the
                // error text shows.
                isValidRange(start, end).not()
            } else {
                null
            }
        }
    }


    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title and Close Key
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier =
                    Modifier
                        .padding(horizontal = 15.dp, vertical = 16.dp)
                        .weight(1f),
                text = "Custom Time Filter",
                color = MESColors.textPrimary,
                style = MESTypography.titleTextStyle.copy(fontSize = 20.sp)
            )
            DialogCloseIcon(
                modifier =
                    Modifier
                        .padding(end = 13.dp),
                onClick = closeSheet
            )
        }
        ListItemDivider(thickness = getDividerThickness(3f))

        // Input Fields
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(15.dp)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The lambda receives isTime from the tapped button; isStart = true routes the picker
            // result into startPair.
            DateTimeChooseSection(
                modifier = Modifier.fillMaxWidth(),
                label = "From",
                dateValue = startPair.value.first,
                timeValue = startPair.value.second,
                showErrors = showErrors.value,
                onClick = {
                    triggerChooser(
                        dateTimeChooserActive,
                        startPair,
                        context,
                        endPair,
                        it,
                        true
                    )
                }
            )

            // Same shared guard flag and state objects as the From row, but isStart = false so
            // results land in endPair and the date picker is bounded below by the start date.
            DateTimeChooseSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                label = "To",
                dateValue = endPair.value.first,
                timeValue = endPair.value.second,
                showErrors = showErrors.value,
                onClick = {
                    triggerChooser(
                        dateTimeChooserActive,
                        startPair,
                        context,
                        endPair,
                        it,
                        false
                    )
                }
            )

        }

        // Error Message
        AnimatedVisibility(
            visible = customInvalid == true,
            modifier = Modifier.padding(15.dp)
        ) {
            // Shown only for the true case; the null case, where something is missing, is reported
            // by the per-field "Required" hints instead.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "Start date & time should be before end date & time",
                color = MESColors.textEmphasis,
                fontFamily = MESTypography.fontFamilyRobotoRegular,
                style = MESTypography.subtitleTextStyle
            )
        }

        ListItemDivider()

        // Button
        Button(
            onClick = {
                showErrors.value = true
                if (customInvalid == false) {
                    // The non-null assertions rely on customInvalid being false, which the derived
                    // state only produces when both combined strings were built from the same
                    // state read here.
                    onRangeSelected(
                        Pair(getFormattedDateTimeString(startPair.value.first, startPair.value.second)!!,
                            getFormattedDateTimeString(endPair.value.first, endPair.value.second)!!)
                    )
                    // Called only after onRangeSelected, so the sheet closes only once a valid
                    // range has been delivered.
                    closeSheet()
                }
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 12.dp)
                    .defaultMinSize(minHeight = 44.dp),
            enabled = customInvalid != true,
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = MESColors.themeButton1,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                ),
            elevation =
                ButtonDefaults.buttonElevation(
                    defaultElevation = 0.dp
                )
        ) {
            // The button is enabled while customInvalid is null or false, so an incomplete form
            // can still be pressed to reveal the "Required" hints, but only the false case
            // submits.
            Text(text = "CONFIRM")
        }
    }
}

/**
 * Opens the date or time dialog for one side of the range, chosen by isTime and isStart, and
 * writes the result back into the matching pair. force lets the time dialog chain straight after a
 * date pick even though the guard flag is still set.
 */
private fun triggerChooser(
    dateTimeChooserActive: MutableState<Boolean>,
    startPair: MutableState<Pair<String?, String?>>,
    context: Context,
    endPair: MutableState<Pair<String?, String?>>,
    isTime: Boolean,
    isStart: Boolean,
    force: Boolean = false
) {
    // Equivalent to !active || force: the call proceeds when no chooser is open, or when a chained
    // call forces past the guard.
    if ((dateTimeChooserActive.value && !force).not()) {
        // Set before the dialog is shown; it is cleared only by that dialog's dismiss listener in
        // showTimeChooser or showDateChooser.
        dateTimeChooserActive.value = true
        if (isStart) {
            // Handle Start Date Time Change
            if (isTime) {
                showTimeChooser(
                    context, dateTimeChooserActive,
                    startPair.value.second ?: "00:00"
                ) {
                    startPair.value =
                        Pair(startPair.value.first, it)
                }
            } else {
                showDateChooser(
                    context,
                    dateTimeChooserActive,
                    startPair.value.first,
                    maxDate = stringToDateTimeObj(endPair.value.first, "yyyy-MM-dd")
                ) {
                    startPair.value = Pair(it, startPair.value.second)
                    // Picking a date when no time exists yet immediately opens the time chooser,
                    // so one tap fills both halves. The recursive call passes force = true because
                    // the guard set for the date dialog is still true inside its callback.
                    if (startPair.value.second == null) {
                        triggerChooser(
                            dateTimeChooserActive,
                            startPair,
                            context,
                            endPair,
                            isTime = true,
                            isStart = true,
                            true
                        )
                    }
                }
            }
        } else {
            // Handle End Date Time Change
            if (isTime) {
                showTimeChooser(
                    context, dateTimeChooserActive,
                    endPair.value.second
                ) {
                    endPair.value =
                        Pair(endPair.value.first, it)
                }
            } else {
                showDateChooser(
                    context,
                    dateTimeChooserActive,
                    endPair.value.first,
                    minDate = stringToDateTimeObj(startPair.value.first, "yyyy-MM-dd")
                ) {
                    endPair.value = Pair(it, endPair.value.second)
                    // Same chaining as for the start date, with isStart = false so the time is
                    // written into endPair.
                    if (endPair.value.second == null) {
                        triggerChooser(
                            dateTimeChooserActive,
                            startPair,
                            context,
                            endPair,
                            isTime = true,
                            isStart = false,
                            true
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a TimePickerDialog preset from value, in "HH:mm", and reports the pick back as "HH:mm". An
 * empty or malformed value presets the dialog to the current time.
 */
private fun showTimeChooser(
    context: Context,
    dateTimeChooserActive: MutableState<Boolean>,
    value: String?,
    returnTime: (String) -> Unit
) {
    val timePair = timeStringToHourAndMinute(value.orEmpty())
    // The final false requests the 12-hour clock face; the result is still normalised to 24-hour
    // "HH:mm" by hourAndMinuteToTimeString.
    TimePickerDialog(
        context,
        R.style.MES_Utils_DateNTimePickerDialogStyle,
        { _, hourOfDay, minute -> returnTime(hourAndMinuteToTimeString(hourOfDay, minute)) },
        timePair.first,
        timePair.second,
        false
    ).apply {
        // Dismissal also happens after a confirmed pick and on cancel, so the guard flag is
        // released on every way out of the dialog.
        setOnDismissListener {
            dateTimeChooserActive.value = false
        }
        show()
    }
}

/**
 * Shows a DatePickerDialog preset from value, in "yyyy-MM-dd", optionally bounded by minDate and
 * maxDate, and reports the pick as "yyyy-MM-dd".
 */
private fun showDateChooser(
    context: Context,
    dateTimeChooserActive: MutableState<Boolean>,
    value: String?,
    daysFromCurrent: Int = 0,
    minDate: Date? = null,
    maxDate: Date? = null,
    returnDate: (String) -> Unit
) {
    // Returns [year, 0-based month, day], the order and month base that DatePickerDialog's
    // constructor expects.
    val dateTriple = dateStringToYearMonthYear(value.orEmpty(), daysFromCurrent)
    DatePickerDialog(
        context,
        R.style.MES_Utils_DateNTimePickerDialogStyle,
        { _, year, month, dayOfMonth -> returnDate(yearMonthYearToTimeString(year, month, dayOfMonth)) },
        dateTriple[0],
        dateTriple[1],
        dateTriple[2]
    ).apply {
        setOnDismissListener {
            dateTimeChooserActive.value = false
        }
        // Bounds are applied as epoch milliseconds on the inner DatePicker before show(), so the
        // first rendered calendar already respects them.
        minDate?.let { datePicker.minDate = it.time }
        maxDate?.let { datePicker.maxDate = it.time }
        show()
    }
}

/**
 * One labelled row of two equal-width buttons, date then time; each button forwards its own isTime
 * through the shared onClick.
 */
@Composable
private fun DateTimeChooseSection(
    modifier: Modifier = Modifier,
    label: String,
    dateValue: String?,
    timeValue: String?,
    showErrors: Boolean,
    onClick: (isTime: Boolean) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(bottom = 5.dp),
            text = label,
            color = MESColors.textPrimary,
            fontFamily = MESTypography.fontFamilyRobotoRegular,
            style = MESTypography.titleTextStyle
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The error outline is shown only after a confirm attempt and only for the half that
            // is still null.
            DateTimeChooseButton(
                modifier = Modifier.weight(1f),
                isTime = false,
                value = dateValue,
                showError = showErrors && dateValue == null,
                onClick = onClick,
            )
            DateTimeChooseButton(
                modifier = Modifier.weight(1f),
                isTime = true,
                value = timeValue,
                showError = showErrors && timeValue == null,
                onClick = onClick,
            )
        }
    }
}


/**
 * Outlined, clickable field that shows a formatted value or a placeholder, with an animated error
 * line beneath it.
 */
@Composable
internal fun DateTimeChooseButton(
    modifier: Modifier = Modifier,
    isTime: Boolean,
    value: String? = null,
    showError: Boolean = false,
    errorMessage: String = "Required",
    onClick: (isTime: Boolean) -> Unit,
) {

    // Times are reformatted for display, so "14:05" becomes "02:05 PM" in an English locale. Dates
    // use identical input and output patterns, which only passes them through a parse and format.
    // A value that fails to parse yields null and falls back to the placeholder.
    val showValue = value?.let { if (isTime) timeFormatChanger(it, "HH:mm", "hh:mm a") else timeFormatChanger(it, "yyyy-MM-dd", "yyyy-MM-dd") }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Red outline for a missing required value; otherwise the disabled text colour serves as a
        // neutral border.
        val outline = if (showError) {
            colorResource(id = R.color.text_red)
        } else {
            MESColors.textDisabled
        }

        Row(
            modifier = Modifier
                .border(BorderStroke(1.dp, outline), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .clickable(true, onClick = { onClick(isTime) })
                .padding(start = 15.dp, top = 12.dp, end = 10.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Placeholder text and the tertiary colour are used whenever showValue is null, which
            // covers both unset and unparseable values.
            Text(
                text = showValue ?: if (isTime) {
                    "Choose Time"
                } else {
                    "Choose Date"
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 15.dp),
                color = if (showValue != null) {
                    MESColors.textPrimary
                } else {
                    MESColors.textTertiary
                },
                fontFamily = MESTypography.fontFamilyRobotoRegular,
                maxLines = 1,
                style = MESTypography.titleTextStyle
            )

            Icon(
                imageVector = if (isTime) Icons.Filled.AccessTime else Icons.Filled.CalendarMonth,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MESColors.textTertiary
            )

        }

        AnimatedVisibility(
            visible = showError,
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(top = 5.dp)
        ) {
            Text(
                text = errorMessage,
                color = colorResource(id = R.color.text_red),
                fontFamily = MESTypography.fontFamilyRobotoRegular,
                style = MESTypography.subtitleTextStyle
            )
        }

    }
}

/**
 * Design-time preview covering an empty date, an empty time in its error state, and a filled date.
 */
@Preview(showBackground = true, group = "Button")
@Composable
private fun DateTimeChooseButtonPreview() {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            DateTimeChooseButton(
                modifier = Modifier,
                isTime = false,
                value = null,
                showError = false,
                onClick = {}
            )
        }
        item {
            DateTimeChooseButton(
                modifier = Modifier,
                isTime = true,
                value = null,
                showError = true,
                onClick = {}
            )
        }
        item {
            DateTimeChooseButton(
                modifier = Modifier,
                isTime = false,
                value = "2025-11-05",
                showError = false,
                onClick = {}
            )
        }
    }
}

/**
 * Parses dateText with inputFormat and returns null for a null or unparseable input; the
 * null-assertion throws inside the try and is caught. With "yyyy-MM-dd" the result is midnight of
 * that day.
 */
fun stringToDateTimeObj(dateText: String?, inputFormat: String = "yyyy-MM-dd HH:mm"): Date? {
    val inputFormatter = SimpleDateFormat(inputFormat, Locale.getDefault())
    return try {
        inputFormatter.parse(dateText!!)
    } catch (e: Exception) {
        null
    }
}

/**
 * Splits an "HH:mm" string into 24-hour hour and minute; "07:30" gives (7, 30), while an empty or
 * malformed string gives the current time's hour and minute.
 */
private fun timeStringToHourAndMinute(timeStr: String): Pair<Int, Int> {
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val inputTime = try {
        timeFormat.parse(timeStr)
    } catch (_: Exception) {
        null
    }

    val calendar = Calendar.getInstance()
    calendar.time = inputTime ?: Date()
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val minute = calendar.get(Calendar.MINUTE)
    return Pair(hour, minute)
}

/**
 * Only hour and minute are formatted, so the rest of today's Calendar does not matter: (9, 5)
 * gives "09:05".
 */
private fun hourAndMinuteToTimeString(hour: Int, minute: Int): String {
    val calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }

    // Format to HH:mm string
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return timeFormat.format(calendar.time)
}

/**
 * Parses dateStr, or uses today when it fails, then shifts it by daysFromCurrent days; add on
 * DAY_OF_YEAR rolls across month and year boundaries.
 */
private fun dateStringToYearMonthYear(
    dateStr: String,
    daysFromCurrent: Int = 0
): List<Int> {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val date = try {
        dateFormat.parse(dateStr)
    } catch (_: Exception) {
        null
    }

    val calendar = Calendar.getInstance().apply {
        time = date ?: Date()
        // Adjust by n days
        add(Calendar.DAY_OF_YEAR, daysFromCurrent)
    }

    // Extract year and 0-based month directly from Calendar
    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)       // already 0-based
    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

    return listOf(year, month, dayOfMonth)
}

/**
 * Inverse of dateStringToYearMonthYear: month is 0-based, so month 0 with day 31 formats as
 * "-01-31" after the year.
 */
private fun yearMonthYearToTimeString(
    year: Int,
    month: Int,      // 0-based
    dayOfMonth: Int
): String {
    // Set Calendar fields directly
    val calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month)
        set(Calendar.DAY_OF_MONTH, dayOfMonth)
    }

    // Format to YYYY-MM-DD string
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return dateFormat.format(calendar.time)
}

/**
 * Returns null instead of throwing when timeText is null, malformed, or parses to null.
 */
private fun timeFormatChanger(timeText: String?, inputFormat: String, outputFormat: String): String? {
    // Each call builds its own formatters; the patterns are supplied by the caller, which
    // DateTimeChooseButton uses for both time and date display.
    val inputFormatter = SimpleDateFormat(inputFormat, Locale.getDefault())
    val outputFormatter = SimpleDateFormat(outputFormat, Locale.getDefault())
    return try {
        val dateObj = inputFormatter.parse(timeText)
        outputFormatter.format(dateObj!!)
    } catch (e: Exception) {
        null
    }
}

/**
 * Compares two "yyyy-MM-dd HH:mm" strings and returns true only when the end is strictly later;
 * null, unparseable or equal inputs all give false.
 */
private fun isValidRange(startDateStr: String?, endDateStr: String?): Boolean {
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    return try {
        val startDate = formatter.parse(startDateStr!!)
        val endDate = formatter.parse(endDateStr!!)

        if (startDate == null || endDate == null) false else endDate.after(startDate)
    } catch (e: Exception) {
        false
    }
}

/**
 * Combines a "yyyy-MM-dd" date and an "HH:mm" time into "yyyy-MM-dd HH:mm". A date string paired
 * with "14:05" gives that date followed by " 14:05". Any null or unparseable part returns null,
 * which customInvalid treats as incomplete.
 */
fun getFormattedDateTimeString(dateString: String?, timeString: String?): String? {
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val targetDateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    return try {
        // Validate the time before using it
        timeFormat.parse(timeString!!)
            ?: return null

        // The time has already parsed above, so this conversion does not reach its current-time
        // fallback.
        val (hour, minute) = timeStringToHourAndMinute(timeString)

        val calendar = Calendar.getInstance()

        val targetDate = dateFormat.parse(dateString!!)!!

        // Starting from the parsed date, which is midnight, keeps seconds and milliseconds at zero
        // before hour and minute are set.
        calendar.time = targetDate

        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)

        targetDateTimeFormat.format(calendar.time)

    } catch (e: Exception) {
        null
    }
}
