/*
 * Builds a modal bottom sheet for picking one probe name from a list, drawn over the screen
 * content the caller passes in. ProbeListBottomSheet sizes the sheet and hands the list, the view
 * model, the sheet state and two shared MutableStates to ProbeListBottomSheetContent. That content
 * keeps a local search string, filters the list case-insensitively and draws one radio row per
 * match. Picking a row writes the name into filterText, hides the sheet, scrolls the view model's
 * deviceListState back to the top and logs an analytics event. Nothing here shows the sheet; this
 * code only sets isModalBottomSheetOpen to false, on close or once the sheet reaches Hidden.
 */
package com.calvodex.opm.android.fragments.testMonitor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.opm.R
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

import kotlinx.coroutines.launch

/**
 * The one sheetState is passed twice to the content, as bottomSheetState and as sheetState, so
 * hiding through either parameter acts on this same sheet.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ProbeListBottomSheet(
    probeList: List<String>,
    viewModel: ToolMonitorViewModel,
    sheetState: ModalBottomSheetState,
    showHalfSheetOnly: Boolean,
    isModalBottomSheetOpen: MutableState<Boolean>,
    filterText: MutableState<String>,
    content: @Composable () -> Unit
) {
    ModalBottomSheetLayout(
        sheetContent = {
            ProbeListBottomSheetContent(
                probeList,
                viewModel,
                modifier = Modifier.fillMaxHeight(
                    if (showHalfSheetOnly) {
                        // With showHalfSheetOnly the sheet content is capped at 60% of the
                        // available height, for example 480 of 800 dp; otherwise it may use the
                        // full height.
                        0.6f
                    } else
                        1f
                ),
                sheetState,
                sheetState,
                isModalBottomSheetOpen,
                filterText
            )
        },
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        sheetBackgroundColor = colorResource(id = R.color.feedback_solid_color),
        content = content
    )
}

/**
 * Draws the handle, title, close icon, an optional search field, the filtered probe rows and an
 * empty-state message. Selection is read from and written to filterText, which the caller owns.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ProbeListBottomSheetContent(
    probeList: List<String>,
    viewModel: ToolMonitorViewModel,
    modifier: Modifier,
    bottomSheetState: ModalBottomSheetState,
    sheetState: ModalBottomSheetState,
    isModalBottomSheetOpen: MutableState<Boolean>,
    filterText: MutableState<String>
) {
    // Hide and scroll calls run in this composition-bound scope, so they are cancelled if the
    // content leaves composition.
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // A null value means no filter. The text field maps an empty string to null, so a non-null
    // value is never empty. The value survives recomposition and is reset only when the sheet
    // becomes Hidden.
    val searchText = remember { mutableStateOf<String?>(null) }

    // Drop keyboard focus when the sheet collapses and reset the search once it is hidden
    LaunchedEffect(bottomSheetState.currentValue) {
        // This effect reruns on every change of currentValue. The keyboard is dropped on
        // HalfExpanded as well as Hidden, so a half-open sheet never keeps the search field
        // focused.
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Hidden || bottomSheetState.currentValue == ModalBottomSheetValue.HalfExpanded) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
        // Only Hidden clears the query, so collapsing to half height keeps the current filter. The
        // open flag is also forced false here, which covers a sheet dismissed by a drag or a scrim
        // tap.
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Hidden) {
            searchText.value = null
            isModalBottomSheetOpen.value = false
        }
    }

    Column(
        modifier = modifier
    ) {
        // A small grey bar centred at the top acts as the drag handle.
        Box(
            modifier = Modifier
                .padding(top = 5.dp)
                .height(3.dp)
                .width(30.dp)
                .background(
                    color = Color(0xFF999999),
                    shape = RoundedCornerShape(2.dp)
                )
                .align(Alignment.CenterHorizontally)
        )

        // The title takes weight 1f, so the close icon is pushed to the trailing edge.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.selectProbe),
                modifier = Modifier
                    .padding(
                        start = 15.dp,
                        top = 8.dp,
                        end = 15.dp,
                        bottom = 16.dp
                    )
                    .weight(1f),
                color = colorResource(id = R.color.primaryText),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    letterSpacing = 0.15.sp
                )
            )

            // With indication null, tapping the icon shows no ripple. The open flag drops to false
            // at once, before the hide animation ends.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = stringResource(R.string.close),
                modifier = Modifier
                    .padding(end = 15.dp)
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null,
                        onClick = {
                            isModalBottomSheetOpen.value = false
                            scope.launch {
                                sheetState.hide()
                            }
                        },
                    ),
                tint = colorResource(id = R.color.probeIconColor)
            )
        }

        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.25.dp,
            color = colorResource(id = R.color.dividerColor)
        )

        // The search field appears only for five or more probes. Below that no field is drawn, but
        // a query already held in searchText still filters the rows.
        if (probeList.size >= 5) {
            Spacer(modifier = Modifier.height(15.dp))
            val isFocused = remember { mutableStateOf(false) }
            val focusRequester = remember { FocusRequester() }
            val fieldShape = RoundedCornerShape(8.dp)
            // The border colour follows isFocused, which onFocusChanged updates, so the outline
            // switches colour as the field gains or loses focus.
            val borderColor = if (isFocused.value) colorResource(id = R.color.viewHistoryColor) else colorResource(id = R.color.unfocusedBorderColor)

            // The field shows an empty string for a null query. Every edit goes back through
            // onValueChange, so deleting the last character restores the unfiltered list.
            TextField(
                value = searchText.value ?: "",
                onValueChange = { newText ->
                    searchText.value = if (newText.isEmpty()) null else newText
                },
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .defaultMinSize(minHeight = 1.dp)
                    .fillMaxWidth()
                    .border(1.5.dp, borderColor, shape = fieldShape)
                    .focusRequester(focusRequester)
                    .onFocusChanged { isFocused.value = it.isFocused },
                singleLine = true,
                placeholder = {
                    Text(text = "Search")
                },
                leadingIcon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(
                            id = R.color.edit_line
                        )
                    )
                },
                trailingIcon = {
                    if (searchText.value?.isNotEmpty() == true) {
                        // The clear icon is drawn only while a non-empty query exists. Tapping it
                        // sets the query to null, which shows every probe again.
                        Icon(
                            painter = painterResource(R.drawable.ic_clear_text_outline),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(
                                    interactionSource = remember {
                                        MutableInteractionSource()
                                    },
                                    indication = null,
                                    onClick = {
                                        searchText.value = null
                                    }
                                ),
                            tint = colorResource(
                                id = R.color.edit_line
                            )
                        )
                    }
                },
                shape = fieldShape,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(id = R.color.primaryText),
                    backgroundColor = colorResource(id = R.color.search_background),
                    cursorColor = colorResource(id = R.color.darkmode_blue),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
        }

        // No search text matches every probe
        val requiredList = probeList.filter { it.contains(searchText.value ?: it, ignoreCase = true) }

        // The scroll state lives in the view model, so the list position outlasts this composable.
        // With a null query each name is tested against itself and kept. With the query "chen",
        // ["Chennai-1", "Tokyo"] filters down to ["Chennai-1"].
        LazyColumn(
            modifier = Modifier.padding(
                top = 10.dp
            ),
            state = viewModel.probeListState
        ) {
            // Row indices point into requiredList, not probeList, so every lookup below must use
            // the filtered list.
            items(requiredList.size) {
                // Selection is plain string equality with filterText, so two equal names in the
                // list would both show as selected.
                val selected = (requiredList[it] == filterText.value)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = ripple(bounded = true),
                            onClick = {
                                scope.launch {
                                    // filterText is set first so the choice is recorded even if
                                    // the coroutine is cancelled later. hide() suspends until the
                                    // sheet animation ends, and only then does the device list
                                    // scroll to item 0 and the event get logged.
                                    filterText.value = requiredList[it]
                                    bottomSheetState.hide()
                                    viewModel.deviceListState.animateScrollToItem(0)
                                    AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_PROBE_SELECTED)
                                }
                            },
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The radio button handles its own taps, so its onClick repeats the row's
                    // steps. Tapping the button or the text then gives the same result.
                    RadioButton(
                        selected = selected,
                        onClick = {
                            scope.launch {
                                filterText.value = requiredList[it]
                                bottomSheetState.hide()
                                viewModel.deviceListState.animateScrollToItem(0)
                                AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_PROBE_SELECTED)
                            }
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = colorResource(id = R.color.RadioButtonSelected),
                            unselectedColor = colorResource(id = R.color.radio_unselected)
                        )
                    )
                    // The selected probe is drawn in the selected radio colour and medium weight,
                    // and all other probes in primary text colour and regular weight.
                    Text(
                        text = requiredList[it],
                        modifier = Modifier.padding(start = 8.dp),
                        color = if (selected) colorResource(id = R.color.RadioButtonSelected) else colorResource(
                            R.color.primaryText
                        ),
                        fontSize = 16.sp,
                        fontFamily = if (selected) FontFamily(Font(R.font.roboto_medium)) else FontFamily(
                            Font(R.font.roboto_regular)
                        )
                    )
                }
            }
        }
        // An empty probeList always gives an empty requiredList, so in effect this tests only
        // whether no row matched. The message box fills the space left below the empty LazyColumn
        // and centres its text there.
        if (probeList.isEmpty() || requiredList.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentSize(Alignment.Center)
            ) {
                Text(
                    text = stringResource(id = R.string.noProbesFound),
                    color = colorResource(id = R.color.primaryText),
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            }
        }
    }
}
