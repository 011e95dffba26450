/*
 * Detaches a lifecycle observer from its owner when a Compose DisposableEffect leaves composition,
 * so it stops receiving lifecycle events.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(private val lifecycleOwner: LifecycleOwner,
private val observer: LifecycleEventObserver) : DisposableEffectResult {
override fun dispose() {
    lifecycleOwner.lifecycle.removeObserver(observer)
}
}
