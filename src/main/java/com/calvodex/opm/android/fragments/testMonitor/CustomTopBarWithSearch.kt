/*
 * Builds the top app bar for the test monitor screens in Compose, switching between a titled bar
 * and a search field. MainAppBar picks DefaultAppBar or SearchAppBar from the search widget state,
 * which the caller owns and flips through onSearchTriggered and onBackClicked. In DefaultAppBar,
 * both the back tap and the search tap go through the top-level onBackClicked function, so while a
 * modal bottom sheet is open a tap only closes the sheet. DefaultAppBar also writes its measured
 * height into topBarHeight and uses that height to draw a matching scrim while the sheet is open.
 * The search field reports edits through onTextChange, and its clear icon follows
 * viewModel.searchQuery.
 */
package com.calvodex.opm.android.fragments.testMonitor

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Full-width search field under a thin divider that takes focus as soon as it enters composition.
 * The text is controlled: it shows only what the caller passes back in text after onTextChange.
 */
@Composable
fun SearchAppBar(
    text: String,
    onTextChange: (String) -> Unit,
    onBackClicked: () -> Unit,
    title: String,
    viewModel: ToolMonitorViewModel,
) {
    // The back icon and the clear icon share this source; with indication set to null, neither one
    // shows a press ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    // The Unit key runs this once per entry into composition, so focus is requested again each
    // time MainAppBar switches back to OPENED.
    LaunchedEffect(key1 = Unit) {
        focusRequester.requestFocus()
    }
    Column {
        // The focus requester sits on the Surface rather than on the TextField, with a fixed
        // height of 56.dp.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .focusRequester(focusRequester),
            color = colorResource(id = R.color.search_background)
        ) {
            // The top indicator colours are transparent, so the Surface colour and the Divider
            // below are the only visible frame.
            TextField(
                value = text,
                onValueChange = {
                    onTextChange(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp),
                textStyle = TextStyle(
                    color = colorResource(id = R.color.list_primary_text),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    textIndent = TextIndent(firstLine = 10.sp),
                    platformStyle = PlatformTextStyle(
                        includeFontPadding = false,
                    )

                ),
                placeholder = {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The placeholder shows title in the hint colour and sits in a full-height
                        // Row, so it stays vertically centred in the 56.dp bar.
                        Text(
                            text = title,
                            modifier = Modifier.padding(start = 10.dp),
                            color = colorResource(id = R.color.hintTextColor),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                                fontSize = 16.sp
                            )
                        )
                    }
                },
                leadingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_back_opm),
                        contentDescription = "Back Icon",
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .size(24.dp)
                            .clickable(
                                interactionSource = interactionSource, indication = null,
                                onClick = { onBackClicked() }),
                        tint = colorResource(id = R.color.icon_tint_color)
                    )
                },
                trailingIcon = {
                    AnimatedVisibility(
                        visible = !(viewModel.searchQuery.isNullOrEmpty()),
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {

                        // Visibility follows viewModel.searchQuery rather than the text parameter,
                        // so the icon shows only while that query is non-null and non-empty. A tap
                        // sends an empty string through onTextChange and leaves the search bar
                        // open.
                        Icon(
                            painter = painterResource(id = R.drawable.close),
                            contentDescription = "Search Icon",
                            modifier = Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    onTextChange("")
                                }),
                            tint = colorResource(id = R.color.icon_tint_color)
                        )
                    }
                },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(id = R.color.list_primary_text),
                    backgroundColor = Color.Transparent,
                    cursorColor = colorResource(id = R.color.darkmode_blue),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
        }
        // The 0.5.dp divider separates the search bar from the content below it.
        Divider(
            modifier = Modifier
                .fillMaxWidth(),
            thickness = 0.5.dp,
            color = colorResource(id = R.color.dividerColor)
        )
    }
}

/**
 * Titled bar with a back icon and a search action. The back tap and the search tap are both routed
 * through onBackClicked with the sheet flag and state, so an open sheet absorbs the first tap.
 */
@Composable
fun DefaultAppBar(
    appBarTitle: String,
    requireActivity: FragmentActivity,
    onSearchClicked: () -> Unit,
    topBarHeight: MutableState<Int>,
    bottomSheetState: ModalBottomSheetState?,
    isModalBottomSheetOpen: MutableState<Boolean>?,
    currentState: ToolMonitorViewModel.ApiResult,
    dataList: ArrayList<*>,
    type: String
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Scope tied to this composable, used by onBackClicked to run the suspending hide of the
    // sheet.
    val scope = rememberCoroutineScope()
    TopAppBar(
        title = {
            Text(
                text = appBarTitle,
                modifier = Modifier.padding(start = 15.dp),
                style = TextStyle(
                    color = colorResource(id = R.color.actionbar_title_color),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    textAlign = TextAlign.Start
                )
            )
        },
        modifier = Modifier.onGloballyPositioned {
            // This runs after every layout pass. It stores the height in pixels from the layout
            // size so that the scrim box below can match it.
            topBarHeight.value = it.size.height
        },
        navigationIcon = {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_back_opm),
                contentDescription = "Back Icon",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource, indication = null,
                        onClick = {
                            onBackClicked(isModalBottomSheetOpen, scope, bottomSheetState) {
                                // This pops the fragment back stack, but only when no sheet is
                                // open; otherwise the tap just closes the sheet.
                                requireActivity.supportFragmentManager.popBackStack()
                            }
                        }),
                tint = colorResource(id = R.color.actionbar_title_color))

        },
        actions = {
            AnimatedVisibility(
                visible = currentState == ToolMonitorViewModel.ApiResult.SUCCESS && dataList.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = "Search Icon",
                    modifier = Modifier
                        .padding(end = 15.dp)
                        .size(24.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                onBackClicked(
                                    isModalBottomSheetOpen,
                                    scope,
                                    bottomSheetState
                                ) {
                                    // The comparison with "Device" is exact, so any other type
                                    // value, including a different letter case, logs the monitor
                                    // search event instead.
                                    AppticsEvents.addEvent(
                                        if (type == "Device")
                                            ZAEvents.Tools_TestMonitor.ZA_TESTACTION_DEVICE_SEARCHED
                                        else ZAEvents.Tools_TestMonitor.ZA_TESTACTION_MONITOR_SEARCHED
                                    )
                                    // Analytics is logged before the caller switches the search
                                    // state, and neither step runs if the tap only closed the
                                    // sheet.
                                    onSearchClicked()
                                }
                            }),
                    tint = colorResource(id = R.color.actionbar_title_color)
                )
            }
        },
        backgroundColor = colorResource(id = R.color.home_actionbar)
    )
    // A null flag means the caller has no bottom sheet, so no scrim is drawn.
    isModalBottomSheetOpen?.let {
        if (it.value) {
            // The box takes the stored pixel height through toDp and uses the modal sheet scrim
            // colour, so it matches the dimming applied under an open sheet.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(toDp(px = topBarHeight.value))
                    .background(ModalBottomSheetDefaults.scrimColor)
            )
        }
    }
}

/**
 * Chooses which bar to render from searchWidgetState. The sheet parameters default to null for
 * screens that have no bottom sheet.
 */
@Composable
fun MainAppBar(
    searchWidgetState: SearchWidgetState,
    searchTextState: String,
    onTextChange: (String) -> Unit,
    onBackClicked: () -> Unit,
    onSearchTriggered: () -> Unit,
    requireActivity: FragmentActivity,
    appBarTitle: String,
    searchBarTitle: String,
    viewModel: ToolMonitorViewModel,
    topBarHeight: MutableState<Int>,
    isModalBottomSheetOpen: MutableState<Boolean>? = null,
    bottomSheetState: ModalBottomSheetState? = null,
    currentState: ToolMonitorViewModel.ApiResult,
    dataList: ArrayList<*>,
    type: String
) {
    when (searchWidgetState) {
        // The arguments after topBarHeight are passed by position, so their order must match
        // DefaultAppBar's parameter list.
        SearchWidgetState.CLOSED -> {
            DefaultAppBar(
                appBarTitle = appBarTitle,
                requireActivity = requireActivity,
                onSearchClicked = onSearchTriggered,
                topBarHeight = topBarHeight,
                bottomSheetState,
                isModalBottomSheetOpen,
                currentState,
                dataList,
                type
            )
        }

        // Here onBackClicked is the caller's lambda that closes search, not the top-level
        // sheet-aware function, so the search bar does not check the bottom sheet.
        SearchWidgetState.OPENED -> {
            SearchAppBar(
                text = searchTextState,
                onTextChange = onTextChange,
                onBackClicked = onBackClicked,
                title = searchBarTitle,
                viewModel = viewModel
            )
        }
    }
}

// Hides the bottom sheet if it is open; otherwise runs callBack.
fun onBackClicked(
    isModalBottomSheetOpen: MutableState<Boolean>?,
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState?,
    callBack: () -> Unit
) {
    // The comparison with true treats null the same as false and lets the compiler smart-cast the
    // flag for the assignment below. For example, a flag of true hides the sheet and skips
    // callBack, while false or null runs callBack.
    if (isModalBottomSheetOpen?.value == true) {
        // The hide call suspends while the sheet animates, so it runs in the scope; if
        // bottomSheetState is null, only the flag is reset.
        scope.launch {
            bottomSheetState?.hide()
        }
        // The flag is cleared right away, without waiting for the launched hide to finish, so a
        // scrim drawn from this flag disappears at once.
        isModalBottomSheetOpen.value = false
    } else callBack()
}
