/*
 * Draws the frame around the notes text field. While a note is being edited, a banner above the
 * field shows an edit label and a clear control, and, unless `inPage` is set, a one-line preview
 * of that note's stored text that scrolls to the note when tapped. Below the banner sits the input
 * row, with a placeholder, the inner field and a submit button that turns into a spinner while
 * loading. All state and callbacks come in through the constructor, and `invoke` reads them on
 * every recomposition. The clear control resets the text, tells the view model to discard the
 * action, calls `updateAction` and drops focus, in that order.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.alarms.AlarmDetailsViewModel
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.utils.modifiers.silentClickable
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Decoration box of the notes input field: shows the note being edited above the field
 * and the action button beside it.
 */
internal class NotesInputFieldDecorationBox(
    private val currentNoteAction: MutableState<NotesAction?>,
    private val inPage: Boolean,
    private val alarmDetailsViewModel: AlarmDetailsViewModel,
    private val scroll2NoteBeingEdited: (String) -> Unit,
    private val density: Density,
    private val updateAction: () -> Unit,
    private val focusManager: FocusManager,
    private val notesString: MutableState<TextFieldValue>,
    private val performAction: () -> Unit,
    private val isFocussed: MutableState<Boolean>,
    private val isLoading: State<Boolean>
) {
    /**
     * Declared as an `operator` so an instance can be called like a composable lambda that takes
     * the inner text field and places it inside this layout.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Column {
            // The banner appears only for an Edit action. A null action or any other kind shows
            // just the input row.
            if (currentNoteAction.value is NotesAction.Edit) {
                Row(
                    Modifier.fillMaxWidth()
                        .padding(5.dp)
                        .background(MESColors.tintLightGrey, RoundedCornerShape(5.dp))
                        .height(IntrinsicSize.Min)
                        .padding(8.dp)
                ) {
                    Spacer(Modifier.background(MESColors.themeButton1).width(3.dp).fillMaxHeight())
                    Column(Modifier.weight(1f).padding(start = 5.dp, top = 5.dp, bottom = 5.dp)) {
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                stringResource(R.string.edit),
                                color = MESColors.themeButton1,
                                fontSize = 14.sp,
                                fontFamily = MESTypography.fontFamilyRobotoMedium
                            )
                            // The size is given in sp and converted through `density`, so the icon
                            // follows the font scale along with the 14.sp label next to it.
                            Icon(
                                Icons.Default.Edit,
                                null,
                                Modifier.padding(start = 5.dp).size(with(density) { 14.sp.toDp() }),
                                tint = MESColors.textSecondary
                            )
                            // The weighted spacer takes the free width, which pushes the clear
                            // icon to the far end of the row.
                            Spacer(Modifier.weight(1f))
                            Icon(
                                painterResource(R.drawable.ic_clear_text_outline),
                                null,
                                Modifier.silentClickable {
                                    // The constructor fields are passed in. The helper's
                                    // parameters shadow them with the same names.
                                    clearNotesAction(alarmDetailsViewModel, updateAction, focusManager, notesString)
                                }.padding(start = 15.dp).size(with(density) { 24.sp.toDp() }),
                                tint = MESColors.textDisabled
                            )
                        }
                        // In page mode, the banner keeps its header row but shows no preview of
                        // the original note.
                        if (!inPage) {
                            // Text is read only from a successful notes result; while loading or
                            // after a failure it stays null and nothing is drawn. If the note being
                            // edited is not in that list, nothing is drawn either.
                            val text = (alarmDetailsViewModel.notesState.value as? APIResultWrapper.Success<List<AlarmDetailsModel.Note>>)
                                ?.data
                                ?.firstOrNull { it.id == (currentNoteAction.value as NotesAction.Edit).id }
                                ?.text
                            if (text != null) {
                                Text(
                                    text,
                                    Modifier.silentClickable {
                                        // The preview tap sends the edited note's id to
                                        // `scroll2NoteBeingEdited`.
                                        scrollToNote(scroll2NoteBeingEdited, currentNoteAction.value)
                                    },
                                    color = MESColors.textSecondary,
                                    fontSize = 15.sp,
                                    fontFamily = MESTypography.fontFamilyRobotoRegular,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(end = 7.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.weight(1f).padding(horizontal = 14.dp, vertical = 7.dp),
                    contentAlignment = Alignment.CenterStart,
                    propagateMinConstraints = true
                ) {
                    // The placeholder needs both an empty text and no focus. Whitespace counts as
                    // text here, even though the submit check below trims it away.
                    if (notesString.value.text.isEmpty() && !isFocussed.value) {
                        Text(
                            stringResource(R.string.add_note),
                            color = MESColors.textTertiary,
                            fontSize = 16.sp,
                            fontFamily = MESTypography.fontFamilyRobotoRegular,
                            style = TextStyle(platformStyle = PlatformTextStyle(false))
                        )
                    }
                    // The inner field is drawn after the placeholder, so in the Box it sits on top
                    // of it.
                    innerTextField()
                }
                // For example, a text of "  " trims to empty and disables the button, and "ok"
                // disables it too while `isLoading` is true. Only non-blank text with no load
                // running enables it.
                val enabled = notesString.value.text.trim().isNotEmpty() && !isLoading.value
                IconButton(performAction, enabled = enabled) {
                    // While loading, the button shows a 20.sp spinner in place of the check icon,
                    // and `enabled` is already false.
                    if (isLoading.value) {
                        CircularProgressIndicator(
                            Modifier.size(with(density) { 20.sp.toDp() }),
                            color = MESColors.themeButton1,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Icon(
                            Icons.Default.Check,
                            null,
                            Modifier.size(with(density) { 24.sp.toDp() }),
                            tint = if (enabled) MESColors.themeButton1 else MESColors.textDisabled
                        )
                    }
                }
            }
        }
    }

    /**
     * The field text is emptied before the view model drops the pending action and `updateAction`
     * runs. Focus is cleared last.
     */
    private fun clearNotesAction(state: AlarmDetailsViewModel, updateAction: () -> Unit, focusManager: FocusManager, notesString: MutableState<TextFieldValue>) {
        notesString.value = TextFieldValue("")
        state.discardOldNotesAction()
        updateAction()
        focusManager.clearFocus()
    }

    /**
     * A null action gives a null id, and then no scroll happens.
     */
    private fun scrollToNote(scrollToNotePosition: (String) -> Unit, currentNotesAction: NotesAction?) {
        val id = currentNotesAction?.id
        if (id != null) {
            scrollToNotePosition(id)
        }
    }
}
