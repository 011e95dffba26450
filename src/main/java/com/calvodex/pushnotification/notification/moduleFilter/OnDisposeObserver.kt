/*
 * Lets a DisposableEffect return an object that removes the given observer from the owner's
 * lifecycle when the effect leaves composition.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class OnDisposeObserver(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
