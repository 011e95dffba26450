/*
 * Cancels the toast held in Compose state when its DisposableEffect is disposed.
 */
package com.calvodex.pushnotification.notification.severity

import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class MainToastDisposer(private val mainToast: MutableState<Toast?>) : DisposableEffectResult {
    override fun dispose() {
       // Does nothing when no toast is stored.
       mainToast.value?.cancel()
    }
}
