/*
 * Renders a device list result as one of three views: a lazy column of device rows on success, an
 * error view whose retry asks the view model to refetch for the held CVE id, or a centered
 * progress spinner while loading. The view model, navigation controller and CVE id are fixed at
 * construction. Each call draws whatever state is passed in, so recomposing with a new wrapper
 * switches the view.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulDevice
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulnerabilitiesDeviceViewModel

/**
 * Holds the dependencies so the caller only supplies the current result on each invocation.
 */
class VulnerabilitiesDeviceListContent(
    private val cveId: String?,
    private val viewModel: VulnerabilitiesDeviceViewModel,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        deviceList: APIResultWrapper<List<VulDevice>>,
    ) {
        when (deviceList) {
            is APIResultWrapper.Success -> {
                // Rows are produced lazily by index into the success data, so an empty list draws
                // no rows.
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // One row per device.
                    items(count = deviceList.data.size) { index ->
                        DeviceListItem(
                            deviceList.data[index],
                            navController = navController,
                        )
                    }
                }
            }

            is APIResultWrapper.Error -> {
                ErrorView(
                    deviceList,
                    true,
                ) {
                    // Without a CVE id there is nothing to refetch, so the retry does nothing.
                    if (cveId != null) {
                        viewModel.fetchDeviceList(true,cveId = cveId)
                    }
                }
            }

            is APIResultWrapper.Loading -> {
                // The indicator is aligned to the center of the box, which overrides the box's
                // top-start default.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .height(360.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(64.dp)
                            .padding(16.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            else -> {}
        }
    }
}
