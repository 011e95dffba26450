/*
 * Handles a click at a character offset in annotated text: when the offset falls inside a "Learn
 * more.." annotation, it logs that annotation's item and launches a coroutine that toggles the
 * popup.
 */
package com.calvodex.opm.android.fragments

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationFragmentLearnMoreClickAction(
    private val annotatedText: AnnotatedString,
    private val scope: CoroutineScope,
    private val customPopupDialogShown: MutableState<Boolean>
) : Function1<Int, Unit> {
    override fun invoke(offset: Int) {
        // Check if the click is within the "Learn more.." link text range
        try {
            // Start and end both equal the offset, so only annotations covering that one character
            // match; a click anywhere else finds none, and nothing happens.
            annotatedText.getStringAnnotations(
                tag = "Learn more..",
                start = offset,
                end = offset
            ).firstOrNull()?.run {
                Log.d("Clicked", item)
                scope.launch {
                    NotificationFragmentTogglePopup(customPopupDialogShown).invokeSuspend()
                }
            }
        } catch (e: Exception) {

        }
    }
}
