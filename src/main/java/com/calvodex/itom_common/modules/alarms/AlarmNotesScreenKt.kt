/*
 * Shows the notes of one alarm as a chat-like list, with a header, a refresh action and an input
 * field for new notes. AlarmDetailsViewModel loads the notes and exposes them as notesState, and
 * the header, the list and the scroll logic are all derived from that one state. Refreshes are
 * triggered by the initial effect, by beacons from the shared AlarmsRepositoryViewModel, by a
 * successful AddNotes action or note submission, and by the refresh button. The list is grouped by
 * date and laid out in reverse, so the index math in onNewNotesArrived must match the order in
 * which menuContent emits items.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.components.AlarmActionsHandlerComposable
import com.calvodex.itom_common.modules.alarms.components.AlarmDetailsHeader
import com.calvodex.itom_common.modules.alarms.components.NoteChatItem
import com.calvodex.itom_common.modules.alarms.components.NotesInputFieldWithNotesActionHandlerComposable
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.MESPage
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar
import com.calvodex.mes_utils.common.utils.rememberViewModelStoreOwner
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

import kotlinx.coroutines.launch

@Composable
internal fun AlarmNotesScreen(
    alarmId: String?,
    entityId: String?,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    isListPageInCompactMode: Boolean,
    isDetailsPageInCompactMode: Boolean,
    closeNotesPage: () -> Unit
) {
    // The view model is scoped to the store owner returned by rememberViewModelStoreOwner, not to
    // the default owner of the surrounding composition.
    val alarmDetailsViewModel: AlarmDetailsViewModel = viewModel(rememberViewModelStoreOwner())
    // Keyed on the view model instance, so this runs once per instance. The alarm id is set before
    // fetchNotes so the fetch can use it, and a null alarmId leaves any id already held unchanged.
    // entityId is passed as the note to select.
    LaunchedEffect(alarmDetailsViewModel) {
        alarmId?.let { alarmDetailsViewModel.setAlarmId(it) }
        alarmDetailsViewModel.fetchNotes(selectedNoteId = entityId)
    }
    // Read through a property delegate, so notesState must be a Compose State, and every read
    // below recomposes when the result changes.
    val notesResult by remember { alarmDetailsViewModel.notesState }
    val editTextFocusRequester = remember { FocusRequester() }
    val newNotesBringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    val notesListState = rememberLazyListState()
    BackHandler(isDetailsPageInCompactMode) { closeNotesPage() }

    // Holds the id of the first note in the last observed result, so a scroll happens only when
    // that first note changes and not on every new result.
    var firstUnseenNoteId by remember { mutableStateOf("") }

    // Scroll back to the first note whenever the first note of the list changes
    LaunchedEffect(notesResult) {
        // A non-success result and an empty list both map to the same value through orEmpty. Going
        // from a Success with notes to a loading or error result therefore also counts as a change
        // and triggers a scroll.
        val newFirstUnseenNoteId =
            (notesResult as? APIResultWrapper.Success)?.data?.firstOrNull()?.id.orEmpty()
        if (firstUnseenNoteId != newFirstUnseenNoteId) {
            // With reverseLayout, index 0 is the first note of the first date group and sits at
            // the bottom edge of the list.
            coroutineScope.launch { notesListState.animateScrollToItem(0) }
        }
        firstUnseenNoteId = newFirstUnseenNoteId
    }

    // Registered once when this screen enters composition. Beacons tagged with the Notes page are
    // skipped, and every other page causes a refetch that keeps that page's silent flag.
    LaunchedEffect(Unit) {
        alarmsRepositoryViewModel.addRefreshBeaconListener { alarmsMultiPanePages ->
            if (alarmsMultiPanePages != AlarmsMultiPanePages.Notes) {
                alarmDetailsViewModel.fetchNotes(isSilentRefresh = alarmsMultiPanePages.silentRefresh)
            }
        }
    }

    // On success the action is logged to Apptics, and only AddNotes triggers a silent refetch of
    // the notes. On failure the action is logged only when the error is not NO_INTERNET and the
    // user is not in demo mode.
    AlarmActionsHandlerComposable(
        alarmsRepositoryViewModel = alarmsRepositoryViewModel,
        onAlarmActionSuccess = { alarmAction, _ ->
            ITOMCommonUtil.callback?.addEventToApptics(
                ZAEvents.AlarmDetails.alarmActionEvent(
                    alarmAction,
                    true
                )
            )
            when (alarmAction) {
                is AlarmActions.AddNotes ->
                    alarmDetailsViewModel.fetchNotes(
                        isSilentRefresh = true
                    )
                else -> {}
            }
        },
        onAlarmActionError = { alarmAction, failureResponse ->
            if (failureResponse.errorType != APIResultWrapper.ErrorType.NO_INTERNET && !UserInfo.isDemo()) {
                ITOMCommonUtil.callback?.addEventToApptics(
                    ZAEvents.AlarmDetails.alarmActionEvent(
                        alarmAction,
                        false
                    )
                )
            }
        },
        false,
        sourceScreenPage = AlarmsMultiPanePages.Notes
    )

    // The full toolbar appears only when both the list and details panes are compact. Otherwise a
    // lighter header row is drawn inside the pane.
    Scaffold(
        topBar = {
            if (isListPageInCompactMode && isDetailsPageInCompactMode) {
                // The title adds the count only on Success, so with three notes it reads "Notes
                // (3)". During loading or error it shows just the label.
                MESToolbar(
                    false,
                    title = stringResource(R.string.notes) + ((notesResult as? APIResultWrapper.Success)?.data?.let { " (" + it.size + ")" } ?: ""),
                    actionsContent = {
                        if (notesResult is APIResultWrapper.Success) {
                            // Refresh is offered only once a Success is shown, and it calls
                            // fetchNotes without the silent flag. Loading and error states are
                            // left to MESPage's retry.
                            IconButton(onClick = {
                                alarmDetailsViewModel.fetchNotes()
                            }) {
                                Icon(painterResource(R.drawable.ic_refresh), null)
                            }
                        }
                    },
                    onClickBack = closeNotesPage,
                    backIcon = MESToolbar.backIcon
                )
            } else {
                Column {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The back arrow appears only when the details pane is compact and the
                        // list pane is not, which is the one case where this branch can close the
                        // notes page.
                        if (!isListPageInCompactMode && isDetailsPageInCompactMode) {
                            IconButton(onClick = closeNotesPage) {
                                Icon(painterResource(R.drawable.ic_arrow_back), null)
                            }
                        }
                        // The count falls back to 0 for any result that is not a Success.
                        AlarmDetailsHeader(
                            modifier = Modifier
                                .padding(horizontal = 5.dp, vertical = 8.dp)
                                .weight(1f),
                            iconId = R.drawable.ic_alarm_notes,
                            headerText = stringResource(R.string.notes),
                            countIfAny = (notesResult as? APIResultWrapper.Success)?.data?.size ?: 0
                        )
                        if (notesResult is APIResultWrapper.Success) {
                            IconButton(onClick = {
                                alarmDetailsViewModel.fetchNotes()
                            }) {
                                Icon(painterResource(R.drawable.ic_refresh), null)
                            }
                        }
                    }
                    ListItemDivider()
                }
            }
        },
        bottomBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                ListItemDivider()
                // After a note is submitted successfully, a silent refetch updates the list.
                NotesInputFieldWithNotesActionHandlerComposable(
                    modifier = Modifier
                        .background(MESColors.tintSurface)
                        .padding(horizontal = 15.dp, vertical = 10.dp),
                    alarmDetailsViewModel = alarmDetailsViewModel,
                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                    onNotesSubmittedSuccessfully = { _, _ ->
                        alarmDetailsViewModel.fetchNotes(isSilentRefresh = true)
                    },
                    onNewNotesArrived = { notesId ->
                        (notesResult as? APIResultWrapper.Success)?.data?.groupBy { it.dateStr }?.values
                            ?.flatMap { group -> group.map { note -> note.id == notesId } + false }
                            ?.indexOf(true)
                            ?.takeIf { it >= 0 }
                            ?.let { indexOfNewItem ->
                                coroutineScope.launch {
                                    notesListState.animateScrollToItem(indexOfNewItem)
                                }
                            }
                    },
                    isOnDetailsScreen = false,
                    editTextFocusRequester = editTextFocusRequester,
                    newNotesBringIntoViewRequester = newNotesBringIntoViewRequester,
                )
            }
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { notesScreenPaddingValue ->
        val activityBackgroundColor = MESColors.tintGrey
        // MESPage shows loading, error and retry states for notesResult and runs the content
        // lambda with its own modifier, received here as it.
        MESPage(
            result = notesResult,
            onRetryClicked = { alarmDetailsViewModel.fetchNotes() },
            modifier = Modifier
                .padding(notesScreenPaddingValue)
                .fillMaxSize(),
            backgroundColor = activityBackgroundColor,
            onAPIKeyExpired = {
                ITOMCommonUtil.callback?.onAPIKeyExpired()
            }
        ) {
            // The list is read again from notesResult inside the content, and is empty when the
            // result is not a Success.
            val alarmNotes = (notesResult as? APIResultWrapper.Success)?.data.orEmpty()
            Column(
                modifier = it
                    .background(activityBackgroundColor)
                    .fillMaxSize()
            ) {
                // reverseLayout puts the first emitted item at the bottom. The date label emitted
                // after each group therefore sits visually above that group's notes.
                // Collapse-on-scroll is off, while the go-to-top FAB stays on.
                LazyColumnWithGoToTopFABAndCollapseOnScroll(
                    modifier = Modifier.weight(1f),
                    enableCollapseOnScroll = false,
                    reverseLayout = true,
                    lazyColumnState = notesListState,
                    fabVerticalPaddingFromEdges = 0.dp,
                    showFab = true,
                    menuContent = {
                        // Notes grouped by date, each group followed by its date label
                        alarmNotes.groupBy { it.dateStr }.forEach { map ->
                            items(
                                count = map.value.size,
                                key = { map.value[it].id }
                            ) {
                                // Each note is drawn as a rounded card over the page's grey
                                // background, with outer padding that separates neighbouring
                                // cards.
                                NoteChatItem(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(activityBackgroundColor)
                                        .padding(5.dp)
                                        .background(
                                            MESColors.tintSurface,
                                            RoundedCornerShape(14.dp)
                                        )
                                        .padding(10.dp),
                                    note = map.value[it],
                                    alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                                    alarmDetailsViewModel = alarmDetailsViewModel
                                )
                            }
                            // The date label item has no key, so it is tracked by position. It is
                            // the trailing false entry that onNewNotesArrived counts for each
                            // group.
                            item {
                                // Font padding is turned off so the label's height comes only from
                                // the explicit 10.dp vertical padding.
                                Text(
                                    text = map.key,
                                    modifier = Modifier
                                        .background(activityBackgroundColor)
                                        .fillMaxWidth()
                                        .padding(
                                            horizontal = 10.dp,
                                            vertical = 10.dp
                                        ),
                                    color = MESColors.textSecondary,
                                    fontSize = 14.sp,
                                    fontFamily = MESTypography.fontFamilyRobotoRegular,
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(
                                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
