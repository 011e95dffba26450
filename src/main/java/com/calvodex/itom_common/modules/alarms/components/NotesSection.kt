/*
 * Adds the alarm notes card to a lazy list as four items in a fixed order: a header row, a status
 * or latest-note row driven by notesState, the note input field, and a closing spacer. The items
 * share one modifier pattern: a grey full-width background, a 5dp side inset, then the surface
 * colour. Because of this, the stacked rows read as one card, with rounded top corners on the
 * first item and rounded bottom corners on the last. A retry or a successful note action calls
 * fetchNotes on the details view model, which is expected to produce the next notesState passed in
 * here.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.AlarmDetailsViewModel
import com.calvodex.itom_common.modules.alarms.AlarmsRepositoryViewModel
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * notesState decides the content of the first two items; focusRequester and bringIntoViewRequester
 * are only passed on to the input field, and onViewAllClicked fires only from the enabled "View
 * all" link.
 */
fun LazyListScope.notesSection(alarmDetailsViewModel: AlarmDetailsViewModel, alarmsRepositoryViewModel: AlarmsRepositoryViewModel, notesState: APIResultWrapper<List<AlarmDetailsModel.Note>>, focusRequester: FocusRequester, bringIntoViewRequester: BringIntoViewRequester, onViewAllClicked: () -> Unit) {
    item {
        // Modifier order matters here: grey fills the full width, the side and top padding inset
        // it, then the surface colour is drawn with rounded top corners, so a grey frame shows
        // around the card's top edge.
        Row(
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintGrey)
                .padding(horizontal = 5.dp)
                .padding(top = 5.dp)
                .background(
                    MESColors.tintSurface,
                    RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
                .padding(horizontal = 10.dp, vertical = 10.dp)
        ) {
            // The count is the list size only on Success; Loading and Error both show 0.
            AlarmDetailsHeader(
                Modifier.weight(1f),
                R.drawable.ic_alarm_notes,
                stringResource(R.string.notes),
                if (notesState is APIResultWrapper.Success) notesState.data.size else 0
            )
            // "View all" is disabled while a note is being written or edited
            val isAddNoteViewDisabled by remember {
                // derivedStateOf reads both view models' state values, so the flag recomputes when
                // either current action changes, not on every recomposition.
                derivedStateOf {
                    when {
                        // The != false test treats a null note as non-empty: an Edit with note
                        // null disables the link, "  " trims to empty and does not, and "hi" does.
                        alarmDetailsViewModel.currentNotesAction.value is NotesAction.Edit &&
                                (alarmDetailsViewModel.currentNotesAction.value as? NotesAction.Edit)?.note?.trim()
                                    ?.isNotEmpty() != false -> true

                        // The same rule applies to the repository's AddNotes action; either branch
                        // yields true, so their order does not change the result.
                        alarmsRepositoryViewModel.currentAction.value is AlarmActions.AddNotes &&
                                (alarmsRepositoryViewModel.currentAction.value as? AlarmActions.AddNotes)?.note?.trim()
                                    ?.isNotEmpty() != false -> true

                        else -> false
                    }
                }
            }
            // The second item already shows the first note, so the link appears only when there
            // are at least two notes to expand to.
            if (notesState is APIResultWrapper.Success && notesState.data.size > 1) {
                // When disabled, the colour switches to textDisabled and thenIf leaves out the
                // click handler, so tapping does nothing.
                Text(
                    text = stringResource(R.string.view_all),
                    color = if (isAddNoteViewDisabled.not()) MESColors.themeButton1 else MESColors.textDisabled,
                    fontSize = 14.sp,
                    fontFamily = MESTypography.fontFamilyRobotoRegular,
                    modifier = Modifier.thenIf(
                        isAddNoteViewDisabled.not(),
                        Modifier.silentClickable(onClick = onViewAllClicked)
                    )
                )
            }
        }
    }

    item {
        // Any state other than Error, Loading or Success renders nothing in this row.
        when (notesState) {
            is APIResultWrapper.Error -> {
                // NO_DATA errors draw nothing, so an empty notes list shows just the header with
                // 0, the input field and the bottom edge.
                if (notesState.errorType != APIResultWrapper.ErrorType.NO_DATA) {
                    // Retry calls fetchNotes without the refresh flag, and its lambda is
                    // remembered per view model so it is rebuilt if a different instance is
                    // passed.
                    MESErrorSection(
                        modifier = Modifier
                            .fillParentMaxWidth()
                            .background(MESColors.tintGrey)
                            .padding(horizontal = 5.dp)
                            .background(
                                color = MESColors.tintSurface,
                            )
                            .padding(10.dp),
                        apiResultWrapper = notesState,
                        isRetryButtonNeeded = notesState.retryButtonNeeded,
                        onAPIKeyExpired = remember {
                            { ITOMCommonUtil.callback?.onAPIKeyExpired() }
                        },
                        onRetryClicked = remember(alarmDetailsViewModel) {
                            { alarmDetailsViewModel.fetchNotes() }
                        },
                    )
                }
            }

            is APIResultWrapper.Loading -> {
                MESProgressIndicator(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .background(MESColors.tintGrey)
                        .padding(horizontal = 5.dp)
                        .background(MESColors.tintSurface)
                        .padding(10.dp)
                )
            }

            is APIResultWrapper.Success -> {
                // Only the first element is rendered; an empty Success list leaves this row blank.
                notesState.data.firstOrNull()?.let { note ->
                    NoteChatItem(
                        modifier = Modifier
                            .fillParentMaxWidth()
                            .background(MESColors.tintGrey)
                            .padding(horizontal = 5.dp)
                            .background(MESColors.tintSurface)
                            .padding(horizontal = 10.dp),
                        true,
                        noteData = note,
                        alarmsRepositoryViewModel = alarmsRepositoryViewModel,
                        alarmDetailsViewModel = alarmDetailsViewModel
                    )
                }
            }

            else -> Unit
        }
    }

    item {
        // After any successful notes action, both callback arguments are ignored and the notes are
        // refetched with isRefreshRequired = true. Unlike the other rows, the outer layer is
        // transparent and has no fillParentMaxWidth.
        NotesInputFieldWithNotesActionHandlerComposable(
            modifier = Modifier
                .background(Color.Transparent)
                .padding(horizontal = 5.dp)
                .background(MESColors.tintSurface)
                .padding(top = 10.dp)
                .padding(5.dp),
            alarmDetailsViewModel = alarmDetailsViewModel,
            alarmsRepositoryViewModel = alarmsRepositoryViewModel,
            onNotesActionSuccess = remember(alarmDetailsViewModel) {
                { _, _ -> alarmDetailsViewModel.fetchNotes(isRefreshRequired = true) }
            },
            isMicAccessAllowed = true,
            focusRequester = focusRequester,
            bringIntoViewRequester = bringIntoViewRequester,
        )
    }

    item {
        // Mirrors the header: bottom padding and rounded bottom corners close the card, and the
        // fixed 10dp height gives it a visible lower edge even when the rows above are empty.
        Spacer(
            modifier = Modifier
                .fillParentMaxWidth()
                .background(MESColors.tintGrey)
                .padding(horizontal = 5.dp)
                .padding(bottom = 5.dp)
                .background(
                    MESColors.tintSurface,
                    RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                )
                .height(10.dp)
        )
    }
}
