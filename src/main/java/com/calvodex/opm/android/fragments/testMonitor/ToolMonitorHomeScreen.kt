package com.calvodex.opm.android.fragments.testMonitor

import androidx.appcompat.app.ActionBar
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R

/**
 * The Test Monitor landing: the chosen device and monitor (each row opens its picker), a Test
 * button that polls the monitor once, and the poll's result, failure reasons or error.
 */
@Composable
fun ToolMonitorHomeScreen(
    activity: FragmentActivity,
    actionBar: ActionBar,
    fragment: TestMonitor,
    viewModel: ToolMonitorViewModel
) {
    // The pickers hide the action bar; it comes back when this screen is shown again.
    LaunchedEffect(Unit) { actionBar.show() }
    val state = viewModel.testMonitorCurrentState.collectAsState()
    val data = viewModel.testMonitorData.collectAsState()
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        PickerRow(stringResource(R.string.device), viewModel.selectedDevice.ifEmpty { stringResource(R.string.select_a_device) }) {
            viewModel.updateSearchTextState("")
            viewModel.searchQuery = null
            fragment.parentFragmentManager.beginTransaction()
                .replace(R.id.container, DeviceList.newInstance(viewModel))
                .addToBackStack(null)
                .commit()
        }
        // The monitor list belongs to the chosen device, so it opens only once a device is chosen.
        PickerRow(stringResource(R.string.tm_monitor), viewModel.selectedMonitor.ifEmpty { stringResource(R.string.tools_select_a_monitor) }) {
            if (viewModel.deviceName.isNotEmpty()) {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.container, MonitorList.newInstance(viewModel))
                    .addToBackStack(null)
                    .commit()
            }
        }
        if (viewModel.interval.value.isNotEmpty()) {
            Text(stringResource(R.string.tm_interval, viewModel.interval.value), fontSize = 14.sp)
        }
        Button(
            onClick = { viewModel.getTestMonitor() },
            enabled = viewModel.deviceName.isNotEmpty() && viewModel.selectedMonitor.isNotEmpty() && !viewModel.isLoading.value
        ) { Text(stringResource(R.string.tm_test)) }
        when (state.value) {
            ToolMonitorViewModel.TestMonitorApiResult.LOADING -> ShowLoadingScreen()
            ToolMonitorViewModel.TestMonitorApiResult.NO_INTERNET ->
                ErrorScreen(stringResource(R.string.tools_noNetwork)) { viewModel.getTestMonitor() }
            ToolMonitorViewModel.TestMonitorApiResult.TIMEOUT ->
                ErrorScreen(stringResource(R.string.request_timeout)) { viewModel.getTestMonitor() }
            ToolMonitorViewModel.TestMonitorApiResult.ERROR ->
                ErrorScreen(viewModel.errorInPoll.value.second) { viewModel.getTestMonitor() }
            ToolMonitorViewModel.TestMonitorApiResult.SUCCESS -> when {
                viewModel.isPollingFailed.value.first ->
                    viewModel.isPollingFailed.value.second.forEach { Text(it, fontSize = 15.sp) }
                viewModel.errorInPoll.value.first -> Text(viewModel.errorInPoll.value.second, fontSize = 15.sp)
                else -> data.value?.forEach { (key, value) ->
                    Text("$key: $value ${viewModel.units}".trim(), fontSize = 16.sp)
                }
            }
            ToolMonitorViewModel.TestMonitorApiResult.LANDING_PAGE -> Unit
        }
    }
}

@Composable
private fun PickerRow(label: String, value: String, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        Text(label, fontSize = 13.sp, color = colorResource(R.color.secondaryText))
        Text(value, fontSize = 16.sp, color = colorResource(R.color.primaryText))
    }
}

/** A message with an optional retry: tapping the message runs onRetry. */
@Composable
fun ErrorScreen(message: String, onRetry: () -> Unit = {}) {
    Column(
        Modifier.fillMaxWidth().clickable(onClick = onRetry).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(message, fontSize = 16.sp, color = colorResource(R.color.primaryText))
        Text(stringResource(R.string.retry), fontSize = 14.sp, color = colorResource(R.color.secondaryText))
    }
}

/** Pixels to dp at the current density. */
@Composable
fun Int.toDp(): Dp = (this / LocalDensity.current.density).dp

@Composable
@JvmName("toDpOf")
fun toDp(px: Int): Dp = px.toDp()
