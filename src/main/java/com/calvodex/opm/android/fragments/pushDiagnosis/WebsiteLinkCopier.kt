/*
 * Handles a tap at a character offset in annotated text by copying the tapped "Website Link"
 * annotation's value to the system clipboard as plain text.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.compose.ui.text.AnnotatedString

class WebsiteLinkCopier(
    private val annotatedString: AnnotatedString,
    private val context: Context
) : (Int) -> Unit {
    override fun invoke(char: Int) {
        // Text without "https" is ignored, only an annotation covering the tapped offset counts,
        // and a tap outside one does nothing.
        if (annotatedString.contains("https")) {
            annotatedString.getStringAnnotations("Website Link", char, char).firstOrNull()
                ?.let {
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("Website Link", it.item)
                    clipboardManager.setPrimaryClip(clipData)
                }
        }
    }
}
