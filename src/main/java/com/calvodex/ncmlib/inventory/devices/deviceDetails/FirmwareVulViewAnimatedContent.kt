package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

/**
 * Composable content for rendering Firmware Vulnerabilities UI inside an animated container.
 *
 * This view handles multiple UI states: Loading, Success, and Error, and makes updates to
 * `isLoading`, `isSuccess`, and `hideView` to drive external UI state management.
 *
 * @param viewModel ViewModel that provides firmware vulnerability data and actions.
 * @param isLoading State holder indicating whether data is loading.
 * @param isSuccess State holder indicating whether the data has been successfully fetched.
 * @param hideView State holder indicating whether the UI should be hidden when data is empty.
 * @param onClick Callback triggered when a firmware vulnerability item is clicked.
 */
internal class FirmwareVulViewAnimatedContent(
    private val viewModel: DeviceDetailsViewmodel,
    private val isLoading: MutableState<Boolean>,
    private val isSuccess: MutableState<Boolean>,
    private val hideView: MutableState<Boolean>,
    private val onClick: (DevFirmWareVulnerability) -> Unit
) : @Composable (AnimatedContentScope, APIResultWrapper<List<DevFirmWareVulnerability>>) -> Unit {
    /**
     * Renders the appropriate UI based on the state of the firmware data.
     *
     * - Loading: Displays a loading indicator and sets `isLoading = true`.
     * - Success: Displays up to 3 firmware vulnerability items, sets `isSuccess = true`,
     *   and `hideView = true` if the list is empty.
     * - Error: Displays an error message with a retry button and disables the loading indicator.
     *
     * @param firmwareData Wrapper containing the current firmware vulnerability data or error/loading state.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, firmwareData: APIResultWrapper<List<DevFirmWareVulnerability>>) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
            // Any other wrapper state renders an empty column and leaves the flags untouched.
            when (firmwareData) {
                is APIResultWrapper.Loading -> {
                    // These state writes run during composition, so they repeat on every
                    // recomposition. They only assign fixed values, so repeating them is harmless.
                    isLoading.value = true
                    // A fixed height keeps the section from collapsing while the spinner is shown.
                    Column(modifier = Modifier.height(160.dp), horizontalAlignment = Alignment.Start) {
                        LoadingView()
                    }
                }

                is APIResultWrapper.Success -> {
                    isSuccess.value = true
                    isLoading.value = false
                    val vulCount = firmwareData.data
                    // An empty list sets hideView so the caller can hide the section. It is
                    // cleared again as soon as a non-empty result arrives.
                    hideView.value = vulCount.isEmpty()
                    // Caps the inline preview at three rows. With 5 items it shows indices 0–2,
                    // with 2 items indices 0–1, and with none it draws nothing.
                    val max = minOf(vulCount.size, 3)

                    for (index in (0 until max)) {
                        // Each lambda captures its own index, so a click reports the item it was
                        // drawn for.
                        FirmwareVulItemView(vulCount[index], true, onClick = { onClick(vulCount[index]) })
                    }
                }

                is APIResultWrapper.Error -> {
                    isLoading.value = false
                    // Retry logs the analytics event first, then refetches for the same device.
                    // The new result comes back through firmwareData and recomposes this content.
                    ErrorView(firmwareData, true, Modifier.padding(horizontal = 0.dp, vertical = 20.dp), onRetry = {
                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_FIRMWARE_RETRY_CLICKED)
                        viewModel.getFirmwareVulDetails(viewModel.id)
                    })
                }

                else -> {}
            }
        }
    }
}
