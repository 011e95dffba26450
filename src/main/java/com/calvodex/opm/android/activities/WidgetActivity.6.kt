package com.calvodex.opm.android.activities

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import org.json.JSONObject

/**
 * These strings are the filter keys, not the button labels. The buttons compare against exactly
 * "All", "Acknowledge" and "Unacknowledge" to pick their colours, while their labels read
 * "Acknowledged" and "Unacknowledged". Renaming a key means changing it here and in every
 * comparison below.
 */
private fun onFilterAllSelected(filterType : MutableState<String>){
    filterType.value = "All"
}

private fun onFilterAcknowledgeSelected(filterType : MutableState<String>){
    filterType.value = "Acknowledge"
}

private fun onFilterUnacknowledgeSelected(filterType : MutableState<String>){
    filterType.value = "Unacknowledge"
}
/**
 * The string passed to the callback names the section that was tapped, so the caller can tell the
 * fields apart through one shared callback. The keys are "Time", "EventType", "Probe", "Group",
 * "Severity" and "Category".
 */
private fun onTimeClicked(
    onTimeRangeClicked : (String) -> Unit
){
    onTimeRangeClicked("Time")
}

private fun onEventTypeClicked(
    onEventTypeClicked : (String) -> Unit
){
    onEventTypeClicked("EventType")
}

private fun onProbeClicked(
    onProbeClicked : (String) -> Unit
){
    onProbeClicked("Probe")
}

private fun onGroupClicked(
    onGroupClicked : (String) -> Unit
){
    onGroupClicked("Group")
}

/**
 * The "All" box, the chip list and the dropdown icon all send the same "Severity" key, so tapping
 * any of them has the same effect.
 */
private fun onSeverityAllClicked(
    onSeverityClicked : (String) -> Unit
){
    onSeverityClicked("Severity")
}

private fun onSeverityListClicked(
    onSeverityClicked : (String) -> Unit
){
    onSeverityClicked("Severity")
}

// Keeps the measured height so the dropdown icon can move to the top once the chips wrap.
private fun onSeverityPositioned(
    severityListHeight : MutableIntState,
    layoutCoordinates: LayoutCoordinates
){
    // The size from LayoutCoordinates is in pixels, not dp. The check against 126 below compares
    // pixels.
    severityListHeight.intValue = layoutCoordinates.size.height
}

/**
 * Each entry of list is used as a key into severityObject, and the chip shows the value stored
 * under that key. Every entry must be present in the object, because JSONObject.get throws
 * JSONException for a missing key. An empty list draws no chips.
 */
@Composable
private fun SeverityChips(
    list : List<String>,
    severityObject : JSONObject,
    scope : FlowRowScope
){
    list.forEach {
        Box(
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(R.color.cardBackgroundColor)),
            contentAlignment = Alignment.Center
        ){
            Text(
                text = severityObject[it].toString(),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            )
        }
    }
}

private fun onSeverityIconClicked(
    onSeverityClicked : (String) -> Unit
){
    onSeverityClicked("Severity")
}

/**
 * The "All" box, the chip list and the dropdown icon all send the same "Category" key, so tapping
 * any of them has the same effect.
 */
private fun onCategoryAllClicked(
    onCategoryClicked : (String) -> Unit
){
    onCategoryClicked("Category")
}

private fun onCategoryListClicked(
    onCategoryClicked : (String) -> Unit
){
    onCategoryClicked("Category")
}

// Keeps the measured height so the dropdown icon can move to the top once the chips wrap.
private fun onCategoryPositioned(
    categoryListHeight : MutableIntState,
    layoutCoordinates: LayoutCoordinates
){
    categoryListHeight.intValue = layoutCoordinates.size.height
}

/**
 * Unlike the severity chips, each category string is shown as it is, with no lookup.
 */
@Composable
private fun CategoryChips(
    list : List<String>,
    scope : FlowRowScope
){
    list.forEach {
        Box(
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(R.color.cardBackgroundColor)),
            contentAlignment = Alignment.Center
        ){
            Text(
                text = it,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 13.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            )
        }
    }
}

private fun onCategoryIconClicked(
    onCategoryClicked : (String) -> Unit
){
    onCategoryClicked("Category")
}

/**
 * Only the drafted time and event type are copied here: time goes into periodType and event type
 * into appliedEventType. The other states passed in are not written.
 */
private fun onApplyFilter(
    currentSelectedTime : MutableState<String>,
    currentSelectedEventType : MutableState<String>,
    currentSelectedFilter : MutableState<String>,
    eventCategory : List<String>,
    periodType : MutableState<String>,
    currentSelectedProbe : MutableState<String>,
    currentSelectedGroup : MutableState<String>,
    appliedEventType : MutableState<String>,
    eventSeverity : List<String>
){
    periodType.value = currentSelectedTime.value
    appliedEventType.value = currentSelectedEventType.value
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CustomBottomSheetContent(
    interactionSource : MutableInteractionSource,
    callback : (String) -> Unit,
    eventSeverity: List<String>,
    eventCategory: List<String>,
    currentSelectedFilter : MutableState<String>,
    currentSelectedTime : MutableState<String>,
    currentSelectedEventType : MutableState<String>,
    currentSelectedProbe : MutableState<String>,
    currentSelectedGroup : MutableState<String>,
    periodType : MutableState<String>,
    appliedEventType : MutableState<String>,
    onSubmitCallback : () -> Unit,
    paddingValues: PaddingValues
) {
    // Both heights start at 0 and survive recomposition. Until the first layout reports a height,
    // each dropdown icon sits centred. The measured value then triggers a recomposition that may
    // move it to the top.
    val severityListHeight = remember {
        mutableIntStateOf(0)
    }

    val categoryListHeight = remember {
        mutableIntStateOf(0)
    }

    // This column scrolls. The button bar is a separate column emitted after it, so the bar is not
    // part of the scrolling content.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .background(colorResource(id = R.color.color_white))
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Acknowledgement",
            modifier = Modifier
                .padding(top = 15.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The clip comes after the border, so the buttons' selected background is cut to the
            // 8.dp rounded corners. Without it, the end segments would fill past the border's
            // curve.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 15.dp
                    )
                    .height(44.dp)
                    .border(
                        BorderStroke(
                            1.dp,
                            colorResource(id = R.color.LtSearchBoxBorderColor)
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Each of the three buttons has weight 1f, so the row splits into equal thirds
                // whatever the label lengths.
                TextButton(
                    onClick = {
                        onFilterAllSelected(currentSelectedFilter)
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (currentSelectedFilter.value == "All") colorResource(
                            id = R.color.tab_selection_bg
                        ) else colorResource(id = R.color.app_background),
                        contentColor = if (currentSelectedFilter.value == "All") colorResource(
                            id = R.color.selected_text_color
                        ) else colorResource(id = R.color.lt_font_black_light)
                    )
                ) {
                    Text(
                        text = "All",
                        style = TextStyle(
                            fontFamily = FontFamily(
                                Font(
                                    R.font.roboto_regular
                                )
                            ),
                            fontSize = 14.sp
                        ),
                        textAlign = TextAlign.Center
                    )
                }
                // The 44.dp height matches the row height, so the divider runs the full height of
                // the segmented control.
                Divider(
                    modifier = Modifier
                        .height(44.dp)
                        .width(1.dp),
                    color = colorResource(id = R.color.LtSearchBoxBorderColor)
                )
                TextButton(
                    onClick = {
                        onFilterAcknowledgeSelected(currentSelectedFilter)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (currentSelectedFilter.value == "Acknowledge") colorResource(
                            id = R.color.tab_selection_bg
                        ) else colorResource(id = R.color.app_background),
                        contentColor = if (currentSelectedFilter.value == "Acknowledge") colorResource(
                            id = R.color.selected_text_color
                        ) else colorResource(id = R.color.lt_font_black_light)
                    )
                ) {
                    Text(
                        text = "Acknowledged",
                        style = TextStyle(
                            fontFamily = FontFamily(
                                Font(
                                    R.font.roboto_regular
                                )
                            ),
                            fontSize = 14.sp
                        ),
                        textAlign = TextAlign.Center
                    )
                }
                Divider(
                    modifier = Modifier
                        .height(44.dp)
                        .width(1.dp),
                    color = colorResource(id = R.color.LtSearchBoxBorderColor)
                )
                TextButton(
                    onClick = {
                        onFilterUnacknowledgeSelected(currentSelectedFilter)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (currentSelectedFilter.value == "Unacknowledge") colorResource(
                            id = R.color.tab_selection_bg
                        ) else colorResource(id = R.color.app_background),
                        contentColor = if (currentSelectedFilter.value == "Unacknowledge") colorResource(
                            id = R.color.selected_text_color
                        ) else colorResource(id = R.color.lt_font_black_light)
                    )
                ) {
                    Text(
                        text = "Unacknowledged",
                        style = TextStyle(
                            fontFamily = FontFamily(
                                Font(
                                    R.font.roboto_regular
                                )
                            ),
                            fontSize = 14.sp
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        Text(
            text = "Time",
            modifier = Modifier
                .padding(top = 15.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )

        // clickable comes before padding in the chain. The 15.dp side margins and 10.dp top gap
        // therefore also respond to taps, not just the bordered box. indication = null suppresses
        // the ripple.
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    onTimeClicked(callback)
                }
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    end = 15.dp,
                    top = 10.dp
                )
                .height(56.dp)
                .background(
                    colorResource(id = R.color.app_background),
                    RoundedCornerShape(8.dp)
                )
                .border(
                    BorderStroke(
                        1.dp, colorResource(
                            id = R.color.LtSearchBoxBorderColor
                        )
                    ),
                    RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The inner text row is measured first and the end row with fillMaxWidth takes the
            // remaining width. This pushes the dropdown icon to the right edge.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = currentSelectedTime.value,
                        modifier = Modifier
                            .padding(start = 15.dp),
                        style = TextStyle(
                            color = colorResource(
                                id = R.color.lt_font_black
                            ),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_dropdown
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 10.dp),
                        tint = colorResource(id = R.color.textViewIconColor)
                    )
                }
            }
        }
        Text(
            text = "Event Type",
            modifier = Modifier
                .padding(top = 20.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    onEventTypeClicked(callback)
                }
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    end = 15.dp,
                    top = 10.dp
                )
                .height(56.dp)
                .background(
                    colorResource(id = R.color.app_background),
                    RoundedCornerShape(8.dp)
                )
                .border(
                    BorderStroke(
                        1.dp, colorResource(
                            id = R.color.LtSearchBoxBorderColor
                        )
                    ),
                    RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = currentSelectedEventType.value.toString(),
                        modifier = Modifier
                            .padding(start = 15.dp),
                        style = TextStyle(
                            color = colorResource(
                                id = R.color.lt_font_black
                            ),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_dropdown
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 10.dp),
                        tint = colorResource(id = R.color.textViewIconColor)
                    )
                }
            }
        }

        // The Probe field is composed only when either of these checks is true. Otherwise
        // currentSelectedProbe is neither shown nor selectable here.
        if(OPMDelegate.isCentral() || OPMDelegate.isOpmPlusCentralEnterprise()) {
            Text(
                text = "Probe",
                modifier = Modifier
                    .padding(top = 20.dp, start = 15.dp),
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                style = TextStyle(
                    color = colorResource(id = R.color.text_primary),
                    fontSize = 16.sp
                )
            )
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onProbeClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp
                    )
                    .height(56.dp)
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = currentSelectedProbe.value,
                            modifier = Modifier
                                .padding(start = 15.dp),
                            style = TextStyle(
                                color = colorResource(
                                    id = R.color.lt_font_black
                                ),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(
                                id = R.drawable.ic_dropdown
                            ),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 10.dp),
                            tint = colorResource(id = R.color.textViewIconColor)
                        )
                    }
                }
            }
        }

        Text(
            text = "Group",
            modifier = Modifier
                .padding(top = 20.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        // All boxes pass the one interactionSource, so presses from every field are reported
        // through that same source.
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    onGroupClicked(callback)
                }
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    end = 15.dp,
                    top = 10.dp
                )
                .height(56.dp)
                .background(
                    colorResource(id = R.color.app_background),
                    RoundedCornerShape(8.dp)
                )
                .border(
                    BorderStroke(
                        1.dp, colorResource(
                            id = R.color.LtSearchBoxBorderColor
                        )
                    ),
                    RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) makes the text measure after the icon and take only the width left
                // over. A long group name wraps inside that space instead of pushing the icon out
                // of the box.
                Text(
                    text = currentSelectedGroup.value,
                    modifier = Modifier
                        .padding(
                            start = 15.dp,
                            end = 15.dp
                        )
                        .weight(1f),
                    style = TextStyle(
                        color = colorResource(
                            id = R.color.lt_font_black
                        ),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                )
                Icon(
                    painter = painterResource(
                        id = R.drawable.ic_dropdown
                    ),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 10.dp),
                    tint = colorResource(id = R.color.textViewIconColor)
                )
            }
        }
        Text(
            text = "Severity",
            modifier = Modifier
                .padding(top = 20.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        // The fixed "All" box is used only when the list holds exactly one entry equal to "All".
        // An empty list, or "All" together with other entries, goes to the chip layout instead. An
        // empty list gives an empty box held at the 56.dp minimum.
        if( eventSeverity.size == 1 && eventSeverity.contains("All")) {
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onSeverityAllClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp
                    )
                    .height(56.dp)
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "All",
                            modifier = Modifier
                                .padding(start = 15.dp),
                            style = TextStyle(
                                color = colorResource(
                                    id = R.color.lt_font_black
                                ),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(
                                id = R.drawable.ic_dropdown
                            ),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 10.dp),
                            tint = colorResource(id = R.color.textViewIconColor)
                        )
                    }
                }
            }
        }
        else{
            // heightIn rather than height lets the box grow when the chips wrap onto more lines.
            // The 56.dp minimum keeps a single line as tall as the other fields.
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onSeverityListClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp
                    )
                    .heightIn(
                        min = 56.dp
                    )
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(
                        8.dp
                    )
                    .onGloballyPositioned { layoutCoordinates ->
                        onSeverityPositioned(severityListHeight, layoutCoordinates)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // The Row and the Icon are stacked in this Box. The Row's 40.dp end padding keeps
                // the chips out of the 24.dp icon's column, so they never draw under it.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                end = 40.dp
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This value is read and parsed each time this branch composes. The
                        // severity chips resolve their text through it.
                        val severityObject = JSONObject(OPMDelegate.readEncryptedValue("severity_object", null))
                        // FlowRow wraps chips onto new lines when they run out of width, and that
                        // wrapping is what makes the box taller.
                        FlowRow(
                            modifier = Modifier.weight(1f)
                        ) {
                            SeverityChips(eventSeverity, severityObject, this)
                        }
                    }
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_dropdown
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .align(if (severityListHeight.intValue > 126) Alignment.TopEnd else Alignment.CenterEnd)
                            .clickable (
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                onSeverityIconClicked(callback)
                            },
                        tint = colorResource(id = R.color.textViewIconColor)
                    )
                }
            }
        }

        Text(
            text = "Category",
            modifier = Modifier
                .padding(top = 20.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        // The rules match the severity field. The fixed box appears only for a single "All" entry,
        // and anything else, including an empty list, uses the chip layout.
        if(
            eventCategory.size == 1 && eventCategory.contains("All")
        ){
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onCategoryAllClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp
                    )
                    .height(56.dp)
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "All",
                            modifier = Modifier
                                .padding(start = 15.dp),
                            style = TextStyle(
                                color = colorResource(
                                    id = R.color.lt_font_black
                                ),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(
                                id = R.drawable.ic_dropdown
                            ),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 10.dp),
                            tint = colorResource(id = R.color.textViewIconColor)
                        )
                    }
                }
            }
        }
        else{
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onCategoryListClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp,
                        bottom = 100.dp
                    )
                    .heightIn(
                        min = 56.dp
                    )
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(
                        8.dp
                    )
                    .onGloballyPositioned { layoutCoordinates ->
                        onCategoryPositioned(categoryListHeight, layoutCoordinates)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                end = 40.dp
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        FlowRow(
                            modifier = Modifier.weight(1f)
                        ) {
                            CategoryChips(eventCategory, this)
                        }
                    }
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_dropdown
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .align(if (categoryListHeight.intValue > 126) Alignment.TopEnd else Alignment.CenterEnd)
                            .clickable (
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                onCategoryIconClicked(callback)
                            },
                        tint = colorResource(id = R.color.textViewIconColor)
                    )
                }
            }
        }
    }
    // This column has the same padding and full size as the scrolling one. Arrangement.Bottom pins
    // the button bar to the bottom of that space.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The white background keeps scrolled content from showing through behind the bar wherever
        // the two columns overlap.
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.color_white)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalDivider(
                modifier = Modifier,
                thickness = 1.dp,
                color = colorResource(id = R.color.tint_grey)
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    top = 17.dp,
                    end = 15.dp,
                    bottom = 17.dp
                ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Apply only commits the drafted time and event type through onApplyFilter. Submit
                // does not run this step first, so the two buttons act independently.
                androidx.compose.material3.TextButton(
                    onClick = {
                        onApplyFilter(currentSelectedTime, currentSelectedEventType, currentSelectedFilter, eventCategory, periodType, currentSelectedProbe, currentSelectedGroup, appliedEventType, eventSeverity)
                    }
                ) {
                    Text(
                        text = "Apply",
                        style = TextStyle(
                            color = colorResource(id = R.color.text_primary),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium))
                        )
                    )
                }
                // Submit hands control to onSubmitCallback with no arguments. It reads whatever
                // the shared states hold at that moment.
                Button(
                    onClick = {
                        onSubmitCallback()
                    },
                    modifier = Modifier
                        .padding(start = 20.dp),
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(id = R.color.selected_text_color),
                        contentColor = colorResource(id = R.color.text_white)
                    ),
                    contentPadding = PaddingValues(
                        horizontal = 24.dp,
                        vertical = 10.dp
                    )
                ) {
                    Text(
                        text = "Submit",
                        style = TextStyle(
                            color = colorResource(id = R.color.text_white),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium))
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
