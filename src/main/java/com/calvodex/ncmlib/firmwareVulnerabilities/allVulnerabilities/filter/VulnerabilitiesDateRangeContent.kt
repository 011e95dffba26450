/*
 * Renders two side-by-side date fields, From and To, each editing the first element of a
 * caller-owned MutableState pair. The class is built with its context, theme flag and states. Its
 * composable invoke runs inside an AnimatedVisibilityScope. Tapping a field opens showDateChooser,
 * bounded by the other field's current date. A pick writes a marker string into filterData's time
 * value and then stores the chosen date, which recomposes that field's label.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

/**
 * Both states are shared with the caller, and only their first element is read or written here.
 * The second element is copied over unchanged on every pick. One interactionSource is passed to
 * both clickable fields.
 */
internal class VulnerabilitiesDateRangeContent(
    private val interactionSource: MutableInteractionSource,
    private val context: Context,
    private val isDark:Boolean,
    private val selectedToDateTime: MutableState<Pair<String?, String?>>,
    private val selectedFromDateTime: MutableState<Pair<String?, String?>>
) {

    /**
     * Declared as an operator extension on AnimatedVisibilityScope, so it can only be called from
     * inside that scope. Reading the states' value during composition makes this content recompose
     * whenever either pair changes.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke(){
        //Time
        Row(
            modifier = Modifier
                .padding(top = 5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // From Date Picker ( Start Date )
            Row(
                modifier = Modifier
                    .weight(1f)
                    .border(
                        width = 1.dp,
                        shape = RoundedCornerShape(8.dp),
                        color = colorResource(id = R.color.search_bar_border)
                    )
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // The To date is parsed with the yyyy-MM-dd pattern and passed as maxDate,
                        // so the From picker takes its bound from whatever To holds at tap time,
                        // null included. On a pick, time is set before the From pair is replaced.
                        // The From branch writes ", " and the To branch writes " ,", so the two
                        // differ only in where the space sits. Dismissing the chooser leaves both
                        // states unchanged.
                        showDateChooser(
                                selectedDate = selectedFromDateTime.value.first,
                                maxDate = selectedToDateTime.value.first.stringToDateTimeObj("yyyy-MM-dd"),
                                context = context,
                                isDark = isDark,
                                onDateSelected = {
                                    filterData.value.time.value = ", "
                                    selectedFromDateTime.value = Pair(it, selectedFromDateTime.value.second)
                                },
                                onDismiss = {
                                }
                            )
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Shows the stored date string as-is, or the From Date placeholder while it is
                // null. The colour switches on the same null test, so first = null gives a
                // hint-coloured From Date and any picked string is drawn in black.
                Text(
                    text = selectedFromDateTime.value.first ?: "From Date",
                    modifier = Modifier.padding(
                        start = 15.dp,
                        top = 13.5.dp,
                        bottom = 15.5.dp
                    ),
                    style = TextStyle(
                        color = colorResource(
                            id = if (selectedFromDateTime.value.first != null) R.color.lt_font_black else R.color.hint_color
                        ),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        fontWeight = FontWeight(400)
                    )
                )
                // The icon is decorative: a null contentDescription keeps it out of accessibility.
                // Color.Unspecified draws the drawable in its own colours instead of tinting it.
                Icon(
                    painter = painterResource(id = R.drawable.calendar_month_black_24dp),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 10.dp),
                    tint = Color.Unspecified
                )
            }
            // A fixed 15dp gap sits between the fields, and each field's weight(1f) splits the
            // remaining row width equally.
            Spacer(modifier = Modifier.width(15.dp))

            // To Date Picker ( End Date )
            Row(
                modifier = Modifier
                    .weight(1f)
                    .border(
                        width = 1.dp,
                        shape = RoundedCornerShape(8.dp),
                        color = colorResource(id = R.color.search_bar_border)
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // This mirrors the From picker: the From date, parsed the same way,
                        // becomes minDate. The picked value replaces only the first element of the
                        // To pair and keeps its second element.
                        showDateChooser(
                                selectedDate = selectedToDateTime.value.first,
                                minDate = selectedFromDateTime.value.first.stringToDateTimeObj("yyyy-MM-dd"),
                                context = context,
                                isDark = isDark,
                                onDateSelected = {
                                    filterData.value.time.value = " ,"
                                    selectedToDateTime.value = Pair(it, selectedToDateTime.value.second)
                                },
                                onDismiss = {
                                }
                            )
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Uses the same null test as the From label, with To Date as the placeholder and
                // the same hint-to-black colour switch.
                Text(
                    text = selectedToDateTime.value.first ?: "To Date",
                    modifier = Modifier.padding(
                        start = 15.dp,
                        top = 13.5.dp,
                        bottom = 15.5.dp
                    ),
                    style = TextStyle(
                        color = colorResource(
                            id = if (selectedToDateTime.value.first != null) R.color.lt_font_black else R.color.hint_color
                        ),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        fontWeight = FontWeight(400)
                    )
                )
                // Uses the same calendar icon as the From field, padded 10dp from the bordered
                // row's end edge.
                Icon(
                    painter = painterResource(id = R.drawable.calendar_month_black_24dp),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 10.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }

}
