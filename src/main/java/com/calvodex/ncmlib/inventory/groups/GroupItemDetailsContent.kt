/*
 * Builds the expanded detail panel for one group in a list. The outer function captures the group,
 * view model, expansion flag, shared interaction source and navigation controller, and returns a
 * composable lambda that the caller invokes with the current details result. That lambda first
 * collapses the item if another group is recorded as expanded. It then shows a loading
 * placeholder, an error view with retry, or four titled rows of three count boxes. Each box, when
 * tapped with a nonzero count, logs an analytics event, hides the search field if it is showing,
 * and navigates to a status screen. That screen's route carries the details id, a category segment
 * and the percent-encoded group title.
 */
package com.calvodex.ncmlib.inventory.groups

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Status
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

/**
 * Nothing is composed when this is called; it only returns a lambda with an AnimatedContentScope
 * receiver, so the caller can pass it as animated content keyed on the details state. Every
 * parameter is captured by that lambda, so the click handlers below read group.title and group.id
 * as they were when the lambda was built.
 */
internal fun AnimatedContentScope.GroupItemDetailsContent(
    group: Group,
    viewModel: GroupsViewModel,
    expanded: MutableState<Boolean>,
    interactionSource: MutableInteractionSource,
    navController: NavController
): @Composable AnimatedContentScope.(APIResultWrapper<GroupDetails>) -> Unit = {details ->
    Column(modifier = Modifier
        .fillMaxWidth()
    ) {


        // Collapse this item when another group has been expanded
        if (currentlyExpandedGroup != group.id) {
            // This runs during composition, not in a click handler. Whenever the lambda recomposes
            // and currentlyExpandedGroup holds a different id, this item's flag is forced back to
            // false. At most the item whose id matches stays expanded.
            expanded.value = false
        }

        // Only three result states produce content. Any other subtype falls to the empty else
        // branch, which leaves the Column blank.
        when (details) {

            is APIResultWrapper.Loading -> {
                // A fixed 350dp height keeps the panel from collapsing to the spinner's size while
                // details load.
                LoadingView(modifier = Modifier
                    .height(350.dp))
            }

            is APIResultWrapper.Error -> {
                // The retry lambda is the only way this panel re-requests data. It asks the view
                // model again for the same group id, and the new result is expected to arrive
                // through the caller passing a fresh wrapper into this lambda.
                ErrorView(details, true) {
                    viewModel.fetchGroupDetails(group.id)
                }
            }

            is APIResultWrapper.Success -> {

                // From here on, details is smart-cast to Success, so details.data is read directly
                // without null or type checks.
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = "Backup status",
                    color = colorResource(id = R.color.lt_font_black),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )


                // Every box in this row and the rows below has weight(1f), so the three boxes
                // split the width left after the two 10dp spacers equally. On a 340dp row, 20dp go
                // to spacers and each box gets about 106.7dp. The weighted children use up the
                // free space, so SpaceEvenly leaves no extra gaps.
                Row(modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The clickable modifier uses indication = null, so tapping shows no ripple.
                    // The same interactionSource object is passed to all nine boxes, so their
                    // press interactions are all emitted into that one shared source.
                    ItemBox(
                        count = details.data.backupData.success,
                        name = "Success",
                        modifier = Modifier.weight(1f).clickable(
                            interactionSource = interactionSource,
                            indication = null, ) {

                            // A zero count makes the tap a no-op: no event is logged and no
                            // navigation happens. This avoids opening a list screen with nothing
                            // in it. The same guard is repeated for every box below, each checking
                            // its own count field.
                            if(details.data.backupData.success != 0) {

                                // The analytics event is sent before navigating, so it is recorded
                                // even if the navigation call throws on an unknown route.
                                NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BACKUP_SUCCESS)

                                // The search field is hidden only if it is currently shown, and
                                // onSearchHold is set first. The flag is therefore raised only
                                // when a visible field was closed by this navigation, never when
                                // the field was already hidden.
                                if (showSearchField) {
                                    onSearchHold = true
                                    showSearchField = false
                                }

                                // The route is built as route/id/category/title. Uri.encode
                                // percent-escapes the title, so a title such as "Core/Edge"
                                // becomes "Core%2FEdge". The slash then cannot split the title
                                // into an extra path segment, and spaces become %20.
                                navController.navigate(
                                    "${Screen.BackupStatusScreen.route}/${details.data.id}/success/${Uri.encode(group.title)}"
                                )

                            }

                        },
                        status = Status.SUCCESS
                    )

                    // Fixed horizontal gap between boxes. Its width is taken out of the row before
                    // the weighted boxes share the rest.
                    Spacer(modifier = Modifier.width(10.dp))

                    // The handler has the same shape as the Success box, but checks and routes on
                    // the failure count with the lowercase segment "failure".
                    ItemBox(
                        count = details.data.backupData.failure,
                        name = "Failure",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                // Same zero-count guard, read from backupData.failure.
                                if(details.data.backupData.failure != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BACKUP_FAILURE)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // The backup row uses the lowercase category segments success,
                                    // failure and not_backed_up. The compliance row below uses
                                    // Compliant, Violation and NA instead, so each destination
                                    // screen must match its own spelling.
                                    navController.navigate(
                                        "${Screen.BackupStatusScreen.route}/${details.data.id}/failure/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.FAILURE,
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    // The third box of this row and of every later row is drawn with
                    // Status.NOT_BACKED_UP. The same Status value is reused across rows regardless
                    // of their category.
                    ItemBox(
                        count = details.data.backupData.notBackUp,
                        name = "Not Backed up",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.backupData.notBackUp != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BACKUP_NOT_BACKEDUP)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // The not_backed_up segment uses an underscore. Only the title
                                    // segment is encoded, so the category text goes into the route
                                    // exactly as written.
                                    navController.navigate(
                                        "${Screen.BackupStatusScreen.route}/${details.data.id}/not_backed_up/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.NOT_BACKED_UP
                    )

                }


                Spacer(modifier = Modifier.height(20.dp))



                // The second section has the same layout and spacing as the backup section, but
                // reads from details.data.compliance and targets ComplianceStatusScreen.
                Text(
                    text = "Compliance status",
                    color = colorResource(id = R.color.lt_font_black),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )


                // The row modifiers and arrangement are identical to the backup row, so all four
                // sections line up column by column.
                Row(modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Compliant reuses Status.SUCCESS, so it is styled like a successful backup.
                    ItemBox(
                        count = details.data.compliance.compliant,
                        name = "Compliant",
                        modifier = Modifier.weight(1f).clickable(
                            interactionSource = interactionSource,
                            indication = null,) {

                            if(details.data.compliance.compliant != 0) {

                                NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_COMPLIANCE_COMPLIANT)

                                if (showSearchField) {
                                    onSearchHold = true
                                    showSearchField = false
                                }

                                // The category segment here is capitalized Compliant, unlike the
                                // lowercase backup segments.
                                navController.navigate(
                                    "${Screen.ComplianceStatusScreen.route}/${details.data.id}/Compliant/${Uri.encode(group.title)}"
                                )

                            }

                        },
                        status = Status.SUCCESS,
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    ItemBox(
                        count = details.data.compliance.violation,
                        name = "Violation",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.compliance.violation != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_COMPLIANCE_VIOLATION)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // Violation is passed as a capitalized segment and is paired
                                    // with Status.FAILURE for styling.
                                    navController.navigate(
                                        "${Screen.ComplianceStatusScreen.route}/${details.data.id}/Violation/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.FAILURE
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    ItemBox(
                        count = details.data.compliance.notAvailable,
                        name = "Not Available",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.compliance.notAvailable != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_COMPLIANCE_NOT_AVAILABLE)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // The not-available bucket is sent as the short segment NA
                                    // rather than the box's label text.
                                    navController.navigate(
                                        "${Screen.ComplianceStatusScreen.route}/${details.data.id}/NA/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.NOT_BACKED_UP
                    )

                }


                Spacer(modifier = Modifier.height(20.dp))



                // The third section reads details.data.startupConflict. Its routes encode the
                // category as a numeric index plus a boolean, not as a word.
                Text(
                    text = "Startup vs Running Conflict",
                    color = colorResource(id = R.color.lt_font_black),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )


                Row(modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Tapping In Sync requires a nonzero startupConflict.inSync count before it
                    // logs and navigates.
                    ItemBox(
                        count = details.data.startupConflict.inSync,
                        name = "In Sync",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.startupConflict.inSync != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_STARTUP_CONFLICT_INSYNC)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // The route takes the form id/index/flag/title. Index 0
                                    // selects the in-sync bucket, and true marks this as the
                                    // startup comparison. The baseline section below sends the
                                    // same indices with false.
                                    navController.navigate(
                                        "${Screen.StartupVsRunningConflictScreen.route}/${details.data.id}/0/true/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.SUCCESS,
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    ItemBox(
                        count = details.data.startupConflict.conflict,
                        name = "Violation",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.startupConflict.conflict != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_STARTUP_CONFLICT_VIOLATION)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // Index 1 is the conflict bucket. The box is labelled
                                    // Violation but reads startupConflict.conflict.
                                    navController.navigate(
                                        "${Screen.StartupVsRunningConflictScreen.route}/${details.data.id}/1/true/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.FAILURE
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    ItemBox(
                        count = details.data.startupConflict.notAvailable,
                        name = "Not Available",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.startupConflict.notAvailable != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_STARTUP_CONFLICT_NOT_AVAILABLE)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // Index 2 is the not-available bucket. Across this row the
                                    // indices run 0, 1, 2 in box order from left to right.
                                    navController.navigate(
                                        "${Screen.StartupVsRunningConflictScreen.route}/${details.data.id}/2/true/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.NOT_BACKED_UP
                    )

                }


                Spacer(modifier = Modifier.height(20.dp))



                // The fourth section reads details.data.baseLineConflict but navigates to the same
                // StartupVsRunningConflictScreen route as the third. Only the boolean segment
                // tells the two sections apart.
                Text(
                    text = "Baseline vs Running Conflict",
                    color = colorResource(id = R.color.lt_font_black),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )


                Row(modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // In Sync here guards on baseLineConflict.inSync, not the startup field of the
                    // same name.
                    ItemBox(
                        count = details.data.baseLineConflict.inSync,
                        name = "In Sync",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.baseLineConflict.inSync != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BASELINE_CONFLICT_INSYNC)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // This uses index 0 with false. Compare 0/true in the startup
                                    // row: that last segment is the only difference between the
                                    // two routes.
                                    navController.navigate(
                                        "${Screen.StartupVsRunningConflictScreen.route}/${details.data.id}/0/false/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.SUCCESS,
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    ItemBox(
                        count = details.data.baseLineConflict.conflict,
                        name = "Violation",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.baseLineConflict.conflict != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BASELINE_CONFLICT_VIOLATION)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // Conflict bucket index 1, with false for the baseline
                                    // comparison.
                                    navController.navigate(
                                        "${Screen.StartupVsRunningConflictScreen.route}/${details.data.id}/1/false/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.FAILURE
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    ItemBox(
                        count = details.data.baseLineConflict.notAvailable,
                        name = "Not Available",
                        modifier = Modifier.weight(1f)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ){

                                if(details.data.baseLineConflict.notAvailable != 0) {

                                    NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BASELINE_CONFLICT_NOT_AVAILABLE)

                                    if (showSearchField) {
                                        onSearchHold = true
                                        showSearchField = false
                                    }

                                    // Not-available bucket index 2, with false. This is the last
                                    // box, so the rows end with the same 0/1/2 mapping as the
                                    // startup section.
                                    navController.navigate(
                                        "${Screen.StartupVsRunningConflictScreen.route}/${details.data.id}/2/false/${Uri.encode(group.title)}"
                                    )

                                }

                            },
                        status = Status.NOT_BACKED_UP
                    )

                }

            }

            else -> {}

        }

    }
}
