package com.calvodex.ncmlib.inventory.changes.compare

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMConstants
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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

    // One interaction source is shared by every clickable on this screen. Each passes indication =
    // null, so taps on the radio icons, labels and selectors draw no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier.padding(it),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .padding(start = 17.dp, top = 20.dp, bottom = 15.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // First side of the comparison. The filled icon is shown when compareType equals
                // "Running", "Startup" or "Draft" in that exact title case.
                Icon(
                    painter = if (viewModel.compareType == "Running") painterResource(id = R.drawable.ic_radio_button_filled) else painterResource(
                        id = R.drawable.ic_radio_button_unchecked
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        // The click passes the upper-case token ("RUNNING"), while the selected
                        // state above is read back from compareType in title case. The icon and
                        // its label both send the same token, so tapping either one selects the
                        // option.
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

            Row(
                modifier = Modifier.padding(start = 15.dp),
                horizontalArrangement = Arrangement.Start) {
                // Device selector for the first side. dataList always holds exactly one entry, the
                // currently chosen address. saveInteractionSource is false while either version
                // list or the config is loading, which ties the selector's enabled state to those
                // loads.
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

            Row(
                modifier = Modifier.padding(start = 15.dp, top = 15.dp),
                horizontalArrangement = Arrangement.Start) {
                // Version selector for the first side. When the text is "No Versions Available",
                // the dropdown icon is dropped and the onClick guard makes a tap do nothing.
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

            // Divider between the two sides. Everything above reads compare* state and everything
            // below reads current* state.
            CustomSpacerWithText(text = "WITH")
        }

        // Second side of the comparison. It mirrors the first, but uses currentType, currentIp and
        // currentVersion and calls selectedComparedWithDetailsInCompare.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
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
                        // As on the first side, the upper-case token is sent while currentType is
                        // compared in title case.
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

            Row(modifier = Modifier.padding(start = 15.dp, top = 15.dp),
                horizontalArrangement = Arrangement.Start) {
                // Version selector for the second side. Here the onClick has no "No Versions
                // Available" check, so the sheet is opened even when that text is shown; only the
                // dropdown icon is hidden.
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

            // fillMaxSize with Arrangement.Bottom pushes the compare button to the bottom of the
            // remaining height.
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
                    // NoRippleTheme has an unspecified colour and all alphas at 0, so pressing the
                    // button shows no ripple.
                    CompositionLocalProvider(LocalRippleConfiguration provides NoRippleTheme) {
                        Button(
                            onClick = {
                                if(viewModel.validInputCheck()) {
                                    // All four error borders are cleared before a request is made,
                                    // so a border from an earlier failed attempt does not stay on
                                    // screen.
                                    viewModel.compareVersionError = false
                                    viewModel.currentVersionError = false
                                    viewModel.compareDeviceError = false
                                    viewModel.currentDeviceError = false

                                    // The button stays enabled while loading, because enabled
                                    // depends only on validInputCheck. This check is what stops a
                                    // second request from being sent while versions or config are
                                    // still loading.
                                    if (!viewModel.isLoadingVersion1 && !viewModel.isLoadingVersion2 && !viewModel.isConfigLoading){
                                        // The analytics event is recorded only when a request is
                                        // actually sent, not on every tap.
                                        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_COMPARE_CLICKED)
                                        // Running and Startup match the shown text against
                                        // versionNo and take versionId; Draft matches draftName
                                        // and takes draftId. find returns the first match, or null
                                        // when nothing matches, and that null is passed on to
                                        // getConfigData.
                                        val id = if( viewModel.compareType == "Running" || viewModel.compareType == "Startup")
                                                            vl1.find { it.versionNo == viewModel.compareVersion}?.versionId
                                                        else vl1.find { it.draftName == viewModel.compareVersion}?.draftId

                                        // The type always follows the same branch as the id lookup
                                        // above: "VERSION" for Running or Startup, and "DRAFT"
                                        // otherwise. The initial value is always overwritten.
                                        var type = "VERSION"

                                        if( viewModel.compareType == "Running" || viewModel.compareType == "Startup") {
                                            type = "VERSION"
                                        } else {
                                            type = "DRAFT"
                                        }

                                        // Same lookup as for the first side, but against vl2 and
                                        // the second side's type and version.
                                        val id1 = if( viewModel.currentType == "Running" || viewModel.currentType == "Startup")
                                            vl2.find { it.versionNo == viewModel.currentVersion}?.versionId
                                        else vl2.find { it.draftName == viewModel.currentVersion}?.draftId

                                        var type1 = "VERSION"

                                        if( viewModel.currentType == "Running" || viewModel.currentType == "Startup") {
                                            type1 = "VERSION"
                                        } else {
                                            type1 = "DRAFT"
                                        }

                                        // The callback may run more than once. LOADING_INDICATOR
                                        // switches the spinner on and SUCCESS settles the result.
                                        // Any other errorType only clears isConfigLoading and
                                        // changes nothing else.
                                        viewModel.getConfigData(context, id, type, id1, type1, object : ConfigDataCallback {
                                                override fun onDataParsingCompleted(errorType: String, errorMessage: String) {
                                                    // isConfigLoading is cleared first on every
                                                    // callback. A LOADING_INDICATOR callback then sets
                                                    // it back to true on the main dispatcher.
                                                    viewModel.isConfigLoading = false
                                                    when(errorType){
                                                        NCMConstants.SUCCESS -> {
                                                            // Navigation happens only when both version numbers
                                                            // are non-empty and differ. If they are equal,
                                                            // nothing happens: no navigation and no error flag.
                                                            // When both are empty, only compareVersionError is
                                                            // set, because the first side is checked first.
                                                            if(viewModel.compVersionNumber.isNotEmpty() && viewModel.currentVersionNumber.isNotEmpty() && viewModel.currentVersionNumber != viewModel.compVersionNumber){
                                                                // Navigation and the error-flag updates are launched
                                                                // on Dispatchers.Main, so they run on the UI thread
                                                                // whichever thread invokes the callback.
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
                                                        // The spinner is raised only when getConfigData
                                                        // reports this state, not when the button is tapped.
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
                                        // This shows error borders when the input is invalid. The
                                        // button is disabled in that state, so this branch runs
                                        // only if validity changes between composition and the
                                        // tap.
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

                            // The spinner and label are centred together, so the label shifts
                            // right while the spinner is visible.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center,
                            ) {
                                // The Spacer sits inside AnimatedVisibility, so the 12 dp gap
                                // appears and disappears together with the spinner.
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
