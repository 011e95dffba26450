/*
 * Renders the body of a modal bottom sheet where a user edits a daily time window and the days it
 * covers, along with the dialogs that guard leaving it. The sheet keeps no copy of the times or
 * days. It reads fromTime, toTime and selectedDays from its caller and reports each edit through
 * onFromTimeChange, onToTimeChange and onDaysChange, so the caller must pass the new values back
 * for them to show. Local state only decides which overlay is open: the time picker, the
 * unsaved-changes prompt, or the abort prompt shown while an update is loading. TimeBox opens
 * TimePickerDialog, whose confirm handler checks the chosen time against the other end before
 * passing it on, and DaysFilterChip toggles single days.
 */
package com.calvodex.pushnotification.notification.components

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TimePickerLayoutType
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.NotificationSettings
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.Constants
import com.calvodex.pushnotification.utils.NotificationUtils
import java.time.DayOfWeek
import java.time.LocalTime
import kotlinx.coroutines.launch

/**
 * Fills the content of a ModalBottomSheet whose state the caller owns. onApply receives the values
 * as they stand at click time. This function hides the sheet only on discard, abort, or back with
 * nothing unsaved, never after applying.
 */
@SuppressLint("UnrememberedMutableInteractionSource")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimeAndDaysBottomSheet(
    onDiscard: () -> Unit,
    abortUpdate: () -> Unit,
    fromTime: LocalTime,
    toTime: LocalTime,
    selectedDays: List<DayOfWeek>,
    onFromTimeChange: (LocalTime) -> Unit,
    onToTimeChange: (LocalTime) -> Unit,
    onDaysChange: (List<DayOfWeek>) -> Unit,
    sheetScrollState: ScrollState,
    sheetState: ModalBottomSheetState,
    viewModel: NotificationViewmodel,
    updateNotificationState: APIResultWrapper<String>,
    onApply: (LocalTime, LocalTime, List<DayOfWeek>) -> Unit,
    hasUnsavedChanges: () -> Boolean,
) {
    // A fresh set copy of selectedDays is built on every recomposition, so it always mirrors the
    // caller's list. Edits are never made to it directly but to a further copy handed to
    // onDaysChange.
    val daysList = selectedDays.toMutableSet()
    // Remembered once and used only by the close icon below, which draws no click indication.
    val fromTimeInteractionSource = remember { MutableInteractionSource() }
    // This scope is tied to the composable and launches the suspend sheetState.hide calls from the
    // click and back handlers.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Holds the bottom padding of the system bars, not the keyboard. It is applied to the outer
    // Column so the Apply row sits above the navigation bar.
    val imeInsets = WindowInsets.systemBars.asPaddingValues()
    // True while TimePickerDialog is shown. Which end it edits is set by the TimeBox that opened
    // it.
    var showTimePicker by remember { mutableStateOf(false) }
    // Shows the red notice under the day chips after an attempt to deselect the only selected day.
    // Most other actions clear it.
    var showDateMessage by remember { mutableStateOf(false) }

    // True when the picker edits fromTime and false for toTime. It also selects which
    // rememberTimePickerState call runs.
    var pickingFromTime by remember { mutableStateOf(true) }
    // Opens the prompt that asks whether to apply or discard unsaved edits. It is set by the close
    // icon and by back.
    var showConfirmDialog by remember { mutableStateOf(false) }
    // Opens the prompt offering to abort an update that is still loading. It is set only by the
    // close icon.
    var showAbortDialog by remember { mutableStateOf(false) }
    // Assigned only inside the showTimePicker branch, where the confirm lambda reads its hour and
    // minute.
    var timePickerState: TimePickerState

    // Intercepts system back only while the sheet is shown or moving towards shown. Unlike the
    // close icon, it does not look at a loading or failed update. When nothing is unsaved it hides
    // the sheet without calling onDiscard.
    BackHandler(
        enabled = sheetState.targetValue != ModalBottomSheetValue.Hidden,
        onBack = {
            if (hasUnsavedChanges()) {
                showConfirmDialog = true
            } else {
                coroutineScope.launch {
                    sheetState.hide()
                }
            }
        }
    )

    // Restarts whenever the update result object changes. On success it closes the abort prompt,
    // since nothing remains to abort.
    LaunchedEffect(updateNotificationState) {
        if (updateNotificationState is APIResultWrapper.Success) {
            showAbortDialog = false
        }
    }

    // Runs on each change of isVisible, both when showing and when hiding, so the sheet always
    // reopens scrolled to the top.
    LaunchedEffect(sheetState.isVisible) {
        sheetScrollState.scrollTo(0)
    }


    if (showTimePicker) {
        // The two calls sit in different branches, so Compose remembers a separate state for each.
        // Both are dropped once showTimePicker turns false, so every opening starts from the
        // current fromTime or toTime. The 12- or 24-hour mode follows the device setting.
        timePickerState = if (pickingFromTime) {
            rememberTimePickerState(
                initialHour = fromTime.hour,
                initialMinute = fromTime.minute,
                is24Hour = DateFormat.is24HourFormat(context)
            )
        } else {
            rememberTimePickerState(
                initialHour = toTime.hour,
                initialMinute = toTime.minute,
                is24Hour = DateFormat.is24HourFormat(context)
            )
        }
        // The confirm handler closes the picker only on a valid choice; on an invalid one it shows
        // a toast and leaves the dialog open. Both checks are strict, so the two ends can never be
        // equal. Because LocalTime compares within a single day, a window crossing midnight, such
        // as 22:00 to 02:00, cannot be entered.
        TimePickerDialog(
            onDismiss = { showTimePicker = false },
            onConfirm = {
                val selectedTime = LocalTime.of(timePickerState.hour, timePickerState.minute)
                if (pickingFromTime) {
                    // Example: with toTime at 18:00, picking 17:59 is accepted, while 18:00 or
                    // 19:00 is refused.
                    if (selectedTime < toTime) {
                        onFromTimeChange(selectedTime)
                        showTimePicker = false
                    } else {
                        // The toast is built from the application held by NotificationUtils rather
                        // than from the composition's context.
                        Toast.makeText(
                            NotificationUtils.application,
                            "Start time should be less than End time.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Example: with fromTime at 10:00, picking 10:01 is accepted and 10:00 is
                    // refused.
                    if (selectedTime > fromTime) {
                        onToTimeChange(selectedTime)
                        showTimePicker = false
                    } else {
                        Toast.makeText(
                            NotificationUtils.application,
                            "To time must be after From time",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            },
            timePickerState = timePickerState
        )
    }

    Column(modifier = Modifier.padding(bottom = imeInsets.calculateBottomPadding())) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 17.dp)
        ) {
            Text(
                text = "Select time and days",
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.text_primary),
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            // The close icon decides in order. An update still loading opens the abort prompt.
            // Otherwise, unsaved edits open the confirm prompt unless the view model's
            // updateNotificationFailed flag is set. In every other case the edits are discarded
            // and the sheet is hidden.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "close",
                modifier = Modifier.clickable(
                    interactionSource = fromTimeInteractionSource,
                    indication = null,
                    onClick = {
                        if (updateNotificationState is APIResultWrapper.Loading) {
                            showAbortDialog = true
                        } else {
                            // When updateNotificationFailed is true, closing skips the confirm
                            // prompt even with unsaved edits and goes straight to discard.
                            if (hasUnsavedChanges() && !viewModel.updateNotificationFailed.value) {
                                showConfirmDialog = true
                            } else {
                                showDateMessage=false
                                // onDiscard runs before the hide animation is launched. hide is a
                                // suspend call, so it needs the remembered coroutine scope.
                                onDiscard()
                                coroutineScope.launch {
                                    sheetState.hide()
                                }
                            }
                        }
                    }
                ),
                tint = colorResource(R.color.text_tertiary)
            )
        }

        Divider(color = colorResource(R.color.tint_grey), thickness = 1.dp)

        // Everything below the header scrolls with sheetScrollState, the same state that the
        // visibility effect resets to the top.
        Column(modifier = Modifier.verticalScroll(sheetScrollState)) {
            // Destructures the pair returned by NotificationUtils: a flag for whether the time
            // zones match, and the zone text to display.
            val (usingSameTimeZone, timeZone) =
                NotificationUtils.getTimeZoneString(NotificationUtils.timeZone)

            // The notice appears only when the zones differ, with the zone name set in a medium
            // font inside the sentence.
            if (!usingSameTimeZone) {
                Text(
                    text = buildAnnotatedString {
                        append("Server timezone: ")
                        withStyle(
                            SpanStyle(
                                fontSize = 13.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )
                        ) {
                            append(timeZone)
                        }
                        append(" Set business hours accordingly.")
                    },
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp, bottom = 20.dp),
                    color = colorResource(R.color.text_primary),
                    fontSize = 13.sp
                )
            }


            // Both boxes take an equal share of the row through weight 1. They differ only in
            // which end they flag for the picker.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                TimeBox("From", fromTime, Modifier.weight(1f)) {
                    pickingFromTime = true
                    showTimePicker = true
                }
                TimeBox("To", toTime, Modifier.weight(1f)) {
                    pickingFromTime = false
                    showTimePicker = true
                }
            }

            Spacer(modifier = Modifier.height(30.dp))

            Text(
                text = "Days",
                modifier = Modifier.padding(start = 15.dp, bottom = 10.dp),
                color = colorResource(R.color.text_primary)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Shows one chip per entry of Constants.daysOfWeek, labelled with the first
                // character of the day's name. For example, TUESDAY and THURSDAY both show T.
                Constants.daysOfWeek.forEach { day ->
                    val isSelected = daysList.contains(day)
                    DaysFilterChip(isSelected, {
                        // Refuses to clear the last day: when exactly one day is selected and the
                        // tapped chip is that day, only the notice is shown. Example: with
                        // [MONDAY], tapping MONDAY shows the notice, while tapping TUESDAY yields
                        // [MONDAY, TUESDAY].
                        if (daysList.size == 1 && selectedDays.contains(day)) {
                            showDateMessage = true
                        } else {
                            showDateMessage = false
                            // Toggles on a copy that keeps insertion order. Kept days stay in
                            // their previous order and an added day goes last, which is the order
                            // onDaysChange receives.
                            val newDaysList = daysList.toMutableSet()
                            if(newDaysList.contains(day)){
                                newDaysList.remove(day)
                            }else
                            {
                                newDaysList.add(day)
                            }

                            onDaysChange(newDaysList.toList())
                        }
                    }, day.name.first().toString())
                }
            }

            // The else branch draws an empty Text with the same padding and font size. This keeps
            // the space reserved, so the controls below do not move when the notice appears or
            // disappears.
            if (showDateMessage) {
                Text(
                    text = stringResource(R.string.date_selection_msg),
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp),
                    color = colorResource(R.color.text_red),
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            } else {
                Text(
                    text = "",
                    modifier = Modifier.padding(start = 15.dp, top = 10.dp),
                    color = colorResource(R.color.text_red),
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            }

            Spacer(modifier = Modifier.height(33.dp))

            Divider(color = colorResource(R.color.tint_grey), thickness = 1.dp)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reset only pushes defaults through the change callbacks: 10:00 to 18:00 and
                // every DayOfWeek entry. Nothing is saved until Apply. These values skip the
                // picker's order checks, which 10:00 before 18:00 would pass anyway.
                Text(
                    text = "Reset",
                    modifier = Modifier.clickable {
                        showDateMessage = false
                        onFromTimeChange(LocalTime.of(10, 0))
                        onToTimeChange(LocalTime.of(18, 0))
                        onDaysChange(DayOfWeek.entries)
                    },
                    color = colorResource(R.color.theme_button1),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    letterSpacing = 1.25.sp
                )
                Spacer(modifier = Modifier.width(21.dp))
                // Apply passes the values the caller currently holds and does not hide the sheet
                // itself.
                Button(
                    onClick = {
                        showDateMessage = false
                        onApply(fromTime, toTime, selectedDays)
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.theme_button1)),
                    contentPadding = PaddingValues(horizontal = 28.dp, vertical = 10.dp)
                ) {
                    Text("Apply", color = colorResource(R.color.text_onBrand))
                }
            }
        }
    }

    // Shown while an update is loading. Wait only closes this prompt. Abort calls abortUpdate,
    // then onDiscard, then hides the sheet. Tapping outside only closes it, and the success effect
    // above also closes it.
    if (showAbortDialog)
    {
        AlertDialog(
            onDismissRequest = { showAbortDialog = false },
            confirmButton = {
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember{MutableInteractionSource()},
                            indication = null,
                            onClick = {
                                showAbortDialog = false
                            }
                        )
                        .padding(8.dp)
                ) {
                    Text(
                        text = "Wait",
                        color = colorResource(R.color.theme_button1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                }
            },
            dismissButton = {
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember{MutableInteractionSource()},
                            indication = null,
                            onClick = {
                                abortUpdate()
                                onDiscard()
                                coroutineScope.launch {
                                    sheetState.hide()
                                }
                                showAbortDialog = false
                            }
                        )
                        .padding(8.dp)
                ) {
                    Text(
                        text = "Abort",
                        color = colorResource(R.color.text_red),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                }
            },
            title = {
                Text(
                    stringResource(R.string.updating_business_hour_title_2),
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            },
            text = { Text(stringResource(R.string.updating_business_hour_msg_2)) },
            containerColor = colorResource(R.color.tint_surface)
        )
    }

    // The unsaved-edits prompt opened from close or back. Apply saves through onApply but keeps
    // the sheet open. Discard calls onDiscard and hides the sheet. Tapping outside only closes the
    // prompt.
    if (showConfirmDialog) {


        AlertDialog(
            onDismissRequest = { showConfirmDialog = false },
            confirmButton = {
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember{MutableInteractionSource()},
                            indication = null,
                            onClick = {
                                onApply(fromTime, toTime, selectedDays)
                                showConfirmDialog=false
                                showDateMessage = false
                            }
                        )
                        .padding(8.dp)
                ) {
                    Text(
                        text = "Apply",
                        color = colorResource(R.color.theme_button1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                }
            },
            dismissButton = {
                Box(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember{MutableInteractionSource()},
                            indication = null,
                            onClick = {
                                showConfirmDialog = false
                                showDateMessage=false
                                onDiscard()
                                coroutineScope.launch {
                                    sheetState.hide()
                                }
                            }
                        )
                        .padding(8.dp)
                ) {
                    Text(
                        text = "Discard",
                        color = colorResource(R.color.text_red),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                }
            },
            title = {
                Text(
                    "Apply Changes?",
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            },
            text = { Text("Apply to save this business hour changes?") },
            containerColor = colorResource(R.color.tint_surface)
        )
    }
}

/**
 * A round day toggle with no ripple. The inner Box is an outlined circle sized by 18 dp of padding
 * around a 1 dp-wide, zero-height Spacer, about 37 by 36 dp, with the letter centred on top.
 * Selection changes the fill, border and text colour together.
 */
@Composable
private fun DaysFilterChip(isSelected: Boolean, function: () -> Unit, name: String) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = function
            )
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = if (isSelected) colorResource(R.color.tint_grey) else Color.Transparent,
                    shape = CircleShape
                )
                .border(
                    width = 1.dp,
                    color = if (isSelected) colorResource(R.color.text_primary) else colorResource(
                        R.color.text_disabled
                    ),
                    shape = CircleShape
                )
                .padding(18.dp)
        ){
            Spacer(modifier = Modifier.width(1.dp))
        }
        Text(
            text = name,
            modifier = Modifier.align(Alignment.Center),
            color = if (isSelected) colorResource(R.color.text_primary) else colorResource(R.color.text_disabled)
        )
    }
}

/**
 * Wraps a Material3 TimePicker in a custom dialog. Neither button closes it by itself; onConfirm
 * and onDismiss decide, so an invalid confirmation leaves it open. The state comes from the
 * caller, which reads the chosen hour and minute from it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TimePickerDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    timePickerState: TimePickerState
) {
    // Fill for the selected time and period segments: the brand colour at 30% alpha in dark theme
    // and 25% in light theme.
    val colorWithOpacity = colorResource(R.color.theme_button1).copy(if (isSystemInDarkTheme()) 0.3f else 0.25f)
    // Takes the layout type as a parameter so the same coloured picker can be placed vertically or
    // horizontally below.
    val content = @Composable { layoutType: TimePickerLayoutType ->
        val colors = TimePickerDefaults.colors(
            clockDialColor = colorResource(R.color.tint_grey),
            containerColor = colorResource(R.color.tint_surface),
            selectorColor = colorResource(R.color.theme_button1),
            timeSelectorSelectedContainerColor = colorWithOpacity,
            timeSelectorUnselectedContainerColor = colorResource(R.color.tint_grey),
            timeSelectorSelectedContentColor = colorResource(R.color.text_primary),
            timeSelectorUnselectedContentColor = colorResource(R.color.text_secondary),
            periodSelectorSelectedContainerColor = colorWithOpacity,
            periodSelectorUnselectedContainerColor = colorResource(R.color.tint_grey),
            periodSelectorSelectedContentColor = colorResource(R.color.text_primary),
            periodSelectorUnselectedContentColor = colorResource(R.color.text_secondary),
        )
        TimePicker(state = timePickerState, colors = colors, layoutType = layoutType)
    }

    val confirmButton: @Composable () -> Unit = {
        Button(
            onClick = onConfirm,
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = colorResource(R.color.theme_button1),
                contentColor = colorResource(R.color.text_white)
            )
        ) {
            Text(
                text = stringResource(R.string.ok_caps),
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                letterSpacing = 1.sp,
                fontSize = 14.sp
            )
        }
    }
    val dismissButton: @Composable () -> Unit = {
        TextButton(
            onClick = onDismiss,
            colors = ButtonDefaults.textButtonColors(
                contentColor = colorResource(R.color.theme_button1)
            )
        ) {
            Text(
                text = stringResource(R.string.cancel),
                color = colorResource(R.color.theme_button1),
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                letterSpacing = 1.sp,
                fontSize = 14.sp
            )
        }
    }
    // Turns off the platform width limit so the Surface sizes to its content, within 16 dp side
    // margins.
    val properties = DialogProperties(
        usePlatformDefaultWidth = false,
    )
    // Tapping outside or pressing back calls onDismiss, the same as Cancel.
    Dialog(
        onDismissRequest = onDismiss,
        properties = properties,
    ) {
        val windowInfo = LocalWindowInfo.current
        val density = LocalDensity.current
        // Screens shorter than 540 dp get the vertical picker layout. Taller ones get the
        // horizontal layout with the picker centred in a row.
        val isCompactScreen = LocalConfiguration.current.screenHeightDp.dp < 540.dp

        Surface(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .wrapContentSize(),
            shape = RoundedCornerShape(28.dp),
            color = colorResource(R.color.tint_surface),
            tonalElevation = 0.dp
        ) {
            if (isCompactScreen) {
                Column{
                    Column(
                        modifier = Modifier.padding(horizontal = 24.dp, vertical = 20.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Select time",
                            modifier = Modifier.padding(start = 24.dp, end = 12.dp, top = 16.dp),
                            color = colorResource(R.color.text_primary),
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        content(TimePickerLayoutType.Vertical)
                        // requiredHeight fixes the button row at 48 dp even if the parent offers
                        // less space.
                        Row(
                            modifier = Modifier.requiredHeight(48.dp).fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            dismissButton()
                            confirmButton()
                        }
                    }
                }

            } else {
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 20.dp)
                ){
                    Text(
                        text = "Select time",
                        modifier = Modifier.padding(bottom = 20.dp),
                        color = colorResource(R.color.text_primary),
                        fontSize = 12.sp
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                        ) {
                        content(TimePickerLayoutType.Horizontal)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        dismissButton()
                        confirmButton()
                    }
                }
            }
        }
    }
}



/**
 * A labelled, clickable display of one time, formatted by
 * NotificationSettings.BusinessHour.getUIFormattedTime with the current context. Modifier order
 * matters: the first padding is an outer margin, and background and clip come before clickable so
 * the ripple stays inside the rounded corners. The last padding is the inner spacing around the
 * text.
 */
@Composable
private fun TimeBox(s: String, time: LocalTime, modifier: Modifier, function: () -> Unit) {
    val context = LocalContext.current
    Column(modifier = modifier) {
        Text(
            text = s,
            modifier = Modifier.padding(start = 15.dp, bottom = 10.dp),
            color = colorResource(R.color.text_primary)
        )
        Text(
            text = NotificationSettings.BusinessHour.getUIFormattedTime(time, context),
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .background(
                    color = colorResource(R.color.tint_grey),
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = function)
                .padding(17.dp),
            color = colorResource(R.color.text_primary),
            fontSize = 26.sp
        )
    }
}
