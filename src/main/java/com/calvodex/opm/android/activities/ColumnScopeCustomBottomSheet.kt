/*
 * Shows a modal bottom sheet inside a ColumnScope where the user picks filter values for the label
 * held in text, with item2 mapping each label to its options. Time, Event Type and Severity take
 * their options straight from item2 and are picked in place. Probe, Group and Category first show
 * a load status from file-level state, then a selectable, pageable list bound to the caller's
 * lazyState. Selections are edited in remembered copies of input and item2List and written back
 * only by APPLY, while a Time pick writes selectedTime on tap. Page counters and search text are
 * file-level, so they outlive each sheet and are reset on close, dismiss, apply, retry and search;
 * whenever a list is put back into loading, the caller's isProbe, isGroup or isCategory flag is
 * set true.
 */
package com.calvodex.opm.android.activities

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.networkPathAnalysis.LoadingScreen
import com.calvodex.opm.android.fragments.testMonitor.ErrorScreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * These three hold the text the ERROR branch passes to ErrorScreen, picked by the same label test
 * as dataStatus: Probe, Group, otherwise category. As private top-level values they are shared by
 * every call of CustomBottomSheet and keep their value after a sheet closes.
 */
private var categoryErrorMessage = ""
private var groupErrorMessage = ""
private var probeErrorMessage = ""
/**
 * Load status of each remote list, one per label. Being top-level snapshot state, any change
 * recomposes whichever open sheet reads it. Retry and search set the shown label's status back to
 * LOADING together with the caller's matching flag.
 */
private var probeState = mutableStateOf(STATE.LOADING)
private var groupState = mutableStateOf(STATE.LOADING)
private var categoryState = mutableStateOf(STATE.LOADING)
/**
 * Paging cycle for the data lists. IDLE lets the last row start the next page. LOADING shows the
 * footer loader and lets the Group scroll watcher set isGroup. LOADED marks that the final page
 * was reached. Every reset in this file puts it back to IDLE.
 */
private var groupPaginationState = mutableStateOf(PAGINATION_STATE.PAGINATION_IDLE)
/**
 * One-based page counter paired with totalNumberOfPages. Resets set it to 1 and the total to 0, so
 * the last-row check finds 1 < 0 and 1 == 0 both false and stays IDLE until the total is set above
 * zero. Example: total 3, page 1, last row composed while IDLE gives LOADING and page 2.
 */
private var currentPaginationPage: MutableIntState = mutableIntStateOf(1)
private var totalNumberOfPages: MutableIntState = mutableIntStateOf(0)
/**
 * Set to 0 together with the page counters at every reset point in this file.
 */
private var totalRecords: MutableIntState = mutableIntStateOf(0)
/**
 * Group search text. Kept at file level, so it survives recomposition and reopening until dismiss,
 * the close icon or the clear icon empties it. APPLY and a Time pick leave it as typed. Typing
 * alone does not reload anything; only the keyboard search action does.
 */
private var searchText = mutableStateOf("")
/**
 * Composes the filter sheet for the label in text. state is the caller's open flag and is set
 * false on every path that closes the sheet. input and item2List are the caller's selections,
 * which APPLY overwrites in place. selectedTime receives a Time pick directly. lazyState is the
 * scroll state of the data list, and closing scrolls it back to the top. Labels other than the
 * five named ones fall through to the category paths for title, load status and error text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.CustomBottomSheet(
    state: MutableState<Boolean>,
    text: MutableState<String>,
    item2: Map<String, List<String>>,
    lazyState: LazyListState,
    scope: CoroutineScope,
    isProbe: MutableState<Boolean>,
    isGroup: MutableState<Boolean>,
    isCategory: MutableState<Boolean>,
    input: MutableList<String>,
    item2List: MutableList<String>,
    selectedTime: MutableState<String>,
    selectedFilter: MutableState<String>
) {

    // One interaction source shared by every option row in both lists. With indication set to
    // null, taps on rows draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Dismissing by swiping down, tapping outside or pressing back runs the same reset as the
    // close icon: paging back to IDLE at page 1 with zero totals, search text emptied, the data
    // list scrolled to the top, then state set false. The content column takes half the height
    // when the label has at most five options and is not Group, otherwise 92 percent. For example,
    // four Time options give 0.5, while Group or a label missing from item2 gives 0.92.
    ModalBottomSheet(
        onDismissRequest = {

            groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
            currentPaginationPage.intValue = 1
            totalNumberOfPages.intValue = 0
            totalRecords.intValue = 0
            searchText.value = ""
            scope.launch(Dispatchers.Main){
                // scrollToItem suspends, so it runs in a coroutine on the main dispatcher.
                // state.value is set false right after the launch, without waiting for the scroll
                // to finish.
                lazyState.scrollToItem(0)
            }
            state.value = false
        },
        sheetState = rememberModalBottomSheetState(),
        contentColor = Color.Transparent,
        containerColor = colorResource(id = R.color.color_white),
        content = {
            val selectedItems = remember {
                // This is remembered without keys, so it copies input once when the sheet content
                // is first composed. Toggles change only this copy until the Probe, Group or
                // Category APPLY button writes it back into input.
                mutableStateListOf<String>().apply {
                    addAll(input)
                }
            }
            val selectedItemsEventType = remember {
                // Working copy of item2List for the Severity and Event Type toggles, taken once
                // when the content is first composed. Only the Severity APPLY button copies it
                // back into item2List, so edits made without pressing APPLY are dropped when the
                // sheet leaves composition.
                mutableStateListOf<String>().apply {
                    addAll(item2List)
                }
            }
            val iconInteractionSource = remember { MutableInteractionSource() }
            val sheetItems = item2[text.value]
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.color_white))
                    .fillMaxHeight(fraction = if (sheetItems != null && sheetItems.size <= 5 && text.value != "Group") .5f else .92f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Header row with the title on the left and the close icon on the right, pushed
                // apart by SpaceBetween inside a fixed 56 dp height.
                Row(
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.color_white)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Maps the label to a title. Any label not listed here, including Category
                    // itself, falls to Select Categories.
                    Text(
                        text = when (text.value) {
                            "Time" -> "Select Time"
                            "Severity" -> "Select Severities"
                            "Event Type" -> "Select Event"
                            "Probe" -> "Select Probe"
                            "Group" -> "Select Group"
                            else -> "Select Categories"
                        },
                        modifier = Modifier.padding(start = 15.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.text_primary),
                            fontSize = 20.sp,
                            fontFamily = FontFamily(
                                Font(R.font.roboto_medium)
                            )
                        )
                    )
                    // Close icon without a ripple. It shares iconInteractionSource with the search
                    // clear icon further down.
                    Icon(
                        imageVector = Icons.Filled.Clear,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 15.dp)
                            .size(24.dp)
                            .clickable(
                                interactionSource = iconInteractionSource,
                                indication = null
                            ) {
                                // Same reset as onDismissRequest, so closing by icon or by gesture
                                // leaves the shared paging and search state identical for the next
                                // sheet.
                                groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
                                currentPaginationPage.intValue = 1
                                totalNumberOfPages.intValue = 0
                                totalRecords.intValue = 0
                                searchText.value = ""
                                scope.launch(Dispatchers.Main) {
                                    lazyState.scrollToItem(0)
                                }
                                state.value = false
                            },
                        tint = colorResource(id = R.color.refresh)
                    )
                }
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.compose_divider_color),
                    thickness = 1.dp
                )
                // These three labels use a fixed option list from item2, with no loading, error or
                // paging states. This list keeps its own default scroll state rather than
                // lazyState, so the scroll reset on close does not touch it.
                if (text.value == "Time" || text.value == "Event Type" || text.value == "Severity") {

                    // weight(1f) gives the list the space between the header and any footer, which
                    // keeps the Severity APPLY button visible below a long list.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .background(colorResource(id = R.color.color_white))
                            .fillMaxWidth()
                    ) {
                        // Only the Time case below writes through selection, and for Time it is
                        // selectedTime. For the other labels it points at selectedFilter but is
                        // never written.
                        val selection = if (text.value != "Time") selectedFilter else selectedTime
                        // Row count comes from the same map lookup as sheetItems, and a label
                        // missing from item2 gives zero rows. The early return skips a row if
                        // sheetItems is null.
                        items(count = item2[text.value]?.size ?: 0) { index ->
                            val item = sheetItems?.get(index) ?: return@items
                            item.let {
                                Row(
                                    modifier = Modifier
                                        .clickable(
                                            interactionSource = interactionSource,
                                            indication = null
                                        ) {
                                            // Keeps at least one event type selected: a tap on the
                                            // only selected Event Type is ignored. Example: with
                                            // only Issues selected, tapping Issues does nothing;
                                            // with Issues and Changes selected, tapping Issues
                                            // removes it. Severity has no such guard and can be
                                            // emptied.
                                            if (!(text.value == "Event Type" && selectedItemsEventType.size == 1 && selectedItemsEventType.contains(
                                                    item
                                                ))
                                            ) {
                                                when (text.value) {
                                                    "Severity" -> {
                                                        // Severity toggles membership in the working copy.
                                                        // Nothing reaches item2List until APPLY.
                                                        if (selectedItemsEventType.contains(item)) {
                                                            selectedItemsEventType.remove(item)
                                                        } else {
                                                            selectedItemsEventType.add(item)
                                                        }
                                                    }

                                                    "Event Type" -> {
                                                        // Event Type toggles the same working copy in the
                                                        // same way as Severity.
                                                        if (selectedItemsEventType.contains(item)) {
                                                            selectedItemsEventType.remove(item)
                                                        } else {
                                                            selectedItemsEventType.add(item)
                                                        }
                                                    }
                                                    "Time" -> {
                                                        // Time is a single choice and takes effect at once.
                                                        // It writes the pick, resets paging to IDLE with
                                                        // page 1 and zero totals, and closes the sheet with
                                                        // no APPLY step.
                                                        selection.value = item
                                                        groupPaginationState.value =
                                                            PAGINATION_STATE.PAGINATION_IDLE
                                                        currentPaginationPage.intValue = 1
                                                        totalNumberOfPages.intValue = 0
                                                        totalRecords.intValue = 0
                                                        // The paging reset above runs first within the same
                                                        // tap, so the caller sees fresh counters when the
                                                        // sheet closes.
                                                        state.value = false
                                                    }
                                                }
                                            }

                                        }
                                        .fillMaxWidth()
                                ) {
                                    // Row content depends on the label. Time shows plain text.
                                    // Event Type shows a checkbox plus a type icon. The remaining
                                    // label in this branch, Severity, shows a checkbox and text.
                                    when (text.value) {
                                        "Time" -> {
                                            Text(
                                                text = item,
                                                modifier = Modifier
                                                    .padding(horizontal = 15.dp)
                                                    .padding(top = 15.dp, bottom = 15.dp),
                                                style = TextStyle(
                                                    color = colorResource(id = R.color.text_secondary),
                                                    fontSize = 18.sp,
                                                    fontFamily = FontFamily(
                                                        Font(R.font.roboto_regular)
                                                    )
                                                )
                                            )
                                        }
                                        "Event Type" -> {
                                            // The checkbox reflects membership in the working
                                            // copy, so it flips as soon as the row is tapped,
                                            // before any APPLY.
                                            if (selectedItemsEventType.contains(item)) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_round_checkbox),
                                                    contentDescription = null,
                                                    tint = colorResource(id = R.color.primary_color),
                                                    modifier = Modifier
                                                        .padding(
                                                            top = 12.5.dp,
                                                            bottom = 12.5.dp,
                                                            start = 15.dp,
                                                            end = 10.dp
                                                        )
                                                        .size(25.dp)

                                                )
                                            } else {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_round_uncheckbox),
                                                    contentDescription = null,
                                                    tint = colorResource(id = R.color.border_line),
                                                    modifier = Modifier
                                                        .padding(
                                                            top = 12.5.dp,
                                                            bottom = 12.5.dp,
                                                            start = 15.dp,
                                                            end = 10.dp
                                                        )
                                                        .size(25.dp)

                                                )
                                            }
                                            // weight(1f) lets this inner row take the width left
                                            // over after the checkbox.
                                            Row(
                                                modifier = Modifier
                                                    .background(colorResource(id = R.color.color_white))
                                                    .padding(
                                                        top = 15.dp,
                                                        bottom = 15.dp,
                                                        end = 15.dp
                                                    )
                                                    .fillMaxWidth()
                                                    .weight(1f),
                                                verticalAlignment = Alignment.CenterVertically,
                                                horizontalArrangement = Arrangement.Start
                                            ) {
                                                // Type icon chosen by exact option text: Issues gets
                                                // the warning-tinted icon, Changes the info-tinted
                                                // one, and every other option the maintenance icon
                                                // in the success tint.
                                                if (item == "Issues") {
                                                    Icon(
                                                        painter = painterResource(id = R.drawable.ic_event_issue),
                                                        contentDescription = null,
                                                        tint = FWAColors.warning,
                                                        modifier = Modifier
                                                            .padding(
                                                                horizontal = 5.dp
                                                            )
                                                            .size(15.dp)


                                                    )
                                                } else if (item == "Changes") {
                                                    Icon(
                                                        painter = painterResource(id = R.drawable.ic_event_change),
                                                        contentDescription = null,
                                                        tint = colorResource(id = R.color.info),
                                                        modifier = Modifier
                                                            .padding(
                                                                horizontal = 5.dp
                                                            )
                                                            .size(15.dp)


                                                    )
                                                } else {
                                                    Icon(
                                                        painter = painterResource(id = R.drawable.ic_event_maintenance),
                                                        tint = FWAColors.success,
                                                        contentDescription = null,
                                                        modifier = Modifier
                                                            .padding(
                                                                horizontal = 5.dp
                                                            )
                                                            .size(15.dp)


                                                    )
                                                }
                                                Text(
                                                    text = item,
                                                    style = TextStyle(
                                                        color = colorResource(id = R.color.text_secondary),
                                                        fontSize = 18.sp,
                                                        fontFamily = FontFamily(
                                                            Font(R.font.roboto_regular)
                                                        )
                                                    )
                                                )
                                            }
                                        }
                                        else -> {
                                            // Severity rows use the same checked and unchecked
                                            // icons as Event Type, without a type icon.
                                            if (selectedItemsEventType.contains(item)) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_round_checkbox),
                                                    contentDescription = null,
                                                    tint = colorResource(id = R.color.primary_color),
                                                    modifier = Modifier
                                                        .padding(
                                                            top = 12.5.dp,
                                                            bottom = 12.5.dp,
                                                            start = 15.dp,
                                                            end = 10.dp
                                                        )
                                                        .size(25.dp)

                                                )
                                            } else {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_round_uncheckbox),
                                                    contentDescription = null,
                                                    tint = colorResource(id = R.color.border_line),
                                                    modifier = Modifier
                                                        .padding(
                                                            top = 12.5.dp,
                                                            bottom = 12.5.dp,
                                                            start = 15.dp,
                                                            end = 10.dp
                                                        )
                                                        .size(25.dp)

                                                )
                                            }
                                            Text(
                                                text = item,
                                                modifier = Modifier
                                                    .padding(15.dp),
                                                style = TextStyle(
                                                    color = colorResource(id = R.color.text_secondary),
                                                    fontSize = 18.sp,
                                                    fontFamily = FontFamily(
                                                        Font(R.font.roboto_regular)
                                                    )
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Picks the load status that drives this branch: Probe, Group, otherwise
                    // category. Reading dataStatus.value below makes the sheet recompose whenever
                    // that status changes.
                    val dataStatus: MutableState<STATE> = when {
                        text.value == "Probe" -> probeState
                        text.value == "Group" -> groupState
                        else -> categoryState
                    }
                    // Captured here so the keyboard search action can clear focus and hide the
                    // soft keyboard.
                    val focusManager = LocalFocusManager.current
                    val keyboardController = LocalSoftwareKeyboardController.current
                    // Tracks whether the search row holds focus. It switches the border between
                    // 1.5 dp in the theme button color and 1 dp in the disabled text color.
                    val isFocusedOnSearchBar = remember { mutableStateOf(false) }
                    val focusRequester = remember { FocusRequester() }
                    // Only Group gets the search row, placed above the status-dependent content.
                    if (text.value == "Group") {
                        Row(modifier = Modifier
                            .background(colorResource(id = R.color.color_white))
                            .padding(horizontal = 15.dp)
                            .padding(top = 15.dp)
                            .height(38.dp)
                            .fillMaxWidth()
                            .border(
                                width = if (isFocusedOnSearchBar.value) 1.5.dp else 1.dp,
                                color = if (isFocusedOnSearchBar.value) FWAColors.themeButton1 else FWAColors.textDisabled,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .focusRequester(focusRequester = focusRequester)
                            .onFocusChanged {
                                // hasFocus is true when the text field inside this row is focused,
                                // so the border follows the field's focus.
                                isFocusedOnSearchBar.value = it.hasFocus
                            }
                            .padding(
                                horizontal = 10.dp,
                                vertical = 0.dp
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically) {
                            // Static search icon with no click handler.
                            Icon(painter = painterResource(id = R.drawable.ic_toolbar_search),
                                contentDescription = null,
                                modifier = Modifier.padding(end = 8.dp, bottom = 0.dp),
                                tint = FWAColors.textTertiary)
                            // Bound to the file-level searchText. Typing only updates the text and
                            // does not reload the list.
                            BasicTextField(value = searchText.value,
                                onValueChange = {
                                    searchText.value = it
                                },
                                modifier = Modifier.fillMaxWidth().weight(1f),
                                singleLine = true,
                                textStyle = LocalTextStyle.current.copy(
                                    color = FWAColors.textPrimary,
                                    fontSize = 16.sp
                                ),
                                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                                keyboardActions = KeyboardActions(onSearch = {
                                    focusManager.clearFocus()
                                    keyboardController?.hide()
                                    groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
                                    currentPaginationPage.intValue = 1
                                    totalNumberOfPages.intValue = 0
                                    totalRecords.intValue = 0
                                    scope.launch(Dispatchers.Main) {
                                        // The search action has already cleared focus, hidden the
                                        // keyboard and reset paging to page 1. In a coroutine on
                                        // the main dispatcher, the Group status then goes back to
                                        // LOADING and isGroup is set true, so the loading screen
                                        // shows until the status changes again.
                                        groupState.value = STATE.LOADING
                                        isGroup.value = true
                                    }
                                }),
                                cursorBrush = SolidColor(FWAColors.themeButton1),
                                decorationBox = @Composable {
                                    // Draws only the inner field, with no placeholder or extra
                                    // decoration.
                                    it()
                                }
                            )
                            // The clear icon fades in only while there is text to clear.
                            AnimatedVisibility(visible = searchText.value.isNotEmpty(),
                                enter = fadeIn(),
                                exit = fadeOut()) {
                                Icon(painter = painterResource(id = R.drawable.ic_searchclear_ring),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(horizontal = 12.dp)
                                        .clickable(
                                            interactionSource = iconInteractionSource,
                                            indication = null
                                        ) {
                                            // Clearing empties the text but leaves the list,
                                            // paging and groupState as they are. A reload needs
                                            // the keyboard search action.
                                            searchText.value = ""
                                        },
                                    tint = FWAColors.textTertiary)
                            }
                        }
                    }
                    // Renders by status: a loading screen, an error screen with retry for ERROR,
                    // NO_INTERNET and TIMEOUT, or the selectable list on SUCCESS.
                    when (dataStatus.value) {
                        STATE.LOADING -> LoadingScreen()
                        STATE.ERROR -> {
                            // The message source follows the same label test as dataStatus.
                            val errorMessage: String = when {
                                text.value == "Probe" -> probeErrorMessage
                                text.value == "Group" -> groupErrorMessage
                                else -> categoryErrorMessage
                            }
                            // The trailing lambda is the retry action handed to ErrorScreen.
                            ErrorScreen(errorMessage)
                            {
                                // Retry resets paging to IDLE, page 1 and zero totals but keeps
                                // searchText as typed.
                                groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
                                currentPaginationPage.intValue = 1
                                totalNumberOfPages.intValue = 0
                                totalRecords.intValue = 0
                                // Reload the list of the filter that is shown
                                scope.launch(Dispatchers.Main){
                                    // Only the status and flag for the label on screen change; the
                                    // other lists keep their own status.
                                    when (text.value) {
                                        "Probe" -> {
                                            probeState.value = STATE.LOADING
                                            isProbe.value = true
                                        }
                                        "Group" -> {
                                            groupState.value = STATE.LOADING
                                            isGroup.value = true
                                        }
                                        else -> {
                                            categoryState.value = STATE.LOADING
                                            isCategory.value = true
                                        }
                                    }
                                }
                            }
                        }
                        // No-network screen with a fixed message from resources and the same retry
                        // steps as the ERROR case.
                        STATE.NO_INTERNET -> ErrorScreen(stringResource(id = R.string.tools_noNetwork))
                        {
                            groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
                            currentPaginationPage.intValue = 1
                            totalNumberOfPages.intValue = 0
                            totalRecords.intValue = 0
                            scope.launch(Dispatchers.Main){
                                when (text.value) {
                                    "Probe" -> {
                                        probeState.value = STATE.LOADING
                                        isProbe.value = true
                                    }
                                    "Group" -> {
                                        groupState.value = STATE.LOADING
                                        isGroup.value = true
                                    }
                                    else -> {
                                        categoryState.value = STATE.LOADING
                                        isCategory.value = true
                                    }
                                }
                            }
                        }
                        // Timeout screen with the timeout message and the same retry steps as the
                        // ERROR case.
                        STATE.TIMEOUT -> ErrorScreen(stringResource(id = R.string.request_timeout))
                        {
                            groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
                            currentPaginationPage.intValue = 1
                            totalNumberOfPages.intValue = 0
                            totalRecords.intValue = 0
                            scope.launch(Dispatchers.Main){
                                when (text.value) {
                                    "Probe" -> {
                                        probeState.value = STATE.LOADING
                                        isProbe.value = true
                                    }
                                    "Group" -> {
                                        groupState.value = STATE.LOADING
                                        isGroup.value = true
                                    }
                                    else -> {
                                        categoryState.value = STATE.LOADING
                                        isCategory.value = true
                                    }
                                }
                            }
                        }
                        STATE.SUCCESS -> {
                            // Last visible row index seen by the scroll watcher below. It starts
                            // null, so the first non-null index counts as a change.
                            var lastVisibleIndex: Int? = null
                            // The scroll watcher runs only for Group, although the paging check
                            // inside the list runs for every data label.
                            if (text.value == "Group") {
                                // Keyed on lazyState, so it starts once and keeps running across
                                // recompositions while this SUCCESS branch stays in composition.
                                // It is cancelled when the status leaves SUCCESS or the label
                                // stops being Group.
                                LaunchedEffect(lazyState) {
                                    // snapshotFlow emits the last visible index whenever the
                                    // layout changes it. Each new index while paging is LOADING
                                    // sets isGroup true. Example: page 2 is pending and a scroll
                                    // moves the last visible index from 18 to 19, so isGroup
                                    // becomes true.
                                    snapshotFlow { lazyState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                                        .collect { index ->
                                            if (index != lastVisibleIndex && groupPaginationState.value == PAGINATION_STATE.PAGINATION_LOADING) {
                                                // Apart from search and retry, this is the only
                                                // place in the file that sets isGroup.
                                                isGroup.value = true
                                            }
                                            lastVisibleIndex = index
                                        }
                                }
                            }
                            // Uses the caller's lazyState, the state scrolled back to 0 when the
                            // sheet closes. Group gets 5 dp of top padding below the search row.
                            LazyColumn(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        top = if (text.value == "Group") 5.dp else 0.dp
                                    )
                                    .background(colorResource(id = R.color.color_white))
                                    .fillMaxWidth(),
                                state = lazyState
                            ) {
                                // A label missing from item2 yields an empty list body.
                                val list = item2[text.value] ?: return@LazyColumn
                                // The paging check runs while a row is composed. index > size - 2
                                // holds only for the final index, for example index 19 of 20, or
                                // index 0 of a one-item list.
                                items(count = list.size) { index ->
                                    if (index > (list.size - 2)) {
                                        // Starts a page only when idle. While the current page is
                                        // below the total, paging becomes LOADING and the page
                                        // number goes up by one. Example: page 2 of 3 gives
                                        // LOADING and page 3. Once it is IDLE at page 3 of 3, the
                                        // next pass over the last row sets LOADED. With the reset
                                        // total of 0, page 1 meets neither case and stays IDLE.
                                        if (groupPaginationState.value == PAGINATION_STATE.PAGINATION_IDLE) {
                                            if (currentPaginationPage.intValue < totalNumberOfPages.intValue) {
                                                groupPaginationState.value =
                                                    PAGINATION_STATE.PAGINATION_LOADING
                                                // The increment happens in the same pass that sets
                                                // LOADING, so the scroll watcher sees LOADING with
                                                // the new page number already set.
                                                currentPaginationPage.intValue += 1
                                            } else {
                                                // A page number above the total matches neither
                                                // branch, so paging stays IDLE.
                                                if (currentPaginationPage.intValue == totalNumberOfPages.intValue) {
                                                    groupPaginationState.value =
                                                        PAGINATION_STATE.PAGINATION_LOADED
                                                }
                                            }
                                        }
                                    }

                                    // list[index] is in range because count is list.size from the
                                    // same lookup.
                                    val item = list[index]
                                    item.let {
                                        Row(
                                            modifier = Modifier
                                                .clickable(
                                                    interactionSource = interactionSource,
                                                    indication = null
                                                ) {
                                                    // All three data labels toggle selectedItems the
                                                    // same way. Nothing reaches input until APPLY.
                                                    when (text.value) {
                                                        "Probe" -> {
                                                            if (selectedItems.contains(item)) {
                                                                selectedItems.remove(item)
                                                            } else {
                                                                selectedItems.add(item)
                                                            }
                                                        }

                                                        "Group" -> {
                                                            if (selectedItems.contains(item)) {
                                                                selectedItems.remove(item)
                                                            } else {
                                                                selectedItems.add(item)
                                                            }
                                                        }

                                                        else -> {
                                                            if (selectedItems.contains(item)) {
                                                                selectedItems.remove(item)
                                                            } else {
                                                                selectedItems.add(item)
                                                            }
                                                        }
                                                    }
                                                }
                                                .fillMaxWidth()
                                        ) {
                                            // The checkbox reflects selectedItems, so it flips as
                                            // soon as the row is tapped.
                                            if (selectedItems.contains(item)) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_round_checkbox),
                                                    contentDescription = null,
                                                    tint = colorResource(id = R.color.primary_color),
                                                    modifier = Modifier
                                                        .padding(
                                                            top = 12.5.dp,
                                                            bottom = 12.5.dp,
                                                            start = 15.dp,
                                                            end = 10.dp
                                                        )
                                                        .size(25.dp)

                                                )
                                            } else {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_round_uncheckbox),
                                                    contentDescription = null,
                                                    tint = colorResource(id = R.color.border_line),
                                                    modifier = Modifier
                                                        .padding(
                                                            top = 12.5.dp,
                                                            bottom = 12.5.dp,
                                                            start = 15.dp,
                                                            end = 10.dp
                                                        )
                                                        .size(25.dp)

                                                )
                                            }
                                            Text(
                                                text = item,
                                                modifier = Modifier
                                                    .padding(15.dp),
                                                style = TextStyle(
                                                    color = colorResource(id = R.color.text_secondary),
                                                    fontSize = 18.sp,
                                                    fontFamily = FontFamily(
                                                        Font(R.font.roboto_regular)
                                                    )
                                                )
                                            )
                                        }
                                    }

                                    // The loader is added under the last item only while a page is
                                    // loading.
                                    if (groupPaginationState.value == PAGINATION_STATE.PAGINATION_LOADING && index == list.lastIndex) {
                                        // PaginationLoader is composed inside the last item's
                                        // slot, so it scrolls with the list.
                                        PaginationLoader()
                                    }
                                }
                            }
                        }
                    }
                }
                // Severity gets an APPLY button here. Probe, Group and Category get one once their
                // list is no longer loading.
                if (text.value == "Severity") {
                    // Footer below the list for Severity only.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(id = R.color.compose_divider_color),
                            thickness = 1.dp
                        )
                        // Closes the sheet, replaces item2List's contents with the working copy in
                        // place, and resets paging. Clear followed by addAll keeps the caller's
                        // list object. Example: item2List [A] and working copy [A, B] give
                        // item2List [A, B]. Search text is left as it is.
                        Button(
                            onClick = {
                                state.value = false
                                item2List.clear()
                                item2List.addAll(selectedItemsEventType)

                                groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
                                currentPaginationPage.intValue = 1
                                totalNumberOfPages.intValue = 0
                                totalRecords.intValue = 0
                            },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = colorResource(id = R.color.selected_text_color),
                                contentColor = colorResource(id = R.color.text_white)
                            ),
                            shape = RoundedCornerShape(20.dp),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 15.dp, vertical = 10.dp),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp
                            ),
                            contentPadding = PaddingValues(
                                horizontal = 24.dp,
                                vertical = 10.dp
                            ),
                            content = {
                                Text(
                                    text = "APPLY",
                                    style = TextStyle(
                                        fontSize = 18.sp,
                                        fontFamily = FontFamily(
                                            Font(R.font.roboto_medium)
                                        )
                                    )
                                )
                            }
                        )
                    }
                } else if ((text.value == "Category" && categoryState.value != STATE.LOADING) ||
                    (text.value == "Probe" && probeState.value != STATE.LOADING) ||
                    (text.value == "Group" && groupState.value != STATE.LOADING)) {
                    // This matches only the exact labels "Category", "Probe" and "Group", even
                    // though the data branch above treats any other label as category.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(id = R.color.compose_divider_color),
                            thickness = 1.dp
                        )

                        // Same steps as the Severity APPLY, applied to input and selectedItems.
                        // selectedItems was copied once at first composition, so only toggles made
                        // in this sheet reach input. Clear followed by addAll keeps the caller's
                        // list object.
                        Button(
                            onClick = {
                                state.value = false
                                input.clear()
                                input.addAll(selectedItems)
                                groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
                                currentPaginationPage.intValue = 1
                                totalNumberOfPages.intValue = 0
                                totalRecords.intValue = 0
                            },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = colorResource(id = R.color.selected_text_color),
                                contentColor = colorResource(id = R.color.text_white)
                            ),
                            shape = RoundedCornerShape(20.dp),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 15.dp, vertical = 10.dp),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp
                            ),
                            contentPadding = PaddingValues(
                                horizontal = 24.dp,
                                vertical = 10.dp
                            ),
                            content = {
                                Text(
                                    text = "APPLY",
                                    style = TextStyle(
                                        fontSize = 18.sp,
                                        fontFamily = FontFamily(
                                            Font(R.font.roboto_medium)
                                        )
                                    )
                                )
                            }
                        )
                    }
                }

            }

        }
    )
}
