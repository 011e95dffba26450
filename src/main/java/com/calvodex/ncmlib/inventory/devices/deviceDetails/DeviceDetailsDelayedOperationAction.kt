/*
 * Waits 600 ms, then starts a device operation through performOperation for this device's resource
 * ID. The operation runs in the view model's scope. Its result snackbar is launched in the scope
 * passed to the constructor, so two coroutine scopes take part. One callback clears any visible
 * snackbar. The other shows the result and leaves the bottom sheet as it is.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.calvodex.ncmlib.inventory.performOperation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceDetailsDelayedOperationAction(
    private val viewModel: DeviceDetailsViewmodel,
    private val operations: Operations,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val scope: CoroutineScope,
) {
    suspend operator fun CoroutineScope.invoke() {
        // delay is cancellable: if the calling coroutine is cancelled during these 600 ms,
        // performOperation never runs.
        delay(600)
        performOperation(
            viewModel.resourceID.toString(),
            operations,
            {
                // Dismisses any snackbar that is showing and resets the shared visibility flag, so
                // that a stale message is cleared.
                snackbarHostState.currentSnackbarData?.dismiss()
                snackbarVisibilityState.element.value = false
            },
            scope = viewModel.viewModelScope,
            showMessage = { snackbarText, status ->
                scope.launch {
                    // Passing hideBottomSheet = false with a null bottomSheetState shows only the
                    // snackbar and leaves the sheet open.
                    viewModel.showSnackbarResult(
                        hideBottomSheet = false,
                        bottomSheetState = null,
                        snackbarHostState = snackbarHostState,
                        status = status,
                        snackbarText = snackbarText
                    )
                }
            }
        )
    }
}
