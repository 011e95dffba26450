package com.calvodex.opm.android.fragments.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.ncmlib.Utils.isValidString
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.networkPathAnalysis.LoadingScreen
import com.calvodex.opm.android.fragments.probeSelection.ProbeData
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.fragments.testMonitor.ErrorScreen
import com.calvodex.opm.android.utils.OPMDelegate

@Composable
fun ProbeSelectionBottomSheet(
        probeViewModel: ProbeSelectionViewModel,
        showSheet: MutableState<Boolean>,
        onProbeSelected: (probeName:String,probeID:String,isRemoteProbe:String) -> Unit
) {

    // A null ripple configuration turns off the touch ripple for every clickable inside the sheet.
    CompositionLocalProvider(LocalRippleConfiguration provides null) {
        val currentState = probeViewModel.currentState.collectAsState()
        val probeData = probeViewModel.probeData.collectAsState()
        val searchQuery = remember { mutableStateOf("") }

        // The effect is keyed on Unit, so it runs once each time the sheet enters composition.
        // Later reloads come only from the retry buttons.
        LaunchedEffect(Unit) {//here on firstLaunch it calls the probe list api
            probeViewModel.getProbeList()
        }


        Column(
                modifier = Modifier
                        .background(colorResource(id = R.color.color_white))
                        .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
            // The header is 56dp tall, with only the top corners rounded to 16dp.
            Row(
                    modifier = Modifier
                            .background(colorResource(id = R.color.color_white))
                            .height(56.dp)
                            .fillMaxWidth()
                            .border(
                                    1.dp,
                                    colorResource(id = R.color.color_white),
                                    shape = RoundedCornerShape(
                                            topStart = 16.dp,
                                            topEnd = 16.dp,
                                            bottomStart = 0.dp,
                                            bottomEnd = 0.dp
                                    )
                            ), horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically


            ) {

                Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // A probe counts as up when its severity is "5". Any other non-null severity
                    // counts as down, and a null severity is left out of both totals.
                    val probeUpCount = probeData.value.count { it.severity == "5" }
                    val probeDownCount = probeData.value.count { it.severity != "5" && it.severity != null }

                    Text(
                            text = "Choose Probe",
                            modifier = Modifier
                                .padding(start = 15.dp),

                            style = TextStyle(
                                    color = colorResource(id = R.color.text_primary),
                                    fontSize = 20.sp,
                                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )
                    )

                    // When a total is 0, its icon and number are not shown.
                    if(probeUpCount!=0){

                        Icon(
                                painter = painterResource(id = R.drawable.probe_up),
                                contentDescription = null,
                                modifier=Modifier.padding(start = 15.dp),
                                tint = Color.Unspecified
                        )

                        Text(
                                text = "$probeUpCount",
                                modifier = Modifier.padding(start = 5.dp),
                                style = TextStyle(
                                        color = colorResource(id = R.color.text_content_light),
                                        fontSize = 15.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                                )
                        )

                    }
                    if(probeDownCount!=0){

                        Icon(
                                painter = painterResource(id = R.drawable.probe_down),
                                contentDescription = null,
                                modifier=Modifier.padding(start = 15.dp),
                                tint = Color.Unspecified
                        )

                        Text(
                                text = "$probeDownCount",
                                modifier = Modifier.padding(start = 5.dp),
                                style = TextStyle(
                                        color = colorResource(id = R.color.text_content_light),
                                        fontSize = 15.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                                )
                        )

                    }




                }

                // Closing hides the sheet and empties the query, so the list is unfiltered the
                // next time it is shown.
                val onCloseClick = remember(showSheet) {

                    {
                        showSheet.value = false
                        searchQuery.value = ""

                    }

                }
                Icon(
                        imageVector = Icons.Filled.Clear,
                        contentDescription = null,
                        modifier = Modifier
                                .padding(end = 15.dp)
                                .size(24.dp)
                                .clickable(
                                        onClick = onCloseClick
                                ),
                        tint = colorResource(id = R.color.refresh)
                )
            }

            Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.compose_divider_color),
                    thickness = 1.dp,
                    startIndent = 0.dp
            )
            // Each ApiResult state has its own branch. The header and divider above are drawn in
            // every state.
            when (currentState.value) {
                ProbeSelectionViewModel.ApiResult.LOADING -> {
                    LoadingScreen()
                }

                ProbeSelectionViewModel.ApiResult.SUCCESS -> {
                    val focusManager = LocalFocusManager.current
                    val keyboardController = LocalSoftwareKeyboardController.current
                    var isFocused by remember { mutableStateOf(false) }
                    val focusRequester = remember { FocusRequester() }
                    // The search box only appears once the list holds 5 or more probes.
                    if (probeData.value.size>=5) {
                    Row(
                            modifier = Modifier
                                    .background(colorResource(id = R.color.color_white))
                                    .padding(horizontal = 15.dp)
                                    .padding(top = 15.dp)
                                    .height(38.dp)
                                    .fillMaxWidth()
                                    .border(
                                            if (isFocused) 1.5.dp else 1.dp,
                                            if (isFocused) FWAColors.themeButton1 else FWAColors.textDisabled,
                                            RoundedCornerShape(8.dp)
                                    )
                                    .focusRequester(focusRequester)
                                    // border width and colour follow the focus state
                                    .onFocusChanged { isFocused = it.isFocused }
                                    .padding(horizontal = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                                painter = painterResource(id = R.drawable.ic_toolbar_search),
                                contentDescription = null,
                                modifier = Modifier.padding(end = 8.dp),
                                tint = FWAColors.textTertiary
                        )



                        // This runs from the keyboard's Search action. The list is already
                        // filtered on every keystroke, so this step only deals with focus and the
                        // keyboard.
                        val onSearchAction = {
                            focusManager.clearFocus()
                            if (searchQuery.value.isEmpty() || searchQuery.value.isValidString()) {
                                keyboardController?.hide()
                            }
                        }

                        val textStyle = LocalTextStyle.current.copy(
                                color = FWAColors.textPrimary,
                                fontSize = 16.sp,
                        )

                        BasicTextField(
                                value = searchQuery.value,
                                onValueChange = { query ->
                                    searchQuery.value = query
                                },
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                textStyle = textStyle,
                                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                                keyboardActions = KeyboardActions(onSearch = { onSearchAction() }),
                                singleLine = true,
                                cursorBrush = SolidColor(FWAColors.themeButton1),
                                decorationBox = { innerTextField ->
                                    Box(
                                            modifier = Modifier,
                                            contentAlignment = Alignment.TopStart
                                    ) {
                                        // The placeholder shows only while the query is empty. The
                                        // input field is drawn after it, so it sits on top.
                                        if (searchQuery.value.isEmpty()) {
                                            Text(
                                                    text = "Search Probe",
                                                    color = FWAColors.textTertiary,
                                                    fontSize = 16.sp
                                            )
                                        }
                                        innerTextField()
                                    }
                                }
                        )
                    }

                    }

                    LazyColumn(
                            modifier = Modifier
                                    .background(colorResource(id = R.color.color_white))
                                    .fillMaxSize()
                                    .padding(top = 15.dp)
                    ) {
                        // The stored selection is read each time the list content is rebuilt, and
                        // is compared against every row below.
                        val selectedProbeID =
                                OPMDelegate.dINSTANCE.selectedProbeID
                        val selectedProbeName =
                                OPMDelegate.dINSTANCE.selectedProbeName
                        val filteredProbes = probeData.value.filter {
                            // The match is case-sensitive and takes the text anywhere in the name.
                            // An empty query keeps every probe. The filter runs even when the
                            // search box is hidden, so the query is cleared when the sheet closes.
                            it.probeDisplayName.contains(searchQuery.value)
                        }

                        items(
                                count = filteredProbes.size,
                        ) { index ->
                            val data = filteredProbes[index]

                            // The callback is recreated whenever the row's data, its position or
                            // onProbeSelected changes. A shifted index after filtering therefore
                            // gets a new callback.
                            val onItemClick = remember(data, index, onProbeSelected) {

                                {
                                    // Only the first row or a row with severity "5" reacts to a
                                    // tap; taps on other rows do nothing. The index is the
                                    // position in filteredProbes, so the first row after filtering
                                    // always counts as enabled.
                                    if(index==0||data.severity == "5") {
                                        onProbeSelected(
                                                data.probeDisplayName,
                                                data.probeID,
                                                if (data.probeDisplayName == "All Probes") "false" else "true"
                                        )

                                    }



                                }


                            }

                            Row(
                                    modifier = Modifier
                                            .padding(horizontal = 15.dp, vertical = 2.5.dp)
                                            .background(
                                                    colorResource(id = R.color.probeItemTint),
                                                    shape = RoundedCornerShape(8.dp)
                                            )
                                            .fillMaxSize()
                                            .clickable(
                                                    onClick = onItemClick
                                            ),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                            ) {

                                // Rows with a null severity get no status icon.
                                if(data.severity!=null) {


                                    val iconResource =
                                            if (data.severity == "5") R.drawable.probe_up else R.drawable.probe_down

                                    Icon(
                                            painter = painterResource(id = iconResource),
                                            contentDescription = null,
                                            modifier = Modifier.padding(
                                                    start = 15.dp,
                                                    top = 13.dp,
                                                    bottom = 13.dp
                                            ),
                                            tint = Color.Unspecified
                                    )
                                }


                                Text(
                                        text = data.probeDisplayName,
                                        modifier = Modifier.padding(
                                                start = if (data.probeDisplayName == "All Probes") 15.dp else 5.dp,
                                                top = 13.dp,
                                                bottom = 13.dp
                                        ),
                                        style = TextStyle(
                                                color = if (data.severity == "5" || index==0) colorResource(id = R.color.text_content_light) else colorResource(
                                                        id = R.color.LtTextContentDim
                                                ),
                                                fontSize = 15.sp,
                                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                                        )
                                )

                                Spacer(modifier = Modifier
                                        .weight(1f)
                                        )

                                // the device count column is as wide as the longest count in the list
                                if ( filteredProbes.map{it.deviceCount}.filterNotNull().maxByOrNull { it.length }!=null&&data.deviceCount!=null) {

                                    // The if above has already checked that this maximum is not
                                    // null.
                                    val x =
                                            filteredProbes.map { it.deviceCount }.filterNotNull().maxByOrNull { it.length }!!.length

                                    // The width is measured on a string of nines as long as the
                                    // longest count in the filtered list, not on this row's count,
                                    // so every row reserves the same column width. For example,
                                    // counts "7", "42" and "1234" all measure "9999".
                                    val deviceCountText = "9".repeat(x)


                                    // This width is applied to the whole Row holding the device
                                    // icon, the 5dp gap and the count, and the count is kept to
                                    // one line.
                                    val textnew = measureTextWidth(deviceCountText)+5.dp
                                    Row(
                                            modifier = Modifier
                                                    .padding(end = 15.dp)
                                                    .width(textnew),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top
                                    ) {

                                    Icon(
                                            painter = painterResource(id = R.drawable.device_count_probe),
                                            contentDescription = null,
                                            modifier = Modifier,
                                            tint = if (data.severity == "5" || index==0) Color.Unspecified else colorResource(
                                                    id = R.color.LtTextContentDim
                                            )
                                    )
                                    Text(
                                            text = data.deviceCount,
                                            modifier = Modifier.padding(start = 5.dp),
                                            style = TextStyle(
                                                    color = if (data.severity == "5" || index==0) colorResource(
                                                            id = R.color.text_primary
                                                    ) else colorResource(id = R.color.LtTextContentDim),
                                                    fontSize = 14.sp,
                                                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                                            ),
                                            maxLines = 1
                                    )

                                    }
                                }


                                // A row shows as selected only when both its display name and its
                                // ID match the stored selection. A name match alone is not enough.
                                Icon(
                                        painter = painterResource(
                                                id =
                                                if (data.probeDisplayName == selectedProbeName && data.probeID == selectedProbeID)
                                                    R.drawable.radio_selected
                                                else R.drawable.radio_unselected
                                        ),
                                        contentDescription = null,
                                        modifier = Modifier.padding(
                                                start = 10.dp,
                                                end = 15.dp
                                        ),
                                        tint = if (index==0 || data.severity == "5") Color.Unspecified else Color.Transparent
                                )
                            }
                        }
                    }
                }

                // The error text comes from the view model, while the no-network and timeout
                // branches use fixed string resources. All three retry with the same probe-list
                // call.
                ProbeSelectionViewModel.ApiResult.ERROR -> {
                    ErrorScreen(
                            probeViewModel.errorMessage,
                            onRetry = { probeViewModel.getProbeList() }
                    )
                }
                ProbeSelectionViewModel.ApiResult.NO_INTERNET -> {
                    ErrorScreen(
                            stringResource(id = R.string.tools_noNetwork),
                            onRetry = { probeViewModel.getProbeList() }
                    )

                }
                ProbeSelectionViewModel.ApiResult.TIMEOUT -> {
                    ErrorScreen(
                            stringResource(id = R.string.request_timeout),
                            onRetry = { probeViewModel.getProbeList() }
                    )
                }
            }
        }
    }
}

/**
 * This builds a string of nines as long as the input, for example "42" becomes "99" and "" becomes
 * "".
 */
fun maxNines(n: String): String {
    val length = n.length
    return "9".repeat(length)
}
@Composable
fun measureTextWidth(text: String): Dp {
    // The measurer is remembered, so it is created only once per call site.
    val textMeasurer = rememberTextMeasurer()
    val size = textMeasurer.measure(AnnotatedString(text), TextStyle(
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular)))).size


    val density = LocalDensity.current
    return with(density) {
        // The returned width is the measured text plus 23dp, and the caller adds another 5dp. If
        // "9999" measures 30dp, the column becomes 30 + 18 + 5 + 5 = 58dp. The style here must
        // stay the same as the count Text (14sp, roboto_regular), or the column will not fit the
        // digits.
        size.width.toDp() + 18.dp // Add padding to the width
    }+5.dp
}
