/*
 * Collects strings and shows each one as a short snackbar. showSnackbar suspends until the
 * snackbar closes, so each emit finishes only after its message is dismissed.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

private class SnackbarMessageCollector(
    private val snackBarHostState: SnackbarHostState
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snackBarHostState.showSnackbar(
            message = value,
            duration = SnackbarDuration.Short
        )
    }
}
