package com.calvodex.ncmlib.common

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/** Tells that the diff was too long to show in full. */
@Composable
fun DiffLimitAlertDialogBuilder(setOnDismissAction: () -> Unit, title: String, message: String) {
    AlertDialog(
        onDismissRequest = setOnDismissAction,
        confirmButton = { TextButton(onClick = setOnDismissAction) { Text("OK") } },
        title = { Text(title) },
        text = { Text(message) }
    )
}
