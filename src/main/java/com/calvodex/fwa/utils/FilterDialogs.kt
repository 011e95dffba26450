package com.calvodex.fwa.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.calvodex.fwa.R

/** Asks whether to apply changed filters before leaving: Apply runs [okAction], Discard [cancelAction]. */
fun getFilterConfirmOnExitDialog(context: Context, okAction: () -> Unit, cancelAction: () -> Unit): AlertDialog =
    AlertDialog.Builder(context)
        .setTitle(R.string.filters_has_been_changed)
        .setPositiveButton(R.string.apply) { _, _ -> okAction() }
        .setNegativeButton(R.string.discard) { _, _ -> cancelAction() }
        .show()

@JvmName("filterConfirmOnExitDialogOf")
fun Context.getFilterConfirmOnExitDialog(okAction: () -> Unit, cancelAction: () -> Unit): AlertDialog =
    getFilterConfirmOnExitDialog(this, okAction, cancelAction)
