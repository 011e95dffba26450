/*
 * Shows one alarm's details once its properties load successfully, and shows nothing for any other
 * result. It reads the events, notes and firewall-alert states from the view model. It fetches
 * firewall details on entry when the event type supports them. It stacks the properties, optional
 * notes, optional firewall and events sections in a scrolling column. Add-note actions in compact
 * mode focus the inline notes input, and all other actions go to the repository view model.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.activity.compose.LocalActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.modules.alarms.components.alarmPropertiesData
import com.calvodex.itom_common.modules.alarms.components.eventsList
import com.calvodex.itom_common.modules.alarms.components.firewallAlertDataSection
import com.calvodex.itom_common.modules.alarms.components.notesSection
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.bottomsheet3.rememberBottomSheet3Host
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.ui.theme.MESColors

@Composable
internal fun AlarmDetailsPageContent(modifier: Modifier, viewModel: AlarmDetailsViewModel, onNavigate: (DrillDownInfo.DrillDownData) -> Unit, isDetailsPageInCompactMode: Boolean, alarmsRepositoryViewModel: AlarmsRepositoryViewModel, notesViewAllClicked: (String) -> Unit, alarmDetailsState: MutableState<APIResultWrapper<AlarmDetailsModel.AlarmProperties>>) {
    val alarmDetails = alarmDetailsState.value
    if (alarmDetails is APIResultWrapper.Success) {
        val data = alarmDetails.data
        // Requires the hosting activity to be an AppCompatActivity, since any other type makes
        // this cast throw.
        val activity = LocalActivity.current as AppCompatActivity
        val scrollState = rememberLazyListState()
        // Remembered so the same requester instances survive recomposition and are shared by the
        // properties action callback and the notes section.
        val noteFocusRequester = remember { FocusRequester() }
        val noteBringIntoViewRequester = remember { BringIntoViewRequester() }
        // The state holders are captured once, but reading their value below still recomposes when
        // the view model updates them.
        val eventsState = remember { viewModel.eventsState }
        val notesState = remember { viewModel.notesState }
        val fwaAlertDetailsState = remember { viewModel.fwaAlertDetailsState }
        val firewallDetailsUISupport = AlarmDetailsViewModel.renderFirewallDetails(data.eventType)
        // The sheet reads the same firewall state as the inline section, so both show one fetch
        // result.
        val firewallSheetState = rememberBottomSheet3Host(content = {
            firewallAlertDetails(fwaAlertDetailsState)
        })
        // derivedStateOf recomposes only when the threshold is crossed: index 16 gives true, and
        // index 15 gives false.
        val couldScrollUp by remember { derivedStateOf { scrollState.firstVisibleItemIndex > 15 } }
        // Keyed on Unit, so the reset to the top and the firewall fetch run once per entry into
        // composition, not on later data changes.
        LaunchedEffect(Unit) {
            scrollState.scrollToItem(0)
            if (firewallDetailsUISupport) {
                viewModel.fetchFWAAlertDetails(data.eventType)
            }
        }
        LazyColumnWithGoToTopFABAndCollapseOnScroll(modifier = modifier.background(MESColors.tintGrey), state = scrollState, couldScrollUp = couldScrollUp,
            contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 72.dp), reverseLayout = false, bottomSafeAreaHeight = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 56.dp)) {
            alarmPropertiesData(modifier = modifier, navigator = onNavigate, activity = activity, data = data, onAction = {
                // In compact mode the notes section is on this page, so focus its input instead of dispatching the action
                if (it is AlarmActions.AddNotes && isDetailsPageInCompactMode) {
                    noteFocusRequester.requestFocus()
                } else {
                    // Every non-note action, and add-note outside compact mode, is dispatched to
                    // the repository view model.
                    alarmsRepositoryViewModel.performAction(it)
                }
            })
            // The notes section exists here only in compact mode, which is what makes the focus
            // branch above useful.
            if (isDetailsPageInCompactMode) {
                notesSection(viewModel = viewModel,
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                    notesState = notesState.value,
                    noteFocusRequester = noteFocusRequester,
                    noteBringIntoViewRequester = noteBringIntoViewRequester,
                    onViewAllClick = { notesViewAllClicked(viewModel.alarmId) }
                )
            }
            if (firewallDetailsUISupport) {
                // Retry repeats the same fetch with the same event type, and view opens the bottom
                // sheet.
                firewallAlertDataSection(state = fwaAlertDetailsState.value, onViewClick = {
                    firewallSheetState.show()
                }, onRetry = { viewModel.fetchFWAAlertDetails(data.eventType) })
            }
            // Events add no items until they load successfully, so loading and error states leave
            // the list without an events section.
            if (eventsState.value is APIResultWrapper.Success) {
                (eventsState.value as? APIResultWrapper.Success<List<AlarmDetailsModel.Event>>)?.data?.let {
                    eventsList(data = it)
                }
            }
        }
    }
}
