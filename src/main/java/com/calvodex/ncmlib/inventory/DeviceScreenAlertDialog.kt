/*
 * Shows a Material alert dialog whose visibility comes from a boolean state held in an object
 * reference; dismissing outside the dialog or pressing OK sets that state to false, which hides
 * it.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Shows the alert dialog with provided message within the device screen view.
 **/
@Composable
internal fun deviceScreenAlertDialog(showDialog: Ref.ObjectRef<MutableState<Boolean>>, dialogMessage: MutableState<String>) {

            // The reference's element must already be set, or the non-null assertion throws.
            AnimatedVisibility(
                visible = showDialog.element!!.value,
            ) {
                AlertDialog(
                    onDismissRequest = { showDialog.element!!.value = false },
                    confirmButton = { DialogConfirmButton(showDialog) },
                    text = { DialogMessageText(dialogMessage) },
                )
            }
}

@Composable
internal fun DialogConfirmButton(showDialog: Ref.ObjectRef<MutableState<Boolean>>) {
    TextButton(onClick = { showDialog.element!!.value = false }) { Text("OK") }
}

@Composable
internal fun DialogMessageText(dialogMessage: MutableState<String>) {
    // Reading the state here makes the text recompose when the message changes.
    Text(dialogMessage.value)
}
