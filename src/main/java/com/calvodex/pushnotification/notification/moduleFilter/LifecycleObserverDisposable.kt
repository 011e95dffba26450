/*
 * Wraps a lifecycle observer as a Compose disposable-effect result, so when the effect leaves
 * composition, dispose() removes the observer from the owner's lifecycle.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    val observer: LifecycleEventObserver
): DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
