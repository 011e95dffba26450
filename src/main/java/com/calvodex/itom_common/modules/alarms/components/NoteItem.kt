/*
 * Renders one alarm note and the input field used to add, edit and delete notes. NoteChatItem
 * shows the note's text, author and time. For the note's author or the "admin" user, it also
 * offers a menu that writes an Edit or Delete action into
 * alarmDetailsViewModel.currentNotesAction. The input composable reads that state together with
 * alarmsRepositoryViewModel.currentAction. Typing copies the text into the pending Edit or into an
 * AddNotes action, and the send button approves whichever one is active. LaunchedEffects watch
 * both view models' result states to clear the field, report events and discard finished actions.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.AlarmDetailsViewModel
import com.calvodex.itom_common.modules.alarms.AlarmsMultiPanePages
import com.calvodex.itom_common.modules.alarms.AlarmsRepositoryViewModel
import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.AlertMessageDialog
import com.calvodex.mes_utils.common.components.ExpandableTextView
import com.calvodex.mes_utils.common.components.OverlayInfiniteCircularLoader
import com.calvodex.mes_utils.common.components.SimpleCircularDotProgress
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Builds one note row: the note text with its action menu above, and the author and time below.
 */
@Composable
fun NoteChatItem(
    modifier: Modifier = Modifier,
    showFullDate: Boolean = false,
    note: AlarmDetailsModel.Note,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    alarmDetailsViewModel: AlarmDetailsViewModel
) {
    // Holds the dropdown's open state here and passes it to NotesActionTrigger together with a
    // setter, so the trigger keeps no state of its own.
    val showActions = remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.padding(bottom = 7.5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Collapses to 4 lines when the full date is shown and to 10 lines otherwise.
            ExpandableTextView(
                valueString = note.text,
                modifier = Modifier.weight(1f),
                fontSize = 15.sp,
                textColor = MESColors.textPrimary,
                fontFamily = MESTypography.fontFamilyRobotoRegular,
                lineHeight = 18.sp,
                collapsedMaxLine = if (showFullDate) 4 else 10
            )

            // The menu appears only when the note has a non-empty id and the current user is
            // either exactly "admin" or the user who added the note.
            if (note.id.isNotEmpty() && (UserInfo.userName == "admin" || note.addedBy == UserInfo.userName)) {
                // True while an edit or a new note with non-blank text is pending
                val hasPendingNotes = remember {
                    // Reads view model state inside derivedStateOf, so the row recomposes only
                    // when the result flips. Example: an Edit whose note is "  " trims to empty
                    // and falls through. If currentAction is AddNotes with note "hi", the result
                    // is true and the menu is disabled.
                    derivedStateOf {
                        if (alarmDetailsViewModel.currentNotesAction.value is NotesAction.Edit) {
                            val pendingNote =
                                (alarmDetailsViewModel.currentNotesAction.value as? NotesAction.Edit)?.note
                                    ?: return@derivedStateOf true
                            if (pendingNote.trim().isNotEmpty()) return@derivedStateOf true
                        }
                        if (alarmsRepositoryViewModel.currentAction.value is AlarmActions.AddNotes) {
                            val pendingNote =
                                (alarmsRepositoryViewModel.currentAction.value as? AlarmActions.AddNotes)?.note
                                    ?: return@derivedStateOf true
                            if (pendingNote.trim().isNotEmpty()) return@derivedStateOf true
                        }
                        false
                    }

                }
                // Disables the menu while another draft is pending. Choosing Edit replaces
                // currentNotesAction, and the input field's effect would then load that note's
                // text over the draft.
                NotesActionTrigger(
                    modifier = Modifier.fillMaxHeight(),
                    noteItem = note,
                    alarmDetailsViewModel = alarmDetailsViewModel,
                    expanded = showActions.value,
                    changeActionVisibility = { showActions.value = it },
                    enabled = hasPendingNotes.value.not()
                )
            }


        }

        // Footer row with the "added by" label, the author name taking the remaining width, and
        // the timestamp pinned to the end.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                stringResource(R.string.note_added_by),
                color = MESColors.textSecondary,
                style = MESTypography.subtitleTextStyle
            )

            ExpandableTextView(
                valueString = note.addedBy,
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .weight(1f),
                collapsedMaxLine = 1,
                textStyle = MESTypography.subtitleTextStyle
            )

            // Shows dateTimeStr when showFullDate is set and timeStr otherwise, always on one
            // line.
            ExpandableTextView(
                valueString = if (showFullDate) note.dateTimeStr else note.timeStr,
                modifier = Modifier.padding(start = 10.dp),
                fontSize = 13.sp,
                fontFamily = MESTypography.fontFamilyRobotoRegularItalic,
                textColor = MESColors.textSecondary,
                textAlign = TextAlign.End,
                collapsedMaxLine = 1,
                textStyle = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )
        }

    }
}


/**
 * Draws the three-dot button and its Edit/Delete menu. The caller controls whether the menu is
 * open through expanded and changeActionVisibility.
 */
@Composable
private fun NotesActionTrigger(
    noteItem: AlarmDetailsModel.Note,
    alarmDetailsViewModel: AlarmDetailsViewModel,
    modifier: Modifier = Modifier,
    expanded: Boolean,
    enabled: Boolean,
    changeActionVisibility: (Boolean) -> Unit
) {
    val density = LocalDensity.current
    val interactionSource = remember { MutableInteractionSource() }

    // The clickable that opens the menu is passed through thenIf with enabled, using an unbounded
    // ripple from a remembered interaction source.
    Box(
        modifier = modifier.thenIf(
            enabled,
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false)
            ) {
                changeActionVisibility(true)
            }
        ),
        contentAlignment = Alignment.Center
    ) {
        // Despite the name, this colour is used in both states: textDisabled at full alpha when
        // enabled, and at 60% alpha when disabled.
        val disabledColor =
            if (enabled) MESColors.textDisabled else MESColors.textDisabled.copy(0.6F)
        // Rotates the MoreVert icon by 90 degrees so the dots run horizontally. Its size comes
        // from 18.sp converted through the current density, so it follows the font scale.
        Icon(
            Icons.Default.MoreVert, null,
            Modifier
                .rotate(90F)
                .border(1.dp, disabledColor, CircleShape)
                .padding(2.dp)
                .size(with(density) { 18.sp.toDp() }),
            tint = disabledColor
        )

        // The menu is anchored to this Box. Dismissing it only reports false to the caller, which
        // owns the open state.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { changeActionVisibility(false) },
            containerColor = MESColors.tintGrey,
            shadowElevation = 8.dp
        ) {
            val paddingValues = PaddingValues(horizontal = 15.dp, vertical = 10.dp)
            // Closes the menu, then sets an Edit action carrying the note's id and current text.
            // The input composable's effect keyed on currentNotesAction loads this text into the
            // field and requests focus.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.edit), color = MESColors.textPrimary) },
                contentPadding = paddingValues,
                onClick = {
                    changeActionVisibility(false)
                    alarmDetailsViewModel.currentNotesAction.value =
                        NotesAction.Edit(noteItem.id, noteItem.text)
                })
            // Closes the menu and sets a Delete action for the note's id. The input composable
            // shows a confirmation dialog while that action's approved flag is false.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.delete), color = MESColors.textPrimary) },
                onClick = {
                    changeActionVisibility(false)
                    alarmDetailsViewModel.currentNotesAction.value =
                        NotesAction.Delete(noteItem.id)
                }
            )
        }
    }
}


/**
 * Note input field that also runs the add, edit and delete flows through both view models.
 * focusRequester and bringIntoViewRequester come from the caller, so the caller can also focus or
 * scroll the field. onNotesActionSuccess receives the finished notes action and the string
 * returned with Success.
 */
@Composable
fun NotesInputFieldWithNotesActionHandlerComposable(
    modifier: Modifier,
    alarmDetailsViewModel: AlarmDetailsViewModel,
    alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    onNotesActionSuccess: ((NotesAction, String) -> Unit)? = null,
    onNotesChanged: (String) -> Unit = {},
    isFromDetails: Boolean,
    focusRequester: FocusRequester,
    bringIntoViewRequester: BringIntoViewRequester
) {
    /**
     * alarmDetailsViewModel always expected to have an Alarm Id
     */
    val notesString = remember { mutableStateOf(TextFieldValue("")) }
    // These state holders are remembered without keys, so they stay bound to the view model
    // instances present at first composition. Reading their .value still makes the UI recompose on
    // changes.
    val notesActionsState = remember { alarmDetailsViewModel.notesActionsState }
    val alarmNotesAction = remember { alarmDetailsViewModel.currentNotesAction }
    val alarmAction = remember { alarmsRepositoryViewModel.currentAction }
    val alarmActionsState = remember { alarmsRepositoryViewModel.actionsState }
    // Updated by onFocusChanged. It drives the border colour, the hint, the trailing button and
    // the discard-on-blur effect.
    val isFocussed = remember { mutableStateOf(false) }
    val showDiscardDialog = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val density = LocalDensity.current

    // Runs whenever the TextFieldValue changes, including selection-only changes, and scrolls the
    // field back into view as it grows or the cursor moves.
    LaunchedEffect(notesString.value) {
        bringIntoViewRequester.bringIntoView()
    }

    // Because && binds tighter than ||, this means: (a details/notes-page AddNotes is loading) or
    // (an Edit is loading). Either case locks the field and shows the progress dots.
    val isEditing = remember {
        derivedStateOf {
            alarmAction.value.isFromDetailsAndNotesPage() && alarmAction.value is AlarmActions.AddNotes && alarmActionsState.value is APIResultWrapper.Loading ||
                    (alarmNotesAction.value is NotesAction.Edit && (notesActionsState.value is APIResultWrapper.Loading))
        }
    }
    // The text field is disabled while an add or edit request is in flight.
    val editable = isEditing.value.not()

    // Copies the current text to the action that owns it. With an Edit active, the text goes into
    // the Edit's note. Empty text with no Edit discards the repository action. Otherwise the text
    // is written into an AddNotes action. Example: typing "a" with no action creates
    // AddNotes(ids=[alarmId]) with note "a", and deleting back to "" discards it.
    val syncNotes = {
        if (alarmNotesAction.value is NotesAction.Edit) {
            (alarmNotesAction.value as NotesAction.Edit).note = notesString.value.text
        } else if (notesString.value.text.isEmpty()) {
            alarmsRepositoryViewModel.discardOldAction()
        } else {
            // Creates AddNotes only when none exists, so an existing one keeps its ids and
            // parentPage. parentPage is Details or Notes depending on isFromDetails.
            if (alarmAction.value !is AlarmActions.AddNotes) {
                alarmAction.value = AlarmActions.AddNotes().apply {
                    ids = listOf(alarmDetailsViewModel.alarmId)
                    parentPage =
                        if (isFromDetails) AlarmsMultiPanePages.Details else AlarmsMultiPanePages.Notes
                }
            }
            (alarmAction.value as AlarmActions.AddNotes).note = notesString.value.text
        }
    }

    // Approves the action that owns the text: the Edit through alarmDetailsViewModel, otherwise
    // the repository's current action.
    val approveAction: () -> Unit = {
        if (alarmNotesAction.value is NotesAction.Edit)
            alarmDetailsViewModel.approveAndPerformCurrentNotesAction()
        else
            alarmsRepositoryViewModel.approveAndPerformCurrentAction()
    }

    // Intercepts back only while an Edit or an AddNotes exists. Otherwise back behaves as usual.
    BackHandler(
        enabled = alarmNotesAction.value is NotesAction.Edit
                || alarmAction.value is AlarmActions.AddNotes
    ) {
        // When the Edit reports isChanged(), asks before discarding. The return keeps the AddNotes
        // branch below from also running.
        if (alarmNotesAction.value is NotesAction.Edit && (alarmNotesAction.value as NotesAction.Edit).isChanged()) {
            showDiscardDialog.value = true
            return@BackHandler
        }

        // An AddNotes with text also asks first. In every other case, back silently clears the
        // text, discards both actions and drops focus.
        if (alarmAction.value is AlarmActions.AddNotes && notesString.value.text.isNotEmpty()) {
            showDiscardDialog.value = true
        } else {
            notesString.value = TextFieldValue("")
            alarmsRepositoryViewModel.discardOldAction()
            alarmDetailsViewModel.discardOldNotesAction()
            focusManager.clearFocus()
        }
    }


    // Confirming the discard clears the text and both actions and releases focus. Cancelling hides
    // the dialog and refocuses the field, so the user can keep typing.
    AlertMessageDialog(
        showDialog = showDiscardDialog.value,
        title = stringResource(R.string.discard),
        message = stringResource(R.string.discard_the_notes),
        onPositiveClick = {
            notesString.value = TextFieldValue("")
            alarmDetailsViewModel.discardOldNotesAction()
            alarmsRepositoryViewModel.discardOldAction()
            showDiscardDialog.value = false
            focusManager.clearFocus()
        },
        onNegativeClick = {
            showDiscardDialog.value = false
            focusRequester.requestFocus()
        })

    // Reacts to each change of the notes request state, but only while a notes action is current.
    LaunchedEffect(notesActionsState.value) {
        if (alarmNotesAction.value != null) {
            // On success the text is cleared, then the callback and the success event both read
            // alarmNotesAction.value!!, and only after that is the action discarded.
            if (notesActionsState.value is APIResultWrapper.Success) {
                notesString.value = TextFieldValue("")
                onNotesActionSuccess?.invoke(
                    alarmNotesAction.value!!,
                    (notesActionsState.value as APIResultWrapper.Success<String>).data
                )
                ITOMCommonUtil.callback?.addEventToApptics(
                    ZAEvents.AlarmDetails.notesActionEvent(
                        alarmNotesAction.value!!,
                        true
                    )
                )
                alarmDetailsViewModel.discardOldNotesAction()
            }

            // On error, a failure event is logged unless the error is NO_INTERNET or the user is a
            // demo user. The dialog further down handles the message.
            if (notesActionsState.value is APIResultWrapper.Error) {
                if ((notesActionsState.value as APIResultWrapper.Error).errorType != APIResultWrapper.ErrorType.NO_INTERNET && UserInfo.isDemo()
                        .not()
                ) {
                    ITOMCommonUtil.callback?.addEventToApptics(
                        ZAEvents.AlarmDetails.notesActionEvent(
                            alarmNotesAction.value!!,
                            false
                        )
                    )
                }
            }
        }

    }


    // When an AddNotes started from the details or notes page succeeds, the field is emptied and
    // that action is discarded.
    LaunchedEffect(alarmActionsState.value) {
        if (alarmAction.value.isFromDetailsAndNotesPage() && alarmActionsState.value is APIResultWrapper.Success && alarmAction.value is AlarmActions.AddNotes) {
            notesString.value = TextFieldValue("")
            alarmsRepositoryViewModel.discardOldAction()
        }
    }


    // Keyed on both actions. A page AddNotes requests focus only if the field is not already
    // focused. An Edit loads its note with the cursor at the end (for "abc", TextRange(3)) and
    // then focuses the field.
    LaunchedEffect(alarmAction.value, alarmNotesAction.value) {
        if (alarmAction.value.isFromDetailsAndNotesPage() && alarmAction.value is AlarmActions.AddNotes) {
            if (!isFocussed.value)
                focusRequester.requestFocus()
        } else if (alarmNotesAction.value is NotesAction.Edit) {
            val note = (alarmNotesAction.value as? NotesAction.Edit)?.note ?: ""
            notesString.value =
                TextFieldValue(text = note, selection = TextRange(note.length))
            focusRequester.requestFocus()
        }
    }

    // When the field loses focus while empty, discards a page AddNotes and any current notes
    // action. This effect runs only on focus changes.
    LaunchedEffect(isFocussed.value) {
        if (!isFocussed.value && notesString.value.text.isEmpty()) {
            if (alarmAction.value.isFromDetailsAndNotesPage() && alarmAction.value is AlarmActions.AddNotes)
                alarmsRepositoryViewModel.discardOldAction()

            alarmDetailsViewModel.discardOldNotesAction()
        }
    }

    // A full-screen loader is shown only for a Delete request. Add and edit requests show the dots
    // in the trailing slot instead, through isEditing.
    if (notesActionsState.value is APIResultWrapper.Loading && alarmNotesAction.value is NotesAction.Delete) {
        OverlayInfiniteCircularLoader(
            (notesActionsState.value as APIResultWrapper.Loading).message
                ?: stringResource(R.string.processing)
        )
    }

    // The message is the no-network string for NO_INTERNET, otherwise the message carried by the
    // error.
    if (notesActionsState.value is APIResultWrapper.Error) {
        val errorMessage =
            if ((notesActionsState.value as APIResultWrapper.Error).errorType == APIResultWrapper.ErrorType.NO_INTERNET)
                stringResource(R.string.no_network_connectivity)
            else
                (notesActionsState.value as APIResultWrapper.Error).message

        // Dismissing the dialog calls discardOldNotesAction with true unless the current action is
        // an Edit.
        AlertMessageDialog(
            message = errorMessage,
            onPositiveClick = {
                alarmDetailsViewModel.discardOldNotesAction(alarmNotesAction.value !is NotesAction.Edit)
            },
            isSingleChoice = true
        )
    }

    // The approved == false check also excludes a null approved. Confirming runs the delete
    // request, and cancelling drops the Delete action.
    if (alarmNotesAction.value != null && alarmNotesAction.value?.approved == false && alarmNotesAction.value is NotesAction.Delete) {
        AlertMessageDialog(
            message = stringResource(R.string.are_you_sure_to_delete_this_note),
            onPositiveClick = {
                alarmDetailsViewModel.approveAndPerformCurrentNotesAction()
            },
            onNegativeClick = {
                alarmDetailsViewModel.discardOldNotesAction()
            },
            isSingleChoice = true
        )
    }

    // The border uses the theme colour while focused and the disabled colour otherwise.
    val notesColor = if (isFocussed.value) MESColors.themeButton1 else MESColors.textDisabled

    // Every edit first stores the new value and then calls syncNotes, so the active action always
    // holds the latest text.
    BasicTextField(
        modifier = modifier
            .border(1.dp, notesColor, RoundedCornerShape(15.dp))
            .focusRequester(focusRequester)
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusChanged {
                // Writing focus here drives the border, the hint and the effect keyed on
                // isFocussed.
                isFocussed.value = it.isFocused
            },
        enabled = editable,
        value = notesString.value,
        onValueChange = { value ->
            notesString.value = value
            syncNotes()
        },
        textStyle = TextStyle(
            color = MESColors.textPrimary,
            fontSize = 16.sp,
            fontFamily = MESTypography.fontFamilyRobotoRegular,
            platformStyle = PlatformTextStyle(includeFontPadding = false)
        ),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
        singleLine = false,
        cursorBrush = SolidColor(MESColors.themeButton1),
        maxLines = 5,
        decorationBox = { innerTextField ->
            Column {
                // Rounded container with a minimum height of 50dp. The text takes the leftover
                // width, and the action slot sits at the end.
                Row(
                    modifier = Modifier
                        .heightIn(min = 50.dp)
                        .background(MESColors.moduleColor, RoundedCornerShape(15.dp))
                        .padding(start = 16.dp, end = 10.dp, bottom = 8.dp, top = 4.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .weight(1f), contentAlignment = Alignment.CenterStart
                    ) {

                        // The hint shows only when the field is empty and unfocused. It joins the
                        // edit or add string, a space, and then add_note or note depending on
                        // isFromDetails.
                        if (notesString.value.text.isEmpty() && !isFocussed.value) {
                            Text(
                                (if (alarmNotesAction.value is NotesAction.Edit) stringResource(R.string.edit) else stringResource(
                                    R.string.add
                                ))
                                        + " " + if (isFromDetails) stringResource(R.string.add_note) else stringResource(
                                    R.string.note
                                ),
                                style = MESTypography.hintTextStyle
                            )
                        }

                        // The inner field is drawn in the same Box as the hint, so the hint
                        // overlays the empty field.
                        innerTextField.invoke()

                    }

                    Row(
                        modifier = Modifier.height(intrinsicSize = IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Picks the trailing content by priority: loading (0) beats non-empty text
                        // (1), which beats focused (2), else nothing (3). Example: focused with
                        // "x" gives the send button, and focused but empty gives Reset. New
                        // content slides up after a 150ms delay while the old content slides out
                        // and fades.
                        AnimatedContent(
                            targetState =
                            when {
                                isEditing.value -> 0

                                notesString.value.text.isNotEmpty() -> 1

                                isFocussed.value -> 2

                                else -> 3
                            },
                            transitionSpec = {
                                slideInVertically(
                                    initialOffsetY = {
                                        it
                                    },
                                    animationSpec = tween(
                                        durationMillis = 150,
                                        delayMillis = 150
                                    )
                                ) togetherWith
                                        slideOutVertically() + fadeOut()
                            },
                            label = ""
                        ) { state ->
                            when (state) {
                                0 -> {
                                    // Progress dots shown while an add or edit request is loading.
                                    SimpleCircularDotProgress(Modifier.padding(end = 15.dp))
                                }

                                1 -> {
                                    // Send approves the active action and then clears focus. The
                                    // text is non-empty at that point, so the blur effect does not
                                    // discard anything.
                                    IconButton(onClick = {
                                        approveAction()
                                        focusManager.clearFocus()
                                    }, modifier = Modifier.size(20.dp)) {
                                        Icon(
                                            ImageVector.vectorResource(com.calvodex.mes_utils.R.drawable.resource_send_receive_bg),
                                            null,
                                            Modifier.size(with(density) { 20.sp.toDp() }),
                                            tint = MESColors.themeButton1
                                        )

                                    }
                                }

                                2 -> {
                                    // The colour follows the current text: disabled when empty,
                                    // theme colour otherwise.
                                    val buttonColor =
                                        if (notesString.value.text.isEmpty()) MESColors.textDisabled else MESColors.themeButton1

                                    Row {
                                        // Reset empties the field and runs syncNotes, which blanks
                                        // an Edit's note or discards the repository action. It
                                        // then reports "" through onNotesChanged, the only place
                                        // that callback is called.
                                        Text(
                                            text = stringResource(R.string.reset),
                                            style = MESTypography.buttonTextStyle,
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(10.dp))
                                                .clickable(indication = null, onClick = {
                                                    notesString.value = TextFieldValue("")

                                                    syncNotes()
                                                    onNotesChanged(notesString.value.text)
                                                }, interactionSource = remember {
                                                    // Its own interaction source with a null indication
                                                    // gives Reset no ripple.
                                                    MutableInteractionSource()
                                                })
                                                .padding(start = 8.dp)
                                                .padding(all = 8.dp),
                                            color = buttonColor
                                        )
                                    }
                                }

                                else -> {

                                }
                            }
                        }


                    }
                }
            }

        })
}
