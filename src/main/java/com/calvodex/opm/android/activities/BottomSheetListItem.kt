/*
 * Renders one row of a bottom sheet list and picks one of three layouts from the exact string in
 * selectedCategory. "Category" gives a multi-select checkbox row, "Probe" gives a single-select
 * radio row over probes, and any other value gives a single-select radio row over groups. Index i
 * is read straight from the category list, probes or groups, so it must be a valid index for the
 * list the active branch uses. All selection lives in state holders the caller owns: click
 * handlers write them, and the icons, colors and fonts are recomputed from them on recomposition.
 */
package com.calvodex.opm.android.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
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
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.probeSelection.ProbeData

// List item of the bottom sheet. It emits a row for a category, probe or group,
// with its selection icon, label and click handling.
@Composable
private fun LazyItemScope.bottomSheetListItem(
    categoryItems: HashMap<String, List<String>>,
    selectedCategory: MutableState<String>,
    interactionSource: MutableInteractionSource,
    probes: MutableState<List<ProbeData>>,
    probeKey: Any?,
    selectedProbeName: MutableState<String>,
    groups: MutableState<List<GroupData>>,
    selectedGroupName: MutableState<String>,
    selectedGroupId: MutableState<String>,
    checkedItems: SnapshotStateList<String>,
    selectedValue: MutableState<String>,
    i: Int
) {
    // The list is looked up by the current category name. Only the Category branch reads it.
    val item = categoryItems[selectedCategory.value]
    // The match is on exact literals, so any category string other than these two falls through to
    // the group layout.
    if (selectedCategory.value == "Category") {
        Row(
            modifier = Modifier
                .background(colorResource(id = R.color.color_white))
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Membership is toggled by label string. Checking row 0 adds every entry of
                    // the list not yet checked, row 0 included. Unchecking row 0 removes only its
                    // own label and leaves the others checked.
                    if (checkedItems.contains(item?.get(i).toString())) {
                        // remove drops one occurrence of the label. Checked state is therefore
                        // tracked per label, not per row position.
                        checkedItems.remove(item?.get(i).toString())
                    } else {
                        when (i) {
                            0 -> {
                                // filterNot keeps labels from being duplicated. For example, with
                                // list ["All","A","B"] and "A" already checked, this appends "All"
                                // and "B", giving ["A","All","B"].
                                checkedItems.addAll(item!!.filterNot { checkedItems.contains(it) })
                            }
                            else -> {
                                // Other rows add only their own label. Checking every row from 1
                                // upward one by one therefore never adds row 0's label.
                                checkedItems.add(item?.get(i).toString())
                            }
                        }
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the text style both test membership of this row's label, so rows
            // checked through row 0 redraw as checked too.
            Icon(
                painter = painterResource(if (checkedItems.contains(item?.get(i).toString())) R.drawable.checkbox_checked else R.drawable.checkbox_unchecked),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(24.dp),
                tint = Color.Unspecified
            )
            // Checked rows get viewHistoryColor with the medium font. Unchecked rows get
            // secondaryText with the regular font.
            androidx.compose.material3.Text(
                text = item?.get(i).toString(),
                modifier = Modifier.padding(vertical = 15.dp),
                style = TextStyle(color = if (checkedItems.contains(item?.get(i).toString())) colorResource(
                    id = R.color.viewHistoryColor
                ) else colorResource(id = R.color.secondaryText), fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = if (checkedItems.contains(item?.get(i).toString())) FontFamily(Font(R.font.roboto_medium)) else FontFamily(Font(R.font.roboto_regular)))
            )
        }
        // Only the first row gets a divider, which separates it from the rows below.
        if (i == 0) {
            Divider(
                modifier = Modifier
                    .padding(start = 15.dp)
                    .fillMaxWidth(),
                color = colorResource(id = R.color.compose_divider_color),
                thickness = 0.5.dp,
                startIndent = 0.dp
            )
        }
    } else if (selectedCategory.value == "Probe") {

        // Padding comes before background, so the rounded tinted card is inset from the sheet
        // edges. The extra 12.5dp top padding applies only to row 0, spacing the list from the
        // top.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(
                    top = if (i == 0) {
                        12.5.dp
                    } else {
                        0.dp
                    }
                )
                .padding(horizontal = 15.dp, vertical = 2.5.dp)
                .background(
                    colorResource(
                        id = R.color.probeItemTint
                    ), shape = RoundedCornerShape(8.dp)
                )
                .fillMaxSize()
                .clickable {
                    // The handler checks the stored display name first, then compares the probeKey
                    // parameter with this probe's key. probeKey is a plain parameter, and this
                    // handler never updates it. Example: name "" and probeKey "p1", tap the row
                    // with key "p2": the name becomes that row's display name and the value
                    // becomes "p2", or "All" if it is row 0.
                    if (selectedProbeName.value != probes.value[i].probeDisplayName) {
                        if (probeKey != probes.value[i].probeKey) {
                            selectedProbeName.value = probes.value[i].probeDisplayName
                            if (i == 0) {
                                selectedValue.value = "All"
                            } else {
                                selectedValue.value = probes.value[i].probeKey
                            }
                        } else if (probeKey == probes.value[i].probeKey) {
                            // A row whose key equals the probeKey passed in counts as already
                            // chosen, so tapping it clears both the name and the value instead of
                            // selecting it.
                            selectedProbeName.value = ""
                            selectedValue.value = ""
                        }
                    } else {
                        // Tapping the row that is already selected clears the name. Row 0 also
                        // resets the value to "All"; other rows clear it, as a deselected probe.
                        if (i == 0) {
                            selectedValue.value = "All"
                        } else {
                            selectedValue.value = ""
                        }
                        selectedProbeName.value = ""
                    }
                },
        ) {
            // The severity icon is drawn only for a non-null severity. "5" picks the up drawable,
            // and any other non-null value picks the down drawable.
            if (probes.value[i].severity != null) {
                Icon(
                    painter = painterResource(id =
                    if (probes.value[i].severity == "5") R.drawable.probe_up
                    else R.drawable.probe_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 15.dp, top = 13.dp, end = 0.dp, bottom = 13.dp),
                    tint = Color.Unspecified
                )
            }
            // A label of exactly "All Probes" gets 15dp start padding, and every other label gets
            // 5dp. Row 0 or severity "5" uses text_content_light, and everything else uses
            // secondaryText.
            Text(
                text = probes.value[i].probeDisplayName,
                modifier = Modifier
                    .padding(
                        start = if (probes.value[i].probeDisplayName.equals(
                                "All Probes"
                            )
                        ) 15.dp else 5.dp, top = 13.dp, end = 0.dp, bottom = 13.dp
                    ),
                style = TextStyle(
                    color =
                    if (probes.value[i].severity == "5" || i == 0) {
                        colorResource(id = R.color.text_content_light)
                    } else {
                        colorResource(
                            id = R.color.secondaryText
                        )
                    },
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            )
            // The weighted spacer takes the leftover width, which pushes the radio icon to the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            // Selection is shown by comparing display names, so any probe sharing the selected
            // name also shows as selected.
            Icon(
                painter = painterResource(
                    id = if (probes.value[i].probeDisplayName == selectedProbeName.value)
                        R.drawable.radio_selected
                    else R.drawable.radio_unselected
                ),
                contentDescription = null,
                modifier = Modifier.padding(start = 10.dp, end = 15.dp),
                tint = when {
                    // Row 0 and severity "5" keep the drawable's own colors. Other rows get a
                    // Transparent tint, which hides the radio while keeping its space and the
                    // row's click.
                    i == 0 -> {
                        Color.Unspecified
                    }
                    probes.value[i].severity == "5" -> {
                        Color.Unspecified
                    }
                    else -> {
                        Color.Transparent
                    }
                },
            )
        }
    } else {
        // The same toggle is attached to the row, the icon and the text, so all three copies must
        // change together. The selected look needs both the name and the id to match the stored
        // ones.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Example: stored "Alpha"/"7", tap "Beta"/"8": the name, id and value are set
                    // from Beta. Tap "Alpha" again: the else branch clears all three. Tap a
                    // differently named group whose id equals "7": the inner else-if clears all
                    // three.
                    if (selectedGroupName.value != groups.value[i].groupDisplayName) {
                        if (selectedGroupId.value != groups.value[i].groupID) {
                            selectedGroupName.value = groups.value[i].groupDisplayName
                            selectedGroupId.value = groups.value[i].groupID
                            // selectedValue takes groupName, not the display name or the id.
                            selectedValue.value = groups.value[i].groupName
                        } else if (selectedGroupId.value == groups.value[i].groupID) {
                            selectedGroupName.value = ""
                            selectedGroupId.value = ""
                            selectedValue.value = ""
                        }
                    } else {
                        selectedGroupName.value = ""
                        selectedGroupId.value = ""
                        selectedValue.value = ""
                    }
                }
                .background(
                    colorResource(
                        id = R.color.color_white
                    )
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has its own clickable running the same toggle. In Compose the innermost
            // clickable takes the tap, so a tap on the icon toggles once, not twice. When
            // selected, the icon tint is viewHistoryColor; otherwise Unspecified keeps the
            // drawable's colors.
            Icon(
                painter = painterResource(
                    id =
                    if (selectedGroupName.value == groups.value[i].groupDisplayName && selectedGroupId.value == groups.value[i].groupID) R.drawable.radio_selected
                    else R.drawable.radio_unselected
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(24.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        if (selectedGroupName.value != groups.value[i].groupDisplayName) {
                            if (selectedGroupId.value != groups.value[i].groupID) {
                                selectedGroupName.value = groups.value[i].groupDisplayName
                                selectedGroupId.value = groups.value[i].groupID
                                selectedValue.value = groups.value[i].groupName
                            } else if (selectedGroupId.value == groups.value[i].groupID) {
                                selectedGroupName.value = ""
                                selectedGroupId.value = ""
                                selectedValue.value = ""
                            }
                        } else {
                            selectedGroupName.value = ""
                            selectedGroupId.value = ""
                            selectedValue.value = ""
                        }
                    },
                tint =
                if (selectedGroupName.value == groups.value[i].groupDisplayName && selectedGroupId.value == groups.value[i].groupID) colorResource(
                    id = R.color.viewHistoryColor
                ) else Color.Unspecified
            )
            // Padding is applied before clickable, so the 15dp vertical padding lies outside the
            // text's click area and taps there reach the row's handler.
            androidx.compose.material3.Text(
                text = groups.value[i].groupDisplayName,
                modifier = Modifier
                    .padding(vertical = 15.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        if (selectedGroupName.value != groups.value[i].groupDisplayName) {
                            if (selectedGroupId.value != groups.value[i].groupID) {
                                selectedGroupName.value = groups.value[i].groupDisplayName
                                selectedGroupId.value = groups.value[i].groupID
                                selectedValue.value = groups.value[i].groupName
                            } else if (selectedGroupId.value == groups.value[i].groupID) {
                                selectedGroupName.value = ""
                                selectedGroupId.value = ""
                                selectedValue.value = ""
                            }
                        } else {
                            selectedGroupName.value = ""
                            selectedGroupId.value = ""
                            selectedValue.value = ""
                        }
                    },
                style = TextStyle(
                    color =
                    if (selectedGroupName.value == groups.value[i].groupDisplayName && selectedGroupId.value == groups.value[i].groupID) {
                        // The selected style matches the checked style of the Category branch:
                        // viewHistoryColor with the medium font.
                        colorResource(
                            id = R.color.viewHistoryColor
                        )
                    } else {
                        // Unselected groups use secondaryText with the regular font.
                        colorResource(
                            id = R.color.secondaryText
                        )
                    },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = if (selectedGroupName.value == groups.value[i].groupDisplayName && selectedGroupId.value == groups.value[i].groupID) FontFamily(Font(R.font.roboto_medium)) else FontFamily(Font(R.font.roboto_regular))
                ),
            )
        }
    }
}
