package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations

// The UpdateHostNameContent composable draws the hostname update sheet:
// a title row, DNS and SNMP radio options, and an update button.
// Helpers used here but declared elsewhere in this file:
// fun onCloseClicked(coroutineScope: CoroutineScope, sheetState: ModalBottomSheetState)
// fun onFirstRowClicked(selectionState: MutableState<Int>)
// fun onFirstRadioClicked(selectionState: MutableState<Int>)
// fun onSecondRowClicked(selectionState: MutableState<Int>)
// fun onSecondRadioClicked(selectionState: MutableState<Int>)
// fun onBottomBarPositioned(heightState: MutableState<Int>, coordinates: LayoutCoordinates)
// fun onUpdateClicked(performOperation: (String, Operations, String) -> Unit, deviceId: String, ref: String, selectionState: MutableState<Int>)
@Composable
fun UpdateHostNameContent(
    viewmodel: DeviceViewModel,
    sheetState: ModalBottomSheetState,
    deviceId: String,
    modifier: Modifier,
    scrollState: ScrollState,
    selection: Int,
    performOperation: (deviceId: String, operation: Operations, opRef: String) -> Unit
) {

    // Coroutine Scope on UI Thread
    val coroutineScope = rememberCoroutineScope()

    // Selection Var for Radio Buttons
    // 0 for DNS and 1 for SNMP
    val selectionState = remember { mutableStateOf(selection) }

    // Radio button colors
    val colors = RadioButtonDefaults.colors(
        selectedColor = colorResource(id = R.color.selected_text_color),
        unselectedColor = colorResource(id = R.color.hint_color)
    )


    // Interaction Source for remove defaultclick effects
    val interactionSource = remember { MutableInteractionSource() }

    // Previous selection, compared against the current one in LaunchedEffect
    var prevSelection = 0

    // HieghtState variable for Bottom Bar and Dropdown to display the drop down at proper Position
    val heightState = remember { mutableStateOf(0) }

    // Search State var to filter the result in SNMP Layout
    val searchState = remember { mutableStateOf("") }

    // Ref value shared by the SNMP profile content and the update operation
    var ref = "RandomInitialValue"

    // Updating the Profile list from Vm as Collect as State
    val snmpProfileState = viewmodel.snmpProfile.collectAsState()

    // Launch Effect Called for  check the selection var value to do the Desired Operation for Radio btn State Change
    LaunchedEffect(key1 = selectionState.value) {
        //  When selection var value was changed it called
        if (prevSelection != selectionState.value) {
            // Fetch the profile list when switching to SNMP
            if (selectionState.value == 1)
                // The effect also runs on first composition with prevSelection at 0, so opening
                // the sheet with selection 1 fetches profiles at once. Switching back to DNS
                // triggers no fetch.
                viewmodel.getSnmpProfiles()
        }
        // Recording the value makes a rerun with an unchanged selection skip the fetch.
        prevSelection = selectionState.value
    }

    // Runs whenever the bottom sheet visibility changes
    LaunchedEffect(key1 = !sheetState.isVisible) {
        // Setting default state as DNS
        selectionState.value = 0
        // Clearing the search text field
        searchState.value = ""
    }



    // The Box stacks the sheet content and the bottom bar in the same area. The bar is aligned to
    // BottomCenter and overlaps the column, which is why the column carries bottom padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.app_background)),
        contentAlignment = Alignment.TopStart
    ) {

        // Layout for row contents
        Column(
            modifier = modifier
                .fillMaxWidth()
                // At the time of dropdown it push up bottomSheet content to top
                .padding(
                    bottom = when (selectionState.value) {
                        // With DNS selected the bottom padding is whatever Int the bottom bar's
                        // layout callback last wrote into heightState, read as dp (a stored 56
                        // gives 56.dp). With SNMP it is fixed at 80dp. Both keep the scrolling
                        // content clear of the Update bar that overlays the bottom of the Box.
                        0 -> heightState.value
                        else -> 80
                    }.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top Bar - Picker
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

            // Title row
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp)
                    .padding(top = 8.dp, bottom = 16.dp)
            ) {

                //Label Text
                Text(
                    "Update Hostname",
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.title_text_color),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )

                // Closing Icon
                Icon(
                    painter = painterResource(id = R.drawable.ic_baseline_close),
                    contentDescription = "close",
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // The remembered scope is passed because ModalBottomSheetState's show and
                        // hide are suspend functions that cannot be called straight from a click
                        // lambda. The shared interactionSource with a null indication removes the
                        // ripple.
                        onCloseClicked(coroutineScope, sheetState)
                    },
                    tint = colorResource(id = R.color.hint_color)
                )
            }

            // Divider
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.divider_color),
                thickness = 1.dp,
                startIndent = 0.dp
            )

            // Scroll content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // DNS Row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // The whole row is clickable without a ripple, so tapping the label
                            // selects DNS as well as tapping the radio.
                            onFirstRowClicked(selectionState)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The radio's own click goes to a separate handler from the row's. Both only
                    // receive selectionState, so the selection is the only thing they can change.
                    RadioButton(
                        selected = selectionState.value == 0,
                        onClick = { onFirstRadioClicked(selectionState) },
                        colors = colors
                    )
                    // The label colour follows the same selection check as the radio, so text and
                    // button always agree.
                    Text(
                        "DNS Server",
                        color = colorResource(
                            id =
                            if (selectionState.value == 0) R.color.selected_text_color
                            else R.color.lt_font_black
                        )
                    )
                }

                // Snmp Row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // This mirrors the DNS row: the full row is a ripple-free target for
                            // choosing SNMP.
                            onSecondRowClicked(selectionState)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // SNMP corresponds to selection value 1. Setting it restarts the selection
                    // effect above, which fetches the profiles.
                    RadioButton(
                        selected = selectionState.value == 1,
                        onClick = { onSecondRadioClicked(selectionState) },
                        colors = colors
                    )

                    // The label is highlighted only while value 1 is selected and falls back to
                    // lt_font_black otherwise.
                    Text(
                        "SNMP",
                        color = colorResource(
                            id =
                            if (selectionState.value == 1) R.color.selected_text_color
                            else R.color.lt_font_black
                        )
                    )
                }

                // Profile Content with DropDown Text Field
                // this will displayed when snmp option was selected
                AnimatedVisibility(visible = selectionState.value == 1) {

                    // UI part of accessing snmp profile
                    snmpProfileContent(
                        snmpProfileState,
                        viewmodel,
                        ref,
                        searchState,
                        interactionSource,
                        colors
                    )
                }

            }
        }


        // Bottom Button
        Column(
            modifier = Modifier
                .onGloballyPositioned {
                    // Every layout pass of the bottom bar reports its coordinates into
                    // heightState. Because the column padding reads that state during composition,
                    // a new value recomposes the content above.
                    onBottomBarPositioned(heightState, it)
                }
                .background(color = MaterialTheme.colors.background)
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Divider Horizontal line
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.divider_color),
                thickness = (0.5).dp,
                startIndent = 0.dp
            )

            // Update Button
            Button(
                onClick = {
                    onUpdateClicked(
                        performOperation,
                        deviceId,
                        ref,
                        selectionState
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                colors =
                ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.fill_button_color)),
                content = {
                    Text(
                        "Update",
                        fontSize = 15.sp,
                        lineHeight = 15.sp,
                        letterSpacing = 0.2.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        color = colorResource(id = R.color.white)
                    )

                })

        }
    }

}
