/*
 * Serves as the result of a DisposableEffect. When disposed, it runs the caller's cleanup and then
 * detaches the observer from the owner's lifecycle.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleDisposable(
    private val onDispose: () -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        onDispose()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
