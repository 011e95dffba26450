/*
 * Defines fixed content for an AnimatedVisibility block that shows the shared ErrorView with a
 * NO_DATA_AVAILABLE error.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.api.APIResultWrapper

val noDataAvailableContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    val apiError = APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No data available")
    ErrorView(apiError, false, Modifier.height(60.dp)) {}
}
