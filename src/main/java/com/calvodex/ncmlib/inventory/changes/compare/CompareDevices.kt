/*
 * Builds the Compose screen that compares the configurations of two network devices: a first
 * "compare" side and a second "current" side, each with a config type, a device and a version.
 * CompareDevicesConfig collects the CompareViewModel flows, loads the device data once, and hosts
 * CompareDevicesBottomSheet. The sheet's list, scroll flag and list state are picked from
 * viewModel.selectedField, which the select handlers set before they show the sheet. CompareScreen
 * draws the radio rows, the selectors and the compare button. The button resolves version or draft
 * ids, calls getConfigData, and navigates to COMPARE_SHOW_SCREEN when both resulting version
 * numbers are set and differ. All state is shared through CompareViewModel, and most type changes
 * and the compare request are skipped while a version or config load is running.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.common.DiffLimitAlertDialogBuilder
import com.calvodex.ncmlib.inventory.changes.config.ConfigData
import com.calvodex.ncmlib.inventory.changes.modalsheet.CompareDevicesBottomSheet
import kotlinx.coroutines.launch
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.ui.theme.NCMTypography
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.ui.text.TextStyle
import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.calvodex.ncmlib.Utils.NCMConstants
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.Dispatchers

/**
 * Entry composable of the compare flow. It turns the view model flows into State objects, starts
 * the one-time load, shows the diff-limit dialog when flagged, and derives the selection lists for
 * the bottom sheet. It then passes CompareDevicesConfigContent as the sheet's onCompareAction
 * slot, handing it the State objects themselves rather than their values, so the content reads the
 * newest emissions on its own.
 */
@Composable
fun CompareDevicesConfig(
    navController: NavController,
    context: Context,
    viewModel: CompareViewModel = viewModel(),
    scaffoldState: ScaffoldState,
    compareFileType: String?,
    compareResourceName: String?,
    compareVersionNo: String?,
    currentFileType: String?,
    clickedCurrentVersion: String?,
    clickedCurrentDevice: String?,
    fromChange: Boolean
) {
    // Each collectAsState read of .value subscribes this composable, so a new emission from the
    // view model recomposes the screen and recomputes the derived lists below.
    val devicesWithType = viewModel.dl.collectAsState()
    val listOfCompareVersions = viewModel.vl1.collectAsState()
    val listOfCurrentVersions = viewModel.vl2.collectAsState()
    val currentState = viewModel.currentState.collectAsState()
    val configList = viewModel.configData.collectAsState()
    // Loads the compare data only once per view model
    LaunchedEffect(Unit) {
        // The flag is stored in the view model, not in composition, so it outlives this composable
        // leaving and re-entering composition while the same view model instance is kept.
        if (!viewModel.compareLoadedOnce) {
            // The resource name stays empty unless the screen was opened from a change. In that
            // case the given compareResourceName is used, and null becomes an empty string.
            var resourceName = ""
            if (fromChange) {
                resourceName = compareResourceName ?: ""
            }
            // The trailing lambda is handed to getCompareDevicesData. It reads
            // devicesWithType.value when it runs, not when the effect started, so it sees whatever
            // device list has been emitted by then.
            viewModel.getCompareDevicesData(
                context,
                "",
                resourceName,
                fromChange
            ) {
                // Without a change context only filterVersionList is called. With one,
                // filterVersionsList gets the first device's resourceName (empty when the list is
                // empty), the requested version number, the compare and current file types with
                // null mapped to "", and an empty currentDevice.
                if (!fromChange) {
                    viewModel.filterVersionList(
                        context
                    )
                } else {
                    viewModel.filterVersionsList(
                        resourceName = devicesWithType.value.firstOrNull()?.resourceName ?: "",
                        compareVersionNo = compareVersionNo,
                        compareType = compareFileType ?: "",
                        currentDevice = "",
                        currentFileType ?: "",
                        context
                    )
                }
            }
            // The flag is set however the load turns out, so this effect does not retry.
            // ErrorScreen's retry button is the other place shown here that calls
            // getCompareDevicesData.
            viewModel.compareLoadedOnce = true
        }
    }
    // Keyed on navController, so this runs again only if a different controller is passed. When
    // isModule() is true drill-down is always enabled; otherwise it follows fromChange.
    LaunchedEffect(navController, block = {
        setDrillDown(if (!isModule()) fromChange else true)
    })

    // The dialog is composed while alertDialog holds true, and its dismiss action goes through
    // dismissDiffLimitAlert. The message is taken from the first ConfigData entry of configList.
    if (viewModel.alertDialog.value) {
        val fullDiffLimitMsg = (configList.value as List<ConfigData>)[0].diffLimitMsg!!
        // Only the text after the first 30 characters of the message is shown; a shorter message
        // shows nothing.
        val diffLimitMsg = fullDiffLimitMsg.drop(30)
        DiffLimitAlertDialogBuilder(
            setOnDismissAction = { viewModel.dismissDiffLimitAlert(Unit) },
            "Diff Limit Exceeds",
            diffLimitMsg
        )
    }

    // Device names are put into a set, so a name that appears twice is listed once, in first-seen
    // order. For example, devices named a, b, a give the set {a, b}.
    val deviceData = devicesWithType.value.map { it.resourceName }
    val devicesFit = deviceData.toSet()
    // The shown field depends on compareType: Running and Startup list versionNo, Draft lists
    // draftName, and any other value gives an empty list. The values pass through a set the same
    // way as device names.
    val versionNoData = when (viewModel.compareType) {
        "Running", "Startup" -> listOfCompareVersions.value.map { it.versionNo }
        "Draft" -> listOfCompareVersions.value.map { it.draftName }
        else -> listOf()
    }
    val versionNoFit = versionNoData.toSet()

    // Same selection for the second side, driven by currentType and the current version list.
    val versionNoDataCurrent = when (viewModel.currentType) {
        "Running", "Startup" -> listOfCurrentVersions.value.map { it.versionNo }
        "Draft" -> listOfCurrentVersions.value.map { it.draftName }
        else -> listOf()
    }
    val versionNoFitCurrent = versionNoDataCurrent.toSet()

    // Each of these three flags is true only when its set holds from one to five entries. An empty
    // set or one with six or more entries gives false. For example, 3 distinct devices give true,
    // while 0 or 7 give false. The flags feed isScrollEnabled.
    val deviceGreaterThanFive = if (devicesFit.isEmpty()) false else devicesFit.size <= 5
    val versionNoGreaterThanFive =
        if (versionNoFit.isEmpty()) false else versionNoFit.size <= 5

    val versionNoGreaterThanFiveCurrent =
        if (versionNoFitCurrent.isEmpty()) false else versionNoFitCurrent.size <= 5

    // The sheet starts hidden and has no half-expanded stop, so show() opens it straight to the
    // expanded state.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    // Remembered, so the same interaction source survives recomposition and is handed to the
    // content composable.
    val interactionSource = remember { MutableInteractionSource() }
    // selectedField chooses the scroll flag, the item list and the list state together. For
    // example, "Device 2 Version" gives versionNoGreaterThanFiveCurrent, versionNoFitCurrent and
    // device2VersionListState. Both IP fields share devicesFit, but each has its own list state in
    // the view model, so each keeps its own scroll position between openings.
    CompareDevicesBottomSheet(
        devicesWith = devicesWithType.value,
        context = context,
        viewModel = viewModel,
        sheetState = sheetState,
        isScrollEnabled =
        when (viewModel.selectedField) {
            "Device 1 Version" -> versionNoGreaterThanFive
            "Device 2 Version" -> versionNoGreaterThanFiveCurrent
            "Device 1 IP", "Device 2 IP" -> deviceGreaterThanFive
            else -> {
                // Any other field value, including one set before a select handler has run, gives
                // a non-scrollable sheet.
                false
            }
        },
        lazyList = when (viewModel.selectedField) {
            "Device 1 Version" -> versionNoFit.toList()
            "Device 2 Version" -> versionNoFitCurrent.toList()
            "Device 1 IP", "Device 2 IP" -> devicesFit.toList()
            else -> listOf()
        },
        listState = when (viewModel.selectedField) {
            "Device 1 Version" -> viewModel.device1VersionListState
            "Device 2 Version" -> viewModel.device2VersionListState
            "Device 1 IP" -> viewModel.device1IPListState
            "Device 2 IP" -> viewModel.device2IPListState
            else -> LazyListState()
        },
        onCompareAction = {
            CompareDevicesConfigContent(
                interactionSource = interactionSource,
                navControllerCompareDevices = navController,
                coroutineScope = coroutineScope,
                scaffoldState,
                viewModel = viewModel,
                context = context,
                sheetState = sheetState,
                fromChange,
                currentState = currentState,
                compareState = devicesWithType,
                deviceList = listOfCompareVersions,
                listOfCurrentVersions = listOfCurrentVersions
            )
        },
    )
    // BackHandler is registered only while the sheet is visible. Back then hides the sheet; when
    // the sheet is hidden, back falls through to normal navigation.
    if (sheetState.isVisible) {
        BackHandler {
            // hide() suspends while the sheet animates, so it is launched in the composition's
            // coroutine scope instead of being called from the callback.
            coroutineScope.launch { sheetState.hide() }
        }
    }
}

/**
 * Hides the diff-limit dialog by writing false to alertDialog directly, without going through
 * dismissDiffLimitAlert.
 */
private fun dismissAlertDialog(
    model: CompareViewModel
) {
    model.alertDialog.value = false
}

/**
 * Starts dismissKeyboardProgramgatically for the given sheet state inside a new coroutine of the
 * given scope, so a caller that is not suspending, such as a click handler, can use it.
 */
private fun launchKeyboardDismiss(
    scope: CoroutineScope,
    state: ModalBottomSheetState
) {
    scope.launch {
        dismissKeyboardProgramgatically(state)
    }
}



/**
 * Full-screen "Too many requests" message with a Retry button. The button forwards every
 * parameter, including the shared device list dl and flag, to tooManyRequestsRetry. The row fills
 * the screen and scrolls vertically, so the centred column stays reachable on short screens.
 */
@Composable
fun TooManyRequests(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    viewModel: CompareViewModel,
    context: Context,
    dl: ArrayList<CompareDevices>,
    flag: Boolean
) {
    Row(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "Too many requests",
                Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Medium,
                fontSize = 15.sp,
                fontFamily = NCMTypography.fontFamilyRobotoMedium,
                letterSpacing = 0.14.sp
            )
            Text(
                "Please wait for a while to proceed.",
                Modifier,
                color = colorResource(id = R.color.tinted_black),
                fontSize = 14.sp,
                fontFamily = NCMTypography.fontFamilyRobotoRegular,
                letterSpacing = 0.25.sp
            )
            // Gives the retry button zero elevation, a transparent fill and a 1dp outline, so it
            // draws as an outlined button with no shadow.
            val elevation = ButtonDefaults.elevation(0.dp)
            val shape = RoundedCornerShape(4.dp)
            val border = BorderStroke(1.dp, color = colorResource(id = R.color.selected_text_color))
            val color = Color.Transparent
            OutlinedButton(
                onClick = {
                    tooManyRequestsRetry(viewModel, context, flag, coroutineScope, dl, bottomSheetState)
                },
                Modifier.padding(top = 32.dp),
                elevation = elevation,
                shape = shape,
                border = border,
                colors = ButtonDefaults.buttonColors(backgroundColor = color)
            ) {
                Text(
                    text = "Retry",
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    fontFamily = NCMTypography.fontFamilyRobotoMedium,
                    letterSpacing = 0.07.sp
                )
            }
        }
    }
}

/**
 * Error view with a Retry button that requests the device data again. It passes currentIp and
 * compareIp from the view model as the current and previous uids, along with the caller's
 * initialRequest flag.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ErrorScreen(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    viewModel: CompareViewModel,
    currentState: CompareViewModel.ApiResult,
    errorMessage: String,
    context: Context,
    dl: ArrayList<CompareDevices>,
    initialRequest: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Connectivity problems get a fixed message, other failures show the given one
            Text(
                text = if (currentState == CompareViewModel.ApiResult.NO_INTERNET) "No Network Connectivity" else errorMessage,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.size(16.dp))

            // The retry starts the request and then shows the sheet in the same click, without
            // waiting for the callback. The sheet may therefore open before dl is refilled.
            OutlinedButton(
                onClick = {
                    viewModel.getCompareDevicesData(
                        context = context,
                        currentUid = viewModel.currentIp,
                        previousUid = viewModel.compareIp,
                        initialRequest = initialRequest,
                        callBack = object : DevicesDataCallback {
                            // Clearing and refilling keeps the same list instance, so every holder
                            // of dl sees the new devices; an empty result leaves dl empty.
                            override fun onSuccess(value: ArrayList<CompareDevices>) {
                                dl.clear()
                                dl.addAll(value)
                            }

                            // A failed retry is only logged, and the error view stays as it is.
                            override fun onError(error: String) {
                                Log.e("TAG", "onError: $error")
                            }
                        })
                    coroutineScope.launch {
                        bottomSheetState.show()
                    }
                },
                modifier = Modifier
                    .padding(top = 10.dp),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp
                ),
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, Color(0, 122, 255)),
            ) {
                Text(
                    text = "Retry",
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// A composable that draws a bordered text label with thin divider lines on either side of it,
// centred within a box.
@Composable
fun CustomSpacerWithText(text: String) {
    Box(contentAlignment = Alignment.Center, modifier = Modifier.padding(top = 30.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both dividers take weight 1f, so they split the width left over by the label equally
            // and keep the label centred for any text length.
            Divider(
                color = colorResource(id = R.color.compare_divider),
                modifier = Modifier
                    .weight(1f)
                    .height(0.25.dp),
                startIndent = 0.dp
            )
            Text(
                text = text,
                style = TextStyle(
                    fontSize = 12.sp,
                    color = colorResource(id = R.color.lt_font_black_light)
                ),
                modifier = Modifier
                    .border(
                        0.5.dp, colorResource(id = R.color.compare_divider),
                        shape = RoundedCornerShape(12.5.dp)
                    )
                    .padding(start = 10.dp, top = 5.dp, bottom = 5.dp, end = 10.dp)
            )
            Divider(
                color = colorResource(id = R.color.compare_divider),
                modifier = Modifier
                    .weight(1f)
                    .height(0.25.dp),
                startIndent = 0.dp
            )
        }
    }
}

// Ripple configuration that draws no visible ripple.
@OptIn(ExperimentalMaterial3Api::class)
private val NoRippleTheme = RippleConfiguration(
    Color.Unspecified,
    RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f)
)

// Lays out the device and version selectors for both sides of the comparison and the compare button.
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@SuppressLint("UnrememberedMutableInteractionSource")
@Composable
fun CompareScreen(
    dl: java.util.ArrayList<CompareDevices>, viewModel: CompareViewModel, context: Context, vl1: java.util.ArrayList<CompareVersions>,
    vl2: java.util.ArrayList<CompareVersions>, bottomSheetState: ModalBottomSheetState, coroutineScope: CoroutineScope,
    it: PaddingValues, navController: NavController, scaffoldState: ScaffoldState, b:Boolean
) {

    // One interaction source is shared by every clickable on this screen. Each uses indication =
    // null, so taps on the radio icons, labels and selectors draw no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The outer column applies the scaffold's content padding passed in as it.
    Column(
        modifier = Modifier.padding(it),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Radio row for the first side's config type. Icon and label both call
            // selectedRadioButtonInCompare with an upper-case key, while the filled state is read
            // from compareType in title case. For example, tapping Startup passes "STARTUP", and
            // the icon fills once compareType becomes "Startup".
            Row(
                modifier = Modifier
                    .padding(start = 17.dp, top = 20.dp, bottom = 15.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = if (viewModel.compareType == "Running") painterResource(id = R.drawable.ic_radio_button_filled) else painterResource(
                        id = R.drawable.ic_radio_button_unchecked
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        viewModel.selectedRadioButtonInCompare("RUNNING", dl, context)
                    },
                    tint = if (viewModel.compareType == "Running") colorResource(id = R.color.radioButtonColor) else colorResource(id = R.color.textViewIconColor)
                )

                Text(
                    "Running", modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            viewModel.selectedRadioButtonInCompare("RUNNING", dl, context)
                        },
                    color = if (viewModel.compareType == "Running") colorResource(id = R.color.radioButtonColor) else colorResource(
                        id = R.color.lt_font_black_light
                    ),  style = TextStyle(color = colorResource(id = R.color.lt_font_black), fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoRegular)
                )

                Spacer(Modifier.width(32.dp))

                Icon(
                    painter = if (viewModel.compareType == "Startup") painterResource(id = R.drawable.ic_radio_button_filled) else painterResource(
                        id = R.drawable.ic_radio_button_unchecked
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        viewModel.selectedRadioButtonInCompare("STARTUP", dl, context)
                    },
                    tint = if (viewModel.compareType == "Startup") colorResource(id = R.color.radioButtonColor) else colorResource(id = R.color.textViewIconColor)
                )

                Text(
                    "Startup", modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            viewModel.selectedRadioButtonInCompare("STARTUP", dl, context)
                        },
                    color = if (viewModel.compareType == "Startup") colorResource(id = R.color.radioButtonColor) else colorResource(
                        id = R.color.lt_font_black_light
                    ),  style = TextStyle(color = colorResource(id = R.color.lt_font_black),  fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoRegular)
                )

                Spacer(Modifier.width(32.dp))

                Icon(
                    painter = if (viewModel.compareType == "Draft") painterResource(id = R.drawable.ic_radio_button_filled) else painterResource(
                        id = R.drawable.ic_radio_button_unchecked
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        viewModel.selectedRadioButtonInCompare("DRAFT", dl, context)
                    },
                    tint = if (viewModel.compareType == "Draft") colorResource(id = R.color.radioButtonColor) else colorResource(id = R.color.textViewIconColor)
                )

                Text(
                    "Draft", modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            viewModel.selectedRadioButtonInCompare("DRAFT", dl, context)
                        },
                    color = if (viewModel.compareType == "Draft") colorResource(id = R.color.radioButtonColor) else colorResource(
                        id = R.color.lt_font_black_light
                    ),  style = TextStyle(color = colorResource(id = R.color.lt_font_black),  fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoRegular)
                )
            }

            // First-side device selector showing compareIp as a one-item list.
            // saveInteractionSource is false while either version list or the config is loading,
            // and the click opens the sheet for the "COMPARE_version1" key.
            Row(
                modifier = Modifier.padding(start = 15.dp),
                horizontalArrangement = Arrangement.Start) {
                CustomTextView(
                    modifier = null,
                    interactionSource = interactionSource,
                    indication = null,
                    dataList = arrayListOf(viewModel.compareIp),
                    painterForDevice = painterResource(R.drawable.ic_device),
                    painterForVersion = painterResource(R.drawable.ic_dropdown),
                    isLoadingDevices = viewModel.isLoadingDevices,
                    saveInteractionSource = !viewModel.isLoadingVersion1 && !viewModel.isLoadingVersion2 && !viewModel.isConfigLoading,
                    isError = viewModel.compareDeviceError,
                    onClick = { openCloseBottomSheetDevicesByType("COMPARE_version1", viewModel, coroutineScope, bottomSheetState) }
                )
            }

            // First-side version selector fed with vl1. When compareVersion is "No Versions
            // Available", both the dropdown icon and the click are removed.
            Row(
                modifier = Modifier.padding(start = 15.dp, top = 15.dp),
                horizontalArrangement = Arrangement.Start) {
                CustomTextView(
                    modifier = vl1,
                    interactionSource = interactionSource,
                    indication = null,
                    dataList = arrayListOf(viewModel.compareVersion),
                    painterForDevice = painterResource(R.drawable.ic_version),
                    painterForVersion = if(viewModel.compareVersion != "No Versions Available") painterResource(R.drawable.ic_dropdown) else null,
                    isLoadingDevices = viewModel.isLoadingVersion1,
                    saveInteractionSource = !viewModel.isLoadingVersion1 && !viewModel.isLoadingVersion2 && !viewModel.isConfigLoading,
                    isError = viewModel.compareVersionError,
                    onClick = { if(viewModel.compareVersion != "No Versions Available") { openCloseBottomSheetVersionsByType(vl1, "COMPARE_version1.1", viewModel, coroutineScope, bottomSheetState) } }
                )
            }

            // Label placed between the two halves of the form.
            CustomSpacerWithText(text = "WITH")
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Radio row for the second side, which works like the first but calls
            // selectedComparedWithDetailsInCompare and reads currentType.
            Row(
                modifier = Modifier
                    .padding(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = if (viewModel.currentType == "Running") painterResource(id = R.drawable.ic_radio_button_filled) else painterResource(
                        id = R.drawable.ic_radio_button_unchecked
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        viewModel.selectedComparedWithDetailsInCompare("RUNNING", dl, context)
                    },
                    tint = if (viewModel.currentType == "Running") colorResource(id = R.color.radioButtonColor) else colorResource(id = R.color.textViewIconColor)
                )

                Text(
                    "Running", modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            viewModel.selectedComparedWithDetailsInCompare("RUNNING", dl, context)
                        },
                    color = if (viewModel.currentType == "Running") colorResource(id = R.color.radioButtonColor) else colorResource(
                        id = R.color.lt_font_black_light
                    ),  style = TextStyle(color = colorResource(id = R.color.lt_font_black),  fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoRegular)
                )

                Spacer(Modifier.width(32.dp))

                Icon(
                    painter = if (viewModel.currentType == "Startup") painterResource(id = R.drawable.ic_radio_button_filled) else painterResource(
                        id = R.drawable.ic_radio_button_unchecked
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        viewModel.selectedComparedWithDetailsInCompare("STARTUP", dl, context)
                    },
                    tint = if (viewModel.currentType == "Startup") colorResource(id = R.color.radioButtonColor) else colorResource(id = R.color.textViewIconColor)
                )

                Text(
                    "Startup", modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            viewModel.selectedComparedWithDetailsInCompare("STARTUP", dl, context)
                        },
                    color = if (viewModel.currentType == "Startup") colorResource(id = R.color.radioButtonColor) else colorResource(
                        id = R.color.lt_font_black_light
                    ),
                    style = TextStyle(color = colorResource(id = R.color.lt_font_black),  fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoRegular)  )

                Spacer(Modifier.width(32.dp))

                Icon(
                    painter = if (viewModel.currentType == "Draft") painterResource(id = R.drawable.ic_radio_button_filled) else painterResource(
                        id = R.drawable.ic_radio_button_unchecked
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        viewModel.selectedComparedWithDetailsInCompare("DRAFT", dl, context)
                    },
                    tint = if (viewModel.currentType == "Draft") colorResource(id = R.color.radioButtonColor) else colorResource(id = R.color.textViewIconColor)
                )

                Text(
                    "Draft", modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            viewModel.selectedComparedWithDetailsInCompare("DRAFT", dl, context)
                        },
                    color = if (viewModel.currentType == "Draft") colorResource(id = R.color.radioButtonColor) else colorResource(
                        id = R.color.lt_font_black_light
                    ),
                    style = TextStyle(color = colorResource(id = R.color.lt_font_black),  fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoRegular)  )
            }

            // Second-side device selector showing currentIp; it opens the sheet for the
            // "COMPARED_version1" key.
            Row(modifier = Modifier.padding(start = 15.dp),
                horizontalArrangement = Arrangement.Start) {
                CustomTextView(
                    modifier = null,
                    interactionSource = interactionSource,
                    indication = null,
                    dataList = arrayListOf(viewModel.currentIp),
                    painterForDevice = painterResource(R.drawable.ic_device),
                    painterForVersion = painterResource(R.drawable.ic_dropdown),
                    isLoadingDevices = viewModel.isLoadingDevices,
                    saveInteractionSource = !viewModel.isLoadingVersion1 && !viewModel.isLoadingVersion2 && !viewModel.isConfigLoading,
                    isError = viewModel.currentDeviceError,
                    onClick =  { openCloseBottomSheetDevicesByType("COMPARED_version1", viewModel, coroutineScope, bottomSheetState) }
                )
            }

            // Second-side version selector fed with vl2. The click is forwarded in every case, and
            // only the dropdown icon depends on "No Versions Available".
            Row(modifier = Modifier.padding(start = 15.dp, top = 15.dp),
                horizontalArrangement = Arrangement.Start) {
                CustomTextView(
                    modifier = vl2,
                    interactionSource = interactionSource,
                    indication = null,
                    dataList = arrayListOf(viewModel.currentVersion),
                    painterForDevice = painterResource(R.drawable.ic_version),
                    painterForVersion = if(viewModel.currentVersion != "No Versions Available") painterResource(R.drawable.ic_dropdown) else null,
                    isLoadingDevices = viewModel.isLoadingVersion2,
                    saveInteractionSource = !viewModel.isLoadingVersion1 && !viewModel.isLoadingVersion2 && !viewModel.isConfigLoading,
                    isError = viewModel.currentVersionError,
                    onClick = { openCloseBottomSheetVersionsByType(vl2, "COMPARED_version1.1", viewModel, coroutineScope, bottomSheetState) }
                )
            }

            // fillMaxSize together with Arrangement.Bottom pushes the compare button to the bottom
            // of whatever height remains under the selectors.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically) {
                    // Provides the zero-alpha ripple configuration to the button, so pressing it
                    // shows no ripple.
                    CompositionLocalProvider(LocalRippleConfiguration provides NoRippleTheme) {
                        Button(
                            onClick = {
                                if(viewModel.validInputCheck()) {
                                    viewModel.compareVersionError = false
                                    viewModel.currentVersionError = false
                                    viewModel.compareDeviceError = false
                                    viewModel.currentDeviceError = false

                                    // A tap while any version list or the config is still loading
                                    // does nothing, so only one config request runs at a time from
                                    // this button.
                                    if (!viewModel.isLoadingVersion1 && !viewModel.isLoadingVersion2 && !viewModel.isConfigLoading){
                                        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_COMPARE_CLICKED)
                                        // Resolves the first side's id from vl1. For Running or
                                        // Startup it matches versionNo and takes versionId;
                                        // otherwise it matches draftName and takes draftId. With
                                        // no match the id is null and passed on as null. For
                                        // example, type Draft with version d1 gives the draftId of
                                        // the entry whose draftName is d1.
                                        val id = if( viewModel.compareType == "Running" || viewModel.compareType == "Startup")
                                                            vl1.find { it.versionNo == viewModel.compareVersion}?.versionId
                                                        else vl1.find { it.draftName == viewModel.compareVersion}?.draftId

                                        // The request type is "VERSION" for Running and Startup
                                        // and "DRAFT" for every other type; the initial value is
                                        // overwritten in both branches.
                                        var type = "VERSION"

                                        if( viewModel.compareType == "Running" || viewModel.compareType == "Startup") {
                                            type = "VERSION"
                                        } else {
                                            type = "DRAFT"
                                        }

                                        // Same id resolution for the second side, against vl2 with
                                        // currentType and currentVersion.
                                        val id1 = if( viewModel.currentType == "Running" || viewModel.currentType == "Startup")
                                            vl2.find { it.versionNo == viewModel.currentVersion}?.versionId
                                        else vl2.find { it.draftName == viewModel.currentVersion}?.draftId

                                        var type1 = "VERSION"

                                        if( viewModel.currentType == "Running" || viewModel.currentType == "Startup") {
                                            type1 = "VERSION"
                                        } else {
                                            type1 = "DRAFT"
                                        }

                                        // The callback may be called more than once.
                                        // LOADING_INDICATOR turns the spinner on, and SUCCESS
                                        // decides between navigating and flagging an error. Any
                                        // other errorType only clears the loading flag set on the
                                        // next line.
                                        viewModel.getConfigData(context, id, type, id1, type1, object : ConfigDataCallback {
                                                override fun onDataParsingCompleted(errorType: String, errorMessage: String) {
                                                    // Written on whatever thread calls the callback. The
                                                    // branches below launch on a new Dispatchers.Main
                                                    // scope, so navigation and their state writes run on
                                                    // the main thread.
                                                    viewModel.isConfigLoading = false
                                                    when(errorType){
                                                        NCMConstants.SUCCESS -> {
                                                            // Navigation needs both version numbers non-empty
                                                            // and different. For example, "4" and "7" navigate,
                                                            // while "5" and "5" neither navigate nor set an
                                                            // error flag, and only the loading flag is cleared.
                                                            if(viewModel.compVersionNumber.isNotEmpty() && viewModel.currentVersionNumber.isNotEmpty() && viewModel.currentVersionNumber != viewModel.compVersionNumber){
                                                                CoroutineScope(Dispatchers.Main).launch {
                                                                    navController.navigate(COMPARE_SHOW_SCREEN)
                                                                }
                                                            } else if(viewModel.compVersionNumber.isEmpty()){
                                                                CoroutineScope(Dispatchers.Main).launch {
                                                                    viewModel.compareVersionError = true
                                                                }
                                                            } else if(viewModel.currentVersionNumber.isEmpty()) {
                                                                CoroutineScope(Dispatchers.Main).launch {
                                                                    viewModel.currentVersionError = true
                                                                }
                                                            }
                                                        }
                                                        NCMConstants.LOADING_INDICATOR -> {
                                                            CoroutineScope(Dispatchers.Main).launch {
                                                                viewModel.isConfigLoading = true
                                                            }
                                                        }
                                                    }
                                                }
                                            })
                                        }
                                    } else {
                                        viewModel.showErrorBorder()
                                    }
                                },
                            modifier = Modifier
                                .height(44.dp)
                                .fillMaxWidth(),
                            enabled = viewModel.validInputCheck(),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp,
                                pressedElevation = 0.dp,
                                focusedElevation = 0.dp
                            ),
                            shape = RoundedCornerShape(3.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = if(viewModel.isConfigLoading) colorResource(
                                id = R.color.textViewLockedColor)
                            else colorResource(
                                id = R.color.fill_button_color),
                                disabledBackgroundColor = colorResource(
                                    id = R.color.textViewLockedColor
                                ) )
                        ) {

                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center,
                            ) {
                                // The spinner and its 12dp spacer slide in and out together with
                                // isConfigLoading, placed to the left of the Compare label.
                                AnimatedVisibility(viewModel.isConfigLoading) {
                                    CircularProgressIndicator(color = colorResource(R.color.white), strokeWidth = 2.dp,
                                        modifier = Modifier.height(20.dp).width(20.dp))
                                    Spacer(Modifier.width(12.dp))
                                }

                                Text(text = stringResource(R.string.compare),
                                    color = Color.White,
                                    style = appTypography.compareStyle
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Click handlers of the compare screen. They change the config type of the first
// (compare) and second (current) device and load its versions, and they open the
// IP and version selection sheets of the first device.

internal fun compareDevice1Running(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    // The version error is cleared even when the gate below skips the type change.
    compareViewModel.compareVersionError = false
    // While any version list or the config is loading, the type change is dropped and no analytics
    // event is recorded.
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Running"
        // The resource id is found by matching compareIp against device resourceName. "Select
        // Device" or an unknown name gives null, so the type changes but no versions are
        // requested.
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            // Requests the first side's versions for the new type, passing an empty string as the
            // last argument.
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Performs the same steps as compareDevice1Running: clears the version error and, when nothing is
 * loading, records the event, sets Running and reloads the first side's versions.
 */
internal fun compareDevice1RunningAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Running"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Switches the first side to Startup and reloads its versions under the same loading gate and
 * resource lookup as the Running handler.
 */
internal fun compareDevice1Startup(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Startup"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Performs the same steps as compareDevice1Startup.
 */
internal fun compareDevice1StartupAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Startup"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Switches the first side to Draft. From then on the sheet lists draftName values instead of
 * version numbers for this side.
 */
internal fun compareDevice1Draft(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Draft"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

/**
 * Performs the same steps as compareDevice1Draft.
 */
internal fun compareDevice1DraftAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    compareViewModel.compareVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.compareType = "Draft"
        val resourceId = devices.find { it.resourceName == compareViewModel.compareIp }?.resourceId
        val compareType = compareViewModel.compareType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCompare(context, resourceId, compareType, "")
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
internal fun selectDevice1Ip(compareViewModel: CompareViewModel, scope: CoroutineScope, listState: ModalBottomSheetState) {
    // selectedField is set before the sheet is shown, so CompareDevicesConfig recomposes the sheet
    // with devicesFit and device1IPListState. The parameter named listState is the sheet state.
    compareViewModel.selectedField = "Device 1 IP"
    scope.launch {
        listState.show()
    }
}

@OptIn(ExperimentalMaterialApi::class)
internal fun selectDevice1Version(
    compareViewModel: CompareViewModel,
    configVersionsData: ArrayList<CompareVersions>?,
    scope: CoroutineScope,
    listState: ModalBottomSheetState
) {
    // selectedField is set even when the sheet stays closed. Opening needs a non-null, non-empty
    // list, a compareVersion other than "Select Version", and a first entry whose versionNo and
    // draftName are both other than "No Versions Available". Only the first entry is checked.
    compareViewModel.selectedField = "Device 1 Version"
    // The sheet only opens when real versions are available
    if (!configVersionsData.isNullOrEmpty() && compareViewModel.compareVersion != "Select Version" && configVersionsData[0].versionNo != "No Versions Available" && configVersionsData[0].draftName != "No Versions Available") {
        scope.launch {
            listState.show()
        }
    }
}

internal fun compareCurrentRunning(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    // Second-side counterpart of compareDevice1Running: it clears currentVersionError, matches
    // currentIp against the devices, and reloads through getCompareVersionDataCurrent.
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.currentType = "Running"
        val resourceId = devices.find { it.resourceName == compareViewModel.currentIp }?.resourceId
        val currentType = compareViewModel.currentType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCurrent(context, resourceId, currentType, "")
        }
    }
}

internal fun compareCurrentRunningAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    // Performs the same steps as compareCurrentRunning.
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.currentType = "Running"
        val resourceId = devices.find { it.resourceName == compareViewModel.currentIp }?.resourceId
        val currentType = compareViewModel.currentType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCurrent(context, resourceId, currentType, "")
        }
    }
}

internal fun compareCurrentStartup(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    // Switches the second side to Startup under the same loading gate. An unmatched currentIp
    // changes the type without requesting versions.
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.currentType = "Startup"
        val resourceId = devices.find { it.resourceName == compareViewModel.currentIp }?.resourceId
        val currentType = compareViewModel.currentType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCurrent(context, resourceId, currentType, "")
        }
    }
}

internal fun compareCurrentStartupAgain(compareViewModel: CompareViewModel, devices: ArrayList<CompareDevices>, context: Context) {
    // Performs the same steps as compareCurrentStartup.
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
        compareViewModel.currentType = "Startup"
        val resourceId = devices.find { it.resourceName == compareViewModel.currentIp }?.resourceId
        val currentType = compareViewModel.currentType
        if (!resourceId.isNullOrEmpty()) {
            compareViewModel.getCompareVersionDataCurrent(context, resourceId, currentType, "")
        }
    }
}

// Switches the current device to draft versions and reloads its version list,
// unless a version or config request is still running.
fun loadCurrentDeviceVersionData(
    compareViewModel: CompareViewModel,
    currentDeviceList: ArrayList<CompareDevices>,
    context: Context
) {

    // Cleared before the gate, so the error border disappears even when the switch is skipped.
    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)

        compareViewModel.currentType = "Draft"
        val currentIp = compareViewModel.currentIp
        // A null or empty id, such as when currentIp is still "Select Device", skips the request
        // while currentType already reads "Draft".
        val currentDeviceId = currentDeviceList.find { it.resourceName == currentIp }?.resourceId
        val type = compareViewModel.currentType
        if(!currentDeviceId.isNullOrEmpty())
        compareViewModel.getCompareVersionDataCurrent(context = context, id = currentDeviceId, type = type,currentdeviceIp = "")
    }
}

/**
 * Performs the same steps as loadCurrentDeviceVersionData, passing the same named arguments.
 */
fun loadCurrentDeviceVersionDataAgain(
    compareViewModel: CompareViewModel,
    currentDeviceList: ArrayList<CompareDevices>,
    context: Context
) {

    compareViewModel.currentVersionError = false
    if (!compareViewModel.isLoadingVersion1 && !compareViewModel.isLoadingVersion2 && !compareViewModel.isConfigLoading) {
        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)

        compareViewModel.currentType = "Draft"
        val currentIp = compareViewModel.currentIp
        val currentDeviceId = currentDeviceList.find { it.resourceName == currentIp }?.resourceId
        val type = compareViewModel.currentType
        if(!currentDeviceId.isNullOrEmpty())
        compareViewModel.getCompareVersionDataCurrent(
            context = context,
            id = currentDeviceId,
            type = type,
            currentdeviceIp = ""
        )
    }
}

fun selectSecondDeviceIp(
    compareViewModel: CompareViewModel,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
) {
    // Selects the device list, devicesFit and device2IPListState for the sheet before it opens,
    // the same way as selectDevice1Ip.
    compareViewModel.selectedField = "Device 2 IP"


    scope.launch {
        modalBottomSheetState.show()

    }
}


fun selectSecondDeviceVersion(
    compareViewModel: CompareViewModel,
    currentVersionList: ArrayList<CompareVersions>?,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
) {
    // Same opening rule as selectDevice1Version, applied to the current list and currentVersion.
    // The field is set even when the sheet stays closed.
    compareViewModel.selectedField = "Device 2 Version"
    if (!currentVersionList.isNullOrEmpty() && compareViewModel.currentVersion != "Select Version" && currentVersionList[0].versionNo != "No Versions Available" && currentVersionList[0].draftName != "No Versions Available"
    ) {
        scope.launch {

            modalBottomSheetState.show()

        }

    }
}

/**
 * Only sets flags and never clears them; the compare button clears all four on valid input. A
 * device is flagged when still "Select Device". A version is flagged only for "No Versions
 * Available", not for "Select Version". For example, compareIp "Select Device" with compareVersion
 * "Select Version" sets only compareDeviceError.
 */
fun showErrorBorder(viewModel: CompareViewModel) {
    if (viewModel.currentIp == "Select Device")
        viewModel.currentDeviceError = true
    if (viewModel.currentVersion == "No Versions Available")
        viewModel.currentVersionError = true
    if (viewModel.compareIp == "Select Device")
        viewModel.compareDeviceError = true
    if (viewModel.compareVersion == "No Versions Available")
        viewModel.compareVersionError = true

}

/**
 * Full-screen spinner centred in a box, tinted with the top bar colour.
 */
@Composable
fun ShowLoadingScreen() {

    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(alignment = Alignment.Center),

            color = colorResource(id = R.color.topBarBackground)
        )
    }
}

/**
 * Input counts as valid only when neither version is "No Versions Available" or "Select Version"
 * and neither device is "Select Device". For example, a currentVersion of "Select Version" alone
 * makes the result false.
 */
fun validInputCheck(viewModel: CompareViewModel): Boolean {
    val currentVersion = viewModel.currentVersion
    val compareVersion = viewModel.compareVersion
    return (currentVersion != "No Versions Available" && compareVersion != "No Versions Available" && compareVersion != "Select Version" && currentVersion != "Select Version" && viewModel.compareIp != "Select Device" && viewModel.currentIp != "Select Device")
}
