/*
 * Renders the body of a filter dialog. The user picks either a "differences only" view or an "all
 * configuration" view, and in the first mode can toggle added, modified and deleted lines. The
 * caller owns five MutableState flags that act as a draft: the tabs and check rows write only to
 * those flags, and nothing reaches AllConfigViewModel until Apply copies them over. Apply also
 * clears the view model's selected row count, scrolls two lists back to the top on the given
 * coroutine scope and then calls onDismiss. The close icon calls onDismiss without touching the
 * view model, so its draft is never committed.
 */
package com.calvodex.ncmlib.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.AllConfigViewModel
import com.calvodex.ncmlib.ui.theme.NCMTypography

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The draft flags are passed by reference so that their state is kept by the caller across
 * recompositions. addedCount, modifiedCount and deletedCount are shown as given inside
 * parentheses, so a count of "7" renders as "(7)". The close icon and the three check rows share
 * one interaction source and each passes indication = null, so none of these clicks draws a
 * ripple.
 */
@Composable
internal fun CustomAlertDialogBuilderContent(
    mutableInteractionSource: MutableInteractionSource,
    onDismiss: () -> Unit,
    diffOnlyCheckedState: MutableState<Boolean>,
    viewModel: AllConfigViewModel,
    allLinesCheckedState: MutableState<Boolean>,
    addedCheckedState: MutableState<Boolean>,
    modifiedCheckedState: MutableState<Boolean>,
    deletedCheckedState: MutableState<Boolean>,
    addedCount: String,
    modifiedCount: String,
    deletedCount: String,
    coroutineScope: CoroutineScope,
    scrollStateTop: LazyListState,
    scrollStateBottom: LazyListState
) {
    // Outer container painted with the app background and 8 dp rounded corners; every section
    // below stacks vertically inside it.
    Column(
        modifier = Modifier.background(colorResource(id = R.color.app_background), shape = RoundedCornerShape(8.dp))
    ) {
        // SpaceBetween pushes the title to the left edge and the close icon to the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Title has no end padding, because the row's arrangement already separates it from
            // the icon.
            Text(
                text = "Filters",
                modifier = Modifier.padding(
                    start = 15.dp, end = 0.dp, top = 16.dp, bottom = 16.dp
                ),
                style = TextStyle(
                    color = colorResource(id = R.color.lt_font_black),
                    fontSize = 20.sp,
                    fontFamily = NCMTypography.fontFamilyRobotoMedium
                )
            )

            // Acts as the cancel path: it dismisses without writing any draft flag back to the
            // view model.
            Icon(
                painter = painterResource(id = R.drawable.ic_close_white_24dp),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 20.dp)
                    .clickable(
                        interactionSource = mutableInteractionSource, indication = null
                    ) {
                        // Called straight from the click lambda; what closing means is decided by
                        // the caller.
                        onDismiss()
                    },
                tint = colorResource(id = R.color.closeIconBottomSheet)
            )
        }

        Divider(thickness = 0.5.dp)

        // The outer row centers the segmented control. The inner row carries the 46 dp side
        // insets, border and clip that make the two buttons look like one tabbed pill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 46.dp, top = 10.dp, end = 46.dp)
                    .height(36.dp)
                    .border(
                        1.dp,
                        color = colorResource(id = R.color.tab_border),
                        RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // "Differences only" tab. Its handler sets this mode and clears the other one, so
                // the two mode flags stay mutually exclusive as long as only these handlers change
                // them. It then reloads the three line filters from the view model's committed
                // values instead of keeping the draft. For example, with viewModel.added false,
                // pressing "All configuration" sets the added draft to true, and pressing this tab
                // again resets it to false. Colors follow diffOnlyCheckedState, and weight 1f
                // gives both tabs equal halves.
                TextButton(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp)),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (diffOnlyCheckedState.value) colorResource(id = R.color.tab_selection_bg) else colorResource(
                            id = R.color.app_background
                        ),
                        contentColor = if (diffOnlyCheckedState.value) colorResource(id = R.color.selected_text_color) else colorResource(
                            id = R.color.lt_font_black_light
                        )
                    ),
                    onClick = {
                        allLinesCheckedState.value = false
                        diffOnlyCheckedState.value = true
                        addedCheckedState.value = viewModel.added.value
                        modifiedCheckedState.value = viewModel.modified.value
                        deletedCheckedState.value = viewModel.deleted.value
                    },
                    content = {
                        Text(
                            text = "Differences only",
                            maxLines = 1,
                            modifier = Modifier.wrapContentWidth(),
                            overflow = TextOverflow.Ellipsis,
                            style = TextStyle(
                                fontWeight = FontWeight.Normal,
                                fontSize = 14.sp,
                                fontFamily = NCMTypography.fontFamilyRobotoRegular,
                                textAlign = TextAlign.Center,
                            )
                        )
                    }
                )

                // Vertical 1 dp separator in the pill's border color, drawn between the two tab
                // halves.
                Divider(
                    modifier = Modifier
                        .height(36.dp)
                        .width(1.dp),
                    color = colorResource(
                        id = R.color.tab_border
                    )
                )

                // "All configuration" tab. It flips the mode flags the other way and forces all
                // three line filters to true. The check rows then ignore clicks and turn light
                // gray until "Differences only" is chosen again. These forced values are what
                // Apply commits if it is pressed in this mode.
                TextButton(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp)),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (allLinesCheckedState.value) colorResource(id = R.color.tab_selection_bg) else colorResource(
                            id = R.color.app_background
                        ),
                        contentColor = if (allLinesCheckedState.value) colorResource(id = R.color.selected_text_color) else colorResource(
                            id = R.color.lt_font_black_light
                        )
                    ),
                    onClick = {
                        diffOnlyCheckedState.value = false
                        allLinesCheckedState.value = true
                        addedCheckedState.value = true
                        modifiedCheckedState.value = true
                        deletedCheckedState.value = true
                    },
                    content = {
                        Text(
                            text = "All configuration",
                            maxLines = 1,
                            modifier = Modifier.wrapContentWidth(),
                            overflow = TextOverflow.Ellipsis,
                            style = TextStyle(
                                fontWeight = FontWeight.Normal,
                                fontSize = 14.sp,
                                fontFamily = NCMTypography.fontFamilyRobotoRegular,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                )
            }
        }

        // The line filters can only be toggled while "differences only" is selected
        Row(
            modifier = Modifier
                .padding(top = 10.dp)
                .clickable(
                    interactionSource = mutableInteractionSource, indication = null
                ) {
                    // In "all configuration" mode the click falls through with no change, so the
                    // forced true value cannot be unchecked there.
                    if (diffOnlyCheckedState.value) {
                        addedCheckedState.value = !addedCheckedState.value
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The filled or empty box icon follows the draft flag. The tint is light gray whenever
            // the row is disabled, and otherwise picks one of two tints by checked state.
            Icon(
                painter = if (addedCheckedState.value) painterResource(id = R.drawable.ic_check_box_filled) else painterResource(
                    id = R.drawable.ic_check_box
                ),
                contentDescription = null,
                modifier = Modifier.padding(start = 15.dp),
                tint = if (diffOnlyCheckedState.value) {
                    // The checked and unchecked tints apply only while filtering by differences;
                    // in the other mode the outer branch returns light gray.
                    if (addedCheckedState.value) Color(0, 122, 255) else Color(60, 60, 60)
                } else Color.LightGray
            )
            Text(
                text = "Added",
                modifier = Modifier.padding(start = 8.dp)
            )
            // The count arrives preformatted as a string and is shown unchanged in parentheses.
            Text(
                text = "($addedCount)",
                modifier = Modifier.padding(start = 5.dp)
            )
            // A 10 dp circular swatch that tags the added category with its own color resource;
            // the modified and deleted rows each use a different one.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 5.dp)
                    .background(colorResource(id = R.color.greenBox), CircleShape)
                    .size(10.dp)
            )
        }

        // Same toggle pattern as the added row, bound to modifiedCheckedState.
        Row(
            modifier = Modifier
                .padding(top = 20.dp)
                .clickable(
                    interactionSource = mutableInteractionSource, indication = null
                ) {
                    // Toggles only in "differences only" mode; otherwise the click is ignored.
                    if (diffOnlyCheckedState.value) {
                        modifiedCheckedState.value = !modifiedCheckedState.value
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon shows the draft state of the modified filter, with the same tint rules as
            // the added row.
            Icon(
                painter = if (modifiedCheckedState.value) painterResource(id = R.drawable.ic_check_box_filled) else painterResource(
                    id = R.drawable.ic_check_box
                ),
                contentDescription = "Filter Icon",
                modifier = Modifier.padding(start = 15.dp),
                tint = if (diffOnlyCheckedState.value) {
                    if (modifiedCheckedState.value) Color(0, 122, 255) else Color(60, 60, 60)
                } else Color.LightGray
            )
            Text(
                text = "Modified",
                modifier = Modifier.padding(start = 8.dp)
            )
            Text(
                text = "($modifiedCount)",
                modifier = Modifier.padding(start = 5.dp)
            )
            Box(
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(10.dp)
                    .align(Alignment.CenterVertically)
                    .background(colorResource(id = R.color.blueBox), CircleShape)
            )
        }

        // The deleted row follows the same rules, bound to deletedCheckedState.
        Row(
            modifier = Modifier
                .padding(top = 20.dp)
                .clickable(
                    interactionSource = mutableInteractionSource, indication = null
                ) {
                    // Ignored unless "differences only" is selected, like the other two rows.
                    if (diffOnlyCheckedState.value) {
                        deletedCheckedState.value = !deletedCheckedState.value
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = if (deletedCheckedState.value) painterResource(id = R.drawable.ic_check_box_filled) else painterResource(
                    id = R.drawable.ic_check_box
                ),
                contentDescription = "Filter Icon",
                modifier = Modifier.padding(start = 15.dp),
                tint = if (diffOnlyCheckedState.value) {
                    // Tint depends on the mode first and on the deleted flag second.
                    if (deletedCheckedState.value) Color(0, 122, 255) else Color(60, 60, 60)
                } else Color.LightGray
            )
            Text(
                text = "Deleted",
                modifier = Modifier.padding(start = 8.dp)
            )
            Text(
                text = "($deletedCount)",
                modifier = Modifier.padding(start = 5.dp)
            )
            Box(
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(10.dp)
                    .background(colorResource(id = R.color.redBox), CircleShape)
            )
        }

        // Separates the filter rows from the apply button.
        Divider(
            modifier = Modifier.padding(top = 10.dp),
            thickness = 0.5.dp
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Apply commits the draft: the three line filters and both mode flags are copied into
            // the view model. selectedRowCount is reset to an empty string, so any earlier
            // selection count is dropped when the filter changes. The scroll reset runs in a
            // launched coroutine because scrollToItem suspends. launch returns at once, so
            // onDismiss runs before the scrolling has finished.
            Button(
                onClick = {
                    viewModel.added.value = addedCheckedState.value
                    viewModel.modified.value = modifiedCheckedState.value
                    viewModel.deleted.value = deletedCheckedState.value
                    viewModel.diffOnlyClicked.value = diffOnlyCheckedState.value
                    viewModel.allLinesClicked.value = allLinesCheckedState.value
                    viewModel.selectedRowCount.value = ""
                    coroutineScope.launch {
                        // Both lists jump to index 0 so the filtered content is seen from the top.
                        // The top list scrolls first, then the bottom one, in order within the
                        // same coroutine.
                        scrollStateTop.scrollToItem(0)
                        scrollStateBottom.scrollToItem(0)
                    }
                    onDismiss()
                },
                modifier = Modifier
                    .width(128.dp)
                    .height(36.dp),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                shape = RoundedCornerShape(3.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(
                        id = R.color.fill_button_color
                    )
                )
            ) {
                // The label is drawn in white over the fill button color.
                Text(
                    text = "Apply",
                    color = Color.White
                )
            }
        }
    }
}
