/*
 * Builds the top bar for the network path list screen in Compose, switching between a titled
 * default bar and an editable search field. MainAppBar picks one of the two from the search widget
 * state. The default bar's back and search icons both go through the top-level onBackClicked,
 * which closes an open modal bottom sheet first and runs the icon's own action only when no sheet
 * is open. The default bar also stores its measured height in the view model's topBarHeight and
 * reads it back to size a scrim Box emitted while the sheet is open. The caller owns the search
 * text: the field shows the text passed in and reports every edit through onTextChange.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.appcompat.app.ActionBar
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.LaunchedEffect
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.testMonitor.SearchWidgetState
import com.calvodex.opm.android.fragments.testMonitor.toDp
import com.calvodex.opm.android.utils.OPMDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Search App Bar **/
@Composable
fun SearchAppBar(
    text: String,
    onTextChange: (String) -> Unit,
    onBackClicked: () -> Unit, title: String,
    viewModel: NetworkPathListViewModel
) {

    // The back and clear icons share this interaction source, and both pass indication = null, so
    // tapping either shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // This requester is attached to the Surface that wraps the text field, not to the TextField
    // itself.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The onSearch keyboard action uses this to clear focus after it hides the soft keyboard.
    var focusManager = LocalFocusManager.current

    // The Unit key makes this effect run once each time SearchAppBar enters composition, so focus
    // is requested as soon as the search bar replaces the default bar.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // The column stacks the 56dp field surface above a 1dp divider.
    Column(modifier = Modifier) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .focusRequester(focusRequester),
            color = colorResource(id = R.color.toolsIconBackground)
        ) {
            // The field is controlled: it shows only the text parameter and forwards each edit to
            // onTextChange, so typing has no effect unless the caller feeds the new value back in.
            // The keyboard's Search action only hides the keyboard and clears focus; it never
            // calls onTextChange, so results follow the text rather than the key press.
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
                    fontSize = 18.sp.getNonScaledSp(),
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    textIndent = TextIndent(firstLine = 10.sp),
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                ),
                placeholder = {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The title parameter appears here as hint text while the field is empty,
                        // in the same non-scaled 18sp Roboto as the typed text.
                        Text(
                            modifier = Modifier.padding(start = 10.dp),
                            text = title,
                            color = colorResource(id = R.color.hintTextColor),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontSize = 18.sp.getNonScaledSp(),
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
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
                            .clickable(indication = null, interactionSource = interactionSource) {
                                // Here onBackClicked is the lambda parameter, which shadows the
                                // top-level function of the same name, so no bottom sheet check
                                // happens on this bar.
                                onBackClicked()
                            },
                        tint = colorResource(id = R.color.icon_tint_color)
                    )
                },
                trailingIcon = {
                    AnimatedVisibility(
                        visible = !viewModel.searchQuery.isNullOrEmpty(),
                        enter = fadeIn(), exit = fadeOut()
                    ) {
                        // This clear icon is shown only while viewModel.searchQuery is neither
                        // null nor empty, not based on the text parameter. The two stay in step
                        // only when onTextChange also updates searchQuery. Tapping it sends an
                        // empty string through onTextChange.
                        Icon(
                            painter = painterResource(id = R.drawable.close),
                            contentDescription = "Search Icon",
                            modifier = Modifier.clickable(
                                indication = null,
                                interactionSource = interactionSource
                            ) {
                                onTextChange("")
                            },
                            tint = colorResource(id = R.color.icon_tint_color)
                        )
                    }

                },
                keyboardOptions = KeyboardOptions.Default.copy(
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                ),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(id = R.color.list_primary_text),
                    cursorColor = colorResource(id = R.color.darkmode_blue),
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

        }
        // The 1dp divider runs the full width under the field surface.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.compose_divider_color), thickness = 1.dp
        )
    }

}
/** Default App Bar **/
@Composable
fun DefaultAppBar(
    appBarTitle: String,
    requireActivity: FragmentActivity,
    onSearchClicked: () -> Unit,
    bottomSheetState: ModalBottomSheetState?,
    isModalBottomSheetOpen: MutableState<Boolean>?,
    currentState: NetworkPathListViewModel.ApiResult,
    pathList: List<NetworkPathData>,
    actionBar: ActionBar?,
    viewModel: NetworkPathListViewModel

){
    // rememberCoroutineScope gives a scope tied to this composable, which onBackClicked uses to
    // run the suspending bottom sheet hide.
    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    TopAppBar(
        title = {
            Column(
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
            ) {
                // The main title uses non-scaled 20sp Roboto Medium, and the probe line below it
                // uses non-scaled 14sp.
                Text(text = appBarTitle, style = TextStyle(fontSize = 20.sp.getNonScaledSp(),
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    color = colorResource(id = R.color.actionbar_title_color), textAlign = TextAlign.Start))

                // This is a string comparison, so the probe name line appears only when
                // isProbeSelected equals exactly "true".
                if (OPMDelegate.dINSTANCE.isProbeSelected == "true") {
                    val probeName = OPMDelegate.dINSTANCE.selectedProbeName
                    Text(text = probeName, style = TextStyle(fontSize = 14.sp.getNonScaledSp(),
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        color = colorResource(id = R.color.actionbar_title_color),textAlign = TextAlign.Start))}
            }
        },
        modifier = Modifier.onGloballyPositioned { coordinates ->
                // Measure the top bar's height
                if (coordinates.size.height != 0) {
                    // The height is in pixels, and only non-zero measurements are kept, so a
                    // zero-size layout pass cannot collapse the scrim height stored earlier.
                    viewModel.topBarHeight.intValue = coordinates.size.height
                }
            },
        navigationIcon = {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_back_opm),
                contentDescription = "Back Icon",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .clickable(indication = null, interactionSource = interactionSource) {
                        // If the sheet is open, a tap only closes it. Otherwise the fragment is
                        // popped from the back stack and the activity's action bar is shown again.
                        // With a null isModalBottomSheetOpen, the pop happens on the first tap.
                        onBackClicked(isModalBottomSheetOpen, scope, bottomSheetState) {
                            requireActivity.supportFragmentManager.popBackStack()
                            actionBar?.show()
                        }
                    },
                tint = colorResource(id = R.color.actionbar_title_color)
            )
        },
        actions = {

            AnimatedVisibility(
                visible = (currentState == NetworkPathListViewModel.ApiResult.SUCCESS &&
                        pathList.isNotEmpty()),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // This search icon is shown only when the result is SUCCESS and pathList has at
                // least one item, so loading, failed and empty states show no search.
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = "Search Icon",
                    modifier = Modifier
                        .padding(end = 15.dp)
                        .size(24.dp)
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource
                        ) {
                            // With the sheet open, the first tap only dismisses the sheet. Because
                            // the flag is then false, a second tap calls onSearchClicked.
                            onBackClicked(isModalBottomSheetOpen, scope, bottomSheetState) {
                                onSearchClicked()
                            }
                        },
                    tint = colorResource(id = R.color.actionbar_title_color)
                )
            }
        },
        backgroundColor = colorResource(id = R.color.home_actionbar),
        elevation = 0.dp
    )

    // The scrim is drawn only when a flag is supplied and is true. Its height is topBarHeight
    // converted by toDp, which is why the onGloballyPositioned measurement above must have run
    // first.
    if (isModalBottomSheetOpen != null) {
        if (isModalBottomSheetOpen.value) {
            // Scrim over the top bar while the bottom sheet is open
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        viewModel.topBarHeight.intValue.toDp()
                    )
                    .background(ModalBottomSheetDefaults.scrimColor),
            )
        }
    }
}

/** Main App Bar **/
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
    viewModel: NetworkPathListViewModel,
    isModalBottomSheetOpen: MutableState<Boolean>? = null,
    bottomSheetState: ModalBottomSheetState? = null,
    currentState: NetworkPathListViewModel.ApiResult,
    pathList: List<NetworkPathData>,
    actionBar: ActionBar?
) {

    // The two branches cover CLOSED and OPENED. The callbacks are routed differently:
    // onSearchTriggered reaches only the default bar, and onBackClicked reaches only the search
    // bar.
    when (searchWidgetState) {
        SearchWidgetState.CLOSED -> {
            // The bottom sheet state and flag default to null here. With nulls, the default bar's
            // icons act immediately and no scrim is drawn.
            DefaultAppBar(appBarTitle, requireActivity, onSearchTriggered, bottomSheetState, isModalBottomSheetOpen,
                currentState, pathList, actionBar, viewModel)
        }

        SearchWidgetState.OPENED -> {
            // The search bar is not given the sheet state, so it has no scrim and does no sheet
            // handling.
            SearchAppBar(
                text = searchTextState,
                onTextChange = onTextChange,
                onBackClicked = onBackClicked, title = searchBarTitle, viewModel = viewModel
            )
        }
    }
}

/**
 * This function acts as a gate in front of an action: an open sheet consumes the tap, and the
 * action runs only when the flag is absent or false.
 */
fun onBackClicked(isModalBottomSheetOpen: MutableState<Boolean>?, scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState?, callBack: () -> Unit) {
    if (isModalBottomSheetOpen != null) {
        if (isModalBottomSheetOpen.value) {
            // hide() suspends while the sheet animates, so it is launched in the scope rather than
            // awaited here.
            scope.launch {
                bottomSheetState?.hide()
            }
            // The flag is cleared right away, without waiting for the animation, so the scrim
            // disappears at once and the next tap reaches callBack.
            isModalBottomSheetOpen.value =false
        } else {
            // The sheet flag exists but is false, so the tap goes straight to the action.
            callBack()
        }
    } else {
        // No sheet flag was supplied, so the action always runs directly.
        callBack()
    }
}
