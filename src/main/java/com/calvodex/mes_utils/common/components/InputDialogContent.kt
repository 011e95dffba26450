/*
 * Renders the body of a dialog where the user edits one piece of text and then either cancels or
 * submits it. invoke draws a title, a tall outlined field prefilled with startingText, an error
 * line and two buttons. The positive button passes the current text to validateInput: if it
 * returns true the text goes to onSubmit, and if it returns false an error flag marks the field
 * and shows errorText until the next edit clears it. A window focus listener, registered only
 * while the composable is present, moves keyboard focus into the field.
 */
package com.calvodex.mes_utils.common.components

import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * The class keeps no mutable state of its own; the text and the error flag are remembered inside
 * invoke, so each place that composes it keeps its own copies.
 */
internal class InputDialogContent(
    private val startingText : String,
    private val title : String,
    private val errorText : String,
    private val placeHolderText: String,
    private val onDismiss: () -> Unit,
    private val positiveButtonText: String,
    private val validateInput: (String) -> Boolean,
    private val onSubmit: (String) -> Unit
) {

    /**
     * As an operator, invoke lets an instance be called like a composable function, for example
     * content().
     */
    @Composable
    operator fun invoke() {
        // Only a failed validation sets this flag, and any edit in onValueChange resets it.
        val isError = remember { mutableStateOf(false) }
        // Despite its name, hint holds the field's real value, not its placeholder. The collapsed
        // selection puts the cursor at the end, so for "abc" the cursor sits at 3 and typing
        // appends.
        val hint = remember { mutableStateOf(
            TextFieldValue(text = startingText, selection = TextRange(startingText.length))
        ) }
        // The same remembered requester is attached to the field by the focusRequester modifier
        // and called from the listener below.
        val focusRequester = remember { FocusRequester() }
        // request focus for the text field once the dialog window gains focus
        val windowFocusListener = remember {
            // The listener is remembered so that the instance removed in onDispose is the same one
            // that was added.
            ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
                if (hasFocus) {
                    focusRequester.requestFocus()
                }
            }
        }
        val view = LocalView.current
        // Because the effect is keyed on view, a new LocalView first removes the listener from the
        // old observer and then adds it to the new one.
        DisposableEffect(view) {
            view.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
            onDispose {
                view.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
            }
        }
        // Padding before background leaves dialogPadding outside the surface, and the second
        // padding insets the content within it.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(
                    horizontal = MESDimen.dialogPadding,
                    vertical = 0.dp
                )
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, AlertDialogDefaults.shape)
                .padding(MESDimen.contentPadding)
        ) {
            Text(
                text = title, style = MESTypography.titleTextStyle
            )
            // weight(1f, false) lets the field shrink when the Column is short of space without
            // forcing it to fill.
            OutlinedTextField(
                value = hint.value,
                onValueChange = {
                    hint.value = it
                    isError.value = false
                },
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .weight(1f, false)
                    .defaultMinSize(minHeight = 150.dp)
                    .focusRequester(focusRequester),
                placeholder = {
                    Text(text = placeHolderText)
                },
                isError = isError.value,
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = MESColors.themeButton1,
                    focusedBorderColor = MESColors.themeButton1,
                    unfocusedBorderColor = MESColors.tintGrey
                )
            )
            // An empty string keeps this Text in the layout even when there is no error.
            Text(
                text = if (isError.value) errorText else "",
                modifier = Modifier.padding(start = 16.dp),
                color = MaterialTheme.colorScheme.error,
                style = MESTypography.subtitleTextStyle
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel calls onDismiss directly and never runs validation.
                DialogTextButton(
                    text = stringResource(id = R.string.btn_cancel),
                    onClick = onDismiss
                )
                Spacer(modifier = Modifier.width(5.dp))
                // Closing the dialog is left to the callbacks, since invoke does not dismiss
                // anything after a successful submit.
                DialogTextButton(
                    text = positiveButtonText,
                    onClick = {
                        if (validateInput(hint.value.text)) {
                            onSubmit(hint.value.text)
                        } else {
                            isError.value = true
                        }
                    }
                )
            }
        }
    }
}
