/*
 * A View click callback that ignores the clicked view and hides the custom popup by clearing the
 * shared shown flag, if it is set.
 */
package com.calvodex.opm.android.fragments

import android.view.View
import androidx.compose.runtime.MutableState

internal class ClosePopupViewClickListener(
    private val customPopupDialogShown: MutableState<Boolean>
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (customPopupDialogShown.value) {
            customPopupDialogShown.value = false
        }
    }
}
