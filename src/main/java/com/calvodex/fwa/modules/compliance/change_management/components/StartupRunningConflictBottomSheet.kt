/*
 * Renders a full-height sheet that lists startup-versus-running conflicts taken from the view
 * model's startupRunningConflictState. A header row with a title and a down-pointing arrow
 * dismisses the sheet through hideBottomSheet when tapped. Below it, FWAPage receives the current
 * result and calls fetchStartupRunningConflicts on refresh. Its content casts that result to
 * Success and shows one row per conflict. Tapping a row logs an analytics event and passes the
 * selected device's id and display name to openDiffView.
 */
package com.calvodex.fwa.modules.compliance.change_management.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.modules.compliance.change_management.ChangeManagementViewModel
import com.calvodex.fwa.ui.common.components.fwa_page.FWAPage
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.fwa.modules.compliance.change_management.model.StartupRunningConflictsModel

/**
 * hideBottomSheet and openDiffView are supplied by the caller, so this composable only reports
 * taps and never changes sheet or navigation state itself.
 */
@Composable
fun StartupRunningConflictBottomSheet(
    modifier: Modifier = Modifier,
    changeManagementViewModel: ChangeManagementViewModel,
    hideBottomSheet: () -> Unit,
    openDiffView: (String?, String?, String?, String?) -> Unit
) {

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {

        //Region Header
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The whole header row is the tap target, and indication = null shows no
                    // ripple. The remembered interaction source keeps one instance across
                    // recompositions.
                    hideBottomSheet()
                }
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 16.dp)
        ) {

            Text(
                modifier = Modifier.weight(1f),
                text = "Startup - Running Conflict Report",
                style = FWATypography.titleTextStyle,
                color = FWAColors.textPrimary
            )

            // KeyboardArrowUp is rotated 180 degrees so the arrow points down, and a null content
            // description hides it from accessibility services.
            Icon(
                modifier = Modifier
                    .size(24.dp)
                    .rotate(180f),
                imageVector = Icons.Default.KeyboardArrowUp,
                contentDescription = null,
                tint = FWAColors.textTertiary
            )

        }

        ListItemDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = getDividerThickness(3f)
        )
        //EndRegion Header

        FWAPage(
            apiResult = changeManagementViewModel.startupRunningConflictState.value,
            onRefresh = {
                changeManagementViewModel.fetchStartupRunningConflicts()
            },
            modifier = Modifier.fillMaxSize()
        ) {

            // The cast to Success throws ClassCastException for any other result type. This block
            // therefore relies on only being reached while the state holds a Success value.
            val startupRunningConflictsModel =
                (changeManagementViewModel.startupRunningConflictState.value as APIResultWrapper.Success<StartupRunningConflictsModel>)

            LazyColumnWithGoToTopFABAndCollapseOnScroll(modifier = it.fillMaxSize()) {

                // One row is built per conflict. An empty conflicts list produces an empty list
                // with no rows.
                items(count = startupRunningConflictsModel.data.conflicts.size) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // Inside items, it is the row index (0 up to size - 1), not the modifier
                        // that the outer content lambda received as it.
                        val conflictItemData = startupRunningConflictsModel.data.conflicts[it]
                        StartupRunningConflictItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The safe call skips logging when no callback is set, but the
                                    // diff view still opens.
                                    FWAUtil.callback?.addEventToApptics(event = ZAEvents.CHANGE_MANAGEMENT.STARTUP_RUNNING_CONFLICT_ITEM_CLICKED)
                                    // Every row passes the same four arguments: the selected
                                    // device's id, its display name, null and "running". The
                                    // conflict's own data is not passed. The !! operators throw if
                                    // getSelectedDevice returns null at tap time.
                                    openDiffView(
                                        changeManagementViewModel.getSelectedDevice()!!.id,
                                        changeManagementViewModel.getSelectedDevice()!!.displayName,
                                        null,
                                        "running"
                                    )
                                },
                            conflictModel = conflictItemData
                        )

                        // The divider is inset 15 dp from the start, matching the header's
                        // horizontal padding, and is thinner than the 3f divider under the header.
                        ListItemDivider(
                            modifier = Modifier
                                .padding(
                                    start = 15.dp
                                ),
                            thickness = getDividerThickness(2f)
                        )
                    }
                }
            }
        }
    }
}
