/*
 * A suspend block, run in a coroutine scope, that watches the fragment's scroll-in-progress state
 * and passes each change to a collector holding the popup flag.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

internal class NotificationComposeCollectorRunner(
    private val fragment: NotificationFragment,
    private val customPopupDialogShown: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits only when the read value changes, and collect suspends until the
        // surrounding coroutine is cancelled.
        snapshotFlow(NotificationFragmentScrollInProgress(fragment)).collect(
            NotificationFragmentHidePopupOnScroll(customPopupDialogShown)
        )
    }
}
